/*
 * One callback with no data for a successful feedback submission.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Video feedback. */
interface IVideoFeedbackActivityView : IBaseView {
    fun videoFeedbackSuccess()
}
