/*
 * Handles an incoming payment: it posts an event carrying the amount, makes sure the chosen voice
 * pack is unpacked into the cache directory, then plays a sound picked by a stored setting.
 */
package com.hk.talrelin.voice.utils

import android.content.Context
import com.hk.talrelin.event.IncomeMoneyEvent
import com.hk.talrelin.util.FileUtils
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.VoiceSPUtils
import com.hk.talrelin.voice.VoicePlay
import com.hk.talrelin.voice.constant.VoiceType
import java.io.File
import java.io.IOException
import org.greenrobot.eventbus.EventBus

object VoicePlayUtils {

    @Throws(IOException::class)
    fun play(context: Context, amount: String) {
        EventBus.getDefault().post(IncomeMoneyEvent(amount))

        // The code defaults to the common voice and names both the asset zip and the cache
        // subfolder, e.g. "sichuan" unpacks sichuan.zip into cacheDir/sichuan/.
        var code: String = VoiceSPUtils.getString("VOICE_LANGUAGE",VoiceType.COMMON.type)

        val path = context.cacheDir.path + File.separator + code + File.separator
        val audioFile = "hkjl.mp3"
        val audioFilePath = path + audioFile
        // 首次使用时把语音包从 assets 解压到缓存目录
        if (!FileUtils.isFileExists(audioFilePath)) {
            // Only the presence of hkjl.mp3 is checked, so each pack is unpacked once per code.
            val `is` = context.assets.open("$code.zip")
            FileUtils.unzip(`is`, context.cacheDir.path + File.separator + code)
        }

        val voiceType = SPUtils.getInstance().getString("VOICE_TYPE")
        // Setting "1" plays a fixed success sound and "2" speaks the amount; "0" or any other
        // value plays nothing.
        when(voiceType){
            "0" -> {
                //不提示
            }
            "1" -> {
                if(voiceType.equals("1")){
                    VoicePlay.with(context).playSuccess()
                }
            }
            "2" -> {
                //播报金额
                if(voiceType.equals("2")){
                    VoicePlay.with(context).play(amount)
                }
            }
        }
    }

}
