/*
 * Tests the HuaBei instalment features: the merchant settings, the lowest-amount form, and the
 * HuaBei key on the two collection keypads. settings() opens HuaBeiActivity after sign-in and
 * follows it to HuaBeiSettingActivity. The keypad tests go through home(), keypad() and keys() to
 * enter an amount and open the terms dialog. Fees and limits are checked against the merchant
 * fields hb_bearer, hb_limit and hb_status, with amounts in hundredths. The QR test pays its order
 * by fetching the URL read back from the QR image.
 */
package com.hk.talrelin.misc

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.graphics.drawable.BitmapDrawable
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.start.tapText
import com.hk.talrelin.start.toastText
import com.hk.talrelin.ui.activity.HuaBeiActivity
import com.hk.talrelin.ui.activity.HuaBeiFAQActivity
import com.hk.talrelin.ui.activity.HuaBeiLowerActivity
import com.hk.talrelin.ui.activity.HuaBeiQrActivity
import com.hk.talrelin.ui.activity.HuaBeiSettingActivity
import com.hk.talrelin.ui.activity.OperateFeedbackActivity
import com.hk.talrelin.ui.activity.ScanCodeCollectionActivity
import com.hk.talrelin.ui.activity.ScanCodeCollectionActivity_ing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

class HuaBeiTest : AppTest() {

    /**
     * Waits for both the 100.00 lowest amount and the 2.30% rate, so the limit and the fee table
     * have both loaded.
     */
    private fun settings(): HuaBeiSettingActivity {
        signIn("13800000001", "admin123", 0)
        val huaBei = Robolectric.buildActivity(HuaBeiActivity::class.java).setup().get()
        huaBei.findViewById<View>(R.id.llAhbBtnSetting).performClick()
        val settings = open<HuaBeiSettingActivity>(huaBei.started())
        idleUntil("settings") { texts(settings).contains("100.00") && texts(settings).contains("2.30%") }
        return settings
    }

    @Test
    fun adminSetsTheBearerAndTheLowestAmountAndAppliesThroughTheSignPage() {
        val settings = settings()
        assertTrue(texts(settings).containsAll(listOf("1.80%", "4.50%", "7.50%")))
        settings.findViewById<View>(R.id.tvAhbsCustomer).performClick()
        // Tapping the customer option stores hb_bearer as customer. The read locks backend.state,
        // as the writes elsewhere in this file do.
        idleUntil("bearer") { synchronized(backend.state) { backend.state.merchant.s("hb_bearer") == "customer" } }
        settings.findViewById<View>(R.id.tvAhbsBtnLower).performClick()
        val lower = open<HuaBeiLowerActivity>(settings.started())
        val money = lower.findViewById<EditText>(R.id.etAhblLimitMoney)
        assertEquals("100.00", money.text.toString())
        // Input is cut to two decimals as it is typed, so 150.456 becomes 150.46 and is saved as
        // 15046.
        money.setText("150.456")
        assertEquals("150.46", money.text.toString())
        lower.findViewById<View>(R.id.tvAhblSubmit).performClick()
        idleUntil("saved") { lower.isFinishing }
        assertEquals(15046L, backend.state.merchant.l("hb_limit"))

        val huaBei = Robolectric.buildActivity(HuaBeiActivity::class.java).setup().get()
        huaBei.findViewById<View>(R.id.tvAhbBtnApply).performClick()
        var sign: Intent? = null
        // started() may be null on a given poll, so the last intent seen is kept until an
        // ACTION_VIEW intent for the sign page turns up.
        idleUntil("sign page") { sign = huaBei.started() ?: sign; sign?.action == Intent.ACTION_VIEW }
        assertEquals("${backend.url()}/h5/huabei-sign?merchant_num=M202400001", sign!!.dataString)
    }

    @Test
    fun keypadHuaBeiKeyOffersTermsComputedForTheAmountThenScans() {
        // The customer is made the fee bearer before the keypad loads, so the terms include the
        // fee.
        synchronized(backend.state) { backend.state.merchant["hb_bearer"] = "customer" }
        val keypad = keypad(home("13800000005").get())
        keys(keypad, "600")
        keypad.findViewById<View>(R.id.tv_btn_huabei).performClick()
        // runCatching turns a failing dialog() call, made before the terms dialog exists, into
        // false so the wait goes on.
        idleUntil("terms") { runCatching { dialog().findViewById<View>(R.id.tvDhbEachPay6) != null }.getOrDefault(false) }
        // With the customer paying, the terms work out as follows. For 3 terms, 204.60 × 3 =
        // 613.80, a 13.80 fee at 2.3%. For 12 terms, 53.75 × 12 = 645.00, a 45.00 fee at 7.5%. For
        // 6 terms, 627.00 / 6 = 104.50, with 27.00 / 6 = 4.50 of fee each.
        val terms = texts(dialog().window!!.decorView)
        // The customer bears the fee: 600 × 4.5% = 27.00 over six months.
        assertTrue(terms.toString(), terms.containsAll(listOf("¥204.60*3期", "¥104.50*6期", "实付：¥627.00（手续费¥4.50/期）", "¥53.75*12期")))
        dialog().findViewById<View>(R.id.tvDhbFAQ).performClick()
        // The dialog's FAQ link starts HuaBeiFAQActivity, which names the bearer and lists the
        // rates. The dialog stays open for the next taps.
        val faq = open<HuaBeiFAQActivity>(keypad.started())
        assertTrue(texts(faq).containsAll(listOf("当前花呗分期手续费承担方为：顾客", "2.30%", "4.50%", "7.50%")))
        // Picking 6 terms and confirming starts the scanning collection screen with the order
        // data.
        dialog().findViewById<View>(R.id.llDhbBtn6).performClick()
        dialog().findViewById<View>(R.id.tvDhbBtnEnter).performClick()
        idleUntil("scanner") { shadowOf(keypad).peekNextStartedActivity() != null }
        val scan = keypad.started()!!
        assertEquals(ScanCodeCollectionActivity_ing::class.java.name, scan.component!!.className)
        // requestData is a serializable map, from which the amount, term count, seller share and
        // mode code are read.
        @Suppress("UNCHECKED_CAST") val data = scan.getSerializableExtra("requestData") as Map<String, String>
        assertEquals(listOf("600", "6", "200", "huabei"), listOf(data["amount"], data["hb_fq_num"], data["hb_fq_seller_percent"], data["mode_code"]))
    }

