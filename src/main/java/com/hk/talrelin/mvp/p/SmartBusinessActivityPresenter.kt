/*
 * Loads business statistics for the smart business screen and picks the endpoint from the
 * FRANCHISEE value in SPUtils. A value of 1 loads paged head-store statistics, 2 loads unpaged
 * franchisee statistics, and any other value does nothing. In both branches, roles "1", "2" and
 * "3" from Roles.getRole() return before any request, so only other roles reach the network.
 * refresh resets page and reuses loadData. loadData advances page before each paged request and
 * rolls it back when that request fails.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.FranchiseeBusinessBean
import com.hk.talrelin.bean.MainBusinessBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.exts.io2main
import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.http.RetrofitFactory
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.ISmartBusinessActivityView
import com.hk.talrelin.util.SPUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class SmartBusinessActivityPresenter(v: ISmartBusinessActivityView, context: Context) :
        BasePresenter<ISmartBusinessActivityView, ModelLoader>(v, context) {
    /**
     * Holds the last head-store page requested. At 0, the next loadData asks for page 1.
     */
    var page = 0

    init {
        m = ModelLoader()
    }

    /**
     * 下拉刷新
     */
    fun refresh(map: Map<String, String>) {
        // Resetting first makes the following loadData request page 1.
        page = 0
        loadData(map)
    }

    /**
     * 加载更多
     */
    fun loadData(map: Map<String, String>) {
        // A value other than 1 or 2 matches no branch, so nothing is requested.
        when (SPUtils.getInstance().getInt("FRANCHISEE")) {
            1 -> {//总店
                // Roles "1", "2" and "3" all return here, so only other role values load
                // head-store data.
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
                // page is advanced and captured before the request. For example, page 2 becomes 3
                // and page 3 is requested.
                val requestPage = ++page
                val observable: Observable<BaseBean<MainBusinessBean>>
                        = RetrofitFactory.getInstance().api().mainBusinessStatistics(requestPage, map)
                observable.io2main().subscribeWith(object : ObserverPro<MainBusinessBean>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    // A null bean is dropped without telling the view.
                    override fun onSuccess(t: MainBusinessBean?) {
                        t?.let {
                            v.showDataMain(it)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The rollback happens only if page has not moved since this request. If
                        // the request for page 3 fails while page is still 3, page drops to 2 and
                        // the next load retries 3. If a later call has changed page, it is left
                        // alone.
                        if (page == requestPage) page = requestPage - 1
                        v.loadError()
                    }
                })
            }
            2 -> {//分店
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
                // Franchisee statistics take no page number, so page is untouched and there is no
                // loadError callback on failure.
                val observable: Observable<BaseBean<FranchiseeBusinessBean>>
                        = RetrofitFactory.getInstance().api().franchiseeBusinessStatistics(map)
                observable.io2main().subscribeWith(object : ObserverPro<FranchiseeBusinessBean>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onSuccess(t: FranchiseeBusinessBean?) {
                        t?.let {
                            v.showDataFranchisee(it)
                        }
                    }
                })
            }
        }
    }
}
