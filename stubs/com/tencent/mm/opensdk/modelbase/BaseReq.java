/*
 * Stand-in for the WeChat open SDK's BaseReq: the WeChat open SDK is served only as an AAR (and WeChat itself is not here).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
