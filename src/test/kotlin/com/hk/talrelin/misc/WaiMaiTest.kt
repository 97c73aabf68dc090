/*
 * Tests buying 外卖 ordering templates. The admin taps a template's buy button and pays on the
 * cashier with WeChat or Alipay, and the backend's model_pays list records each order. WeChat's
 * reply is delivered by building WXPayEntryActivity with a chosen result code. Success opens the
 * success screen and finishes the cashier, while a cancel or an unpaid Alipay order shows 支付异常 and
 * leaves the cashier open. The last test follows the custom template header to its hotline dialog.
 */
package com.hk.talrelin.misc

import android.content.Intent
import android.view.View
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.start.toastText
import com.hk.talrelin.ui.activity.DiyModelActivity
import com.hk.talrelin.ui.activity.WaiMaiActivity
import com.hk.talrelin.ui.activity.WaiMaiPayActivity
import com.hk.talrelin.ui.activity.WaiMaiPaySuccessActivty
import com.hk.talrelin.wxapi.WXPayEntryActivity
import backend.Row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

class WaiMaiTest : AppTest() {

    private fun models(): ActivityController<WaiMaiActivity> {
        signIn("13800000001", "admin123", 0)
        val models = Robolectric.buildActivity(WaiMaiActivity::class.java).setup()
        idleUntil("models") { texts(models.get()).contains("火锅冒菜模板") }
        return models
    }

    /** Taps 立即开通 on the model row showing [name]; returns the cashier. */
    private fun buy(models: WaiMaiActivity, name: String): WaiMaiPayActivity {
        // near climbs from the row's name to the closest tvBuy. Every row has such a button, so
        // this makes sure the named row's button is the one tapped.
        near(models.findViewById(R.id.rvModel), name, R.id.tvBuy).performClick()
        return open(models.started())
    }

    /** WeChat calls back into the app's entry activity with a pay result, as the SDK does. */
    private fun weChatAnswers(code: Int) = Robolectric.buildActivity(WXPayEntryActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java)
            .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", code)).setup().get()

    @Suppress("UNCHECKED_CAST")
    private fun pays() = backend.state.merchant["model_pays"] as List<Row>

    @Test
    fun aModelPaidWithWeChatOpensAndShowsItsBuyTime() {
        val models = models()
        assertTrue(texts(models.get()).containsAll(listOf("奶茶果汁模板", "通用外卖模板", "扫码点餐")))
        val cashier = buy(models.get(), "火锅冒菜模板")
        assertTrue(texts(cashier).containsAll(listOf("外卖点餐-火锅冒菜模板", "299")))
        cashier.findViewById<View>(R.id.ivWxSelect).performClick()
        cashier.findViewById<View>(R.id.tvBtnPay).performClick()
        // The order is polled under the state lock, since the backend adds it while serving the
        // pay request.
        idleUntil("order") { synchronized(backend.state) { pays().any { it.`is`("template_id", "2") } } }
        val pay = pays().single()
        // The 299 shown on the cashier is stored as 29900, so the backend amount is in hundredths.
        assertEquals(listOf("weixin", 29900L, "paying"), listOf(pay.s("mode_code"), pay.l("amount"), pay.s("status")))
        // WeChat's server tells the backend, and WeChat tells the app.
        synchronized(backend.state) { pay.with("status", "paid").with("paid_at", System.currentTimeMillis()) }
        // The backend order is already marked paid when the entry activity receives code 0, and
        // that activity must finish straight after handling it.
        assertTrue(weChatAnswers(0).isFinishing)
        val done = open<WaiMaiPaySuccessActivty>(cashier.started())
        assertTrue(cashier.isFinishing)
        assertTrue(texts(done).containsAll(listOf("支付成功", "¥299")))
        // Restarting the list screen must reload it. The bought template then shows a 购买时间 line,
        // and 奶茶果汁模板 must no longer be listed.
        models.pause().stop().restart().start().resume()
        idleUntil("opened") { texts(models.get()).any { it.startsWith("购买时间：") } }
        assertTrue(texts(models.get()).none { it == "奶茶果汁模板" })
    }

    @Test
    fun unpaidAlipayAndCancelledWeChatShowAPaymentErrorAndNoSuccess() {
        val cashier = buy(models().get(), "奶茶果汁模板")
        cashier.findViewById<View>(R.id.tvBtnPay).performClick()
        // No WeChat selection was made, so this pay goes through Alipay. That order stays unpaid
        // and the app shows 支付异常.
        idleUntil("Alipay answers") { toastText() == "支付异常" }
        assertEquals(listOf("alipay", "1", "paying"), pays().single().let { listOf(it.s("mode_code"), it.s("template_id"), it.s("status")) })
        cashier.findViewById<View>(R.id.ivWxSelect).performClick()
        Thread.sleep(1100) // the pay button takes one tap a second
        cashier.findViewById<View>(R.id.tvBtnPay).performClick()
        // The second order must also be for template 1 and be stored after the Alipay one.
        idleUntil("second order") { synchronized(backend.state) { pays().size == 2 && pays()[1].`is`("template_id", "1") } }
        // Clearing earlier toasts makes the 支付异常 read below come only from the cancelled WeChat
        // reply.
        ShadowToast.reset()
        assertTrue(weChatAnswers(-2).isFinishing)
        assertEquals("支付异常", toastText())
        idleUntil { true }
        // generateSequence drains every intent the cashier has started, so the success screen must
        // not have been started at any point.
        assertTrue(generateSequence { cashier.started() }.none { it.component?.className == WaiMaiPaySuccessActivty::class.java.name })
        assertTrue(!cashier.isFinishing)
    }

    @Test
    fun customModelHeaderOffersACallToTheHotline() {
        val models = models().get()
        // The header is found by its text, then the test climbs to the nearest ancestor that has a
        // click listener and taps that.
        generateSequence(near(models.findViewById(R.id.rvModel), "自定义模板", View.NO_ID)) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        val diy = open<DiyModelActivity>(models.started())
        diy.findViewById<View>(R.id.flBtnCall).performClick()
        dialog().findViewById<View>(R.id.tvCall).performClick()
        val dial = diy.started()!!
        assertEquals(listOf(Intent.ACTION_DIAL, "tel:4000000000"), listOf(dial.action, dial.dataString))
    }
}
