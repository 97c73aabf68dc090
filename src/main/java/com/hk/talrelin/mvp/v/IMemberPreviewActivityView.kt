package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Member card preview. */
interface IMemberPreviewActivityView : IBaseView
