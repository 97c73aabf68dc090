/*
 * Drives the Mine tab's account screens through Robolectric against the fake backend. Each test
 * signs in with AppTest's signIn and builds MainActivity from the intent the login started. It
 * then moves between screens by clicking an entry and building the activity that the started
 * intent names. Assertions read both the text on screen and the state of the backend or SPUtils,
 * so a change is shown to reach the server side and local storage. Any step whose result comes
 * later waits first on a labelled idleUntil condition.
 */
package com.hk.talrelin.finance

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.AboutUsActivity
import com.hk.talrelin.ui.activity.BasicInfoActiity
import com.hk.talrelin.ui.activity.ChannelRateActivity
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.MerchantInfoActivity
import com.hk.talrelin.ui.activity.ModifyInfoActivity
import com.hk.talrelin.ui.activity.SettingActivity
import com.hk.talrelin.ui.activity.UpdatePhoneAcitvity
import com.hk.talrelin.ui.activity.UpdatePwdActivity
import com.hk.talrelin.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Mine's account entries: merchant info, settings (password, phone, sign out) and about us. */
class AccountTest : AppTest() {

    /** Signs in and opens the Mine tab of MainActivity. */
    private fun mine(user: String = "13800000001", pwd: String = "admin123", tab: Int = 0): Activity {
        // signIn returns the login activity, and its next started intent is the one MainActivity
        // is built from; user, pwd and tab are passed straight through.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(signIn(user, pwd, tab)).nextStartedActivity).setup().get()
        // Tab index 2 holds Mine, and the wait below lasts until its profile entry is in the view
        // tree.
        main.findViewById<TabLayout>(R.id.tl_main).getTabAt(2)!!.select()
        idleUntil("mine") { main.findViewById<View>(R.id.profileAdmin) != null }
        return main
    }

