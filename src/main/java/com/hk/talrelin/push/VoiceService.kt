package com.hk.talrelin.push

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log

import com.alibaba.fastjson.JSON
import com.hk.talrelin.R
import com.hk.talrelin.voice.utils.VoicePlayUtils

/**
 * Speaks incoming payments. MainActivity starts it to keep it running (in the foreground from
 * Android O on, as startForegroundService requires); JPushReceiver starts it with the push's
 * custom message JSON under "jsonObject", whose "amount" is announced.
 */
class VoiceService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel "99" is created by App.
            val notification = Notification.Builder(this, "99")
                .setContentTitle("收款语音播报")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build()
            startForeground(3, notification)
        }
        intent?.getStringExtra("jsonObject")?.let { announce(it) }
        return START_STICKY
    }

    private fun announce(json: String) {
        val amount = try {
            JSON.parseObject(json)?.getString("amount")
        } catch (e: Exception) {
            Log.w(TAG, "not a payment message: $json", e)
            null
        }
        if (amount.isNullOrEmpty()) return
        try {
            VoicePlayUtils.play(this, amount)
        } catch (e: Exception) {
            // No voice pack to unpack: the payment is still posted, just not spoken.
            Log.w(TAG, "cannot play $amount", e)
        }
    }

    companion object {
        private const val TAG = "VoiceService"
    }
}
