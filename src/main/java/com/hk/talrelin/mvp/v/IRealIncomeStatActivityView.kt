package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Real income statistics. */
interface IRealIncomeStatActivityView : IBaseView
