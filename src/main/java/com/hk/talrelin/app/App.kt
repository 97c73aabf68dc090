package com.hk.talrelin.app

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

/**
 * The Application: keeps the application context and the live activities (for finishing them
 * from anywhere), and runs the SDK set-up once the user has agreed to the privacy terms.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        activities.clear()
        initialized = false
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        // InitService and VoiceService post their foreground notifications on channel "99".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel("99", "收款通知", NotificationManager.IMPORTANCE_LOW))
        }
    }

    companion object {
        var appContext: Context? = null
            private set

        /** Live activities, oldest first. */
        private val activities = mutableListOf<Activity>()

        private var initialized = false

        @JvmStatic
        fun finishAllActivity() {
            activities.toList().forEach { it.finish() }
        }

        /** The newest live activity of exactly this class, or null. */
        fun findActivity(cls: Class<*>): Activity? = activities.lastOrNull { it.javaClass == cls }

        @JvmStatic
        fun finishActivity(cls: Class<*>) {
            activities.filter { it.javaClass == cls }.forEach { it.finish() }
        }

        /**
         * SDK set-up that waits for the privacy consent (JPush, Aria, WeChat in InitService);
         * runs once per process however often it is called.
         */
        fun init() {
            val context = appContext ?: return
            if (initialized) return
            initialized = true
            val intent = Intent(context, InitService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }
}
