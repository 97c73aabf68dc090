/*
 * Stand-in for the WeChat open SDK's WXAPIFactory: the WeChat open SDK is served only as an AAR (and WeChat itself is not here).
 * The IWXAPI it makes answers as the SDK does on a device without WeChat: registerApp and sendReq
 * return false (nothing is registered, shared, opened or paid). handleIntent passes on a response
 * only when the intent carries one, as WeChat's call back into the app's entry activity does
 * (extras "_wxapi_command_type" and "_wxapi_baseresp_errcode"); other intents return false.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra("_wxapi_command_type")) return false;
                int type = intent.getIntExtra("_wxapi_command_type", 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
