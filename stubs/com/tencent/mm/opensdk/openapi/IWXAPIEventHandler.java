/*
 * Stand-in for the WeChat open SDK's IWXAPIEventHandler: the WeChat open SDK is served only as an AAR (and WeChat itself is not here).
 * Implemented by the app's WeChat entry activity; IWXAPI.handleIntent calls it.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
