package com.hk.talrelin.app

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import cn.jpush.android.api.JPushInterface

import com.arialyy.aria.core.Aria
import com.hk.talrelin.BuildConfig
import com.hk.talrelin.R
import com.hk.talrelin.config.AppKeys
import com.hk.talrelin.util.VoiceSPUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Started (not bound) service that runs one-time SDK setup in onCreate, in order: foreground
 * notification, Aria, JPush, then WeChat registration.
 */
class InitService : Service() {

    /**
     * Return the communication channel to the service.  May return null if
     * clients can not bind to the service.  The returned
     * [android.os.IBinder] is usually for a complex interface
     * that has been described using aidl.
     *
     *
     * Note that unlike other application components, calls on to the
     * IBinder interface returned here may not happen on the main thread
     * of the process.  More information about the main thread can be found in
     * <a href="https://developer.android.com/guide/topics/fundamentals/processes-and-threads.html">Processes and
     * Threads</a>.
     *
     * @param intent The Intent that was used to bind to this service,
     * as given to [android.content.Context.bindService]
     * Context.bindService}.  Note that any extras that were included with
     * the Intent at that point will *not* be seen here.
     *
     * @return Return an IBinder through which clients can call on to the
     * service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        // No client binds to this service, so bindService never gets a binder from it.
        return null
    }

    /**
     * Called by the system when the service is first created.  Do not call this method directly.
     */
    override fun onCreate() {
        super.onCreate()
        // 初始化前台服务
        initForeground()
        // 初始化下载工具
        Aria.init(this)
        // 初始化极光
        initJPush()
        // 初始化微信
        val api = WXAPIFactory.createWXAPI(this, AppKeys.getWxAppId(), true)
        // 将应用的appId注册到微信
        api.registerApp(AppKeys.getWxAppId()); //建议动态监听微信启动广播进行注册到微信
    }

    // 初始化极光
    private fun initJPush() {
        JPushInterface.setDebugMode(BuildConfig.DEBUG) 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this)     		// 初始化 JPush
        // 记录使用极光推送
        VoiceSPUtils.savePushType(1)
        // The ID read here is saved at once; JPushReceiver.onRegister saves it again when
        // registration completes.
        val registrationID = JPushInterface.getRegistrationID(this)
        VoiceSPUtils.savePushId(registrationID)
    }

    // 前台服务
    private fun initForeground() {
        // Below Android O no foreground notification is posted, since the Builder(context,
        // channelId) constructor exists only from O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = Notification.Builder(this, "99")
                .setContentTitle("初始化").setSmallIcon(R.mipmap.ic_launcher)
            val notification = builder.build() // 获取构建好的Notification
            // The notification id passed to startForeground must be non-zero.
            startForeground(2, notification)
        }
    }

}
