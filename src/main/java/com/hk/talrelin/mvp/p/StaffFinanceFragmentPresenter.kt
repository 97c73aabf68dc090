/*
 * Fetches a staff finance report together with an order list and feeds both to the staff finance
 * fragment. Each method merges two ModelLoader observables, so both requests run together and
 * their BaseBean responses reach onNext in arrival order. Each response is routed by the runtime
 * type of its data. A code other than "000000" becomes a CodeThrowable and goes through the same
 * onError as stream errors. That handler treats code "100000" as a forced logout, then toasts and
 * reports orderRecordFailed.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.hk.talrelin.app.App
import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.bean.ReportMerchantFinanceBean
import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.CodeThrowable
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IStaffFinanceFragmentView
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.HashMap

class StaffFinanceFragmentPresenter(v: IStaffFinanceFragmentView?, mContext: Context?) :
        BasePresenter<IStaffFinanceFragmentView, ModelLoader>(v, mContext) {
    init {
        m = ModelLoader()
    }

    /**
     * 员工财务报表与订单记录
     */
    fun reportStaffFinance(map: HashMap<String, String>, map2: HashMap<String, String>) {
        val reportStaffFinance = m.reportStaffFinance(map)
        val orderRecord = m.orderRecord(map2)

        // merge subscribes to both sources at once. The first stream error from either source ends
        // the merged stream, and later responses are not delivered.
        Observable.merge(reportStaffFinance, orderRecord)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(baseBean: Any) {
                        // The merged stream is typed Any, so each element is cast back to BaseBean
                        // before its code is read. Any other element would throw
                        // ClassCastException here.
                        baseBean as BaseBean<*>
                        if (baseBean.code == "000000") {
                            // The dialog is dismissed on the first successful response, not after
                            // both have arrived.
                            v.dismissDialog()
                            // Dispatch is by the type of data, so a success whose data is null or
                            // of another type reaches no view callback.
                            if (baseBean.data is ReportMerchantFinanceBean) {
                                v.reportStaffFinanceSuccess(baseBean.data as ReportMerchantFinanceBean)
                            }
                            if (baseBean.data is OrderRecordBean) {
                                v.orderRecordSuccess(baseBean.data as OrderRecordBean)
                            }

                        } else {
                            // Calling onError directly does not cancel the merged stream. The
                            // other response can still arrive and be shown, and a second failure
                            // runs onError again.
                            onError(CodeThrowable(baseBean.code, baseBean.message))
                        }
                    }

                    override fun onError(e: Throwable) {
                        v.dismissDialog()
                        // Only a CodeThrowable carries a server code and message. Every other
                        // error gets the generic timeout toast.
                        when (e) {
                            is CodeThrowable -> {
                                //此账号在其他地方登录
                                if (e.code == "100000") {
                                    JPushInterface.cleanTags(App.appContext, 1000)
                                    //关掉所有已经打开的界面界面
                                    App.finishAllActivity()
                                    val intent = Intent(App.appContext, LoginActivity::class.java)
                                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                                    // started from the application context rather than from an
                                    // activity.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    App.appContext!!.startActivity(intent)
                                    ToastUtils.getInstance().showShortToast("有其他人正在登录此账号")
                                    //重新启动登录界面，清棋所有该记录的数据为空
                                    SPUtils.getInstance().clear("IS_REMEMBER_PWD", "USER_NAME", "PASSWORD")
                                }
                                // This toast runs for every CodeThrowable, so a forced logout
                                // shows both the login message and the server's errorMessage.
                                ToastUtils.getInstance().showShortToast(e.errorMessage)
                            }
                            else -> {
                                ToastUtils.getInstance().showShortToast("服务器连接超时，请稍后再试")
                            }
                        }
                        // orderRecordFailed is called for every error, including one caused by a
                        // failed finance report response.
                        v.orderRecordFailed()
                    }
                })
    }

    /**
     * 员工财务报表与会员订单列表
     */
    fun reportStaffFinance2(map: Map<String, String>, map2: HashMap<String, String>) {
        // Same flow as reportStaffFinance, except the second request is orderMemberList. Its
        // result reaches the view only if its data is a ReportMerchantFinanceBean or an
        // OrderRecordBean.
        val reportStaffFinance = m.reportStaffFinance(map)
        val orderRecord = m.orderMemberList(map2)

        Observable.merge(reportStaffFinance, orderRecord)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(baseBean: Any) {
                        baseBean as BaseBean<*>
                        if (baseBean.code == "000000") {
                            v.dismissDialog()
                            if (baseBean.data is ReportMerchantFinanceBean) {
                                v.reportStaffFinanceSuccess(baseBean.data as ReportMerchantFinanceBean)
                            }
                            if (baseBean.data is OrderRecordBean) {
                                v.orderRecordSuccess(baseBean.data as OrderRecordBean)
                            }

                        } else {
                            // As above, this error is handled without stopping the merged stream,
                            // so the other response may still be delivered.
                            onError(CodeThrowable(baseBean.code, baseBean.message))
                        }
                    }

                    override fun onError(e: Throwable) {
                        v.dismissDialog()
                        when (e) {
                            is CodeThrowable -> {
                                //此账号在其他地方登录
                                if (e.code == "100000") {
                                    JPushInterface.cleanTags(App.appContext, 1000)
                                    //关掉所有已经打开的界面界面
                                    App.finishAllActivity()
                                    val intent = Intent(App.appContext, LoginActivity::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    App.appContext!!.startActivity(intent)
                                    ToastUtils.getInstance().showShortToast("有其他人正在登录此账号")
                                    //重新启动登录界面，清棋所有该记录的数据为空
                                    SPUtils.getInstance().clear("IS_REMEMBER_PWD", "USER_NAME", "PASSWORD")
                                }
                                ToastUtils.getInstance().showShortToast(e.errorMessage)
                            }
                            else -> {
                                ToastUtils.getInstance().showShortToast("服务器连接超时，请稍后再试")
                            }
                        }
                        // As in reportStaffFinance, this is called for any error from either
                        // request.
                        v.orderRecordFailed()
                    }
                })
    }
}
