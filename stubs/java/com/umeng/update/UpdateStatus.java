// Stand-in for the UMeng update status codes; not the real SDK.
package com.umeng.update;

public class UpdateStatus {
    public static final int Yes = 0;
    public static final int No = 1;
}
