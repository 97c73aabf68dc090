/*
 * Drives payment collection and code-plate binding end to end. Each test signs a user in, builds
 * each next screen from the intent the previous one fired, and feeds camera frames through
 * decodeFrame. It then checks both what the screens show and the rows the test backend recorded in
 * backend.state. The private helpers chain Home → keypad → scanner → pay screen → result, and open
 * checks each intent's target class before building it. Replies arrive on other threads, so every
 * wait goes through idleUntil, and tests that change backend.state do it under that object's lock.
 */
package com.hk.talrelin.collection

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.BindBusinCodeActivity
import com.hk.talrelin.ui.activity.CollectionCodeActivity
import com.hk.talrelin.ui.activity.CollectionCodeChildActiity
import com.hk.talrelin.ui.activity.ExchangeActivity
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.OperateFeedbackActivity
import com.hk.talrelin.ui.activity.PayActivity
import com.hk.talrelin.ui.activity.PreAuthActivity
import com.hk.talrelin.ui.activity.QRCodeCollectionActivity
import com.hk.talrelin.ui.activity.ScanCodeCollectionActivity
import com.hk.talrelin.ui.activity.ScanCodeActivity
import com.hk.talrelin.ui.activity.ScanCodeCollectionActivity_ing
import com.hk.talrelin.ui.activity.StaticCodeActivity
import com.hk.talrelin.ui.activity.TransactionDetailActivity
import com.hk.talrelin.zxing.activity.CodeUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.concurrent.TimeUnit

class CollectionTest : AppTest() {

    @Test
    fun cashPaymentFromHomeShowsInTheList() {
        val main = home("13800000005")
        val keypad = keypad(main)
        keys(keypad, "25.5")
        // keys taps one key per character, so the display must echo the typed string exactly, with
        // no padding to two decimals.
        assertEquals("25.5", keypad.findViewById<TextView>(R.id.tv_ascc_money).text.toString())
        keypad.findViewById<View>(R.id.tv_btn_cash).performClick()
        // Cash asks for confirmation in a dialog before any pay request goes out.
        tapDialog("确定")
        idleUntil("result") { shadowOf(keypad).peekNextStartedActivity() != null }
        // nextStartedActivity, unlike peek, removes the intent, so later checks see only intents
        // fired after this one.
        val result = open<OperateFeedbackActivity>(shadowOf(keypad).nextStartedActivity)
        assertTrue(texts(result).containsAll(listOf("收款成功", "金额：￥25.5")))
        val order = backend.state.orders.last()
        // Amounts are stored in cents: 25.5 typed becomes 2550. The staff and store numbers come
        // from the signed-in account.
        assertEquals(listOf("cash", 2550L, "ST005", "S001"), listOf(order.s("pay_way"), order.l("amount"), order.s("staff_num"), order.s("store_num")))
        // Pausing and resuming MainActivity makes Home load its list again, which must now show
        // the cash entry with two decimals.
        main.pause().resume()
        idleUntil("home list") { texts(main.get()).contains("现金收款") && texts(main.get()).contains("25.50") }
    }

    @Test
    fun scannedPayCodeIsChargedWithInvoiceAndOrderLinks() {
        val main = home("13800000004")
        var shown = ""
        // The count is read until two reads 100 ms apart agree and it is neither empty nor "0".
        // That makes the baseline the loaded figure rather than a placeholder or a value still
        // changing.
        idleUntil("today's figures") {
            val now = main.get().findViewById<TextView>(R.id.exchangeCount).text.toString()
            (now == shown && now.isNotEmpty() && now != "0").also { shown = now; Thread.sleep(100) }
        }
        val deals = shown.toInt()
        // The keypad got "38", but the result screen must show it with two decimals.
        val result = pay(scanner(keypad(main), "38"), "134567890123456789")
        assertTrue(texts(result).containsAll(listOf("收款成功", "金额：￥38.00", "订单详情")))
        val order = backend.state.orders.last()
        // 38 becomes 3800 cents, and the recorded pay way and type are fixed by the code the
        // camera read.
        assertEquals(listOf("wx", "3", 3800L, "ST004"), listOf(order.s("pay_way"), order.s("type"), order.l("amount"), order.s("staff_num")))
        idleUntil("invoice link") { texts(result).contains("开具发票") }
        tap(result, "开具发票")
        // The invoice link is built on the backend URL and carries the order number, the amount
        // with two decimals and a trailing 0.
        assertEquals("${backend.url()}/h5/e-invoice/${order.s("order_no")}/38.00/0", shadowOf(result).nextStartedActivity.getStringExtra("url"))
        tap(result, "订单详情")
        val detail = shadowOf(result).nextStartedActivity
        assertEquals(listOf(TransactionDetailActivity::class.java.name, order.s("order_no"), "mobile"),
            listOf(detail.component!!.className, detail.getStringExtra("orderNo"), detail.getStringExtra("orderType")))
        main.pause().resume()
        // After Home reloads, one more payment raises today's deal count by exactly one.
        idleUntil("today's figures") { main.get().findViewById<TextView>(R.id.exchangeCount).text.toString() == "${deals + 1}" }
    }

