/*
 * Handles JPush receiver callbacks for the app. A custom message has its extra string parsed as
 * JSON; any "amount" value is posted to EventBus as an IncomeMoneyEvent, and the same raw string
 * is handed to VoiceService under the key "jsonObject". A successful registration stores the
 * registration ID through VoiceSPUtils. The remaining callbacks only log under the shared TAG, and
 * no state is kept between calls.
 */
package com.hk.talrelin.receiver

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.event.IncomeMoneyEvent
import com.hk.talrelin.push.VoiceService
import com.hk.talrelin.util.VoiceSPUtils

import org.greenrobot.eventbus.EventBus

class JPushReceiver : JPushMessageReceiver() {

    private val TAG = "PushMessageReceiver"

    /**
     * 自定义消息，不显示通知，需要开发者自己编写处理逻辑
     */
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        // When parsing yields null, the event post is skipped but VoiceService is still started
        // with the same extra string; a missing "amount" key gives a null amount in the event.
        val data: JSONObject? = JSON.parseObject(customMessage.extra)
        // 发送一个event通知收款金额
        if (data != null) {
            EventBus.getDefault().post(
                IncomeMoneyEvent(data.getString("amount"))
            )
        }
        // Both branches pass the unparsed extra string rather than the parsed object, so the
        // service receives exactly what the push carried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android Oreo上使用startForegroundService启动服务，需在service中执行startForeground
            context.startForegroundService(Intent(context, VoiceService::class.java).putExtra("jsonObject", customMessage.extra))
        } else {
            context.startService(Intent(context, VoiceService::class.java).putExtra("jsonObject", customMessage.extra))
        }
        Log.d(TAG, "[onMessage] $customMessage")
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.d(TAG, "[onNotifyMessageOpened] $message")
        // Only the two log calls are guarded; any Throwable raised while reading the notification
        // fields is swallowed, so opening a notification never fails here.
        try {
            Log.d(
                TAG,
                "cn.jpush.android.NOTIFICATION_CONTENT_TITLE" + "-" + message.notificationTitle
            )
            Log.d(TAG, "cn.jpush.android.ALERT" + "-" + message.notificationContent)
        } catch (throwable: Throwable) {

        }
    }

    /**
     * 通知栏按钮点击回调
     */
    override fun onMultiActionClicked(context: Context?, intent: Intent) {
        Log.d(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        // The !! throws if the intent has no extras bundle at all; the null branch below only
        // covers extras present without this key.
        val nActionExtra = intent.extras!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        when (nActionExtra) {
            "my_extra1" -> Log.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一")
            "my_extra2" -> Log.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二")
            "my_extra3" -> Log.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三")
            null -> Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            else -> Log.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
        }
    }

    /**
     * 收到通知
     */
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        Log.d(TAG, "[onNotifyMessageArrived] $message")
    }

    /**
     * 用户划卡删除时的消息
     */
    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {
        Log.d(TAG, "[onNotifyMessageDismiss] $message")
    }

    /**
     * 注册成功回调，返回 registrationId
     */
    override fun onRegister(context: Context?, registrationId: String) {
        // This overwrites any push ID stored earlier, so the most recent registration ID is the
        // one kept.
        Log.d(TAG, "[onRegister] $registrationId")
        // 记录 cid
        VoiceSPUtils.savePushId(registrationId)
    }

    /**
     * 设备连接状态
     */
    override fun onConnected(context: Context?, isConnected: Boolean) {
        Log.d(TAG, "[onConnected] $isConnected")
    }

    /**
     * 设备执行操作后的回调
     */
    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {
        Log.d(TAG, "[onCommandResult] $cmdMessage")
    }

    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        Log.d(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }

}
