/*
 * Shows the details of one payment order and lets the user copy its order numbers, print it, open
 * its refunds, request a refund and open an e-invoice page. initView reads orderNo from the intent
 * and asks the presenter to query it. orderquerySuccess then fills every field, decides the refund
 * button's state and stores canAmount, amount and isHuaBei for the click handlers. kaipiao takes
 * the e-invoice settings and wires that button. onRestart repeats the query, so the screen is
 * rebuilt from fresh data whenever the activity restarts.
 */
package com.hk.talrelin.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.TransactionDetailBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.TransactionDetailActivityPresenter
import com.hk.talrelin.mvp.v.ITransactionDetailActivityView
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils

class TransactionDetailActivity : BaseMvpActivity<TransactionDetailActivityPresenter>(), ITransactionDetailActivityView {
    override fun initPresenter() {
        p = TransactionDetailActivityPresenter(this, this)
    }

    override fun getLayoutId() = R.layout.activity_transaction_detail

    /**
     * Order number taken from the intent in initView; the same value drives the query, printing,
     * the refund screen and the e-invoice path.
     */
    private var orderNo: String? = null

    /**
     * Clipboard service, fetched on the first copy tap and then reused by both copy buttons.
     */
    private var cmb: ClipboardManager? = null

    /**
     * Whether the bank order number row is expanded; it starts collapsed and flips on each tap of
     * the show button.
     */
    private var isBankShow = false

    /**
     * Refundable amount from the latest query's can_amount, passed on to RefundActivity.
     */
    private var canAmount: String? = null

    private var orderType: String = ""

    //花呗信息
    private var isHuaBei = false

    // The queried order's real amount, for the e-invoice link.
    private var amount: String? = null


    /**
     * Created on first use in initView; orderquerySuccess replaces its rows with the order's
     * refund list.
     */
    private val listAdapter: RefundListAdapter by lazy {
        RefundListAdapter(R.layout.item_transaction_detail_refund)
    }

