/*
 * Drives the wallet and D0 withdrawal screens through Robolectric against the backend, and checks
 * both what the screens show and the figures stored in the backend's state. Each test signs in,
 * builds the screen directly and waits with idleUntil for its data. It then follows the started
 * intents: the wallet or D0 screen starts WithDrawActivity, which on success starts either
 * FinanceWithdrawingActivity or WithDrawDetailActivity. Amounts are compared as shown text with
 * two decimals and as stored values in hundredths, so 12860.50 on screen is 1286050 in the
 * merchant row.
 */
package com.hk.talrelin.finance

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.ChannelD0Activity
import com.hk.talrelin.ui.activity.FinanceWalletActivity
import com.hk.talrelin.ui.activity.WithDrawDetailActivity
import com.hk.talrelin.ui.activity.WithDrawExplainActivity
import com.hk.talrelin.ui.activity.FinanceWithdrawingActivity
import com.hk.talrelin.ui.activity.WithDrawActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The wallet (富民钱包), the older D0 screen and their withdrawals. Nothing in the app starts the wallet or
 * the D0 screen, so each is opened as its host would, by its manifest entry.
 */
class WalletTest : AppTest() {

    /**
     * Signs in and takes the intent the login started off the queue, then builds the wallet
     * itself. The wait ends once the failed record shows, which the tests take as the record list
     * having loaded.
     */
    private fun wallet(): FinanceWalletActivity {
        shadowOf(signIn("13800000001", "admin123", 0)).nextStartedActivity
        val wallet = Robolectric.buildActivity(FinanceWalletActivity::class.java).setup().get()
        idleUntil("wallet") { texts(wallet).contains("提现失败") }
        return wallet
    }

    @Test
    fun walletShowsBalanceRecordsAndEnrollsD0() {
        val wallet = wallet()
        val shown = texts(wallet)
        assertTrue(shown.toString(), shown.containsAll(listOf("12860.50", "8200.00", "5000.00", "3200.00", "提现成功",
            "800.00", "提现失败", "结算卡状态异常，款项已退回钱包")))
        // Tapping the D0 entry sends the enrolment. The wait is on the confirmation text, after
        // which the merchant's wallet_d0 must be 1.
        wallet.findViewById<TextView>(R.id.d0).performClick()
        idleUntil("enrolled") { texts(wallet).contains("已提交申请，约1个工作日内完成处理") }
        assertEquals(1L, backend.state.merchant.l("wallet_d0"))
    }

    /**
     * Takes the next started intent from [from] and fails unless it names WithDrawActivity. It
     * then builds that screen with the same intent, so the form gets its extras.
     */
    private fun withDraw(from: Activity): WithDrawActivity {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(WithDrawActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WithDrawActivity::class.java, intent).setup().get()
    }

    @Test
    fun withdrawLowersTheBalanceAndShowsInTheRecords() {
        val wallet = wallet()
        wallet.findViewById<TextView>(R.id.withdraw).performClick()
        val draw = withDraw(wallet)
        assertTrue(texts(draw).contains("可提现金额 ¥12860.50"))
        draw.findViewById<EditText>(R.id.et_awd_money).setText("1000")
        draw.findViewById<EditText>(R.id.et_awd_pwd).setText("admin123")
        draw.findViewById<TextView>(R.id.tv_awd_btn_enter).performClick()
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with nextStartedActivity.
        idleUntil("submitted") { shadowOf(draw).peekNextStartedActivity() != null }
        val done = Robolectric.buildActivity(FinanceWithdrawingActivity::class.java, shadowOf(draw).nextStartedActivity).setup().get()
        assertTrue(texts(done).contains("1000"))
        // 12860.50 less the 1000 withdrawn is 11860.50, stored as 1186050.
        assertEquals(1186050L, backend.state.merchant.l("balance"))
        done.findViewById<TextView>(R.id.done).performClick()
        // The done button closes both the result screen and the withdraw form beneath it.
        assertTrue(draw.isFinishing && done.isFinishing)

        // autoRefresh reloads the wallet, and the wait ends when the lowered balance shows.
        wallet.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        idleUntil("new balance") { texts(wallet).contains("11860.50") }
        // 1000.00 is now being withdrawn, and the new record (提现中) heads the list
        assertEquals(listOf("提现中", "1000.00", "1000.00", "提现中"), texts(wallet).filter { it == "提现中" || it == "1000.00" })
    }

