/*
 * Forwards Aria download completion to a VoiceLanguagePresenter.
 */
package com.hk.talrelin.mvp.p

import com.arialyy.aria.core.scheduler.NormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

/**
 * Aria 下载监听代理，任务完成时交给 VoiceLanguagePresenter 处理
 **/
class `VoiceLanguagePresenter$$DownloadListenerProxy` : NormalTaskListener<DownloadTask>() {

    /**
     * This field must be set through setListener before any task completes, or reading the
     * lateinit field throws.
     */
    private lateinit var obj: VoiceLanguagePresenter
    override fun onTaskComplete(task: DownloadTask) {
        obj.downloadSuccess(task)
    }

    /**
     * The cast throws ClassCastException for anything other than a VoiceLanguagePresenter.
     */
    override fun setListener(obj: Any) {
        this.obj = obj as VoiceLanguagePresenter
    }
}