    /** Taps [id] on [from] and opens the screen it starts, which must be [cls]. */
    private fun <T : Activity> open(from: Activity, id: Int, cls: Class<T>): T {
        from.findViewById<View>(id).performClick()
        // The intent is peeked so it stays queued; nextStartedActivity then consumes it, and the
        // class-name check fails at once if the click started some other screen.
        idleUntil(cls.simpleName) { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Presses the button with this text in the newest dialog showing it. */
    private fun press(text: String) {
        // The last matching dialog is taken, so an older one with the same button is skipped; last
        // throws if no showing dialog has the text.
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && texts(it.window!!.decorView).contains(text) }
        // A depth-first search that returns the first TextView, in child order, whose text equals
        // the label exactly, or null if there is none.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.performClick()
    }

    /**
     * Sets the fields in argument order; every id must name an EditText in a.
     */
    private fun type(a: Activity, vararg idsAndTexts: Pair<Int, String>) =
        idsAndTexts.forEach { (id, text) -> a.findViewById<EditText>(id).setText(text) }

    @Test
    fun merchantInfoShowsBasicInfoAndRates() {
        val info = open(mine(), R.id.profileAdmin, MerchantInfoActivity::class.java)
        assertTrue(texts(info).containsAll(listOf("重庆聚鲜餐饮管理有限公司", "商户号：M202400001")))
        val basic = open(info, R.id.ll_ami_btn_basic, BasicInfoActiity::class.java)
        assertTrue(texts(basic).toString(), texts(basic).containsAll(listOf("商户简称：聚鲜餐饮", "联系人：王建国",
            "开户支行：招商银行重庆观音桥支行", "银行账号：**** **** **** 8866")))
        val rates = open(info, R.id.ll_ami_btn_rate, ChannelRateActivity::class.java)
        // The rates arrive after the screen is set up, so the test waits for one expected label
        // before checking the whole list.
        idleUntil("rates") { texts(rates).contains("借记卡") }
        assertTrue(texts(rates).containsAll(listOf("微信支付", "0.38%", "0.30%", "贷记卡", "0.60%")))
    }

    @Test
    fun modifyInfoShowsTheMerchantNames() {
        val info = open(mine(), R.id.modify, ModifyInfoActivity::class.java)
        assertTrue(texts(info).containsAll(listOf("重庆聚鲜餐饮管理有限公司", "商户简称", "聚鲜餐饮")))
    }

    @Test
    fun newPasswordLogsInAndTheOldFails() {
        val setting = open(mine(), R.id.accountAdmin, SettingActivity::class.java)
        val pwd = open(setting, R.id.ll_setting_btn_update_pwd, UpdatePwdActivity::class.java)
        type(pwd, R.id.et_aup_old_pwd to "admin123", R.id.et_aup_new_pwd to "newpass66", R.id.et_aup_repeat_pwd to "newpass66")
        pwd.findViewById<View>(R.id.tv_aup_btn_enter).performClick()
        // A finishing screen is taken as the sign that the change was accepted.
        idleUntil("changed") { pwd.isFinishing }

        // reachMain = false lets the refused login be inspected: its toast, and the fact that no
        // activity was started.
        val old = signIn("13800000001", "admin123", 0, reachMain = false)
        idleUntil("refused") { toast() == "账号或密码错误" }
        assertTrue(shadowOf(old).peekNextStartedActivity() == null)
        // The new password must get through to the main screen.
        signIn("13800000001", "newpass66", 0)
    }

    @Test
    fun phoneChangeMovesTheAccount() {
        val setting = open(mine(), R.id.accountAdmin, SettingActivity::class.java)
        assertTrue(texts(setting).contains("13800000001"))
        val phone = open(setting, R.id.ll_setting_btn_update_phone, UpdatePhoneAcitvity::class.java)
        type(phone, R.id.et_lupv_pwd to "admin123")
        phone.findViewById<View>(R.id.tv_lupv_btn_next).performClick()
        // The ViewPager moves to page 1 only after the password step is accepted.
        idleUntil("second page") { phone.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_aup).currentItem == 1 }
        type(phone, R.id.et_lup_phone to "13911112222")
        phone.findViewById<View>(R.id.tv_lup_btn_get_code).performClick()
        // The code is taken from the fake backend once it has recorded one for the new number.
        idleUntil("code sent") { backend.smsCode("13911112222") != null }
        type(phone, R.id.et_lup_code to backend.smsCode("13911112222")!!)
        phone.findViewById<View>(R.id.tv_lup_btn_enter).performClick()
        idleUntil("changed") { phone.isFinishing }
        // The new number must be stored both in staff ST001's backend record and under
        // ACCOUNT_MOBILE in SPUtils, and must then work for signing in.
        assertEquals("13911112222", backend.state.staff("ST001").s("mobile"))
        assertEquals("13911112222", SPUtils.getInstance().getString("ACCOUNT_MOBILE"))
        signIn("13911112222", "admin123", 0)
    }

