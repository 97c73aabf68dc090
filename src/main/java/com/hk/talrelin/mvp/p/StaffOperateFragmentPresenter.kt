/*
 * Loads staff operating statistics for a fragment by running two ModelLoader requests at once and
 * routing each response to the view by the type of its data. Both methods merge the shared
 * reportStaffOperate request with a second request and subscribe one observer that registers its
 * Disposable with the presenter. A BaseBean code of "000000" counts as success. Any other code
 * becomes a CodeThrowable and goes down the same onError path as network failures, where code
 * "100000" logs the user out and opens LoginActivity.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushInterface

import com.hk.talrelin.app.App
import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.bean.ReportStaffOperateBean
import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.CodeThrowable
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IStaffOperateFragmentView
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.HashMap

class StaffOperateFragmentPresenter constructor(v: IStaffOperateFragmentView, mContext: Context) :
    BasePresenter<IStaffOperateFragmentView,ModelLoader>(v,mContext) {
    /**
     * The ModelLoader is created here so that m is set before either report method runs.
     */
    init {
        m = ModelLoader()
    }

    /**
     * 员工运营统计
     */
    fun reportStaffOperate(
        map: HashMap<String, String>,
        map2: HashMap<String, String>
    ) {
        // merge subscribes to both requests together, so their responses reach onNext in whichever
        // order they finish; the class of each item's data decides which view callback runs.
        Observable.merge(m.reportStaffOperate(map), m.orderRecord(map2))
            .subscribe(object : Observer<Any> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(t: Any) {
                    // Every emitted item is cast to BaseBean. The dialog is dismissed on each
                    // successful item, so with two responses it is dismissed twice.
                    val baseBean = t as BaseBean<*>
                    if (baseBean.code == "000000") {
                        v.dismissDialog()
                        if (baseBean.data is ReportStaffOperateBean) {
                            v.reportStaffOperateSuccess(baseBean.data as ReportStaffOperateBean)
                        }
                        if (baseBean.data is OrderRecordBean) {
                            v.orderRecordSuccess(baseBean.data as OrderRecordBean)
                        }
                    } else {
                        // Calling onError directly reuses the failure handling for server error
                        // codes. This call does not end the merged stream, so the other request
                        // can still deliver its item afterwards.
                        onError(CodeThrowable(baseBean.code, baseBean.message))
                    }
                }

                override fun onError(e: Throwable) {
                    v.dismissDialog()
                    if (e is CodeThrowable) {
                        // Code 100000 means another login has taken the session. JPush tags are
                        // cleared with sequence 1000, every activity is finished, LoginActivity is
                        // opened, and the saved remember-password, user name and password entries
                        // are removed.
                        if (e.code == "100000") {
                            JPushInterface.cleanTags(App.appContext, 1000)
                            App.finishAllActivity()
                            val intent = Intent(App.appContext, LoginActivity::class.java)
                            // The activity is started from the application context rather than
                            // from an activity, which Android allows only with
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            App.appContext!!.startActivity(intent)
                            ToastUtils.getInstance().showShortToast("有其他人正在登录此账号")
                            SPUtils.getInstance().clear("IS_REMEMBER_PWD", "USER_NAME", "PASSWORD")
                        }
                        // The server's message is shown for every CodeThrowable, including after
                        // the 100000 logout.
                        ToastUtils.getInstance().showShortToast(e.errorMessage)
                    } else {
                        ToastUtils.getInstance().showShortToast("服务器连接超时，请稍后再试")
                    }
                    // The view gets orderRecordFailed for any error, whichever request or code
                    // caused it.
                    v.orderRecordFailed()
                }
            })
    }

    /**
     * 员工运营统计
     */
    fun reportStaffOperate2(map: HashMap<String, String>, map2: HashMap<String, String>) {
        // The flow is the same as reportStaffOperate, but the second request is orderMemberList.
        // Only items whose data is a ReportStaffOperateBean or an OrderRecordBean reach the view.
        Observable.merge(m.reportStaffOperate(map), m.orderMemberList(map2))
            .subscribe(object : Observer<Any> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(t: Any) {
                    val baseBean = t as BaseBean<*>
                    if (baseBean.code == "000000") {
                        v.dismissDialog()
                        if (baseBean.data is ReportStaffOperateBean) {
                            v.reportStaffOperateSuccess(baseBean.data as ReportStaffOperateBean)
                        }
                        if (baseBean.data is OrderRecordBean) {
                            v.orderRecordSuccess(baseBean.data as OrderRecordBean)
                        }
                    } else {
                        onError(CodeThrowable(baseBean.code, baseBean.message))
                    }
                }

                override fun onError(e: Throwable) {
                    v.dismissDialog()
                    if (e is CodeThrowable) {
                        if (e.code == "100000") {
                            JPushInterface.cleanTags(App.appContext, 1000)
                            App.finishAllActivity()
                            val intent = Intent(App.appContext, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            App.appContext!!.startActivity(intent)
                            ToastUtils.getInstance().showShortToast("有其他人正在登录此账号")
                            SPUtils.getInstance().clear("IS_REMEMBER_PWD", "USER_NAME", "PASSWORD")
                        }
                        ToastUtils.getInstance().showShortToast(e.errorMessage)
                    } else {
                        ToastUtils.getInstance().showShortToast("服务器连接超时，请稍后再试")
                    }
                    v.orderRecordFailed()
                }
            })
    }
}
