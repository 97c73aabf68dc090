/*
 * Loads franchisee statistics once for the detail screen and reports them through the smart
 * business view interface. Roles "1", "2" and "3" return before any request. Other roles fetch
 * through RetrofitFactory on io2main and pass a non-null result to showDataFranchisee. Errors get
 * only ObserverPro's default handling.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.FranchiseeBusinessBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.exts.io2main
import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.http.RetrofitFactory
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.ISmartBusinessActivityView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class SmartBusinessDetailActivityPresenter(v: ISmartBusinessActivityView, context: Context) :
        BasePresenter<ISmartBusinessActivityView, ModelLoader>(v, context) {
    init {
        // m is assigned even though loadData calls RetrofitFactory directly rather than going
        // through the model.
        m = ModelLoader()
    }

    /**
     * 获取数据
     */
    fun loadData(map: Map<String, String>) {
        // Any role other than "1", "2" or "3" falls through to the request below.
        when (Roles.getRole()) {
            "1" -> {
                return
            }
            "2" -> {
                return
            }
            "3" -> {
                return
            }
        }
        val observable: Observable<BaseBean<FranchiseeBusinessBean>> =
                RetrofitFactory.getInstance().api().franchiseeBusinessStatistics(map)
        observable.io2main().subscribeWith(object : ObserverPro<FranchiseeBusinessBean>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            // A null bean is ignored, and the view gets no callback.
            override fun onSuccess(t: FranchiseeBusinessBean?) {
                t?.let {
                    v.showDataFranchisee(it)
                }
            }
        })
    }
}
