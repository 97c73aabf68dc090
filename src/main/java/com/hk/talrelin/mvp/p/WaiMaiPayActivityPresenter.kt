/*
 * Runs a two-step takeout payment and then hands the order to Alipay or WeChat Pay. waiMaiModelPay
 * first fetches a pay token and saves it under "PAY_TOKEN". It then adds the token's tenant,
 * store, pay-resource and sub-appid fields to the caller's map and sends the payment request. The
 * returned order number goes to createOrder, and mode_code picks the alipay or wxpay branch. The
 * WeChat handle is registered once in init, before any wxpay call, and every subscription is
 * collected through addDisposable.
 */
package com.hk.talrelin.mvp.p

import android.app.Activity
import android.content.Context

import com.alipay.sdk.app.PayTask
import com.hk.talrelin.bean.PayResult
import com.hk.talrelin.bean.WaiMaiModelPayBean
import com.hk.talrelin.config.AppKeys
import com.hk.talrelin.exts.io2main
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IWaiMaiPayActivityPresenterView
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Single

class WaiMaiPayActivityPresenter(v: IWaiMaiPayActivityPresenterView, mContext: Context) :
    BasePresenter<IWaiMaiPayActivityPresenterView, ModelLoader>(v, mContext) {

    /**
     * This one handle is created per presenter and registered with the app id in init, and wxpay
     * sends through it.
     */
    private val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(mContext, null)
    init {
        m = ModelLoader()
        iwxapi.registerApp(AppKeys.getWxAppId())
    }

    fun waiMaiModelPay(
        map: MutableMap<String, String>,
        activity: Activity,
        id: String
    ) {
        // flatMap starts the payment request only after the token arrives. The caller's map is
        // changed in place, so it keeps the added keys afterwards, and null token fields are
        // stored as empty strings.
        m.payToken2()
            .flatMap {
                SPUtils.getInstance().putString("PAY_TOKEN", it.token)
                map["tenant_name"] = it.tenantName ?: ""
                map["store_name"] = it.storeName ?: ""
                map["pay_resource"] = it.payResource ?: ""
                map["sub_appid"] = it.wxSubAppid ?: ""
                m.waiMaiModelPay(map)
            }.subscribeWith(object : BaseObserver<WaiMaiModelPayBean>(mContext) {
                override fun onNext(t: WaiMaiModelPayBean) {
                    // The order is recorded, with an empty number if none came back, before either
                    // payment starts. Any mode_code other than exactly "alipay", including a
                    // missing one, takes the WeChat branch.
                    createOrder(id, t.orderNumber ?: "")
                    if (map["mode_code"] == "alipay") {
                        alipay(t, activity)
                    } else {
                        wxpay(t)
                    }
                }
            })
            ?.run { addDisposable(this) }
    }

    fun alipay(
        t: WaiMaiModelPayBean,
        activity: Activity
    ) {
        // payV2 blocks until the user finishes, so it runs inside a Single that is passed through
        // io2main before the callbacks run.
        io2main(Single.create<String> {
            val result = PayTask(activity).payV2(t.prePayNo, true)
            val payResult = PayResult(result)
            val resultStatus = payResult.resultStatus
            // Only the status "9000" reaches paySuccess(null). Any other status becomes an error
            // carrying that status text, and the error handler shows a toast.
            if (resultStatus == "9000") {
                it.onSuccess(resultStatus)
            } else {
                it.onError(Throwable(resultStatus))
            }
        }).subscribe({
            v?.paySuccess(null)
        }, {
            ToastUtils.getInstance().showShortToast("支付异常")
        }).run { addDisposable(this) }
    }

    fun wxpay(t: WaiMaiModelPayBean) {
        val payReq = PayReq()
        // If prePayInfo is null, the request is still sent with its fields unset.
        t.prePayInfo?.run {
            payReq.appId = appid
            payReq.partnerId = partnerid
            payReq.prepayId = prepayid
            payReq.packageValue = "Sign=WXPay"
            payReq.nonceStr = noncestr
            payReq.timeStamp = timestamp
            payReq.sign = sign
        }
        iwxapi.sendReq(payReq)
    }

    fun createOrder(
        id: String,
        orderNum: String
    ) {
        val map = mutableMapOf(
            "id" to id,
            "order_num" to orderNum
        )
        // The response is ignored, and errors fall to BaseObserver's own handling.
        m.createModelOrder(map).subscribeWith(object : BaseObserver<Any>() {
            override fun onNext(t: Any) {
            }
        }).run { addDisposable(this) }
    }
}
