/*
 * Stand-in for the WeChat open SDK's PayReq: the WeChat open SDK is served only as an AAR (and WeChat itself is not here).
 * The signed WeChat Pay order the app hands to WeChat.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
