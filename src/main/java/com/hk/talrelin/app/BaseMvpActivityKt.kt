package com.hk.talrelin.app

import android.os.Bundle

import com.hk.talrelin.mvp.base.BasePresenterKt

/**
 * Screen with a coroutine presenter: initPresenter() must assign p (as `p = …` or `setP(…)`),
 * then the presenter is attached (which calls initView); it is detached, cancelling its requests,
 * in onDestroy.
 */
abstract class BaseMvpActivityKt<P : BasePresenterKt<*>> : BaseActivity() {

    @set:JvmName("assignP")
    lateinit var p: P

    fun setP(presenter: P) {
        p = presenter
    }

    abstract fun initPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
        p.attachView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::p.isInitialized) {
            p.detachView()
        }
    }
}
