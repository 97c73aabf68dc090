/*
 * Tests the login screen against the fake backend. A successful admin sign-in must finish the
 * login screen, store a token that the backend maps to the staff number, and save the profile
 * values in SPUtils and the push tags. Other tests cover the staff tab, the remember-password box
 * across new login screens, and the empty-field and wrong-password messages. The last test follows
 * an account that must first pass a phone check in a web page before its next login reaches main.
 */
package com.hk.talrelin.start

import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.VerPhoneActivity
import com.hk.talrelin.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

/** Log in: user centre, tenant config, app login; what is saved; the checks and the phone check. */
class LoginTest : AppTest() {

    /**
     * A getter, so each use asks SPUtils for its instance rather than holding one.
     */
    private val sp get() = SPUtils.getInstance()

    private fun LoginActivity.field(id: Int) = findViewById<EditText>(id).text.toString()

    @Test
    fun adminLogsInSavesTheSessionAndOpensMain() {
        val login = signIn("13800000001", "admin123", 0)
        assertTrue(login.isFinishing)
        // The saved token must be a session that the backend maps to ST001.
        assertEquals("ST001", backend.state.sessions[sp.getString("TOKEN")])
        assertEquals(listOf("T8801", "5", "M202400001", "ST001", "王建国", "聚鲜餐饮", "A1001", "全景收银", "13800000001", "admin123", "2"),
            listOf("TENANT", "POSITION", "MERCHANT_NUM", "STAFF_NUM", "NAME", "MERCHANT_SHORT_NAME", "AGENT_NUM",
                "ISV_SHORT_NAME", "USER_NAME", "PASSWORD", "VOICE_TYPE").map { sp.getString(it) })
        // getInt defaults to -1 so that a missing key cannot pass as a stored 0, such as
        // LOGIN_TYPE 0 for the admin tab.
        assertEquals(listOf(132, 1, 1, 1, 0), listOf("VERSION_CODE", "FRANCHISEE", "REFUND_AUTHORITY",
            "FREQUENCY_CARD_AUTHORITY", "LOGIN_TYPE").map { sp.getInt(it, -1) })
        // JPush tags: user number, device id, position.
        assertEquals(setOf("U10001", "a148faa8d76b100a", "5"),
            RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).getStringSet("tags", null))
        // Reads the event list while holding backend.state's lock, and waits until an event made
        // by ST001 is recorded.
        idleUntil("app-open count") { synchronized(backend.state) { backend.state.events.any { it.`is`("by", "ST001") } } }
    }

    @Test
    fun staffTabSignsInStaffAccountsOnly() {
        // A staff account on tab 0 is refused, and no token is saved.
        signIn("13800000005", "staff123", 0, reachMain = false)
        idleUntil("message") { toastText() == "账号或密码错误" }
        assertNull(sp.getString("TOKEN"))
        // The same account on tab 1 signs in with LOGIN_TYPE 1 and saves its store and group.
        signIn("13800000005", "staff123", 1)
        assertEquals(listOf("2", "ST005", "S001", "聚鲜餐饮(观音桥店)", "G01"),
            listOf("POSITION", "STAFF_NUM", "STORE_NUM", "STORE_NAME", "GROUP_NUM").map { sp.getString(it) })
        assertEquals(1, sp.getInt("LOGIN_TYPE"))
    }

    @Test
    fun rememberPasswordRestoresTheFieldsOnlyWhenChecked() {
        // The first sign-in leaves remember checked, so a new login screen refills both fields and
        // selects tab 1.
        signIn("13800000004", "staff123", 1)
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(listOf("13800000004", "staff123"), listOf(again.field(R.id.et_login_phone), again.field(R.id.et_login_pwd)))
        assertEquals(1, again.findViewById<TabLayout>(R.id.tl_login_tablayout).selectedTabPosition)
        val remember = again.findViewById<CheckBox>(R.id.remember)
        assertTrue(remember.isChecked)
        // Unchecking the box before logging in means the third screen shows empty fields and an
        // unchecked box.
        remember.performClick()
        again.findViewById<View>(R.id.tv_btn_login_enter).performClick()
        idleUntil("logged in") { again.isFinishing }
        val third = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(listOf("", ""), listOf(third.field(R.id.et_login_phone), third.field(R.id.et_login_pwd)))
        assertFalse(third.findViewById<CheckBox>(R.id.remember).isChecked)
    }

    @Test
    fun emptyFieldsAreCheckedAndAWrongPasswordShowsTheServersMessage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val enter = login.findViewById<View>(R.id.tv_btn_login_enter)
        enter.performClick()
        assertEquals("请输入账号", toastText())
        login.findViewById<EditText>(R.id.et_login_phone).setText("13800000001")
        enter.performClick()
        assertEquals("请输入密码", toastText())
        // Neither empty-field check sends a request to the backend.
        assertTrue(backend.requests.isEmpty())
        login.findViewById<EditText>(R.id.et_login_pwd).setText("admin12")
        enter.performClick()
        idleUntil("server message") { toastText() == "账号或密码错误" }
        assertNull(sp.getString("TOKEN"))
        assertFalse(login.isFinishing)
    }

    @Test
    fun userCentrePhoneCheckIsPassedAndTheNextLogInReachesMain() {
        // reachMain is false because this account is sent to the phone check instead of main.
        val login = signIn("13800000009", "admin123", 0, reachMain = false)
        idleUntil("VerPhoneActivity") { shadowOf(login).peekNextStartedActivity() != null }
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(VerPhoneActivity::class.java.name, intent.component!!.className)
        // The nauthToken extra must be a token the backend issued.
        val nauth = intent.getStringExtra("nauthToken")!!
        assertTrue(backend.state.nauth.containsKey(nauth))
        assertEquals(listOf("T8801", "13800000009"), listOf(intent.getStringExtra("tenantId"), intent.getStringExtra("phone")))
        val ver = Robolectric.buildActivity(VerPhoneActivity::class.java, intent).setup().get()
        val web = shadowOf(ver.findViewById<WebView>(R.id.webVerPhone))
        assertTrue(web.lastLoadedUrl.contains("nauth_token=$nauth&TenantId=T8801&Phone=13800000009"))
        // The page's part, played over HTTP at the same path and query: it sends a code, then takes it.
        val page = backend.url() + "/?" + URI(web.lastLoadedUrl).rawQuery
        // Loading the page sends the SMS code.
        assertTrue(URL(page).readText().contains("验证码已发送"))
        val code = backend.smsCode("13800000009")!!
        // Picks a code that differs from the real one: 000000, or 111111 if 000000 happens to be
        // the real code.
        assertTrue(submit(page, "000000".takeIf { it != code } ?: "111111").contains("验证码错误"))
        // The right code returns a page that calls the android bridge.
        assertTrue(submit(page, code).contains("android.CallBackController()"))
        (web.getJavascriptInterface("android") as VerPhoneActivity).CallBackController()
        assertTrue(ver.isFinishing)
        // Passing the check saves no token; only the next login does.
        assertNull(sp.getString("TOKEN"))
        login.findViewById<View>(R.id.tv_btn_login_enter).performClick()
        idleUntil("MainActivity") { shadowOf(login).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals("ST009", backend.state.sessions[sp.getString("TOKEN")])
    }

    /**
     * Setting doOutput and writing the body makes HttpURLConnection send a POST with the code as
     * form data; the response text is returned.
     */
    private fun submit(page: String, code: String) = (URL(page).openConnection() as HttpURLConnection).run {
        doOutput = true
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write("code=$code".toByteArray()) }
        inputStream.reader().readText()
    }
}