    override fun initView() {
        findViewById<Toolbar>(R.id.tb_toolbar).title = "订单明细"
        setSupportActionBar(findViewById(R.id.tb_toolbar))
        // The e-invoice request takes no order number, so it can be sent before orderNo is read.
        p?.eInvoicInfo()
        //获取订单号
        orderNo = intent.getStringExtra("orderNo")
        // Member-card orders come without "orderType" (then ""). The value is forwarded unchanged
        // to RefundActivity.
        orderType = intent.getStringExtra("orderType") ?: ""
        // The screen keeps its default layer until orderquerySuccess runs with this query's data.
        p!!.orderquery(orderNo)

        // The commission charge row is shown only when the role is "5"; any other value hides it.
        findViewById<LinearLayout>(R.id.ll_atd_commission_charge).visibility =
            if (Roles.getRole() == "5") View.VISIBLE else View.GONE

        val linearLayoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_atd).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_atd).adapter = listAdapter
        findViewById<RecyclerView>(R.id.rv_atd).isNestedScrollingEnabled = false
        // Tapping a refund row opens TransactionDetailRefundActivity with that row's refund_no,
        // looked up by position in the adapter's current data.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            var bundle = Bundle()
            var data: TransactionDetailBean.RefundBean =
                listAdapter.data.get(position)
            bundle.putString("refundNo", data.refund_no)
            startActivity(TransactionDetailRefundActivity::class.java, bundle)
        }
        // The separate-amount row is hidden here and nothing later makes it visible, even though
        // orderquerySuccess still writes tv_atd_pay_fenzhang.
        findViewById<LinearLayout>(R.id.ll_atd_fenzhang).visibility = View.GONE
        initClicks()

    }

    private fun initClicks() {
        // Copies whatever the order number view currently shows, which is 无 when the order had no
        // number.
        findViewById<TextView>(R.id.tv_atd_btn_copy).clicksFirst {
            if (null == cmb) {
                cmb = this@TransactionDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            }
            cmb!!.text = findViewById<TextView>(R.id.tv_atd_pay_order_no).text;
            ToastUtils.getInstance().showShortToast("复制成功")
        }
        // Forwards the values held from the latest query; canAmount stays null and isHuaBei false
        // if no query has succeeded yet.
        findViewById<TextView>(R.id.tv_atd_btn_refund).clicksFirst {
            val bundle = Bundle()
            bundle.putString("orderNo", orderNo)
            bundle.putString("canAmount", canAmount)
            bundle.putString("orderType", orderType)
            bundle.putBoolean("huaBei", isHuaBei)
            startActivity(RefundActivity::class.java, bundle)
        }
        // Each tap toggles the bank order number row and relabels the button: 收起 while the row is
        // open, 展开 while it is closed.
        findViewById<TextView>(R.id.tv_atd_btn_show_bank_order).clicksFirst {
            isBankShow = !(isBankShow)
            findViewById<LinearLayout>(R.id.ll_atd_bank_order_no).visibility = (if (isBankShow) View.VISIBLE else View.GONE)
            findViewById<TextView>(R.id.tv_atd_btn_show_bank_order).text = (if (isBankShow) "收起" else "展开")

        }
        // Same lazy clipboard setup as the order number copy, applied to the bank order number
        // text.
        findViewById<TextView>(R.id.tv_atd_btn_bank_copy).clicksFirst {
            if (null == cmb) {
                cmb = this@TransactionDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            }
            cmb!!.text = findViewById<TextView>(R.id.tv_atd_bank_order_no).text;
            ToastUtils.getInstance().showShortToast("复制成功")
        }
    }

    /**
     * Home closes the screen, and the print item asks the presenter to print orderNo, with
     * orderPrintSuccess showing the toast. Both cases still return the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.finish()
            }
            R.id.menu_transaction_detail_print -> {
                p!!.orderPrint(orderNo)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Inflates the menu that holds the print item handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_transaction_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private inner class ListAdapter(layoutResId: Int, data: List<TransactionDetailBean.RefundBean>) :
        BaseQuickAdapter<TransactionDetailBean.RefundBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: TransactionDetailBean.RefundBean) {
            when (item.refund_status) {
                "0" -> {
                    helper.setText(R.id.tv_itdr, "退款中" + item.refund_money + " 查看退款订单")
                    helper.setTextColor(R.id.tv_itdr, Color.parseColor("#0090FF"))
                }
                "1" -> {
                    helper.setText(R.id.tv_itdr, "已退款" + item.refund_money + " 查看退款订单")
                    helper.setTextColor(R.id.tv_itdr, Color.parseColor("#171B63"))

                }
                "2" -> {
                    helper.setText(R.id.tv_itdr, "退款失败" + item.refund_money + " 查看退款订单")

                    helper.setTextColor(R.id.tv_itdr, Color.parseColor("#FF4242"))
                }
            }
        }
    }

    /**
     * Fills the detail views from one query result. The later steps set the refund button, the
     * refund list and the values stored for the click handlers.
     */
    override fun orderquerySuccess(data: TransactionDetailBean) {

        // Each text field below follows the same rule: TextUtils.isEmpty treats null and "" alike,
        // so either shows 无. The commission charge also gets 由分账商户代扣 appended when isIs_display is
        // true, so "0.60" becomes "0.60(由分账商户代扣)".
        Glide.with(mContext).load(data!!.icon).into(findViewById<ImageView>(R.id.iv_atd_icon))
        //订单号
        findViewById<TextView>(R.id.tv_atd_pay_order_no).text = if (TextUtils.isEmpty(data!!.order_no)) "无" else data!!.order_no
        //支付时间
        findViewById<TextView>(R.id.tv_atd_pay_pay_at).text = if (TextUtils.isEmpty(data!!.pay_at)) "无" else data!!.pay_at
        //账单金额
        findViewById<TextView>(R.id.tv_atd_pay_deal_amount).text = if (TextUtils.isEmpty(data!!.deal_amount)) "无" else data!!.deal_amount
        //已退款金额
        findViewById<TextView>(R.id.tv_atd_pay_refund_money).text = if (TextUtils.isEmpty(data!!.refund_amount)) "无" else data!!.refund_amount
        //手续费
        findViewById<TextView>(R.id.tv_atd_pay_commission_charge).text = if (TextUtils.isEmpty(data!!.commission_charge)) "无" else "${data!!.commission_charge}${if (data!!.isIs_display) "(由分账商户代扣)" else ""}"
        //入账金额
        findViewById<TextView>(R.id.tv_atd_pay_arrive_mount).text = if (TextUtils.isEmpty(data!!.deal_amount)) "无" else "${data!!.deal_amount}"
        //支付方式
        findViewById<TextView>(R.id.tv_atd_pay_pay_resource).text = if (TextUtils.isEmpty(data!!.pay_resource)) "无" else data!!.pay_resource
        //支付状态
        findViewById<TextView>(R.id.tv_atd_pay_pay_status).text = if (TextUtils.isEmpty(data!!.pay_status)) "无" else data!!.pay_status
        //商户备注
        findViewById<TextView>(R.id.tv_atd_pay_mch_remark).text = if (TextUtils.isEmpty(data!!.mch_remarks)) "无" else data!!.mch_remarks
        //备注
        findViewById<TextView>(R.id.tv_atd_pay_remark).text = if (TextUtils.isEmpty(data!!.remarks)) "无" else data!!.remarks
        //支付软件
        findViewById<TextView>(R.id.tv_atd_pay_software).text = if (TextUtils.isEmpty(data!!.pay_software)) "无" else data!!.pay_software
        //门店名称
        findViewById<TextView>(R.id.tv_atd_pay_store_name).text = if (TextUtils.isEmpty(data!!.store_name)) "无" else data!!.store_name
        //收银员
        findViewById<TextView>(R.id.tv_atd_pay_staff_name).text = if (TextUtils.isEmpty(data!!.staff_name)) "无" else data!!.staff_name
        //分账
        findViewById<TextView>(R.id.tv_atd_pay_fenzhang).text = data!!.separate_amount

        //银行订单号
        if (TextUtils.isEmpty(data!!.trade_no)) {
            // Without a trade_no the expand button is hidden, so the bank order number row cannot
            // be opened.
            findViewById<TextView>(R.id.tv_atd_btn_show_bank_order).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_atd_bank_order_no).text = data!!.trade_no
        }

        //优惠金额
        findViewById<TextView>(R.id.tv_atd_pay_discount_amount).text = if (TextUtils.isEmpty(data!!.discount_amount)) "无" else data!!.discount_amount
        //实收
        findViewById<TextView>(R.id.tv_atd_pay_real_amount).text = if (TextUtils.isEmpty(data!!.real_amount)) "无" else data!!.real_amount
        //入账金额
        findViewById<TextView>(R.id.tv_atd_pay_settle_amount).text = if (TextUtils.isEmpty(data!!.arrive_mount)) "无" else data!!.arrive_mount

        // An order without coupon_code hides the whole coupon row instead of showing 无.
        if (TextUtils.isEmpty(data!!.coupon_code)) {
            findViewById<LinearLayout>(R.id.ll_atd_coupon).visibility = View.GONE
        } else {
            //优惠券号:
            findViewById<TextView>(R.id.tv_atd_coupon_num).text = data!!.coupon_code
        }

        // The refund button can only be enabled when the order's refund_authority is "1" and the
        // stored REFUND_AUTHORITY preference is 1. In that case, isRefund_ok true disables and
        // greys the button and shows the refund-time-passed text. False enables it with the normal
        // background and the label 退款.
        if (data!!.refund_authority.refund_authority == "1" && SPUtils.getInstance().getInt("REFUND_AUTHORITY") == 1) {
            findViewById<TextView>(R.id.tv_atd_btn_refund).isEnabled = !data!!.isRefund_ok
            findViewById<TextView>(R.id.tv_atd_btn_refund).setBackgroundResource(if (data!!.isRefund_ok) R.drawable.shape_transaction_detail_enabled_bg else R.drawable.shape_btn_bg_unpressed)
            findViewById<TextView>(R.id.tv_atd_btn_refund).setTextColor(Color.parseColor(if (data!!.isRefund_ok) "#8E8E8E" else "#FFFFFF"))
            findViewById<TextView>(R.id.tv_atd_btn_refund).text = (if (data!!.isRefund_ok) "已经过了退款时间" else "退款")
        } else {
            // If either permission check fails, the button is disabled, greyed and shows the
            // no-permission text.
            findViewById<TextView>(R.id.tv_atd_btn_refund).isEnabled = false
            findViewById<TextView>(R.id.tv_atd_btn_refund).setBackgroundResource(R.drawable.shape_transaction_detail_enabled_bg)
            findViewById<TextView>(R.id.tv_atd_btn_refund).setTextColor(Color.parseColor("#8E8E8E"))
            findViewById<TextView>(R.id.tv_atd_btn_refund).text = "你没有退款权限"
        }

        // A null refund list keeps the rows already shown; a non-null one, even an empty one,
        // replaces them.
        if (data.refund != null) {
            listAdapter.setNewData(data.refund)
            listAdapter.notifyDataSetChanged()
        }
        // The default layer is hidden only here, once query data has arrived.
        findViewById<LinearLayout>(R.id.ll_default).visibility = View.GONE
        // Stored for the refund and e-invoice click handlers, which read them only when tapped.
        canAmount = data.can_amount
        amount = data.real_amount
        // This check runs after the permission block, so it overrides it. With can_amount "0" or
        // "-1", toFloat gives 0.0 or -1.0, and the button ends up disabled with the
        // insufficient-amount text even for a permitted user.
        if (data!!.can_amount.toFloat() <= 0) {
            findViewById<TextView>(R.id.tv_atd_btn_refund).isEnabled = false
            findViewById<TextView>(R.id.tv_atd_btn_refund).setBackgroundResource(R.drawable.shape_transaction_detail_enabled_bg)
            findViewById<TextView>(R.id.tv_atd_btn_refund).setTextColor(Color.parseColor("#8E8E8E"))
            findViewById<TextView>(R.id.tv_atd_btn_refund).text = "当前退款金额不足"
        }

        //花呗
        if (data.c_channel == 7) {
            // Channel 7 is the 花呗 case: the flag goes to RefundActivity, and the instalment charge
            // and instalment count are shown.
            isHuaBei = true
            findViewById<LinearLayout>(R.id.ll_Atd_hua_bei).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_atd_hua_bei_shou_xu_fei).text = (data.hb_fq_charge)
            findViewById<TextView>(R.id.tv_atd_hua_bei_qi_shu).text = (data.hb_fq_num)
        } else {
            findViewById<LinearLayout>(R.id.ll_Atd_hua_bei).visibility = View.GONE
        }
    }

    /**
     * Called after the print request made from the menu, and confirms it with a toast.
     */
    override fun orderPrintSuccess() {
        ToastUtils.getInstance().showShortToast("打印成功")
    }


    /**
     * The invoice button is shown only when is_payment is "1" and due_date parses to a number
     * above 0; a missing or non-numeric due_date counts as 0.0 and hides it.
     */
    override fun kaipiao(map: MutableMap<String, String>) {
        findViewById<TextView>(R.id.kaipiao).visibility = if (map["is_payment"] == "1" && (map["due_date"]?.toDoubleOrNull() ?: 0.0) > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.kaipiao).clicksFirst {
            // The path is url/orderNo/amount/0. For example, base "B", order "A1" and amount
            // "9.90" give "B/A1/9.90/0". The amount is the queried order's real amount.
            WebActivity.startWithUrl(
                this@TransactionDetailActivity, map["url"] + "/" + orderNo + "/" + amount + "/" + 0
            )
        }
    }

    /**
     * Queries again with the same orderNo, so the amounts, the refund list and the refund button
     * reflect changes made while another screen, such as RefundActivity, was in front.
     */
    override fun onRestart() {
        super.onRestart()
        p!!.orderquery(orderNo)
    }
}
