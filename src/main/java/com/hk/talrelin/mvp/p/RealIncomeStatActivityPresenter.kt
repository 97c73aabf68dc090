package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IRealIncomeStatActivityView

/**
 * The real income statistics are shown from what their screen is handed; it makes no requests.
 */
class RealIncomeStatActivityPresenter(v: IRealIncomeStatActivityView, mContext: Context) :
    BasePresenter<IRealIncomeStatActivityView, ModelLoader>(v, mContext) {

    init {
        m = ModelLoader()
    }
}