    @Test
    fun dynamicQrIsPaidByTheCustomersPhone() {
        // The scanner screen, opened with 12.3, offers a QR option besides the camera read.
        val scanner = scanner(keypad(home("13800000005")), "12.3")
        tap(scanner, "二维码收款")
        val qr = open<QRCodeCollectionActivity>(shadowOf(scanner).nextStartedActivity)
        val image = qr.findViewById<ImageView>(R.id.iv_aqcc_qr_code)
        idleUntil("QR") { image.drawable is BitmapDrawable }
        val url = read((image.drawable as BitmapDrawable).bitmap)
        assertTrue(url, url.startsWith(backend.url() + "/genpay/pay/h5?order_number="))
        // No order row exists yet for the QR's order number; it appears only once the customer
        // pays.
        assertTrue(backend.state.orders.none { url.contains(it.s("order_no")) })
        // The test fetches the payment page itself with a MicroMessenger User-Agent header, acting
        // as the customer's phone, and the page answers with the paid notice and amount.
        val phone = URL(url).openConnection().apply { setRequestProperty("User-Agent", "MicroMessenger/8.0") }
        assertTrue(phone.getInputStream().reader().readText().contains("支付成功 ￥12.30"))
        // QRCodeCollectionActivity keeps asking the backend, and once it sees the payment it
        // starts the result screen.
        idleUntil("paid") { shadowOf(qr).peekNextStartedActivity() != null }
        assertTrue(texts(open<OperateFeedbackActivity>(shadowOf(qr).nextStartedActivity)).containsAll(listOf("收款成功", "金额：￥12.30")))
        val order = backend.state.orders.last()
        assertEquals(listOf("wx", "2", 1230L, "S001"), listOf(order.s("pay_way"), order.s("type"), order.l("amount"), order.s("store_num")))
    }

    @Test
    fun adminBindsAScannedCodePlateToAStore() {
        val list = open<CollectionCodeActivity>(mine("13800000001", "收款码"))
        // The admin's store list loads in the background; a count of one shown marks it loaded.
        idleUntil("stores") { texts(list).contains("二维码个数：1") }
        val store = "聚鲜餐饮(解放碑店)"
        assertTrue(texts(row(list, store)).contains("二维码个数：1"))
        row(list, store).findViewById<View>(R.id.tv_icc_btn_busin_code_add).performClick()
        val scan = open<ScanCodeActivity>(shadowOf(list).nextStartedActivity)
        assertTrue(texts(scan).contains("扫描展业码"))
        // decodeFrame takes a generated 400×400 QR image as if the camera had read it; the plate
        // URL carries the code after code=.
        scan.decodeFrame(CodeUtils.createImage("${backend.url()}/h5/pay?code=QR990001", 400, 400, null))
        val bind = open<BindBusinCodeActivity>(shadowOf(scan).nextStartedActivity)
        assertTrue(texts(bind).contains(store))
        bind.findViewById<EditText>(R.id.et_abbc_remark).setText("二号收银台")
        tap(bind, "确定绑定")
        // The bind screen finishes only after the backend accepts the binding.
        idleUntil("bound") { bind.isFinishing }
        val code = backend.state.codes.first { it.s("code") == "QR990001" }
        // The plate row then holds the store number, the typed remark and status "1".
        assertEquals(listOf("S002", "二号收银台", "1"), listOf(code.s("store_num"), code.s("remark"), code.s("status")))
        // The store list refreshes when the screen returns, so the count goes from 1 to 2.
        idleUntil("count") { texts(row(list, store)).contains("二维码个数：2") }
    }

