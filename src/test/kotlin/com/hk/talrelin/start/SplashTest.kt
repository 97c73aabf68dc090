/*
 * Starts SplashActivity under Robolectric and follows its two paths. With showPrivacy unset, a
 * consent dialog shows; with it false, a countdown runs on the main looper. Agreeing stores the
 * choice, opens LoginActivity and leads to InitService, whose creation records the push type and
 * the JPush registration id. Declining finishes the screen without starting anything and keeps the
 * flag, so the dialog comes back. The countdown test moves the looper clock in whole seconds, then
 * saves a token to check that skip leads to MainActivity.
 */
package com.hk.talrelin.start

import android.os.Looper
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.app.InitService
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.SplashActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.VoiceSPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The start: privacy consent on the first start, then the countdown to login or main. */
class SplashTest : AppTest() {

    /**
     * setup() runs create, start and resume, so the dialog and timer already exist when the
     * activity is returned.
     */
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Null when nothing was started; reading pops the recorded intent, so a second call sees the
     * next one.
     */
    private fun SplashActivity.next() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun firstStartAgreeKeepsTheChoiceOpensLoginAndSetsUpTheSdks() {
        val splash = start()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(dialog).any { it.contains("《隐私协议》和《用户协议》") })
        tapText(dialog, "同意")
        // Reads false even though the default passed in is true, which shows the choice was
        // written.
        assertFalse(SPUtils.getInstance().getBoolean("showPrivacy", true))
        assertEquals(LoginActivity::class.java.name, splash.next())
        assertTrue(splash.isFinishing)
        // App.init() starts InitService; the system then creates it.
        val app = RuntimeEnvironment.getApplication()
        val service = shadowOf(app).nextStartedService
        assertEquals(InitService::class.java.name, service.component!!.className)
        // Robolectric does not run started services by itself, so InitService is created by hand
        // from the recorded intent.
        Robolectric.buildService(InitService::class.java, service).create()
        assertEquals("1", VoiceSPUtils.getPushType())
        assertTrue(VoiceSPUtils.getPushId().isNotEmpty())
        // The stored push id equals the registration id that JPush reports.
        assertEquals(JPushInterface.getRegistrationID(app), VoiceSPUtils.getPushId())
    }

    @Test
    fun declineFinishesAndTheNextStartAsksAgain() {
        val splash = start()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "暂不使用")
        assertTrue(splash.isFinishing)
        assertNull(splash.next())
        // The default true comes back, which shows declining wrote nothing.
        assertTrue(SPUtils.getInstance().getBoolean("showPrivacy", true))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
        // Leaving and coming back, as from the terms' page, still waits for consent.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Cycling through stop and restart must neither dismiss the dialog nor move on.
        again.pause().stop().restart().start().resume()
        assertNull(again.get().next())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun laterStartCountsDownToLoginAndSkipGoesToMainWithAToken() {
        SPUtils.getInstance().putBoolean("showPrivacy", false)
        val splash = start()
        assertNull(ShadowDialog.getLatestDialog())
        val skip = splash.findViewById<TextView>(R.id.skip)
        assertEquals("3 跳过", skip.text.toString())
        // One second of looper time drops the label from 3 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("2 跳过", skip.text.toString())
        assertNull(splash.next())
        // Three more seconds run the count out and open LoginActivity, since no token is saved
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(LoginActivity::class.java.name, splash.next())

        // With a saved token, the same screen leads to MainActivity instead.
        SPUtils.getInstance().putString("TOKEN", "a-saved-token")
        val again = start()
        // A skip tap moves on at once, without waiting for the countdown.
        again.findViewById<TextView>(R.id.skip).performClick()
        assertEquals(MainActivity::class.java.name, again.next())
        assertTrue(again.isFinishing)
    }
}
