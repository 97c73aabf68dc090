/*
 * Stand-in for the WeChat open SDK's BaseResp: the WeChat open SDK is served only as an AAR (and WeChat itself is not here).
 * A response WeChat returns to the app: its request type and result code (0 = success).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
