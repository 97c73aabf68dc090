/*
 * Drives the shift handover screens end to end against the in-process backend state. A clerk
 * clocks in on Home, settles the shift and clocks off. A shift left open past ninety days is
 * closed by the system. An admin and a leader browse shift records, with filters by store and by
 * start time. Each test signs in with mainAs, taps to start a screen, hands the started intent to
 * open, waits with idleUntil and checks view texts against rows in backend.state.
 */
package com.hk.talrelin.orders

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import backend.Row
import backend.State
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.ChooseStoreActivity
import com.hk.talrelin.ui.activity.HandoverDetailActivity
import com.hk.talrelin.ui.activity.HandoverRecordActivity
import com.hk.talrelin.ui.activity.HandoverSettlementActivity
import com.hk.talrelin.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

class HandoverTest : AppTest() {

    @Test
    fun clerkClocksInSettlesTheShiftAndClocksOff() {
        // Clocking in adds an ST005 shift whose end is 0. The next line finds that open row and
        // moves its start back to midnight, so the settlement counts every order paid today.
        val main = clockedIn("13800000005")
        // As if she had clocked in at opening time: the shift holds today's orders.
        backend.state.shifts.first { it.`is`("staff_num", "ST005") && it.l("end") == 0L }.put("start", State.startOfDay(System.currentTimeMillis()))
        val settle = open<HandoverSettlementActivity>(mineEntry(main, "交接班"))
        // 118.00 is the shift total: 68.00 by wx plus 20.00 in cash plus 30.00 of recharges. The
        // breakdown texts are checked once the total shows.
        idleUntil("figures") { texts(settle).contains("118.00") }
        assertTrue(texts(settle).containsAll(listOf("微信支付", "¥68.00/2笔", "现金收款", "¥20.00/1笔", "会员充值", "¥30.00/1笔", "15.00")))

        settle.findViewById<View>(R.id.tv_ahs_enter).performClick()
        idleUntil("off work") { settle.isFinishing }
        assertEquals("下班成功", toast())
        // The closed shift is the ST005 row whose end lies within the last minute. This tells it
        // apart from older shifts of the same staff.
        val shift = backend.state.shifts.first { it.`is`("staff_num", "ST005") && it.l("end") > System.currentTimeMillis() - 60_000 }
        val detail = open<HandoverDetailActivity>(shadowOf(settle).nextStartedActivity)
        assertEquals(shift.s("id"), detail.intent.getStringExtra("id"))
        idleUntil("detail") { texts(detail).contains("118.00") }
        assertTrue(texts(detail).containsAll(listOf("聚鲜餐饮(观音桥店)（刘小美）", "¥68.00/2笔", "15.00")))
        // On the detail screen the same button id prints. The shift row's prints counter reads 1
        // after one print.
        detail.findViewById<View>(R.id.tv_ahs_enter).performClick()
        idleUntil("printed") { toast() == "打印成功" }
        assertEquals(1L, shift.l("prints"))

        // Tab 0 is Home. Its work label reloads to the off-duty text, and the staff row's
        // work_status is back to "0".
        main.findViewById<TabLayout>(R.id.tl_main).getTabAt(0)!!.select()
        idleUntil("home status") { main.findViewById<TextView>(R.id.work).text.toString() == "未上班" }
        assertEquals("0", backend.state.staff("ST005").s("work_status"))
    }