    @Test
    fun qrKeypadShowsAnInstalmentQrAndPollsUntilTheCustomerPays() {
        val main = home("13800000005").get()
        // The keypad home opened is finished. A second one is built with the data extra qr, on
        // which the HuaBei key leads to HuaBeiQrActivity.
        keypad(main).finish()
        val keypad = Robolectric.buildActivity(ScanCodeCollectionActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ScanCodeCollectionActivity::class.java).putExtra("data", "qr")).setup().get()
        keys(keypad, "300")
        keypad.findViewById<View>(R.id.tv_btn_huabei).performClick()
        idleUntil("terms") { runCatching { dialog().findViewById<View>(R.id.llDhbBtn12) != null }.getOrDefault(false) }
        dialog().findViewById<View>(R.id.llDhbBtn12).performClick()
        dialog().findViewById<View>(R.id.tvDhbBtnEnter).performClick()
        val qr = open<HuaBeiQrActivity>(keypad.started())
        val image = qr.findViewById<ImageView>(R.id.ivAhbQrCode)
        idleUntil("QR") { image.drawable is BitmapDrawable }
        // qrText reads the text back out of the shown QR bitmap.
        val url = qrText(image)
        assertTrue(url, url.startsWith(backend.url() + "/genpay/pay/h5?order_number=") && url.contains("&mode_code=huabei&fqn=12&fqs=100"))
        // Fetching the URL with an Alipay client user agent pays the order, and the page answers
        // 支付成功 ￥300.00.
        assertTrue(URL(url).openConnection().apply { setRequestProperty("User-Agent", "AlipayClient/10.5") }
            .getInputStream().reader().readText().contains("支付成功 ￥300.00"))
        // The QR screen, once the order is paid, starts the feedback screen.
        idleUntil("paid") { shadowOf(qr).peekNextStartedActivity() != null }
        assertTrue(texts(open<OperateFeedbackActivity>(qr.started())).containsAll(listOf("收款成功", "金额：￥300.00")))
        // The last order was paid through ali for 30000, that is 300.00.
        assertEquals(listOf("ali", 30000L), backend.state.orders.last().let { listOf(it.s("pay_way"), it.l("amount")) })
    }

    @Test
    fun lowAmountsAreRefusedAndASwitchedOffHuaBeiOffersNoTerms() {
        val settings = settings()
        settings.findViewById<View>(R.id.tvAhbsBtnLower).performClick()
        val lower = open<HuaBeiLowerActivity>(settings.started())
        lower.findViewById<EditText>(R.id.etAhblLimitMoney).setText("")
        lower.findViewById<View>(R.id.tvAhblSubmit).performClick()
        assertEquals("请填写分期最低金额", toastText())
        // 99.99 is below 100, so a dialog comes up instead of the amount being saved.
        lower.findViewById<EditText>(R.id.etAhblLimitMoney).setText("99.99")
        lower.findViewById<View>(R.id.tvAhblSubmit).performClick()
        assertTrue(texts(dialog().window!!.decorView).contains("最低分期金额不得小于100元，请重新设置"))
        // Going back shows a dialog, and its 取消 closes the form without saving. hb_limit stays at
        // 10000, the 100.00 it had.
        lower.onBackPressed()
        tapText(dialog().window!!.decorView, "取消")
        assertTrue(lower.isFinishing)
        assertEquals(10000L, backend.state.merchant.l("hb_limit"))

        // The switch turns HuaBei off: the content is hidden and hb_status becomes off.
        settings.findViewById<View>(R.id.switchAhbs).performClick()
        idleUntil("off") { settings.findViewById<View>(R.id.llAhbsContent).visibility == View.GONE }
        assertEquals("off", backend.state.merchant.s("hb_status"))
        val keypad = keypad(home("13800000001").get())
        keys(keypad, "500")
        keypad.findViewById<View>(R.id.tv_btn_huabei).performClick()
        // With HuaBei off, the key refuses with a toast and offers no terms.
        idleUntil("refused") { toastText() == "花呗分期未开通" }
        // HuaBei is switched on again directly in the state, under its lock.
        synchronized(backend.state) { backend.state.merchant["hb_status"] = "on" }
        // Deleting one digit takes 500 to 50, which is below the 100.00 lowest amount, so the key
        // refuses with that limit in the toast.
        keypad.findViewById<View>(R.id.iv_btn_number_keyboard_delete).performClick()
        keypad.findViewById<View>(R.id.tv_btn_huabei).performClick()
        idleUntil("too low") { toastText() == "分期金额不得低于100.00元" }
    }
}