    @Test
    fun d0WithdrawShowsItsDetailAndTheList() {
        shadowOf(signIn("13800000001", "admin123", 0)).nextStartedActivity
        // The controller is kept so the screen can be taken through a lifecycle cycle further
        // down.
        val d0c = Robolectric.buildActivity(ChannelD0Activity::class.java).setup()
        val d0 = d0c.get()
        idleUntil("draw list") { texts(d0).contains("已到账") }
        assertTrue(texts(d0).containsAll(listOf("12860.50", "5000.00", "提现失败")))
        d0.findViewById<View>(R.id.ll_acd_btn_description).performClick()
        // The description entry starts WithDrawExplainActivity; its intent is only checked, not
        // built.
        assertEquals(WithDrawExplainActivity::class.java.name, shadowOf(d0).nextStartedActivity.component!!.className)

        d0.findViewById<View>(R.id.ll_acd_btn_with_draw).performClick()
        val draw = withDraw(d0)
        draw.findViewById<EditText>(R.id.et_awd_money).setText("100")
        draw.findViewById<EditText>(R.id.et_awd_pwd).setText("admin123")
        draw.findViewById<TextView>(R.id.tv_awd_btn_enter).performClick()
        // On the D0 path the form finishes itself after starting the detail screen, so the wait is
        // on isFinishing.
        idleUntil("submitted") { draw.isFinishing }
        val detail = Robolectric.buildActivity(WithDrawDetailActivity::class.java, shadowOf(draw).nextStartedActivity).setup().get()
        assertTrue(texts(detail).containsAll(listOf("100.00", "招商银行(8866)")))
        // The password goes in the body, not in the logged address.
        assertTrue(backend.requests.none { it.contains("pwd=") })
        // 100 yuan and the 0.5 yuan least fee
        assertEquals(1276000L, backend.state.merchant.l("balance"))

        // Pausing, stopping, restarting and resuming the D0 screen makes it load again. That
        // reload is when the new 处理中 record and the balance 12760.00 appear.
        d0c.pause().stop().restart().resume()
        idleUntil("new record") { texts(d0).contains("处理中") }
        assertTrue(texts(d0).containsAll(listOf("12760.00", "100.00")))
    }

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    @Test
    fun withdrawChecksTheAmountAndPassword() {
        val wallet = wallet()
        wallet.findViewById<TextView>(R.id.withdraw).performClick()
        val draw = withDraw(wallet)
        val money = draw.findViewById<EditText>(R.id.et_awd_money)
        val pwd = draw.findViewById<EditText>(R.id.et_awd_pwd)
        val enter = draw.findViewById<TextView>(R.id.tv_awd_btn_enter)
        // Each pair is an amount and the toast expected for it while the password is still empty.
        // The amounts are: nothing, zero, one hundredth above the 12860.50 available, and a valid
        // 100 that then asks for the password.
        for ((amount, said) in listOf("" to "请输入提现金额", "0" to "提现金额必须大于0", "12860.51" to "提现金额不能大于可提现金额",
                "100" to "请输入登录密码")) {
            money.setText(amount)
            Thread.sleep(1200) // the button takes one tap a second
            enter.performClick()
            // These refusals are checked right after the click without waiting, so the form gives
            // them before any request.
            assertEquals(said, toast())
        }
        pwd.setText("wrong1")
        Thread.sleep(1200)
        enter.performClick()
        // The wrong password reaches the backend, and its refusal is shown with its code. The
        // stored balance stays at 1286050.
        idleUntil("refused") { toast() == "登录密码错误(200107)" }
        assertEquals(1286050L, backend.state.merchant.l("balance"))

        // The D0 channel takes at least 1 yuan.
        val d0 = Robolectric.buildActivity(ChannelD0Activity::class.java).setup().get()
        idleUntil("draw info") { texts(d0).contains("12860.50") }
        d0.findViewById<View>(R.id.ll_acd_btn_with_draw).performClick()
        val d0Draw = withDraw(d0)
        d0Draw.findViewById<EditText>(R.id.et_awd_money).setText("0.5")
        d0Draw.findViewById<EditText>(R.id.et_awd_pwd).setText("admin123")
        d0Draw.findViewById<TextView>(R.id.tv_awd_btn_enter).performClick()
        idleUntil("refused") { toast() == "单笔最低提现金额为1元" }
        // The test expects three withdrawal records here, with neither refused attempt having
        // added one.
        assertEquals(3, backend.state.withdrawals.size)
    }
}
