/*
 * Checks what the app does when the backend no longer accepts its token. In one test the session
 * ends while MainActivity and SettingActivity are open; in the other, a token is placed in
 * preferences before MainActivity starts. Both expect the open screens to finish, LoginActivity to
 * start and the saved password to be removed. The first test also checks the user name, the JPush
 * tags and the empty phone field on the new login screen.
 */
package com.hk.talrelin.start

import android.view.View
import android.widget.EditText
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.SettingActivity
import com.hk.talrelin.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Code "100000": every screen closes, login opens and the remembered fields are gone. */
class SessionExpiryTest : AppTest() {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun anExpiredSessionFinishesEveryScreenAndReopensLogin() {
        val main = openMain("13800000001", "admin123", 0)
        selectTab(main, 2)
        main.findViewById<View>(R.id.accountAdmin).performClick()
        // Built from the intent that the accountAdmin tap recorded, so two screens are open when
        // the session ends.
        val setting = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Someone else signs in to this account: the server ends this session.
        synchronized(backend.state) { backend.state.endSessions("ST001") }
        // Switching back to tab 0 is what makes the app send a request after the session has
        // ended.
        selectTab(main, 0)
        idleUntil("every screen closed") { main.isFinishing && setting.isFinishing }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Both remembered fields read as null: they were removed, not just emptied.
        assertEquals(listOf(null, null), listOf("USER_NAME", "PASSWORD").map { SPUtils.getInstance().getString(it) })
        assertNull(app.getSharedPreferences("jpush", 0).getStringSet("tags", null))
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertEquals("", login.findViewById<EditText>(R.id.et_login_phone).text.toString())
    }

    @Test
    fun aLaterStartWithATokenTheServerNoLongerKnowsEndsAtLogin() {
        // Every saved field looks like a signed-in admin's; only the token is one the backend does
        // not know.
        listOf("TOKEN" to "e0d1c2b3a4", "POSITION" to "5", "MERCHANT_NUM" to "M202400001", "USER_NAME" to "13800000001", "PASSWORD" to "admin123")
            .forEach { SPUtils.getInstance().putString(it.first, it.second) }
        SPUtils.getInstance().putInt("VERSION_CODE", 132)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for both conditions together: the screen finishing and the saved password being
        // gone.
        idleUntil("back to login") { main.isFinishing && SPUtils.getInstance().getString("PASSWORD") == null }
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
