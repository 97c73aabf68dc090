/*
 * Covers coupons end to end on real screens: listing and sharing, building and editing through
 * BuildCouponActivity's row form, and writing off member and franchisee coupons by scanned or
 * typed code. Pickers are built from the intents their callers fired and answered through
 * receiveResult, so the caller handles the answer as on a device. Checks compare screen texts and
 * toasts with the rows in backend.state; held finds a member coupon by its code across every
 * coupon's codes list. Native graphics let QR images be decoded.
 */
package com.hk.talrelin.coupon

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.BuildCouponActivity
import com.hk.talrelin.ui.activity.ChooseActivity
import com.hk.talrelin.ui.activity.ChooseStoreCouponActivity
import com.hk.talrelin.ui.activity.CouponActivity
import com.hk.talrelin.ui.activity.CouponPreviewActivity
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.ScanCodeActivity
import com.hk.talrelin.ui.activity.WriteOffActivity
import com.hk.talrelin.ui.activity.WriteOffDetailActivity
import com.hk.talrelin.ui.activity.WriteOffEditActivity
import com.hk.talrelin.zxing.activity.CodeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hk.talrelin.ui.activity.FranchiseeCouponDetailActivity
import com.hk.talrelin.ui.activity.OperateFeedbackActivity
import com.hk.talrelin.ui.activity.ScanCodeCollectionActivity_ing
import com.hk.talrelin.ui.activity.SmartBusinessActivity
import com.hk.talrelin.ui.activity.WriteOffFranchiseeCouponActivity
import android.os.SystemClock
import android.view.MotionEvent
import backend.Row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CouponTest : AppTest() {

    @Test
    fun couponsFromManageListAndSpreadAsQrCode() {
        val main = manage()
        tap(main, "优惠券")
        val list = open<CouponActivity>(shadowOf(main).nextStartedActivity)
        // The list opens on the not-started tab; tab 1 holds running coupons.
        idleUntil("not started") { texts(list).contains("开业满30减5") }
        list.findViewById<TabLayout>(R.id.tl_coupon_tablayout).getTabAt(1)!!.select()
        idleUntil("running") { texts(list).contains("满100减20") }
        // The running tab also lists an exchange coupon, and its count texts must appear as shown.
        assertTrue(texts(list).containsAll(listOf("招牌凉茶兑换券", "36/236", "12")))
        assertFalse(texts(list).contains("全场8.8折")) // a private coupon
        // The share button sits inside the item, so row first climbs to the RecyclerView child.
        row(list, "满100减20").findViewById<View>(R.id.ll_icoupon_btn_share).performClick()
        idleUntil("share sheet") { dialogShowing("二维码") }
        tapDialog("二维码")
        val qr = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.iv_dcq_qr)
        // The share QR must decode to the coupon page for this coupon's number.
        assertTrue(decode(qr).endsWith("/h5/coupon?coupon_num=CP0001"))
    }

    @Test
    fun buildsAVoucherThatTheListShows() {
        admin()
        val build = Robolectric.buildActivity(BuildCouponActivity::class.java).setup().get()
        // A colour picked before the type changes; the voucher's colour row then takes the next pick.
        tapRow(build, "卡券颜色")
        // The colour list fills in the background; waiting for a first child avoids tapping into
        // an empty list.
        idleUntil("colours") { (ShadowDialog.getLatestDialog()?.findViewById<ViewGroup>(R.id.rvDcc)?.childCount ?: 0) > 0 }
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.rvDcc).getChildAt(0).performClick()
        tapRow(build, "优惠券类型")
        tapDialog("代金券")
        tapRow(build, "卡券颜色")
        // Index 1 picks a colour other than the first pick.
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.rvDcc).getChildAt(1).performClick()
        // type writes straight into the EditText of the row found by its title.
        type(build, "发券数量", "100")
        type(build, "减免金额", "10")
        type(build, "使用门槛", "50")
        type(build, "使用说明", "周末可用")
        tapRow(build, "有效期")
        tapDialog("固定时间段")
        tapRow(build, "生效时间")
        tapDialog("确定")
        tapRow(build, "过期时间")
        // The expiry year is set one year past the current one, so the fixed period ends after it
        // starts.
        wheel(R.id.wp_dtc_diy_year, "${java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1}")
        tapDialog("确定")
        tapRow(build, "可用时段")
        tapDialog("部分时段")
        tapRow(build, "日期选择")
        // Date selection is a for-result request; the picker is built from that intent and
        // answered through result.
        val asked = shadowOf(build).nextStartedActivityForResult.intent
        val week = open<ChooseActivity>(asked)
        idleUntil("week") { texts(week).contains("周日") }
        tap(week, "周六")
        tap(week, "周日")
        result(build, week, asked)
        tapRow(build, "时间选择")
        // The start and end wheels give 9:00 to 21:30, which the preview shows zero-padded as
        // 09:00 to 21:30.
        wheel(R.id.wp_dtac_diy_hour, "9")
        wheel(R.id.wp_dtac_diy_minutes, "0")
        wheel(R.id.wp_dtac_diy_hour_end, "21")
        wheel(R.id.wp_dtac_diy_minutes_end, "30")
        tapDialog("确定")
        tapRow(build, "适用门店")
        val storesAsked = shadowOf(build).nextStartedActivityForResult.intent
        val stores = open<ChooseStoreCouponActivity>(storesAsked)
        idleUntil("stores") { texts(stores).contains("聚鲜餐饮(观音桥店)") }
        tap(stores, "聚鲜餐饮(观音桥店)")
        result(build, stores, storesAsked)
        // The preview opens from the menu without saving.
        shadowOf(build).clickMenuItem(R.id.menu_build_coupon_show)
        val preview = open<CouponPreviewActivity>(shadowOf(build).nextStartedActivity)
        // The preview shows 10 off with a 50 threshold, partial stores, and the two weekend days
        // joined by a newline to the time range.
        assertTrue(texts(preview).containsAll(listOf("满50元,减10元", "仅限部分门店可使用", "周六，周日\n09:00至21:30")))
        // The empty title picks the submit row; saving finishes the form and shows a toast.
        tapRow(build, "")
        idleUntil("saved") { build.isFinishing }
        assertEquals("保存成功", toast())
        val added = backend.state.coupons.last()
        // Amounts are stored in cents: 10 becomes 1000 and 50 becomes 5000. The stores list holds
        // only the one store picked.
        assertEquals(listOf("满50减10", "2", 1000L, 5000L, listOf("S001")),
            listOf(added.s("title"), added.s("type"), added.l("amount"), added.l("threshold"), added["stores"]))
        // A fresh list opened with userType "10" must show the saved coupon under the running tab.
        val list = Robolectric.buildActivity(CouponActivity::class.java, Intent().putExtra("userType", "10")).setup().get()
        idleUntil("not started") { texts(list).contains("开业满30减5") }
        list.findViewById<TabLayout>(R.id.tl_coupon_tablayout).getTabAt(1)!!.select()
        idleUntil("listed") { texts(list).contains("满50减10") }
    }

    @Test
    fun writesOffAScannedExchangeCouponFromManage() {
        val main = manage()
        tap(main, "券核销")
        // WriteOffActivity is kept as a controller so it can be stopped and restarted around the
        // detail screen.
        val screen = Robolectric.buildActivity(WriteOffActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val writeOff = screen.get()
        assertEquals("10", writeOff.intent.getStringExtra("userType"))
        idleUntil("history") { texts(writeOff).contains("满100减20") }
        writeOff.findViewById<View>(R.id.scan).performClick()
        // The scan is a for-result request, and the scanner's answer is handed back through
        // receiveResult.
        val scanned = shadowOf(writeOff).nextStartedActivityForResult
        val scanner = open<ScanCodeActivity>(scanned.intent)
        // The scanned text carries the code after coupon_code=, and the screen puts only the code
        // into its field.
        scanner.decodeFrame(CodeUtils.createImage("coupon_code=C500000001", 300, 300, null))
        shadowOf(writeOff).receiveResult(scanned.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals("C500000001", writeOff.findViewById<EditText>(R.id.coupon).text.toString())
        writeOff.findViewById<View>(R.id.submit).performClick()
        idleUntil("detail") { shadowOf(writeOff).peekNextStartedActivity() != null }
        val detail = open<WriteOffDetailActivity>(shadowOf(writeOff).nextStartedActivity)
        // Stopping the list while the detail is on top lets the later restart act as a return from
        // the detail.
        screen.pause().stop()
        assertTrue(texts(detail).containsAll(listOf("兑换券", "招牌凉茶兑换券", "全部门店可用")))
        tap(detail, "立即核销")
        idleUntil("written off") { detail.isFinishing }
        assertEquals("核销成功", toast())
        // The written-off code records the signed-in staff number.
        assertEquals("ST001", held("C500000001").s("staff_num"))
        // restart, start and resume load the history again, which must now show the new entry.
        screen.restart().start().resume()
        idleUntil("listed") { texts(writeOff).contains("王建国") }
    }

    @Test
    fun voucherWriteOffCalculatesTheMoneyAndGoesToCollection() {
        admin()
        // Built directly with userType "10", the extra Manage puts on its write-off intent.
        val writeOff = open<WriteOffActivity>(Intent(backendContext(), WriteOffActivity::class.java).putExtra("userType", "10"))
        val detail = lookUp(writeOff, "C100000001")
        assertTrue(texts(detail).containsAll(listOf("代金券", "满100减20", "仅限聚鲜餐饮(观音桥店)使用")))
        tap(detail, "立即核销")
        val edit = open<WriteOffEditActivity>(shadowOf(detail).nextStartedActivity)
        val money = edit.findViewById<EditText>(R.id.etAwoeMoney)
        money.setText("120")
        // 120 entered gives 100.00 to pay and 20.00 off.
        idleUntil("calculated") { edit.findViewById<TextView>(R.id.tvAwoePay).text.toString() == "100.00" }
        assertEquals("20.00", edit.findViewById<TextView>(R.id.tvAwoeDiscountedPrice).text.toString())
        edit.findViewById<View>(R.id.tvAwoeBtnEnter).performClick()
        // Confirm sends the split to collection; the request map keeps the raw money text, and the
        // computed amounts as two-decimal strings.
        val collect = shadowOf(edit).nextStartedActivity
        assertEquals(ScanCodeCollectionActivity_ing::class.java.name, collect.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val asked = collect.getSerializableExtra("requestData") as Map<String, String>
        assertEquals(listOf("120", "100.00", "20.00", "C100000001"),
            listOf(asked["money"], asked["amount"], asked["discount_amount"], asked["coupon_code"]))
        // Below the threshold the whole amount is charged without the coupon.
        money.setText("50")
        // Below the threshold the warning shows, and the pay field keeps the typed 50 without
        // decimals.
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.tvAwoeWran).visibility)
        assertEquals("50", edit.findViewById<TextView>(R.id.tvAwoePay).text.toString())
    }

    @Test
    fun writesOffAFranchiseeCouponFromSmartBusiness() {
        val main = manage()
        main.findViewById<View>(R.id.smartBusinessBg).performClick()
        val smart = open<SmartBusinessActivity>(shadowOf(main).nextStartedActivity)
        smart.findViewById<View>(R.id.tv_toolbar_right_btn).performClick()
        val coupons = open<WriteOffFranchiseeCouponActivity>(shadowOf(smart).nextStartedActivity)
        // The adapter holds the loaded history, 10 records on the first page.
        val history = coupons.findViewById<RecyclerView>(R.id.records).adapter as BaseQuickAdapter<*, *>
        idleUntil("history") { history.data.size == 10 }
        // Pulling up loads page 2, which adds 2 records here for 12 in all.
        pullUp(coupons.findViewById(R.id.refresh))
        idleUntil("page 2") { history.data.size == 12 }
        val detail = franchisee(coupons, "FC10000001")
        assertTrue(texts(detail).containsAll(listOf("代金券", "商圈10元无门槛券", "使用限制：每人每天可用2张")))
        detail.findViewById<View>(R.id.submit).performClick()
        val edit = open<WriteOffEditActivity>(shadowOf(detail).nextStartedActivity)
        edit.findViewById<EditText>(R.id.etAwoeMoney).setText("8")
        // For 8 entered, pay comes to 0.00, and the order keeps 800 cents as both amount and
        // discount, so the discount stops at the bill.
        idleUntil("calculated") { edit.findViewById<TextView>(R.id.tvAwoePay).text.toString() == "0.00" }
        edit.findViewById<View>(R.id.tvAwoeBtnEnter).performClick()
        idleUntil("result") { shadowOf(edit).peekNextStartedActivity() != null }
        val result = open<OperateFeedbackActivity>(shadowOf(edit).nextStartedActivity)
        assertTrue(texts(result).containsAll(listOf("收款成功", "金额：￥0.00", "代金券", "商圈10元无门槛券")))
        val order = backend.state.orders.last()
        // The member coupon row links to the created order through order_no.
        assertEquals(listOf(order.s("order_no"), 800L, 800L), listOf(held("FC10000001").s("order_no"), order.l("amount"), order.l("discount")))
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    fun buildFormChecks() {
        admin()
        val build = Robolectric.buildActivity(BuildCouponActivity::class.java).setup().get()
        // Submitting the empty form names the first missing field; each later check fires only
        // once the earlier ones pass.
        tapRow(build, "")
        assertEquals("请输入优惠券名称", toast())
        type(build, "优惠券名称", "午市特惠")
        tapRow(build, "")
        assertEquals("请选择卡券颜色", toast())
        tapRow(build, "卡券颜色")
        idleUntil("colours") { (ShadowDialog.getLatestDialog()?.findViewById<ViewGroup>(R.id.rvDcc)?.childCount ?: 0) > 0 }
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.rvDcc).getChildAt(0).performClick()
        // 10000 is over the 9999 cap; 50 passes.
        type(build, "发券数量", "10000")
        tapRow(build, "")
        assertEquals("发券数量不能大于9999", toast())
        type(build, "发券数量", "50")
        // 10 and 8.55 are both refused as discounts, and 8.8 is accepted after them.
        for (discount in listOf("10", "8.55")) {
            type(build, "折扣幅度", discount)
            tapRow(build, "")
            assertEquals("请输入有效折扣幅度", toast())
        }
        type(build, "折扣幅度", "8.8")
        type(build, "使用说明", "午市可用")
        tapRow(build, "")
        assertEquals("请选择有效期", toast())
        tapRow(build, "有效期")
        tapDialog("固定时间段")
        // Both date pickers are confirmed without turning a wheel. The form passes its own checks,
        // and the backend's refusal comes back as a toast with the coupon count unchanged.
        for (row in listOf("生效时间", "过期时间")) {
            tapRow(build, row)
            tapDialog("确定")
        }
        tapRow(build, "可用时段")
        tapDialog("全部时段")
        tapRow(build, "适用门店")
        val asked = shadowOf(build).nextStartedActivityForResult.intent
        val stores = open<ChooseStoreCouponActivity>(asked)
        idleUntil("stores") { texts(stores).contains("聚鲜餐饮(南坪店)") }
        // The select-all control picks every store, and the form then shows the all-stores label.
        stores.findViewById<View>(R.id.llAChooseBtnAll).performClick()
        result(build, stores, asked)
        assertTrue(texts(build).contains("全部门店"))
        val before = backend.state.coupons.size
        tapRow(build, "")
        idleUntil("server check") { toast() == "过期时间须晚于生效时间" }
        assertEquals(before, backend.state.coupons.size)
    }

    @Test
    fun editsACouponsStockAndStores() {
        admin()
        // trans_id "1" opens the form on coupon id 1, filled from the backend; the 200 text marks
        // it loaded.
        val build = Robolectric.buildActivity(BuildCouponActivity::class.java, Intent().putExtra("trans_id", "1")).setup().get()
        idleUntil("coupon") { texts(build).contains("200") }
        type(build, "剩余数量", "150")
        tapRow(build, "适用门店")
        val asked = shadowOf(build).nextStartedActivityForResult.intent
        val stores = open<ChooseStoreCouponActivity>(asked)
        idleUntil("stores") { texts(stores).contains("聚鲜餐饮(解放碑店)") }
        tap(stores, "聚鲜餐饮(解放碑店)")
        result(build, stores, asked)
        tapRow(build, "")
        idleUntil("saved") { build.isFinishing }
        val coupon = backend.state.coupons.first { it.s("id") == "1" }
        // Stock becomes 150, and the tapped store is added next to the one the coupon had.
        assertEquals(listOf(150L, listOf("S001", "S002")), listOf(coupon.l("stock"), coupon["stores"]))
    }

    @Test
    fun theWriteOffScreenShowsUnknownUsedAndEndedCoupons() {
        admin()
        val writeOff = open<WriteOffActivity>(Intent(backendContext(), WriteOffActivity::class.java).putExtra("userType", "10"))
        // An unknown code shows the backend's error text, with its number in parentheses, as a
        // toast.
        writeOff.findViewById<EditText>(R.id.coupon).setText("C999")
        writeOff.findViewById<View>(R.id.submit).performClick()
        idleUntil("unknown") { toast() == "券码不存在，请核对后重试(800101)" }
        // Used, ended and not-started coupons each open the detail with their state shown and the
        // write-off button disabled.
        for ((code, state) in listOf("C500000002" to "已核销", "C300000001" to "已结束", "C400000001" to "未开始")) {
            val detail = lookUp(writeOff, code)
            assertTrue(texts(detail).contains(state))
            assertFalse(detail.findViewById<View>(R.id.tvAwidBtnWriteOff).isEnabled)
        }
    }

    @Test
    fun thePrivateSideListsAndWritesOffPrivateCouponsOnly() {
        val main = manage()
        // The private toggle switches Manage's entries, so the same labels open the private lists.
        tap(main, "私域")
        tap(main, "优惠券")
        val list = open<CouponActivity>(shadowOf(main).nextStartedActivity)
        list.findViewById<TabLayout>(R.id.tl_coupon_tablayout).getTabAt(1)!!.select()
        idleUntil("private coupons") { texts(list).contains("全场8.8折") }
        // The public coupon is absent from the private list.
        assertFalse(texts(list).contains("满100减20"))
        tap(main, "券核销")
        val writeOff = open<WriteOffActivity>(shadowOf(main).nextStartedActivity)
        val detail = lookUp(writeOff, "C500000001")
        // A public coupon written off from the private side is refused, and its consumed_at stays
        // empty.
        tap(detail, "立即核销")
        idleUntil("refused") { toast() == "该券不是私域优惠券" }
        assertEquals("", held("C500000001").s("consumed_at"))
    }

    @Test
    fun franchiseeCouponChecksAndExchangeCoupons() {
        admin()
        val coupons = open<WriteOffFranchiseeCouponActivity>(Intent(backendContext(), WriteOffFranchiseeCouponActivity::class.java))
        // This franchisee coupon belongs to another merchant, so the client refuses it without
        // starting a screen.
        val other = franchisee(coupons, "FC40000001")
        other.findViewById<View>(R.id.submit).performClick()
        assertEquals("我的商家不能核销此券", toast())
        assertEquals(null, shadowOf(other).peekNextStartedActivity())
        val exchange = franchisee(coupons, "FC30000001")
        // An exchange coupon is written off straight from its detail, with no edit screen.
        exchange.findViewById<View>(R.id.submit).performClick()
        idleUntil("written off") { exchange.isFinishing }
        assertEquals("核销成功", toast())
        assertEquals("ST001", held("FC30000001").s("staff_num"))
        // Looking the same code up again opens the detail, which then reports it as used.
        coupons.findViewById<EditText>(R.id.coupon).setText("FC30000001")
        coupons.findViewById<View>(R.id.submit).performClick()
        open<FranchiseeCouponDetailActivity>(shadowOf(coupons).nextStartedActivity)
        idleUntil("used") { toast() == "该券已核销" }
    }

    // ------------------------------------------------------------------ helpers

    /** Signs the admin in; the MainActivity that login starts is not needed. */
    private fun admin() {
        // The admin's login fires MainActivity; the intent is taken but never built.
        assertEquals(MainActivity::class.java.name, shadowOf(signIn("13800000001", "admin123", 0)).nextStartedActivity.component!!.className)
    }

    private fun manage(): MainActivity {
        val login = signIn("13800000001", "admin123", 0)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // Tab 1 is Manage; the write-off entry text marks it loaded.
        main.findViewById<TabLayout>(R.id.tl_main).getTabAt(1)!!.select()
        idleUntil("manage") { texts(main).contains("券核销") }
        return main
    }

    private inline fun <reified T : Activity> open(intent: Intent): T {
        assertEquals(T::class.java.name, intent.component!!.className)
        // The stand-in answers once the screen is up, as a reply comes after a device's first frame.
        return synchronized(backend.state) { Robolectric.buildActivity(T::class.java, intent).setup().get() }
    }

    /** Looks a member's coupon code up on the write-off screen and opens the detail it leads to. */
    private fun lookUp(writeOff: Activity, code: String): WriteOffDetailActivity {
        writeOff.findViewById<EditText>(R.id.coupon).setText(code)
        writeOff.findViewById<View>(R.id.submit).performClick()
        // The lookup waits for a reply, so the detail intent appears only after it.
        idleUntil("detail of $code") { shadowOf(writeOff).peekNextStartedActivity() != null }
        return open(shadowOf(writeOff).nextStartedActivity)
    }

    /** Enters a franchisee coupon's code and opens its detail once loaded. */
    private fun franchisee(coupons: Activity, code: String): FranchiseeCouponDetailActivity {
        coupons.findViewById<EditText>(R.id.coupon).setText(code)
        coupons.findViewById<View>(R.id.submit).performClick()
        // The detail opens at once for the code and fills itself; a non-empty name field marks the
        // load.
        val detail = open<FranchiseeCouponDetailActivity>(shadowOf(coupons).nextStartedActivity)
        idleUntil("coupon $code") { detail.findViewById<TextView>(R.id.name).text.isNotEmpty() }
        return detail
    }

    /** A pull up on a refresh layout, as a person asks for the next page. */
    private fun pullUp(refresh: View) {
        // All events share one down time, and y moves 600 → 400 → 100, a 500-pixel upward drag
        // that the refresh layout takes as a request for more.
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 600f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
    }

    private fun backendContext() = org.robolectric.RuntimeEnvironment.getApplication()

    /** A member's coupon in the stand-in, by its code. */
    @Suppress("UNCHECKED_CAST")
    private fun held(code: String): Row =
        backend.state.coupons.flatMap { it["codes"] as List<Row> }.first { it.s("code") == code }

    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        // Hidden groups are skipped as a whole, so rows on a tab that is not shown never match.
        root is ViewGroup && root.isShown -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the view showing [text], or its nearest ancestor that takes clicks. */
    private fun tap(root: View, text: String) {
        // The failure message lists what is shown, which tells a wrong label from a missing one.
        var v: View = find(root, text) ?: throw AssertionError("nothing shows $text: ${texts(root)}")
        // Climbs to the nearest ancestor with a click listener; when none has one it stops at the
        // root and clicks that.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        // One looper pass lets the dialogs and intents caused by the click exist before the next
        // step.
        idleUntil { true }
    }

    private fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** The list row (a RecyclerView child) showing [text]. */
    private fun row(activity: Activity, text: String): View {
        var v: View = find(activity.window.decorView, text) ?: throw AssertionError("no row shows $text")
        // Climbs until the parent is the RecyclerView.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Taps the build form's row titled [title] ("" for the submit row). */
    private fun tapRow(build: Activity, title: String) {
        val rows = build.findViewById<ViewGroup>(R.id.rv_abc)
        // Rows with no title view count as titled "", which is how the submit row is picked.
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first {
            (it.findViewById<TextView>(R.id.tv_ibc_title)?.text?.toString() ?: "") == title
        }
        (row.findViewById<View>(R.id.tv_ibce_btn_enter) ?: row).performClick()
        idleUntil { true }
    }

    private fun type(build: Activity, title: String, text: String) {
        row(build, title).findViewById<EditText>(R.id.et_ibc_content).setText(text)
    }

    private fun dialogShowing(text: String) =
        ShadowDialog.getShownDialogs().any { it.isShowing && find(it.window!!.decorView, text) != null }

    /** Taps [text] in the newest dialog showing it. */
    private fun tapDialog(text: String) {
        val dialog = ShadowDialog.getShownDialogs().reversed().firstOrNull { it.isShowing && find(it.window!!.decorView, text) != null }
            ?: throw AssertionError("no dialog shows $text")
        tap(dialog.window!!.decorView, text)
    }

    /** Turns a wheel of the newest dialog to [item]. */
    private fun wheel(id: Int, item: String) {
        // Takes the wheel from the newest dialog still showing; find then taps the item with
        // exactly that text.
        val wheel = ShadowDialog.getShownDialogs().reversed().first { it.isShowing }.findViewById<ViewGroup>(id)
        find(wheel, item)!!.performClick()
    }

    /** Confirms a picker that [caller] started with [asked] and hands its answer back. */
    private fun result(caller: Activity, picker: Activity, asked: Intent) {
        // Confirms through the picker's menu item; the picker must finish, and its result goes to
        // caller against the request intent.
        picker.onOptionsItemSelected(RoboMenuItem(R.id.menu_choose_enter))
        assertTrue(picker.isFinishing)
        shadowOf(caller).receiveResult(asked, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun decode(image: ImageView): String {
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Without hints ZXing searches the whole image for a code.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    /**
     * Toasts here use a layout whose text sits in tv_toast; the value is null when no toast has
     * shown.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()
}
