/*
 * Builds the voice language list for the view and downloads and unpacks language packages. The
 * download method starts an Aria task that saves into the cache directory. When that task
 * completes, the listener proxy calls downloadSuccess to unzip the archive.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.hk.talrelin.bean.VoiceLanguageBean
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IVoiceLanguageView
import com.hk.talrelin.util.FileUtils
import com.hk.talrelin.util.VoiceSPUtils
import com.hk.talrelin.voice.constant.VoiceType

import java.io.File

class VoiceLanguagePresenter(v: IVoiceLanguageView, mContext: Context) :
    BasePresenter<IVoiceLanguageView, ModelLoader>(v, mContext) {

    init {
        m = ModelLoader()
    }

    /**
     * 获取列表数据
     */
    fun getList() {
        val listBean = mutableListOf<VoiceLanguageBean>()
        listBean.add(VoiceLanguageBean(VoiceType.COMMON.title, VoiceType.COMMON.type, ""))
        listBean.add(VoiceLanguageBean(VoiceType.YUEYU.title, VoiceType.YUEYU.type, ""))
        listBean.add(VoiceLanguageBean(VoiceType.SICHUAN.title, VoiceType.SICHUAN.type, ""))

        for (index in listBean) {
            // An entry is selected when its type equals the stored "VOICE_LANGUAGE" value, which
            // falls back to the COMMON type when nothing is stored. A stored value that matches no
            // listed type leaves every entry unselected.
            index.selected = VoiceSPUtils.getString("VOICE_LANGUAGE", VoiceType.COMMON.type) == index.type
        }

        v?.showList(listBean)

    }


    /**
     * Calling create starts the task, and its completion is delivered through the listener proxy
     * class.
     */
    fun download(url: String, type: String) {
        // The file is saved in the cache directory under the type name, for example
        // cacheDir/<type>.zip.
        Aria.download(mContext).load(url).setFilePath(mContext.cacheDir.path + File.separator + type + ".zip")
            .create()
    }

    /**
     * This is called from the proxy's onTaskComplete. For example, a file name "yueyu.zip" unpacks
     * to cacheDir/yueyu, and a name without the suffix is used whole.
     */
    fun downloadSuccess(task: DownloadTask) {
        // The archive is unpacked into a cache subdirectory named after the task's file name without ".zip".
        FileUtils.unzip(task.filePath,mContext.cacheDir.path + File.separator + task.entity.fileName.removeSuffix(".zip"))
    }
}