    @Test
    fun signOutEndsTheSessionAndKeepsTheRememberedLogin() {
        val setting = open(mine(), R.id.accountAdmin, SettingActivity::class.java)
        setting.findViewById<View>(R.id.tv_setting_btn_login_out).performClick()
        press("确定")
        idleUntil("login") { shadowOf(setting).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        // Signing out must clear every backend session and the stored TOKEN.
        assertTrue(backend.state.sessions.isEmpty())
        assertTrue(SPUtils.getInstance().getString("TOKEN").isNullOrEmpty())
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        // The password field on the login screen that sign-out opened still holds the old
        // password.
        assertEquals("admin123", login.findViewById<EditText>(R.id.et_login_pwd).text.toString())
    }

    @Test
    fun aboutUsFindsTheNewerVersion() {
        val about = open(mine(), R.id.aboutAdmin, AboutUsActivity::class.java)
        assertTrue(texts(about).contains("V1.3.2"))
        about.findViewById<View>(R.id.ll_aau_btn_update).performClick()
        idleUntil("update dialog") { ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).contains("发现新版本 V1.4.0") } }
    }

    @Test
    fun passwordAndPhoneChecks() {
        val setting = open(mine(), R.id.accountAdmin, SettingActivity::class.java)
        val pwd = open(setting, R.id.ll_setting_btn_update_pwd, UpdatePwdActivity::class.java)
        val enter = pwd.findViewById<View>(R.id.tv_aup_btn_enter)
        // Each row lists the old, new and repeated passwords with the toast expected: an empty old
        // password, a five-character new one, a mismatched repeat, and a new one equal to the old.
        // The toast is asserted right after the click, so these checks must not wait on a request.
        for ((typed, said) in listOf(listOf("", "newpass66", "newpass66") to "请输入原密码", listOf("admin123", "12345", "12345") to "新密码不能少于6位",
                listOf("admin123", "newpass66", "newpass67") to "两次输入密码不相同", listOf("admin123", "admin123", "admin123") to "新密码不能与旧密码相同")) {
            type(pwd, R.id.et_aup_old_pwd to typed[0], R.id.et_aup_new_pwd to typed[1], R.id.et_aup_repeat_pwd to typed[2])
            idleUntil { true }
            enter.performClick()
            assertEquals(said, toast())
        }
        type(pwd, R.id.et_aup_old_pwd to "admin999", R.id.et_aup_new_pwd to "newpass66", R.id.et_aup_repeat_pwd to "newpass66")
        idleUntil { true }
        enter.performClick()
        // A wrong old password is only refused after a wait, and the backend password must stay
        // unchanged.
        idleUntil("refused") { toast() == "原密码错误" }
        assertEquals("admin123", backend.state.staff("ST001").s("password"))

        val phone = open(setting, R.id.ll_setting_btn_update_phone, UpdatePhoneAcitvity::class.java)
        type(phone, R.id.et_lupv_pwd to "admin999")
        phone.findViewById<View>(R.id.tv_lupv_btn_next).performClick()
        idleUntil("refused") { toast() == "登录密码错误" }
        type(phone, R.id.et_lupv_pwd to "admin123")
        phone.findViewById<View>(R.id.tv_lupv_btn_next).performClick()
        idleUntil("second page") { phone.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_aup).currentItem == 1 }
        // A seven-digit number and the number of another account are each refused with their own
        // toast.
        for ((number, said) in listOf("1391111" to "请输入正确的电话号码", "13800000002" to "该手机号已被其他账号使用")) {
            type(phone, R.id.et_lup_phone to number)
            phone.findViewById<View>(R.id.tv_lup_btn_get_code).performClick()
            idleUntil(said) { toast() == said }
        }
        type(phone, R.id.et_lup_phone to "13911112222")
        phone.findViewById<View>(R.id.tv_lup_btn_get_code).performClick()
        idleUntil("code sent") { backend.smsCode("13911112222") != null }
        // The typed code always differs from the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        type(phone, R.id.et_lup_code to if (backend.smsCode("13911112222") == "000000") "111111" else "000000")
        phone.findViewById<View>(R.id.tv_lup_btn_enter).performClick()
        idleUntil("refused") { toast() == "验证码错误" }
        // After the refused code, staff ST001's mobile must be unchanged.
        assertEquals("13800000001", backend.state.staff("ST001").s("mobile"))
    }

    @Test
    fun staffSeesTheirStoreAndNoPhoneChange() {
        // This account and tab lead to a Mine page that offers accountNormal instead of
        // accountAdmin.
        val main = mine("13800000004", "staff123", 1)
        assertTrue(texts(open(main, R.id.modify, ModifyInfoActivity::class.java)).containsAll(listOf("门店名称", "聚鲜餐饮(观音桥店)")))
        val setting = open(main, R.id.accountNormal, SettingActivity::class.java)
        // isShown is false when the row or any of its ancestors is not visible.
        assertFalse(setting.findViewById<View>(R.id.ll_setting_btn_update_phone).isShown)
    }

    /**
     * Reads the latest toast through the tv_toast view in its layout; the result is null when no
     * toast was shown or that view is missing.
     */
    private fun toast(): String? =
        org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()
}
