/*
 * Handles the WeChat SDK's pay callback: onCreate builds an IWXAPI for the app id and passes the
 * launching intent to handleIntent, which calls back onResp. A successful pay result is posted as
 * ModelPayEvent on the default EventBus, and a failure shows a toast.
 */
package com.hk.talrelin.wxapi

import android.os.Bundle

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.config.AppKeys
import com.hk.talrelin.eventbus.ModelPayEvent
import com.hk.talrelin.util.ToastUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    override fun onResp(resp: BaseResp?) {
        if (null != resp) {
            if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {// 为支付请求
                // Any non-zero errCode, including user cancellation, is treated as a failure.
                if (resp.errCode!=0){
                    ToastUtils.getInstance().showShortToast("支付异常")
                }else{
                    EventBus.getDefault().post(ModelPayEvent())
                }
            }
        }
        // Runs for null responses and non-pay types too, so the activity never stays open.
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun getLayoutId(): Int  = R.layout.activity_wx_entry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api = WXAPIFactory.createWXAPI(mContext, AppKeys.getWxAppId())
        api.handleIntent(intent, this)
    }

}
