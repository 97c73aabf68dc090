/*
 * Tests refunds of orders and of member recharges. The refund screen's keypad builds an amount,
 * its confirm asks for a password in a dialog, and the result is read from the extras of the
 * feedback screen that starts next. Those results are checked against the order and member rows in
 * backend.state. detailOf reaches an order's detail through the record list. refundWith types the
 * keys, confirms and answers the dialog, so tests call it once per attempt on the same refund
 * screen.
 */
package com.hk.talrelin.orders

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.Row
import backend.State
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.OperateFeedbackActivity
import com.hk.talrelin.ui.activity.OrderRecordActivity
import com.hk.talrelin.ui.activity.RechargeOrderDetailActivity
import com.hk.talrelin.ui.activity.RefundActivity
import com.hk.talrelin.ui.activity.TransactionDetailActivity
import com.hk.talrelin.ui.activity.TransactionDetailRefundActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class RefundTest : AppTest() {

    @Test
    fun refundFromDetailChangesTheOrderAndItsRefundShowsAndPrints() {
        // Today's first order by ST002. Its refundable amount is 72.00.
        val o = backend.state.orders.first { State.today(it.l("pay_at")) && it.`is`("staff_num", "ST002") }
        val detailCtl = detailOf("13800000001", "admin123", 0, o)
        val detail = detailCtl.get()
        detail.findViewById<View>(R.id.tv_atd_btn_refund).performClick()
        val refund = open<RefundActivity>(shadowOf(detail).nextStartedActivity)
        assertEquals("可退款金额72.00元", refund.findViewById<TextView>(R.id.tv_refund_money).hint.toString())
        // Keys 2 and 0 make 20.00, kept in cents as 2000, which leaves the order partly refunded.
        val feedback = refundWith(refund, "2", "0", password = "admin123")
        assertEquals(OperateFeedbackActivity.REFUND_SUCCESS, feedback.getInt("code"))
        assertTrue(refund.isFinishing)
        assertEquals(listOf(2000L, "部分退款"), listOf(State.refunded(o), State.payStatusText(o)))

        // Back on the detail the refund is listed; it opens the refund's own detail, which prints.
        detailCtl.pause().stop().restart().start().resume()
        idleUntil("refund row") { texts(detail).contains("已退款20.00 查看退款订单") }
        assertTrue(texts(detail).contains("20.00"))
        val rows = detail.findViewById<ViewGroup>(R.id.rv_atd)
        item(rows, "已退款20.00 查看退款订单")!!.performClick()
        val shown = open<TransactionDetailRefundActivity>(shadowOf(detail).nextStartedActivity)
        idleUntil("refund detail") { texts(shown).contains("原路退回") }
        assertTrue(texts(shown).containsAll(listOf("退款成功", "-20.00", "ST001")))
        shadowOf(shown).clickMenuItem(R.id.menu_transaction_detail_print)
        // The refund just made is the last entry of the order's refunds list.
        val rf = (o.get("refunds") as List<*>).last() as Row
        idleUntil("printed") { rf.l("prints") == 1L }
    }

    @Test
    fun refundChecksAmountPasswordAndWhatIsLeft() {
        val o = backend.state.orders.first { State.today(it.l("pay_at")) && it.`is`("staff_num", "ST002") }
        val detail = detailOf("13800000001", "admin123", 0, o).get()
        detail.findViewById<View>(R.id.tv_atd_btn_refund).performClick()
        val refund = open<RefundActivity>(shadowOf(detail).nextStartedActivity)
        // No amount: nothing is asked. The keypad holds an amount to what can be refunded.
        val dialogs = ShadowDialog.getShownDialogs().size
        refund.findViewById<View>(R.id.tv_btn_number_keyboard_enter).performClick()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        // Three nines would be 999. The field holds 72.0, the refundable amount, instead.
        for (k in listOf(R.id.tv_btn_number_keyboard_nine, R.id.tv_btn_number_keyboard_nine, R.id.tv_btn_number_keyboard_nine)) {
            refund.findViewById<View>(k).performClick()
        }
        assertEquals("72.0", refund.findViewById<TextView>(R.id.tv_refund_money).text.toString())
        // A wrong password: the server refuses, the feedback screen says so and the order stays.
        val failed = refundWith(refund, password = "wrong123")
        assertEquals(OperateFeedbackActivity.REFUND_FAILED, failed.getInt("code"))
        assertEquals("登录密码错误", failed.getString("msg"))
        assertEquals(0L, State.refunded(o))
        // All of it back: the order is refunded and nothing is left to refund.
        refund.findViewById<View>(R.id.tv_refund_btn_all).performClick()
        assertEquals(OperateFeedbackActivity.REFUND_SUCCESS, refundWith(refund, password = "admin123").getInt("code"))
        assertEquals("已退款", State.payStatusText(o))
        // A fresh detail screen is built from the same intent and loads the order anew. It reports
        // too little left and disables the button.
        val again = Robolectric.buildActivity(TransactionDetailActivity::class.java, detail.intent).setup().get()
        idleUntil("nothing left") { texts(again).contains("当前退款金额不足") }
        assertTrue(!again.findViewById<View>(R.id.tv_atd_btn_refund).isEnabled)
    }

    @Test
    fun clerkHasNoRefundRight() {
        val o = backend.state.orders.first { State.today(it.l("pay_at")) && it.`is`("staff_num", "ST005") }
        val detail = detailOf("13800000005", "staff123", 1, o).get()
        assertTrue(texts(detail).contains("你没有退款权限"))
        assertTrue(!detail.findViewById<View>(R.id.tv_atd_btn_refund).isEnabled)
    }

    @Test
    fun rechargeRefundTakesFromTheMemberBalance() {
        val member = backend.state.members.first { it.`is`("member_num", "VM0001") }
        // 1000 is 10.00 in cents. A 20.00 refund must fail, and a 10.00 refund leaves 0.
        member.put("balance", 1000L)
        val records = open<OrderRecordActivity>(fromHome("13800000001", "admin123", 0, R.id.record))
        records.findViewById<TabLayout>(R.id.tl_aor).getTabAt(1)!!.select()
        val list = page(records, 1)
        val c = backend.state.recharges.first { it.`is`("member_num", "VM0001") }
        idleUntil("recharges") { rows(list).size == 4 }
        row(list, c).performClick()
        val detail = open<RechargeOrderDetailActivity>(shadowOf(records).nextStartedActivity)
        idleUntil("detail") { texts(detail).contains(c.s("order_no")) }
        detail.findViewById<View>(R.id.tvArodBtnRefund).performClick()
        val refund = open<RefundActivity>(shadowOf(detail).nextStartedActivity)
        assertEquals("会员卡余额不足，无法退款", refundWith(refund, "2", "0", password = "admin123").getString("msg"))
        // The failed attempt leaves 20 in the field. Two deletes clear it before 10 is typed.
        repeat(2) { refund.findViewById<View>(R.id.iv_btn_number_keyboard_delete).performClick() }
        assertEquals(OperateFeedbackActivity.REFUND_SUCCESS, refundWith(refund, "1", "0", password = "admin123").getInt("code"))
        assertEquals(listOf(0L, 1000L), listOf(member.l("balance"), State.refunded(c)))
    }

    /** Signs in, opens the order records from Home and the detail of [o]; returns its controller. */
    private fun detailOf(user: String, pwd: String, tab: Int, o: Row): org.robolectric.android.controller.ActivityController<TransactionDetailActivity> {
        val records = open<OrderRecordActivity>(fromHome(user, pwd, tab, R.id.record))
        val list = page(records, 0)
        // Waits for a row showing the order's formatted pay time, the text row matches on.
        idleUntil("row") { rows(list).any { texts(it).contains(State.time(o.l("pay_at"))) } }
        row(list, o).performClick()
        // Builds the screen as a controller rather than through open, so tests can drive its
        // lifecycle later.
        val ctl = Robolectric.buildActivity(TransactionDetailActivity::class.java, shadowOf(records).nextStartedActivity).setup()
        idleUntil("detail") { texts(ctl.get()).contains(o.s("order_no")) }
        return ctl
    }

    /** Types [keys] on the refund keypad, confirms, gives [password] and returns the feedback screen's extras. */
    private fun refundWith(refund: Activity, vararg keys: String, password: String): android.os.Bundle {
        // Only keys 0, 1 and 2 are mapped, and getValue throws for any other.
        val ids = mapOf("0" to R.id.tv_btn_number_keyboard_zero, "1" to R.id.tv_btn_number_keyboard_one, "2" to R.id.tv_btn_number_keyboard_two)
        keys.forEach { refund.findViewById<View>(ids.getValue(it)).performClick() }
        refund.findViewById<View>(R.id.tv_btn_number_keyboard_enter).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Lists every view of a tree, with children before their parent.
        fun views(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } + v else listOf(v)
        val all = views(dialog.window!!.decorView)
        // The dialog's first EditText takes the password, and the first TextView with the confirm
        // text submits.
        all.filterIsInstance<EditText>().first().setText(password)
        all.filterIsInstance<TextView>().first { it.text.toString() == "确定" }.performClick()
        // peek waits without consuming the intent. nextStartedActivity then takes it, so later
        // calls see only newer starts.
        idleUntil("refund answer") { shadowOf(refund).peekNextStartedActivity() != null }
        val next = shadowOf(refund).nextStartedActivity
        assertEquals(OperateFeedbackActivity::class.java.name, next.component!!.className)
        return next.extras!!
    }
}
