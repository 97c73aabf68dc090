/*
 * Drives the report screens end to end under Robolectric by signing in as users of different
 * roles, opening the report from Home and checking the shown figures against totals computed from
 * the test backend's orders and recharges. Expected values come from backend.State helpers applied
 * to rows paid a given number of days before today. The test then polls with idleUntil until the
 * screen shows those values, because the screens load asynchronously. Time pickers are opened from
 * the report's pending intent and driven by tapping wheel cells. Their result is fed back with
 * returnResult, so each chooseTime must come before its returnResult.
 */
package com.hk.talrelin.report

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Toolbar
import android.widget.TextView
import backend.Row
import backend.State
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.ChooseTimeActivity
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.RealIncomeStatActivity
import com.hk.talrelin.ui.activity.ReportActivity
import com.hk.talrelin.ui.activity.SelectTimeActivity
import com.hk.talrelin.ui.activity.StaffReportActivity
import com.hk.talrelin.ui.activity.StoreReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

class ReportTest : AppTest() {

    /**
     * Milliseconds in one day, 24 * 3600 * 1000 = 86,400,000. It is a Long, so ago * day and range
     * sums stay in Long arithmetic.
     */
    private val day = 24 * 3600 * 1000L

    /** Paid orders (or recharges) of [rows] paid [ago] days before today. */
    private fun paidOn(rows: List<Row>, ago: Int): List<Row> {
        // The window starts at today's start (per State.startOfDay) minus ago days, so ago 0 is
        // today and ago 1 is yesterday. With ago 2 the window runs from the day-before-yesterday's
        // start for exactly one day.
        val from = State.startOfDay(System.currentTimeMillis()) - ago * day
        // The window is half-open, [from, from + day), so a row paid exactly at the next day's
        // start counts for the next day. Rows that State.paid rejects are dropped even when their
        // pay_at falls inside the window.
        return rows.filter { State.paid(it) && it.l("pay_at") >= from && it.l("pay_at") < from + day }
    }

    /**
     * Sums the chosen Long field over the rows and formats the total with State.money.
     * Expectations are therefore strings that can be compared directly with TextView text.
     */
    private fun money(rows: List<Row>, f: (Row) -> Long) = State.money(rows.sumOf(f))

    /**
     * Builds and sets up the activity class named in the intent's component, with the intent
     * attached. An intent without an explicit component fails on the !!. The cast is unchecked, so
     * a wrong T only fails where the result is used.
     */
    private fun <T : Activity> open(intent: Intent): T =
        @Suppress("UNCHECKED_CAST") (Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get())

    /** The screen [from] starts next, once it has started it. */
    private fun <T : Activity> next(from: Activity): T {
        // Polls until from has started something. Reading nextStartedActivity consumes that intent
        // from the shadow's queue, so a later call sees the one after it.
        var intent: Intent? = null
        idleUntil("next screen") { intent = shadowOf(from).nextStartedActivity; intent != null }
        return open(intent!!)
    }

    /** Signs in and taps Home's "report". */
    private fun report(user: String, pwd: String = "staff123", tab: Int = 1): ReportActivity {
        // The first activity started after signIn is taken to be Home. The tab argument is passed
        // on unchanged; admin sign-ins here use 0 and staff sign-ins the default 1.
        val main = open<MainActivity>(shadowOf(signIn(user, pwd, tab)).nextStartedActivity)
        // An already-met condition, used only to let queued work run before Home is clicked.
        idleUntil { true }
        main.findViewById<View>(R.id.report).performClick()
        return next(main)
    }

    /** The text of the shown view with [id] (pages that are not shown are skipped). */
    private fun Activity.text(id: Int) = (shown(window.decorView, id) as TextView?)?.text?.toString()

