/*
 * Fetches the staff broadcast list and switches broadcasting on or off through ModelLoader
 * requests, then reports each result to the fragment view. Each subscription is handed to
 * addDisposable. The extra arguments (isSelect, all, position) come back to the view unchanged, so
 * the view can tell which action a reply belongs to.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.BroadCastStaffBean
import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IVoiceChooseStaffFragmentView

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap

class VoiceChooseStaffFragmentPresenter(v: IVoiceChooseStaffFragmentView, mContext: Context) :
    BasePresenter<IVoiceChooseStaffFragmentView, ModelLoader>(v, mContext) {
    /**
     * Every method dereferences m with !!, so m must be assigned here before any request is made.
     */
    init {
        m = ModelLoader()
    }

    /**
     * 广播员工播报列表
     */
    fun broadCastStaff(map: HashMap<String, String>, isSelect: Boolean) {
        // The map is sent as the request parameters, while isSelect plays no part in the request.
        m!!.broadCastStaff(map).subscribe(object : ObserverPro<ArrayList<BroadCastStaffBean>>(mContext) {
            override fun onSuccess(t: ArrayList<BroadCastStaffBean>?) {
                v?.broadCastStaffSuccess(t, isSelect)
            }

            // Calling super first and then addDisposable registers the subscription as soon as it
            // starts, before any list arrives.
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

    /**
     * 打开播报
     */
    fun openBroadCast(map: HashMap<String, String>, all: Boolean, position: Int) {
        addDisposable(m!!.openBroadCast(map).subscribeWith(object : BaseObserver<BaseBean<Any>>(mContext) {
            override fun onNext(t: BaseBean<Any>) {
                v?.broadCastChooseSuccess(all, position)
            }
        }) as Disposable)
    }

    /**
     * 关闭播报
     */
    fun closeBroadCast(map: HashMap<String, String>, all: Boolean, position: Int) {
        // This uses the same view callback as openBroadCast, so the callback alone does not show
        // the view whether an open or a close succeeded.
        addDisposable(m!!.closeBroadCast(map).subscribeWith(object : BaseObserver<BaseBean<Any>>(mContext) {
            override fun onNext(t: BaseBean<Any>) {
                v?.broadCastChooseSuccess(all, position)
            }
        }) as Disposable)
    }
}
