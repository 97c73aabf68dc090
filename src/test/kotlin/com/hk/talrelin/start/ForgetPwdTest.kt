/*
 * Tests the forgotten-password screen against the fake backend. Requesting an SMS code starts a
 * countdown that disables the send button. The code plus a new password resets the account, and a
 * later sign-in proves the new password works. The second test checks the local messages for a
 * short phone number and a missing password, then shows that a wrong code gets the server's
 * message and leaves the stored password unchanged.
 */
package com.hk.talrelin.start

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.ForgetPwdActivity
import com.hk.talrelin.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Forgot password: SMS code with its countdown, the reset, then a login with the new password. */
class ForgetPwdTest : AppTest() {

    private fun ForgetPwdActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Clicks, then runs every queued main-looper task, so toasts and posted work are done before
     * the caller asserts.
     */
    private fun ForgetPwdActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun resetsWithTheSmsCodeThenLogsInWithTheNewPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_btn_forget_pwd).performClick()
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        forget.type(R.id.et_afp_phone, "13800000004")
        val send = forget.findViewById<TextView>(R.id.tv_btn_afp_code)
        forget.tap(R.id.tv_btn_afp_code)
        // Waits until the backend has issued a code and the button shows the countdown text.
        idleUntil("code sent") { backend.smsCode("13800000004") != null && send.text.endsWith("秒后重发") }
        assertFalse(send.isEnabled)
        // The code is read from the backend's record of sent SMS codes.
        forget.type(R.id.et_afp_code, backend.smsCode("13800000004")!!)
        forget.type(R.id.et_afp_pwd, "fresh888")
        forget.tap(R.id.tv_btn_afp_enter)
        idleUntil("reset") { forget.isFinishing }
        assertEquals("修改成功", toastText())
        // Signing in on tab 1 with the new password shows that the reset took effect.
        signIn("13800000004", "fresh888", 1)
    }

    @Test
    fun checksThePhoneAndShowsTheServersMessageForAWrongCode() {
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        val send = forget.findViewById<TextView>(R.id.tv_btn_afp_code)
        // A seven-digit number fails the format check, and the send button stays enabled.
        forget.type(R.id.et_afp_phone, "1380000")
        forget.tap(R.id.tv_btn_afp_code)
        assertEquals("手机号码格式不正确", toastText())
        assertTrue(send.isEnabled)
        forget.type(R.id.et_afp_phone, "13800000004")
        forget.type(R.id.et_afp_code, "123456")
        forget.tap(R.id.tv_btn_afp_enter)
        assertEquals("请输入新密码", toastText())
        forget.type(R.id.et_afp_pwd, "fresh888")
        forget.tap(R.id.tv_btn_afp_enter)
        idleUntil("server message") { toastText() == "验证码错误" }
        assertFalse(forget.isFinishing)
        // The wrong code leaves ST004's stored password as it was.
        assertEquals("staff123", backend.state.staff("ST004").s("password"))
    }
}