    /** The shown view with [id] under [root] (pages that are not shown are skipped). */
    private fun shown(root: View, id: Int): View? {
        // isShown is false when the view or any ancestor is not visible, so a whole hidden page,
        // such as an unselected tab, is pruned by one check. The search is depth-first and returns
        // the first match in child order.
        if (!root.isShown) return null
        if (root.id == id) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) shown(root.getChildAt(i), id)?.let { return it }
        return null
    }

    @Test
    fun adminSeesMerchantFinanceAndOperateOfYesterday() {
        val report = report("13800000001", "admin123", 0)
        // Orders whose type is 4 are left out of finance income here. The operate count below
        // takes all paid orders.
        val orders = paidOn(backend.state.orders, 1).filter { !it.`is`("type", "4") }
        val recharges = paidOn(backend.state.recharges, 1)
        // Income is the paid amount of yesterday's remaining orders plus yesterday's recharges,
        // formatted as one string.
        val income = money(orders + recharges) { State.paidAmount(it) }
        idleUntil("finance") { report.text(R.id.tvFinanceTotalIncome) == income }
        assertEquals(money(orders) { State.paidAmount(it) }, report.text(R.id.tvFinanceConsumeIncome))
        // The finance ranking must show exactly four store names with this prefix.
        assertEquals(4, texts(report.window.decorView).count { it.startsWith("聚鲜餐饮(") })

        // Selecting tab 1 shows the operate page, after which shown() finds operate views and
        // skips the finance ones.
        report.findViewById<TabLayout>(R.id.tl_report).getTabAt(1)!!.select()
        val sales = paidOn(backend.state.orders, 1)
        idleUntil("operate") { report.text(R.id.tvOperateSaleCount) == sales.size.toString() }
        // The operate amount is summed from the raw amount field, not State.paidAmount.
        assertEquals(money(sales) { it.l("amount") }, report.text(R.id.tvOperateAmount))
        assertEquals(recharges.size.toString(), report.text(R.id.tvOperateRechargeCount))
    }

    @Test
    fun leaderSeesTheGroupOnly() {
        val report = report("13800000003")
        // The leader's scope is the two stores S001 and S002. Both orders and recharges are
        // filtered to them.
        val group = backend.state.orders.filter { it.s("store_num") in setOf("S001", "S002") && !it.`is`("type", "4") }
        val income = money(paidOn(group, 1) + paidOn(backend.state.recharges.filter { it.s("store_num") in setOf("S001", "S002") }, 1)) { State.paidAmount(it) }
        idleUntil("group finance") { report.text(R.id.tvFinanceTotalIncome) == income }
        // The sorted comparison makes the check independent of the ranking's order, while still
        // requiring exactly these two store names.
        assertEquals(listOf("聚鲜餐饮(观音桥店)", "聚鲜餐饮(解放碑店)"), texts(report.window.decorView).filter { it.startsWith("聚鲜餐饮(") }.sorted())
    }

    @Test
    fun managerSeesTheStoreWithItsStaff() {
        val report = report("13800000004")
        // The manager's report is expected to cover only store S001.
        val sales = paidOn(backend.state.orders.filter { it.`is`("store_num", "S001") }, 1)
        idleUntil("store operate") { report.text(R.id.tvOperateSaleCount) == sales.size.toString() }
        assertEquals("员工排名", report.text(R.id.tvOperateRank))
        assertTrue(texts(report.window.decorView).containsAll(listOf("陈晓峰", "刘小美")))
    }

    @Test
    fun clerkSeesOwnOrdersAndPicksADayInChooseTime() {
        val report = report("13800000005")
        // The list size is compared with every one of the clerk's orders that has pay_at on that
        // day, whether paid or not. The figures use paidOn instead.
        val mine = backend.state.orders.filter { it.`is`("staff_num", "ST005") }
        idleUntil("own figures") { report.text(R.id.tvOperateSaleCount) == paidOn(mine, 1).size.toString() }
        idleUntil("own orders") { orderRows(report).size == mine.count { ago(it) == 1 } }

        chooseDay(report, 2)
        idleUntil("figures of the day") { report.text(R.id.tvOperateSaleCount) == paidOn(mine, 2).size.toString() }
        // After a single-day pick, the time label shows State.day for that date.
        assertEquals(State.day(System.currentTimeMillis() - 2 * day), report.text(R.id.tv_fr_time))
        idleUntil("orders of the day") { orderRows(report).size == mine.count { ago(it) == 2 } }
    }

    @Test
    fun adminPicksACustomRangeInSelectTime() {
        val report = report("13800000001", "admin123", 0)
        // Waits for the first load to show a non-zero total before opening the picker, so the
        // later check sees figures for the chosen range.
        idleUntil("yesterday") { report.text(R.id.tvFinanceTotalIncome) != "0.00" }
        val select = chooseTime(report) as SelectTimeActivity
        // In custom mode the wheels first set the start: six days ago. Tapping end then switches
        // them to the end: yesterday.
        select.findViewById<View>(R.id.typeCustom).performClick()
        pickDay(select, 6)
        select.findViewById<View>(R.id.end).performClick()
        pickDay(select, 1)
        select.findViewById<View>(R.id.submit).performClick()
        returnResult(report, select)
        // Days 1 to 6 are disjoint one-day windows, so their union covers the whole range with no
        // row counted twice.
        val rows = (1..6).flatMap { paidOn(backend.state.orders.filter { !it.`is`("type", "4") }, it) + paidOn(backend.state.recharges, it) }
        idleUntil("six days") { report.text(R.id.tvFinanceTotalIncome) == money(rows) { State.paidAmount(it) } }
        // A range is shown as the start day and end day joined by this separator.
        assertEquals(State.day(System.currentTimeMillis() - 6 * day) + "至" + State.day(System.currentTimeMillis() - day), report.text(R.id.tv_fr_time))
    }

    @Test
    fun storeReportOpensFromTheStoreRanking() {
        val report = report("13800000001", "admin123", 0)
        // Waits until the store's row appears in the finance ranking before tapping it.
        val store = row(report, R.id.rvFinance, "聚鲜餐饮(观音桥店)")
        store.performClick()
        val storeReport = next<StoreReportActivity>(report)
        val orders = paidOn(backend.state.orders.filter { it.`is`("store_num", "S001") }, 1)
        // Refunds are expected only from the store's yesterday orders that are not type 4, summed
        // with State.refunded.
        val refunds = money(orders.filter { !it.`is`("type", "4") }) { State.refunded(it) }
        // Both values are polled together, because the refund total and the staff-rank header may
        // render at different times.
        idleUntil("store finance") { storeReport.text(R.id.tvFinanceTotalRefund) == refunds && storeReport.text(R.id.tvFinanceRank) == "员工排名" }
        storeReport.findViewById<TabLayout>(R.id.tlAsr).getTabAt(1)!!.select()
        // On the store page the operate count includes the store's type-4 orders as well.
        idleUntil("store operate") { storeReport.text(R.id.tvOperateSaleCount) == orders.size.toString() }
        // The store page is not a ReportActivity, so chooseTime opens its picker through the
        // shadow's options-menu click.
        chooseDay(storeReport, 3)
        val earlier = paidOn(backend.state.orders.filter { it.`is`("store_num", "S001") }, 3)
        idleUntil("store operate of the day") { storeReport.text(R.id.tvOperateSaleCount) == earlier.size.toString() }
    }

    @Test
    fun staffReportOpensFromTheStaffRankingWithItsOrders() {
        val report = report("13800000001", "admin123", 0)
        row(report, R.id.rvFinance, "聚鲜餐饮(观音桥店)").performClick()
        val storeReport = next<StoreReportActivity>(report)
        row(storeReport, R.id.rvFinance, "刘小美").performClick()
        val staffReport = next<StaffReportActivity>(storeReport)
        val mine = backend.state.orders.filter { it.`is`("staff_num", "ST005") }
        val recharges = backend.state.recharges.filter { it.`is`("staff_num", "ST005") }
        // Income for any day back: the clerk's paid orders that are not type 4 plus the clerk's
        // paid recharges, formatted.
        val income = { ago: Int -> money(paidOn(mine, ago).filter { !it.`is`("type", "4") } + paidOn(recharges, ago)) { State.paidAmount(it) } }
        idleUntil("staff finance") { staffReport.text(R.id.tvFinanceTotalIncome) == income(1) }
        // The staff page lists its orders in rvFsf instead of the default rvFso.
        idleUntil("her orders") { orderRows(staffReport, R.id.rvFsf).size == mine.count { ago(it) == 1 } }
        chooseDay(staffReport, 2)
        idleUntil("her day") { orderRows(staffReport, R.id.rvFsf).size == mine.count { ago(it) == 2 } && staffReport.text(R.id.tvFinanceTotalIncome) == income(2) }
    }

    @Test
    fun realIncomeShowsTheFinanceBreakdown() {
        val report = report("13800000001", "admin123", 0)
        val orders = paidOn(backend.state.orders.filter { !it.`is`("type", "4") }, 1) + paidOn(backend.state.recharges, 1)
        idleUntil("finance") { report.text(R.id.tvFinanceTotalIncome) == money(orders) { State.paidAmount(it) } }
        report.findViewById<View>(R.id.llFinanceBtnShangJiaShiShou).performClick()
        val stat = next<RealIncomeStatActivity>(report)
        // The breakdown screen's total must equal the report's total income.
        assertEquals(money(orders) { State.paidAmount(it) }, stat.text(R.id.ivAris))
        val wx = orders.filter { it.`is`("pay_way", "wx") }
        // The WeChat Pay row must contain both the count of such payments and their summed paid
        // amount.
        assertTrue(texts(row(stat, R.id.rvAris, "微信支付")).containsAll(listOf(wx.size.toString(), money(wx) { State.paidAmount(it) })))
    }

    /** The shown row of list [id] whose texts include [text]. */
    private fun row(a: Activity, id: Int, text: String): View {
        // Polls until the list is shown and one of its direct children, a laid-out row, contains
        // text. The first such row is returned.
        var found: View? = null
        idleUntil(text) {
            val rv = shown(a.window.decorView, id) as ViewGroup?
            found = rv?.let { (0 until it.childCount).map { i -> it.getChildAt(i) }.firstOrNull { v -> texts(v).contains(text) } }
            found != null
        }
        return found!!
    }

    /** Picks the day [ago] days before today in the ChooseTimeActivity that [report]'s time menu opens. */
    private fun chooseDay(report: Activity, ago: Int) {
        // Uses the default calendar and time zone, moved back ago days.
        val d = Calendar.getInstance().apply { add(Calendar.DATE, -ago) }
        val choose = chooseTime(report)
        // Switches the picker to single-day mode before the wheels are set.
        choose.findViewById<View>(R.id.tv_act_btn_day).performClick()
        pick(choose, R.id.wp_act_d_year, d.get(Calendar.YEAR))
        // Calendar months are zero-based, so 1 is added to match the wheel's labels (March is 2 +
        // 1 = 3).
        pick(choose, R.id.wp_act_d_month, d.get(Calendar.MONTH) + 1)
        pick(choose, R.id.wp_act_d_day, d.get(Calendar.DATE))
        choose.findViewById<View>(R.id.tv_act_btn_enter).performClick()
        // The picker's result only reaches the report through returnResult. Without it the report
        // never sees the choice.
        returnResult(report, choose)
    }

    /** Picks the day [ago] days before today on SelectTimeActivity's wheels. */
    private fun pickDay(a: Activity, ago: Int) {
        // Only sets the wheels. The caller taps submit itself, which lets it pick a start and an
        // end in custom mode first.
        val d = Calendar.getInstance().apply { add(Calendar.DATE, -ago) }
        pick(a, R.id.yearPicker, d.get(Calendar.YEAR))
        pick(a, R.id.monthPicker, d.get(Calendar.MONTH) + 1)
        pick(a, R.id.dayPicker, d.get(Calendar.DATE))
    }

    @Test
    fun bossPicksADayForHisOwnPage() {
        // Before signing in, the store's orders paid one or two days ago are reassigned to staff
        // ST002 in the backend's rows. This gives the boss's own page data for both days.
        val his = backend.state.orders.filter { it.`is`("store_num", "S001") && ago(it) in 1..2 }.onEach { it["staff_num"] = "ST002" }
        val report = report("13800000002")
        idleUntil("yesterday") { report.text(R.id.tvOperateSaleCount) == paidOn(his, 1).size.toString() }
        val select = chooseTime(report) as SelectTimeActivity
        select.findViewById<View>(R.id.typeDay).performClick()
        pickDay(select, 2)
        select.findViewById<View>(R.id.submit).performClick()
        returnResult(report, select)
        idleUntil("his day") { report.text(R.id.tvOperateSaleCount) == paidOn(his, 2).size.toString() && orderRows(report).size == his.count { ago(it) == 2 } }
    }

    @Test
    fun selectTimeWantsADayAndTheReportRefusesTodayAndABackwardRange() {
        val report = report("13800000001", "admin123", 0)
        // Kept so the report can be checked to still show its old range after the refusal.
        val shown = report.text(R.id.tv_fr_time)
        var select = chooseTime(report) as SelectTimeActivity
        select.findViewById<View>(R.id.typeDay).performClick()
        // Submitting before any day is picked is refused with a toast, and the picker stays in
        // use.
        select.findViewById<View>(R.id.submit).performClick()
        assertEquals("请选择日期", toast())
        // Picking today (ago 0) passes the picker but is refused by the report, so the label stays
        // unchanged.
        pickDay(select, 0)
        select.findViewById<View>(R.id.submit).performClick()
        returnResult(report, select)
        assertEquals("不能查询大于且包含当天的日期哦", toast())
        assertEquals(shown, report.text(R.id.tv_fr_time))

        select = chooseTime(report) as SelectTimeActivity
        select.findViewById<View>(R.id.typeCustom).performClick()
        // The start is set to yesterday and the end to three days ago, a backward range. Per the
        // label, the refusal arrives from the server, so it is polled.
        pickDay(select, 1)
        select.findViewById<View>(R.id.end).performClick()
        pickDay(select, 3)
        select.findViewById<View>(R.id.submit).performClick()
        returnResult(report, select)
        idleUntil("server's refusal") { toast() == "开始时间不能晚于结束时间" }
    }

    @Test
    fun chooseTimeRefusesTheCurrentMonthAndAStartAfterTheEnd() {
        val report = report("13800000005")
        var choose = chooseTime(report) as ChooseTimeActivity
        // Entering with nothing changed is refused with the current-month toast.
        choose.findViewById<View>(R.id.tv_act_btn_enter).performClick()
        returnResult(report, choose)
        assertEquals("不能查询大于且包含当月的月份哦", toast())

        choose = chooseTime(report) as ChooseTimeActivity
        choose.findViewById<View>(R.id.tv_act_btn_diy).performClick()
        // Custom mode with start hour 23 and end hour 0 is refused inside the picker itself, which
        // stays open.
        pick(choose, R.id.wp_act_diy_hour, 23)
        choose.findViewById<View>(R.id.ll_act_btn_end_time).performClick()
        pick(choose, R.id.wp_act_diy_hour, 0)
        choose.findViewById<View>(R.id.tv_act_btn_enter).performClick()
        assertEquals("开始时间不能晚于结束时间", toast())
        assertFalse(choose.isFinishing)
    }

    @Test
    fun storeRankingSortsByTheTappedColumn() {
        val report = report("13800000004")
        // Waits until the staff rows exist before the column header is tapped.
        row(report, R.id.rvOperate, "刘小美")
        report.findViewById<View>(R.id.llOperateBtnShouEr).performClick()
        // Checks the backend's request log for a request sorted by net_sales in ascending order.
        idleUntil("net sales ascending") { backend.requests.any { it.contains("sort_by=net_sales") && it.contains("order=asc") } }
        idleUntil("ascending rows") {
            val rv = report.findViewById<ViewGroup>(R.id.rvOperate)
            // Reads each row's amount as a Double. The check fails unless exactly three rows are
            // shown in non-decreasing order.
            val sales = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_ifr_arrive_amount).text.toString().toDouble() }
            sales.size == 3 && sales == sales.sorted()
        }
    }

    @Test
    fun endedSessionSendsTheStaffPageToLogin() {
        val report = report("13800000005")
        idleUntil("own figures") { orderRows(report).isNotEmpty() }
        // Ends the sessions while holding the lock on backend.state, so the change does not
        // interleave with other code that synchronizes on the same object.
        synchronized(backend.state) { backend.state.endSessions("ST005") }
        report.findViewById<SmartRefreshLayout>(R.id.srlOperate).autoRefresh()
        val app = RuntimeEnvironment.getApplication()
        // Each poll drains the application's started-activity queue until it is empty, looking for
        // LoginActivity. Intents consumed here are gone for later checks.
        idleUntil("login") { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == LoginActivity::class.java.name } }
        assertTrue(report.isFinishing)
    }

    /**
     * Null when no toast has been shown or its view lacks tv_toast. After that, the latest toast
     * stays the answer until a new one appears.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    /**
     * Counts whole days between the start of today and the start of pay_at's day. A row paid at
     * 23:59 yesterday gives 1.
     */
    private fun ago(o: Row) = ((State.startOfDay(System.currentTimeMillis()) - State.startOfDay(o.l("pay_at"))) / day).toInt()

    private fun orderRows(a: Activity, id: Int = R.id.rvFso): List<View> {
        val rv = shown(a.window.decorView, id) as ViewGroup? ?: return emptyList()
        // Only rows containing tv_irs_money count, so list items without it are excluded. A hidden
        // list gives an empty result.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_irs_money) != null }
    }

    /** Taps the time menu of a report screen and opens the picker it starts. */
    private fun chooseTime(report: Activity): Activity {
        // ReportActivity's time menu sits on its tb_toolbar and is triggered there. Other report
        // screens go through the shadow's options menu.
        if (report is ReportActivity) report.findViewById<Toolbar>(R.id.tb_toolbar).menu.performIdentifierAction(R.id.menu_report_fragment_time, 0)
        else shadowOf(report).clickMenuItem(R.id.menu_report_fragment_time)
        // Peeks without consuming the for-result intent, so returnResult can take it later.
        return open(shadowOf(report).peekNextStartedActivityForResult().intent)
    }

    private fun returnResult(report: Activity, picker: Activity) {
        // Consumes the report's pending for-result intent and delivers the picker's result code
        // and intent as if the picker had returned. It must follow the chooseTime that started
        // this picker.
        val asked = shadowOf(report).nextStartedActivityForResult
        shadowOf(report).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Taps [value] on the wheel [id], as a person picks it. */
    private fun pick(a: Activity, id: Int, value: Int) {
        // A wheel's first child is its column of TextView cells. The cell whose text equals
        // value's plain decimal form is tapped, so 3 matches "3" but not "03", and first() throws
        // when no cell matches.
        val column = a.findViewById<ViewGroup>(id).getChildAt(0) as ViewGroup
        (0 until column.childCount).map { column.getChildAt(it) as TextView }.first { it.text == value.toString() }.performClick()
    }
}
