/*
 * Tests the order record screen, a pager with a consumption page and a recharge page, reached from
 * Home's record button. It covers paging by pull-up, refresh by pull-down, narrowing to a chosen
 * day, narrowing through the filter screen, and a manager's narrower filter. Lists are read
 * through page, which finds each pager fragment by tag, and rows, which keeps the children holding
 * the money view. Expected counts come from backend.state. Screens opened for a result are closed
 * by handing their result back with receiveResult.
 */
package com.hk.talrelin.orders

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.ChooseTimeActivity
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.OrderRecordActivity
import com.hk.talrelin.ui.activity.OrderRecordFilterActivity
import backend.Row
import backend.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OrderRecordTest : AppTest() {

    @Test
    fun homeRecordListsOrdersPagesAndShowsRecharges() {
        val records = open<OrderRecordActivity>(fromHome("13800000001", "admin123", 0, R.id.record))
        val list = page(records, 0)
        // The first load shows 50 rows. A pull-up adds 10 for 60, and a refresh goes back to one
        // fresh page of 50.
        idleUntil("first page") { rows(list).size == 50 }
        val newest = backend.state.ordersOf(backend.state.staff("ST001"), "")[0]
        // ordersOf for ST001 yields the newest order first. State.money formats its paid amount as
        // the row shows it.
        assertTrue(texts(rows(list)[0]).contains(State.money(State.paidAmount(newest))))
        pullUp(list)
        idleUntil("second page") { rows(list).size == 60 }
        // A payment taken meanwhile shows first after a pull down, on a fresh first page.
        backend.state.orders.add(Row.of("order_no", "P209901010000009999", "store_num", "S001", "staff_num", "ST004", "type", "2",
            "pay_way", "wx", "amount", 1234L, "discount", 0L, "pay_at", System.currentTimeMillis(), "payer", "c01", "status", "paid", "refund", null))
        // Scrolls to the top first, since the drag down is meant as a refresh at the top of the
        // list.
        list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_aor).scrollToPosition(0)
        pull(list, 1)
        idleUntil("refreshed") { rows(list).size == 50 && texts(rows(list)[0]).contains("12.34") }

        records.findViewById<TabLayout>(R.id.tl_aor).getTabAt(1)!!.select()
        val recharges = page(records, 1)
        idleUntil("recharges") { rows(recharges).size == 4 }
        assertTrue(texts(rows(recharges)[0]).contains("30.00"))
    }

    @Test
    fun dayChoiceNarrowsToToday() {
        val records = open<OrderRecordActivity>(fromHome("13800000001", "admin123", 0, R.id.record))
        val list = page(records, 0)
        idleUntil("first page") { rows(list).size == 50 }
        list.findViewById<View>(R.id.iv_aor_btn_choose_time).performClick()
        val asked = shadowOf(records).nextStartedActivityForResult
        val choose = open<ChooseTimeActivity>(asked.intent)
        choose.findViewById<View>(R.id.tv_act_btn_day).performClick()
        choose.findViewById<View>(R.id.tv_act_btn_enter).performClick()
        shadowOf(records).receiveResult(asked.intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        // Counts over all orders, because the admin's list covers every store. State.today tests
        // pay_at against the current day.
        val today = backend.state.orders.count { State.today(it.l("pay_at")) }
        idleUntil("today's orders") { rows(list).size == today }
    }

    @Test
    fun filterByStoreAndStaffNarrowsTheList() {
        val records = open<OrderRecordActivity>(fromHome("13800000001", "admin123", 0, R.id.record))
        val list = page(records, 0)
        idleUntil("first page") { rows(list).size == 50 }
        records.findViewById<View>(R.id.tv_aor_btn_filter).performClick()
        val asked = shadowOf(records).nextStartedActivityForResult
        val filter = open<OrderRecordFilterActivity>(asked.intent)
        val grid = filter.findViewById<ViewGroup>(R.id.rv_aorf)
        idleUntil("groups") { item(grid, "江北片区") != null }
        // A group chosen and then reset stays unchosen.
        item(grid, "南岸片区")!!.performClick()
        idleUntil("its stores") { item(grid, "聚鲜餐饮(南坪店)") != null }
        filter.findViewById<View>(R.id.tv_aorf_btn_cancel).performClick()
        item(grid, "江北片区")!!.performClick()
        idleUntil("stores") { item(grid, "聚鲜餐饮(观音桥店)") != null }
        // An unchosen item's tv_iorf_filter text is drawn in #444444.
        assertEquals(Color.parseColor("#444444"), item(grid, "南岸片区")!!.findViewById<TextView>(R.id.tv_iorf_filter).currentTextColor)
        item(grid, "聚鲜餐饮(观音桥店)")!!.performClick()
        idleUntil("staff") { item(grid, "刘小美") != null }
        item(grid, "刘小美")!!.performClick()
        item(grid, "微信支付")!!.performClick()
        filter.findViewById<View>(R.id.tv_aorf_btn_enter).performClick()
        shadowOf(records).receiveResult(asked.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        // Expected rows are the orders of store S001 by ST005 paid by wx, counted in
        // backend.state.
        val hers = backend.state.orders.count { it.`is`("store_num", "S001") && it.`is`("staff_num", "ST005") && it.`is`("pay_way", "wx") }
        idleUntil("her wx orders") { rows(list).size == hers }
        assertTrue(rows(list).all { texts(it).contains("微信支付") })
    }

    @Test
    fun managerFiltersByTheStaffOfTheStore() {
        val records = open<OrderRecordActivity>(fromHome("13800000004", "staff123", 1, R.id.record))
        val list = page(records, 0)
        idleUntil("first page") { rows(list).isNotEmpty() }
        records.findViewById<View>(R.id.tv_aor_btn_filter).performClick()
        val asked = shadowOf(records).nextStartedActivityForResult
        val filter = open<OrderRecordFilterActivity>(asked.intent)
        val grid = filter.findViewById<ViewGroup>(R.id.rv_aorf)
        idleUntil("staff") { item(grid, "陈晓峰") != null }
        // A manager's filter offers the staff of one store: no group items and no staff of other
        // stores.
        assertTrue(item(grid, "江北片区") == null && item(grid, "周婷婷") == null)
        item(grid, "陈晓峰")!!.performClick()
        filter.findViewById<View>(R.id.tv_aorf_btn_enter).performClick()
        shadowOf(records).receiveResult(asked.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        idleUntil("his orders") { rows(list).size == backend.state.orders.count { it.`is`("staff_num", "ST004") } }
    }
}

/** Signs in and starts MainActivity as the login does; returns its controller. */
fun AppTest.mainAs(user: String, pwd: String, tab: Int) =
    Robolectric.buildActivity(MainActivity::class.java, shadowOf(signIn(user, pwd, tab)).nextStartedActivity).setup()

/** Signs in, taps [id] on Home and returns the intent it started. */
fun AppTest.fromHome(user: String, pwd: String, tab: Int, id: Int): Intent {
    val main = mainAs(user, pwd, tab).get()
    idleUntil { true }
    main.findViewById<View>(id).performClick()
    return shadowOf(main).nextStartedActivity
}

/** Starts the screen [intent] names as Android would. */
inline fun <reified T : Activity> open(intent: Intent): T {
    // Fails with the two class names when the intent targets another screen. An intent without a
    // component fails at !!.
    assertEquals(T::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** The view of the order record screen's page [i] (consumption 0, recharge 1). */
fun page(records: OrderRecordActivity, i: Int): View =
    records.fragmentManager.findFragmentByTag("android:switcher:${R.id.vp_aor}:$i").view

/** The order rows a list page shows. */
fun rows(page: View): List<View> {
    val rv = page.findViewById<ViewGroup>(R.id.rv_aor)
    // Only children holding tv_irs_money count as order rows.
    return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_irs_money) != null }
}

/** The item of a list whose texts include [text]. */
fun AppTest.item(rv: ViewGroup, text: String): View? =
    (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).contains(text) }

/** Scrolls a list page to its end and pulls up, as a person loads the next page. */
fun pullUp(page: View) {
    val rv = page.findViewById<ViewGroup>(R.id.rv_aor) as androidx.recyclerview.widget.RecyclerView
    // childCount - 1 is the last attached child, used here as an adapter position. The upward drag
    // that follows loads the next page.
    rv.scrollToPosition(rv.childCount - 1)
    pull(page, -1)
}

/** Drags a list page's refresh layout down (1, at the top) or up (-1). */
fun pull(page: View, way: Int) {
    val srl = page.findViewById<View>(R.id.srl_aor)
    val t = SystemClock.uptimeMillis()
    for ((action, dy) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 100f,
            MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
        // y starts at 500. For way 1 it moves to 600 and then 900, a 400 px drag down; for -1 it
        // moves to 400 and then 100, a drag up. Every event shares time t, and x stays at 100.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, 500f + way * dy, 0))
    }
}
