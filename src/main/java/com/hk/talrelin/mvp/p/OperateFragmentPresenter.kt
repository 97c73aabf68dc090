/*
 * Sends a merchant-operation report through ModelLoader and passes the parsed
 * ReportMerchantOperateBean, or the failure code and message, to the view. When Roles.getRole()
 * returns "3" the request goes to reportGroupOperate; for any other role it goes to
 * reportMerchantOperate. Both branches use identical observers. isShowDialog decides whether
 * ObserverPro's own onSubscribe and onFailed handling runs, while the view callback and disposable
 * tracking happen every time.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.ReportMerchantOperateBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IOperateFragmentView
import io.reactivex.disposables.Disposable

class OperateFragmentPresenter(view: IOperateFragmentView?, mContext: Context?)
    : BasePresenter<IOperateFragmentView, ModelLoader>(view, mContext) {

    init {
        // The model must be assigned here, before any report call dereferences m.
        m = ModelLoader()
    }

    fun reportMerchantOperate(map: HashMap<String, String>, isShowDialog: Boolean){
        // Only the endpoint depends on the role, and the same map is forwarded unchanged to either
        // endpoint.
        if (Roles.getRole() == "3"){
            m.reportGroupOperate(map).subscribe(object : ObserverPro<ReportMerchantOperateBean>(mContext) {
                override fun onSuccess(t: ReportMerchantOperateBean?) {
                    v.reportMerchantOperateSuccess(t)
                }

                override fun onFailed(code: String, msg: String) {
                    if (isShowDialog){
                        super.onFailed(code, msg)
                    }
                    v.reportMerchantOperateFailed(code, msg)
                }
                // addDisposable runs even when the base handling is skipped, so every subscription
                // is still tracked.
                override fun onSubscribe(d: Disposable) {
                    if (isShowDialog){
                        super.onSubscribe(d)
                    }
                    addDisposable(d)
                }
            })
        } else {
            m.reportMerchantOperate(map).subscribe(object : ObserverPro<ReportMerchantOperateBean>(mContext) {
                override fun onSuccess(t: ReportMerchantOperateBean?) {
                    v.reportMerchantOperateSuccess(t)
                }

                override fun onFailed(code: String, msg: String) {
                    if (isShowDialog){
                        super.onFailed(code, msg)
                    }
                    v.reportMerchantOperateFailed(code, msg)
                }
                override fun onSubscribe(d: Disposable) {
                    if (isShowDialog){
                        super.onSubscribe(d)
                    }
                    addDisposable(d)
                }
            })
        }
    }
}