    @Test
    fun clerkRenamesAndUnbindsAStoreCode() {
        val codes = open<CollectionCodeChildActiity>(mine("13800000005", "收款码"))
        idleUntil("codes") { texts(codes).contains("ID：QR880101") }
        assertTrue(texts(codes).contains("ID：QR880001"))
        // row climbs from the text to the list item that takes clicks.
        row(codes, "ID：QR880101").performClick()
        val page = open<StaticCodeActivity>(shadowOf(codes).nextStartedActivity)
        val remark = page.findViewById<EditText>(R.id.et_asc_remark)
        // The page fills the remark field from the code's stored remark.
        assertEquals("刘小美专属码", remark.text.toString())
        // The rename is sent when focus leaves the field: focus is taken, the text replaced and
        // focus dropped, so the backend row changes without a save tap.
        remark.requestFocus()
        remark.setText("前台收款码")
        remark.clearFocus()
        val code = backend.state.codes.first { it.s("code") == "QR880101" }
        idleUntil("renamed") { code.s("remark") == "前台收款码" }
        // Unbinding sits in the options menu and asks for confirmation first.
        shadowOf(page).clickMenuItem(R.id.menu_static_code_release)
        tapDialog("确定")
        idleUntil("unbound") { page.isFinishing }
        // An unbound code keeps its row with status "0", and it leaves the clerk's list while the
        // other code stays.
        assertEquals("0", code.s("status"))
        idleUntil("list") { !texts(codes).contains("ID：QR880101") && texts(codes).contains("ID：QR880001") }
    }

