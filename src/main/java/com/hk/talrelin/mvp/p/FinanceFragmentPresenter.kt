/*
 * Requests a finance report and passes either the result or the failure code and message to the
 * view. It uses the group endpoint when Roles.getRole() returns "3" and the merchant endpoint
 * otherwise. Both branches handle the response the same way.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.ReportMerchantFinanceBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IFinanceFragmentView

import io.reactivex.disposables.Disposable

class FinanceFragmentPresenter(v: IFinanceFragmentView?, mContext: Context?) : BasePresenter<IFinanceFragmentView, ModelLoader>(v, mContext) {

    init {
        m = ModelLoader()
    }

    /**
     * map is passed unchanged as the request parameters to whichever endpoint is chosen.
     */
    fun reportMerchantFinance(map: HashMap<String, String>, isShowDialog: Boolean) {
        if (Roles.getRole() == "3") {
            m.reportGroupFinance(map).subscribe(object : ObserverPro<ReportMerchantFinanceBean>(mContext) {
                override fun onSuccess(t: ReportMerchantFinanceBean?) {
                    v.reportMerchantFinanceSuccess(t)
                }

                override fun onSubscribe(d: Disposable) {
                    // ObserverPro's own subscribe handling runs only when isShowDialog is true.
                    // The disposable is always registered, so the request stays tied to the
                    // presenter.
                    if (isShowDialog) {
                        super.onSubscribe(d)
                    }
                    addDisposable(d)
                }

                override fun onFailed(code: String, msg: String) {
                    // When isShowDialog is false the base failure handling is skipped, but the
                    // view still receives the code and message.
                    if (isShowDialog) {
                        super.onFailed(code, msg)
                    }
                    v.reportMerchantFinanceFailed(code, msg)
                }

            })
        } else {
            m.reportMerchantFinance(map).subscribe(object : ObserverPro<ReportMerchantFinanceBean>(mContext) {
                override fun onSuccess(t: ReportMerchantFinanceBean?) {
                    v.reportMerchantFinanceSuccess(t)
                }

                override fun onSubscribe(d: Disposable) {
                    if (isShowDialog) {
                        super.onSubscribe(d)
                    }
                    addDisposable(d)
                }

                override fun onFailed(code: String, msg: String) {
                    if (isShowDialog) {
                        super.onFailed(code, msg)
                    }
                    v.reportMerchantFinanceFailed(code, msg)
                }

            })
        }
    }
}
