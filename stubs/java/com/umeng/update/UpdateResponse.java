// Stand-in for the UMeng update description (there is never one here); not the real SDK.
package com.umeng.update;

public class UpdateResponse {
}
