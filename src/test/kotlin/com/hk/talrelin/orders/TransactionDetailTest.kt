/*
 * Checks that rows of the record list open the matching detail screen with the right orderType
 * extra and content. Details print and raise the row's prints counter, and the invoice entry opens
 * a web page. orderRow signs in, opens the records and taps the order's row. It keeps the record
 * screen in records, so a test can tap more rows of the same list.
 */
package com.hk.talrelin.orders

import android.view.View
import android.widget.TextView
import backend.Row
import backend.State
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.OrderRecordActivity
import com.hk.talrelin.ui.activity.RechargeOrderDetailActivity
import com.hk.talrelin.ui.activity.TransactionDetailActivity
import com.hk.talrelin.ui.activity.TransactionDetailCashActivity
import com.hk.talrelin.ui.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class TransactionDetailTest : AppTest() {

    @Test
    fun mobileOrderRowOpensDetailThatPrintsAndLinksTheInvoice() {
        // Picks today's wx order that is partly refunded: at least 1 cent refunded and less than
        // the paid amount.
        val o = backend.state.orders.first { State.today(it.l("pay_at")) && it.`is`("pay_way", "wx") && State.refunded(it) in 1 until State.paidAmount(it) }
        val detail = open<TransactionDetailActivity>(orderRow("13800000001", "admin123", 0, o))
        assertEquals("mobile", detail.intent.getStringExtra("orderType"))
        idleUntil("detail") { texts(detail).contains(o.s("order_no")) }
        assertTrue(texts(detail).containsAll(listOf("部分退款", "45.00", "15.00", "聚鲜餐饮(观音桥店)", "刘小美", "退款", "已退款15.00 查看退款订单")))

        shadowOf(detail).clickMenuItem(R.id.menu_transaction_detail_print)
        idleUntil("printed") { toast() == "打印成功" }
        assertEquals(1L, o.l("prints"))

        val invoice = detail.findViewById<View>(R.id.kaipiao)
        assertTrue(invoice.isShown)
        invoice.performClick()
        val web = shadowOf(detail).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The address joins the backend url, the order number, the amount 45.00 and 0.
        assertEquals("${backend.url()}/h5/e-invoice/${o.s("order_no")}/45.00/0", web.getStringExtra("url"))
    }

    @Test
    fun cashAndMemberCardRowsOpenTheirDetailsAndTheCashTwinShowsIt() {
        // An e_invoice_until of 0 hides the invoice entry on the details below.
        backend.state.merchant.put("e_invoice_until", 0L)
        val cash = backend.state.orders.first { State.today(it.l("pay_at")) && it.`is`("pay_way", "cash") && it.`is`("staff_num", "ST001") }
        val detail = open<TransactionDetailActivity>(orderRow("13800000001", "admin123", 0, cash))
        assertEquals("cash", detail.intent.getStringExtra("orderType"))
        idleUntil("detail") { texts(detail).contains(cash.s("order_no")) }
        assertTrue(texts(detail).containsAll(listOf("现金收款", "66.00", "王建国")))
        assertTrue(!detail.findViewById<View>(R.id.tv_atd_btn_show_bank_order).isShown)
        assertTrue(!detail.findViewById<View>(R.id.kaipiao).isShown)

        // A member-card order's row carries no orderType.
        val member = backend.state.orders.first { State.today(it.l("pay_at")) && it.`is`("type", "4") }
        // records holds the screen from the orderRow call above, so the member order is tapped on
        // the same list page.
        val list = page(records, 0)
        row(list, member).performClick()
        val memberDetail = open<TransactionDetailActivity>(shadowOf(records).nextStartedActivity)
        idleUntil("member order") { texts(memberDetail).contains(member.s("order_no")) }
        assertTrue(texts(memberDetail).containsAll(listOf("会员卡支付", "会员卡核销")))

        // The older Java screen, joined through the manifest, shows the same order.
        val twin = Robolectric.buildActivity(TransactionDetailCashActivity::class.java,
            detail.intent).setup().get()
        idleUntil("twin") { twin.findViewById<TextView>(R.id.tv_atdc_order_no).text.toString() == cash.s("order_no") }
        assertTrue(texts(twin).containsAll(listOf("66.00", "现金收款", "聚鲜餐饮(大学城店)", "王建国")))
        shadowOf(twin).clickMenuItem(R.id.menu_transaction_detail_print)
        idleUntil("printed") { cash.l("prints") == 1L }
    }

    @Test
    fun rechargeRowOpensRechargeDetailThatPrints() {
        val records = open<OrderRecordActivity>(fromHome("13800000001", "admin123", 0, R.id.record))
        records.findViewById<TabLayout>(R.id.tl_aor).getTabAt(1)!!.select()
        val list = page(records, 1)
        val c = backend.state.recharges.first { it.`is`("member_num", "VM0002") }
        idleUntil("recharges") { rows(list).size == 4 }
        row(list, c).performClick()
        val detail = open<RechargeOrderDetailActivity>(shadowOf(records).nextStartedActivity)
        idleUntil("detail") { texts(detail).contains(c.s("order_no")) }
        assertTrue(texts(detail).containsAll(listOf("支付宝支付", "100.00", "聚鲜餐饮(解放碑店)", "周婷婷", "退款")))
        shadowOf(detail).clickMenuItem(R.id.menu_transaction_detail_print)
        idleUntil("printed") { toast() == "打印成功" }
        assertEquals(1L, c.l("prints"))
    }

    /**
     * Set by orderRow. Read it only after orderRow has run in the same test.
     */
    private lateinit var records: OrderRecordActivity

    /** Signs in, opens the order records from Home and taps the row of [o]; returns the intent it started. */
    private fun orderRow(user: String, pwd: String, tab: Int, o: Row): android.content.Intent {
        records = open(fromHome(user, pwd, tab, R.id.record))
        val list = page(records, 0)
        idleUntil("row") { rows(list).any { texts(it).contains(State.time(o.l("pay_at"))) } }
        row(list, o).performClick()
        return shadowOf(records).nextStartedActivity
    }
}

/** The row of order [o] in a list page. */
fun AppTest.row(page: View, o: Row): View = rows(page).first { texts(it).contains(State.time(o.l("pay_at"))) }