    /**
     * Native graphics give real pixels, so the saved picture can be decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSavedCodePictureScansBackToItsCode() {
        val codes = open<CollectionCodeChildActiity>(mine("13800000005", "收款码"))
        idleUntil("codes") { texts(codes).contains("ID：QR880101") }
        row(codes, "ID：QR880101").performClick()
        val page = open<StaticCodeActivity>(shadowOf(codes).nextStartedActivity)
        idleUntil("picture") { page.findViewById<ImageView>(R.id.ivQr).drawable is BitmapDrawable }
        tap(page, "保存到相册")
        // The toast text after the prefix is the saved file's path.
        idleUntil("saved") { lastToast()?.startsWith("图片保存至") == true }
        val saved = BitmapFactory.decodeFile(lastToast()!!.removePrefix("图片保存至"))
        // The saved picture must decode back to the plate URL for this code.
        assertEquals("${backend.url()}/h5/pay?code=QR880101", read(saved))
    }

    @Test
    fun placeholderScreensOpenFromTheManifestAndClose() {
        val app = RuntimeEnvironment.getApplication()
        // Each screen is resolved through the manifest by class name, must show its title, and
        // must finish when the toolbar's navigation ImageButton is tapped.
        for ((screen, title) in listOf(PreAuthActivity::class.java to "预授权", ExchangeActivity::class.java to "交易分账")) {
            val intent = Intent().setClassName(app, screen.name)
            // resolveActivity gives null when the manifest has no entry for the class.
            assertNotNull(app.packageManager.resolveActivity(intent, 0))
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            assertTrue(texts(activity).contains(title))
            val bar = activity.findViewById<ViewGroup>(R.id.tb_toolbar)
            (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
            assertTrue(activity.isFinishing)
        }
    }

    // ------------------------------------------------------------------ rules, branches, errors

    @Test
    fun collectFollowsRoleAndDuty() {
        // A group leader's collect tap is refused with a dialog and starts nothing.
        val leader = home("13800000003")
        leader.get().findViewById<View>(R.id.collect).performClick()
        assertTrue(dialogShows("组长账号登录不能收款，请登录其他角色进行收款"))
        tapDialog("知道了")
        val clerk = home("13800000007")
        clerk.get().findViewById<View>(R.id.collect).performClick()
        assertTrue(dialogShows("当前暂未上班，请上班后进行收款"))
        // The dialog's on-duty action clocks the clerk in, which the backend records as
        // work_status "1".
        tapDialog("上班")
        idleUntil("on duty") { texts(clerk.get()).contains("上班中") }
        assertEquals("1", backend.state.staff("ST007").s("work_status"))
        // Neither refused tap may have started a screen; the elvis operator checks the clerk only
        // when the leader started nothing.
        assertNull(shadowOf(leader.get()).nextStartedActivity ?: shadowOf(clerk.get()).nextStartedActivity)
    }

    @Test
    fun keypadChecksTheAmountAndTheRemarkRule() {
        val keypad = keypad(home("13800000005"))
        // An amount of 0.00 is rejected: enter and cash both do nothing, no cash dialog shows and
        // no pay request reaches the backend.
        keys(keypad, "0.00")
        keypad.findViewById<View>(R.id.tv_btn_number_keyboard_enter).performClick()
        keypad.findViewById<View>(R.id.tv_btn_cash).performClick()
        idleUntil { true }
        assertFalse(dialogShows("是否选择现金支付"))
        assertTrue(backend.requests.none { it.contains("/app/pay/pay/") })
        // Four deletes clear the four characters of "0.00".
        repeat(4) { keypad.findViewById<View>(R.id.iv_btn_number_keyboard_delete).performClick() }
        // Setting need_remark under the state lock makes the merchant require a remark, so cash is
        // refused with a toast and enter opens the remark dialog.
        synchronized(backend.state) { backend.state.merchant["need_remark"] = 1 }
        keys(keypad, "8")
        keypad.findViewById<View>(R.id.tv_btn_cash).performClick()
        tapDialog("确定")
        idleUntil("refusal") { lastToast() == "请填写收款备注" }
        keypad.findViewById<View>(R.id.tv_btn_number_keyboard_enter).performClick()
        idleUntil("remark dialog") { dialogShows("添加备注") }
        // The remark dialog holds one EditText; single fails if it finds none or more.
        ShadowDialog.getLatestDialog().window!!.decorView.let { views(it).filterIsInstance<EditText>().single().setText("午餐") }
        tapDialog("确定")
        assertEquals("午餐", keypad.findViewById<TextView>(R.id.tv_btn_ascc_remark).text.toString())
        keypad.findViewById<View>(R.id.tv_btn_number_keyboard_enter).performClick()
        idleUntil("scanner") { shadowOf(keypad).peekNextStartedActivity() != null }
        @Suppress("UNCHECKED_CAST")
        val request = shadowOf(keypad).nextStartedActivity.getSerializableExtra("requestData") as Map<String, String>
        // The scanner receives amount and remark as strings in a serializable map, and no order
        // for 800 cents exists because nothing was scanned.
        assertEquals(listOf("8", "午餐"), listOf(request["amount"], request["mch_remarks"]))
        assertTrue(backend.state.orders.none { it.s("staff_num") == "ST005" && it.l("amount") == 800L })
    }

    @Test
    fun badPayCodesFailAndMemberCodesPayFromTheCard() {
        val keypad = keypad(home("13800000005"))
        // A 9-digit code is not taken as a pay code, and the failure screen shows the amount as
        // typed.
        val bad = pay(scanner(keypad, "20"), "123456789")
        assertTrue(texts(bad).containsAll(listOf("收款失败", "付款码无效，请让顾客刷新付款码", "金额：￥20", "重新收款")))
        val member = backend.state.members[0]
        // A member code is the card number with two digits appended. 60 is refused while 30
        // succeeds and leaves 2000 cents, so the card held 5000 and 6000 was more than it had.
        assertTrue(texts(pay(scanner(keypad, "60"), member.s("card_no") + "07")).contains("会员卡余额不足"))
        assertTrue(texts(pay(scanner(keypad, "30"), member.s("card_no") + "07")).containsAll(listOf("收款成功", "金额：￥30")))
        assertEquals(2000L, member.l("balance"))
        assertEquals(listOf("member", 3000L), backend.state.orders.last().let { listOf(it.s("pay_way"), it.l("amount")) })
    }

    @Test
    fun cashierRevokesAPaymentTheCustomerHasNotConfirmed() {
        // A large amount starts a payment that the backend keeps in "paying" status.
        val scanner = scanner(keypad(home("13800000004")), "1200")
        // The TestScheduler replaces the computation scheduler, so the app's timers move only when
        // advanceTimeBy is called. The finally block removes the handler so code after this test
        // gets the default again.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val pay = payScreen(scanner, "284567890123456789")
            idleUntil("customer confirming") { dialogShows("顾客支付中，请稍候…") }
            val payment = backend.state.payments.last()
            assertEquals("paying", payment.s("status"))
            // 15 seconds of test time while the customer is confirming make the screen offer
            // cancellation.
            clock.advanceTimeBy(15, TimeUnit.SECONDS)
            idleUntil("cancel offered") { dialogShows("取消收款") }
            tapDialog("取消收款")
            // A revoke the server refuses leaves the next tap working.
            synchronized(backend.state) { payment["status"] = "paid" }
            // With status set to paid the backend refuses the revoke, and the refusal shows as a
            // toast.
            tapDialog("撤销订单")
            idleUntil("refused") { ShadowToast.getLatestToast() != null }
            // Back to paying, so the same revoke button must now succeed.
            synchronized(backend.state) { payment["status"] = "paying" }
            tapDialog("撤销订单")
            idleUntil("revoked") { dialogShows("订单已撤销") }
            assertEquals("revoked", payment.s("status"))
            // Two more seconds let the revoked notice close and the result screen start.
            clock.advanceTimeBy(2, TimeUnit.SECONDS)
            idleUntil("result") { shadowOf(pay).peekNextStartedActivity() != null }
            assertTrue(texts(open<OperateFeedbackActivity>(shadowOf(pay).nextStartedActivity)).containsAll(listOf("收款失败", "金额：￥1200")))
            // A revoked payment never becomes an order.
            assertTrue(backend.state.orders.none { it.s("order_no") == payment.s("order_no") })
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    @Test
    fun anUnpaidQrLapses() {
        val scanner = scanner(keypad(home("13800000005")), "9.9")
        tap(scanner, "二维码收款")
        val qr = open<QRCodeCollectionActivity>(shadowOf(scanner).nextStartedActivity)
        idleUntil("QR") { qr.findViewById<ImageView>(R.id.iv_aqcc_qr_code).drawable is BitmapDrawable }
        // Moving created_at six minutes back, under the state lock, is what this test expects to
        // push the payment past its lapse limit. The QR screen's next check then reports the
        // lapse.
        synchronized(backend.state) { backend.state.payments.last()["created_at"] = System.currentTimeMillis() - 6 * 60_000L }
        idleUntil("lapsed") { shadowOf(qr).peekNextStartedActivity() != null }
        assertTrue(texts(open<OperateFeedbackActivity>(shadowOf(qr).nextStartedActivity))
            .containsAll(listOf("收款失败", "顾客长时间未支付，该订单已失效，请重新发起收款")))
    }

    @Test
    fun bindingChecksThePlate() {
        val list = open<CollectionCodeActivity>(mine("13800000001", "收款码"))
        idleUntil("stores") { texts(list).contains("二维码个数：1") }
        // The first plate is already bound to another store and the second URL is not in the plate
        // format; each must leave the bind screen open with its error toast.
        for ((plate, error) in listOf("${backend.url()}/h5/pay?code=QR880001" to "该展业码已被绑定", "https://example.com/shop" to "不是有效的展业码")) {
            row(list, "聚鲜餐饮(解放碑店)").findViewById<View>(R.id.tv_icc_btn_busin_code_add).performClick()
            val scan = open<ScanCodeActivity>(shadowOf(list).nextStartedActivity)
            scan.decodeFrame(CodeUtils.createImage(plate, 400, 400, null))
            val bind = open<BindBusinCodeActivity>(shadowOf(scan).nextStartedActivity)
            // The confirm button starts disabled before a remark is typed.
            assertFalse(bind.findViewById<View>(R.id.tv_abbc_btn_enter).isEnabled)
            bind.findViewById<EditText>(R.id.et_abbc_remark).setText("备用码")
            tap(bind, "确定绑定")
            idleUntil(error) { lastToast() == error }
            assertFalse(bind.isFinishing)
        }
        // The already-bound plate keeps its original store.
        assertEquals("S001", backend.state.codes.first { it.s("code") == "QR880001" }.s("store_num"))
    }

    // ------------------------------------------------------------------ helpers

    private fun dialogShows(text: String) = ShadowDialog.getShownDialogs().any { it.isShowing && find(it.window!!.decorView, text) != null }

    /**
     * Flattens a view tree in pre-order, root first, hidden views included.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Gives the text of the first TextView in the latest toast's view, or null when no toast has
     * shown.
     */
    private fun lastToast() = ShadowToast.getLatestToast()?.view?.let { views(it).filterIsInstance<TextView>().firstOrNull()?.text?.toString() }

