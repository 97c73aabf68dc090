package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IMemberPreviewActivityView

/**
 * The member card preview is drawn from what its screen is handed; it makes no requests.
 */
class MemberPreviewActivityPresenter(v: IMemberPreviewActivityView, mContext: Context) :
    BasePresenter<IMemberPreviewActivityView, ModelLoader>(v, mContext) {

    init {
        m = ModelLoader()
    }
}
