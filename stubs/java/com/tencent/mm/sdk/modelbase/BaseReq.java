// Stand-in for the WeChat SDK request; not the real SDK.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