    /** Opens Mine and taps its menu entry [label]; returns the intent it started. */
    private fun mine(user: String, label: String): Intent {
        val main = home(user).get()
        // Tab 2 of the main tabs holds the menu; one looper pass lays it out before its entries
        // are searched.
        main.findViewById<TabLayout>(R.id.tl_main).getTabAt(2)!!.select()
        idleUntil { true }
        val menu = main.findViewById<ViewGroup>(R.id.manageMenu)
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { texts(it).contains(label) }.performClick()
        return shadowOf(main).nextStartedActivity
    }

    /** The list row showing [text]: its nearest ancestor that takes clicks. */
    private fun row(activity: Activity, text: String): View =
        generateSequence(find(activity.window.decorView, text)) { it.parent as? View }.first { it.hasOnClickListeners() }

    /**
     * PURE_BARCODE tells ZXing the image holds only the code, which fits generated and saved QR
     * pictures; decode throws when no code is found.
     */
    private fun read(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return MultiFormatReader().decode(image, mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    /** Clocks in on Home and taps "collect"; returns the amount keypad. */
    private fun keypad(main: ActivityController<MainActivity>): ScanCodeCollectionActivity {
        // The off-duty label is tapped to clock in first, because collect shows the off-duty
        // dialog otherwise.
        tap(main.get(), "未上班")
        idleUntil("on duty") { texts(main.get()).contains("上班中") }
        main.get().findViewById<View>(R.id.collect).performClick()
        return open(shadowOf(main.get()).nextStartedActivity)
    }

    /** Types [amount] and taps enter; returns the scanner it opens. */
    private fun scanner(keypad: ScanCodeCollectionActivity, amount: String): ScanCodeCollectionActivity_ing {
        keys(keypad, amount)
        keypad.findViewById<View>(R.id.tv_btn_number_keyboard_enter).performClick()
        // The scanner starts only after the keypad's checks pass, so the test waits for its
        // intent.
        idleUntil("scanner") { shadowOf(keypad).peekNextStartedActivity() != null }
        return open(shadowOf(keypad).nextStartedActivity)
    }

    /** The camera reads [code]; returns PayActivity. */
    private fun payScreen(scanner: ScanCodeCollectionActivity_ing, code: String): PayActivity {
        // payScreen returns without waiting, so callers can watch a payment while it is in
        // progress.
        scanner.decodeFrame(CodeUtils.createImage(code, 400, 400, null))
        return open(shadowOf(scanner).nextStartedActivity)
    }

    /** The camera reads [code]; returns the result screen PayActivity opens. */
    private fun pay(scanner: ScanCodeCollectionActivity_ing, code: String): OperateFeedbackActivity {
        val pay = payScreen(scanner, code)
        idleUntil("pay result") { shadowOf(pay).peekNextStartedActivity() != null }
        return open(shadowOf(pay).nextStartedActivity)
    }

    /** Signs in on the staff tab (or the admin tab for 13800000001) and starts MainActivity as login does. */
    private fun home(user: String): ActivityController<MainActivity> {
        // The admin signs in on tab 0 with the admin password; everyone else uses tab 1 with the
        // staff password.
        val login = if (user == "13800000001") signIn(user, "admin123", 0) else signIn(user, "staff123", 1)
        // Robolectric records started activities without launching them, so the intent login fired
        // is built into MainActivity here.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        // A group leader has no work button; the others' shows once the work status is in.
        idleUntil("home") { user == "13800000003" || texts(main.get()).contains("未上班") || texts(main.get()).contains("上班中") }
        return main
    }

    private inline fun <reified T : Activity> open(intent: Intent): T {
        // The class check fails with a readable mismatch before anything is built; the intent must
        // name a component.
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Types an amount on the number keyboard. */
    private fun keys(activity: Activity, amount: String) {
        val ids = listOf(R.id.tv_btn_number_keyboard_zero, R.id.tv_btn_number_keyboard_one, R.id.tv_btn_number_keyboard_two,
            R.id.tv_btn_number_keyboard_three, R.id.tv_btn_number_keyboard_four, R.id.tv_btn_number_keyboard_five,
            R.id.tv_btn_number_keyboard_six, R.id.tv_btn_number_keyboard_seven, R.id.tv_btn_number_keyboard_eight,
            R.id.tv_btn_number_keyboard_nine)
        // Each digit maps to its key by char arithmetic ('7' - '0' is 7), so amount may hold only
        // digits and '.'.
        amount.forEach { activity.findViewById<View>(if (it == '.') R.id.tv_btn_number_keyboard_point else ids[it - '0']).performClick() }
    }

    private fun find(root: View, text: String): View? = when {
        // Only shown TextViews whose text is exactly equal count.
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * The !! makes the test fail when nothing shows the text.
     */
    private fun tap(activity: Activity, text: String) = find(activity.window.decorView, text)!!.performClick()

    /** Taps [text] in the newest dialog showing it. */
    private fun tapDialog(text: String) {
        // Newest dialogs come first, so the top one wins when an older dialog still shows the same
        // label.
        val view = ShadowDialog.getShownDialogs().reversed().filter { it.isShowing }
            .firstNotNullOfOrNull { find(it.window!!.decorView, text) }
        (view ?: throw AssertionError("no dialog shows $text")).performClick()
    }
}
