/*
 * Presenter for ads that adds no members to BasePresenterKt.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.mvp.base.BasePresenterKt
import com.hk.talrelin.mvp.base.IBaseView

class AdPresenter(view:IBaseView?,mContext:Context?):BasePresenterKt<IBaseView>(view,mContext)
