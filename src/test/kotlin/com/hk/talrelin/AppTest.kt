package com.hk.talrelin

import android.Manifest
import android.app.Activity
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.ui.activity.MainActivity
import org.robolectric.Robolectric
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** Runs the app under Robolectric against a fresh backend stand-in, as the app's one setting points it there. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend.start(0)
        System.setProperty("talrelin.backend", backend.url())
        // One process, one Application: the toast singleton built on an earlier test's Application goes.
        com.hk.talrelin.util.ToastUtils::class.java.getDeclaredField("toastUtils").apply { isAccessible = true }.set(null, null)
        // A device always has an ANDROID_ID; Robolectric's starts empty.
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.System.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Robolectric keeps this JVM for the next test: the screens left open here must not reach its backend,
        // so their timers and pending requests stop and their event subscriptions go.
        io.reactivex.schedulers.Schedulers.shutdown()
        io.reactivex.schedulers.Schedulers.start()
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until [done] holds (replies arrive on other threads), or fails after a few seconds. */
    fun idleUntil(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * Logs in through LoginActivity as a person would (tab 0 admin, 1 staff) and returns the screen;
     * with [reachMain] it waits until MainActivity is started.
     */
    fun signIn(user: String, pwd: String, tab: Int, reachMain: Boolean = true): LoginActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<TabLayout>(R.id.tl_login_tablayout).getTabAt(tab)!!.select()
        activity.findViewById<EditText>(R.id.et_login_phone).setText(user)
        activity.findViewById<EditText>(R.id.et_login_pwd).setText(pwd)
        activity.findViewById<TextView>(R.id.tv_btn_login_enter).performClick()
        if (reachMain) {
            idleUntil("MainActivity") { shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        }
        return activity
    }

    /** The texts a person sees in [view], in order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}