    @Test
    fun shiftOpenOverNinetyDaysIsClosedBySystem() {
        // A manager clocked in 91 days ago and never off: Home shows it, its button opens the settlement.
        backend.state.staff("ST004").put("work_status", "1")
        // 91 * OrderDay puts start 7,862,400,000 ms before now, one day past the ninety-day limit.
        // end 0 marks the shift as still open.
        val shift = Row.of("id", "99", "staff_num", "ST004", "store_num", "S001", "start", System.currentTimeMillis() - 91 * OrderDay, "end", 0L)
        backend.state.shifts.add(shift)
        val main = mainAs("13800000004", "staff123", 1).get()
        idleUntil("on duty") { main.findViewById<TextView>(R.id.work).text.toString() == "上班中" }
        main.findViewById<View>(R.id.work).performClick()
        val settle = open<HandoverSettlementActivity>(shadowOf(main).nextStartedActivity)
        // ?.let yields null, and so false, while no dialog has been shown. The wait then needs the
        // latest dialog to be showing the auto-closed text.
        idleUntil("notice") { ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains("已超过90天未下班，系统已自动下班，请重新上班") } == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("已超过90天未下班，系统已自动下班，请重新上班"))
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "已知晓")
        idleUntil("closed") { settle.isFinishing && shift.l("end") != 0L }
        // The system ends the shift at start plus exactly 90 days, 90 * 86,400,000 = 7,776,000,000
        // ms after start, and not at the moment of the tap.
        assertEquals(listOf("0", shift.l("start") + 90 * OrderDay), listOf(backend.state.staff("ST004").s("work_status"), shift.l("end")))
    }

    @Test
    fun adminFindsRecordsByStoreAndTimeAndOpensOne() {
        // An admin has no open shift, so the settlement shows the no-payments text and hides its
        // confirm button. Records are reached through the toolbar menu instead.
        val settle = open<HandoverSettlementActivity>(mineEntry(mainAs("13800000001", "admin123", 0).get(), "交接班"))
        idleUntil("not on duty") { texts(settle).contains("当前班次暂无收款") }
        assertTrue(!settle.findViewById<View>(R.id.tv_ahs_enter).isShown)
        shadowOf(settle).clickMenuItem(R.id.menu_handover_settlement_record)
        val records = open<HandoverRecordActivity>(shadowOf(settle).nextStartedActivity)
        val list = records.findViewById<ViewGroup>(R.id.rv_ahr)
        idleUntil("all records") { shifts(list).size == 12 }

        records.findViewById<View>(R.id.tv_ahr_btn_store).performClick()
        val asked = shadowOf(records).nextStartedActivityForResult
        val choose = open<ChooseStoreActivity>(asked.intent)
        val grid = choose.findViewById<ViewGroup>(R.id.rv_acs)
        idleUntil("stores") { item(grid, "聚鲜餐饮(解放碑店)") != null }
        item(grid, "聚鲜餐饮(解放碑店)")!!.performClick()
        choose.findViewById<View>(R.id.tv_acs_btn_enter).performClick()
        // receiveResult passes the chooser's result code and intent to the records screen, as
        // onActivityResult would get them.
        shadowOf(records).receiveResult(asked.intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        idleUntil("one store") { shifts(list).size == 3 }
        assertTrue(shifts(list).all { texts(it).contains("聚鲜餐饮(解放碑店)（周婷婷）") })

        // From yesterday's start on: only yesterday's shift.
        records.findViewById<View>(R.id.tv_ahr_btn_start_time).performClick()
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        // Collects NumberPickers depth first in child order. The next lines take them as year,
        // month, day, hour, minute and second.
        fun pickers(v: View): List<NumberPicker> = if (v is NumberPicker) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) } else emptyList()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // Calendar months count from 0, hence the + 1. zip stops at the shorter list, so with five
        // pickers the last 0 is dropped.
        pickers(picker).zip(listOf(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 0, 0, 0)).forEach { (p, v) -> p.value = v }
        tapText(picker, "确定")
        records.findViewById<View>(R.id.tv_ahr_btn_enter).performClick()
        idleUntil("yesterday") { shifts(list).size == 1 }

        shifts(list)[0].performClick()
        val detail = open<HandoverDetailActivity>(shadowOf(records).nextStartedActivity)
        idleUntil("detail") { texts(detail).contains("聚鲜餐饮(解放碑店)（周婷婷）") }
        assertTrue(texts(detail).contains("会员充值"))
    }

    @Test
    fun leaderOpensRecordsOfTheGroupFromMine() {
        // For a leader the same Mine label opens the records directly. Nine rows cover the
        // leader's group, and none comes from the excluded store.
        val records = open<HandoverRecordActivity>(mineEntry(mainAs("13800000003", "staff123", 1).get(), "交接班"))
        val list = records.findViewById<ViewGroup>(R.id.rv_ahr)
        idleUntil("group records") { shifts(list).size == 9 }
        assertTrue(shifts(list).none { texts(it).any { t -> t.startsWith("聚鲜餐饮(南坪店)") } })
    }

    /** Signs in as a staff member and clocks in on Home. */
    private fun clockedIn(mobile: String): MainActivity {
        val main = mainAs(mobile, "staff123", 1).get()
        idleUntil { true }
        // The work label is also the clock-in button.
        main.findViewById<View>(R.id.work).performClick()
        idleUntil("on duty") { main.findViewById<TextView>(R.id.work).text.toString() == "上班中" }
        return main
    }

    /**
     * Keeps only children holding the shift name view. childCount covers only the attached
     * children.
     */
    private fun shifts(list: ViewGroup) = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_ihr_name) != null }
}

/**
 * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000. As a Long, products such as 91 *
 * OrderDay stay in Long arithmetic.
 */
const val OrderDay = 24L * 3600 * 1000

/** Opens Mine and taps the menu entry [label]; returns the intent it started. */
fun AppTest.mineEntry(main: MainActivity, label: String): android.content.Intent {
    // Tab 2 is Mine. The !! below fails the test when manageMenu shows no entry containing the
    // label.
    main.findViewById<TabLayout>(R.id.tl_main).getTabAt(2)!!.select()
    idleUntil { true }
    item(main.findViewById(R.id.manageMenu), label)!!.performClick()
    return shadowOf(main).nextStartedActivity
}

/** The text of the latest toast (ToastUtils shows its own view). */
fun toast(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

/** Taps the shown view in [root] whose text is [text]. */
fun tapText(root: View, text: String) {
    // Searches depth first in child order, and the first shown TextView with exactly this text
    // wins. The !! below fails when nothing matches.
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    find(root)!!.performClick()
}
