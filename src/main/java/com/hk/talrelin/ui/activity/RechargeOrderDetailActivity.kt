/*
 * Shows the details of one order looked up by order number and lets the user copy the number,
 * print the order, start a refund or open a past refund. initView reads the "orderNo" extra and
 * asks the presenter to query it. The presenter answers through orderMemberQuerySuccess, which
 * fills the views, sets the refund button's state, reloads the refund list and saves canAmount.
 * The refund button passes orderNo and canAmount on to RefundActivity. onRestart runs the query
 * again, so the screen shows new data when the user comes back.
 */
package com.hk.talrelin.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.TransactionDetailBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.mvp.p.RechargeOrderDetailActivityPresenter
import com.hk.talrelin.mvp.v.IRechargeOrderDetailActivityView
import com.hk.talrelin.util.ToastUtils
import kotlinx.android.synthetic.main.activity_recharge_order_detail.*

class RechargeOrderDetailActivity : BaseMvpActivity<RechargeOrderDetailActivityPresenter>(),
    IRechargeOrderDetailActivityView {
    // The adapter wraps the refundBeans list object itself, so the callback's clear and addAll
    // change what the adapter shows. Because this is lazy, refundBeans is only read on first use
    // in initView, after the field below has been set.
    private val listAdapter by lazy {
        ListAdapter(R.layout.item_transaction_detail_refund, refundBeans)
    }
    // Never reassign this list. A new list would leave the adapter bound to the old one.
    private var refundBeans = arrayListOf<TransactionDetailBean.RefundBean>()
    private val cmb : ClipboardManager by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    private var orderNo: String = ""
    // Stays "0" until a query succeeds. It is passed to RefundActivity as a string.
    private var canAmount : String = "0"

    override fun orderMemberQuerySuccess(data: TransactionDetailBean?) {
        if(data != null){
            ll_default.visibility = View.GONE
            Glide.with(mContext).load(data.icon).into(ivArodIcon)
            ivArodPayType.text = data.pay_software//交易渠道
            tvArodPayArriveMount.text = data.real_amount//收款金额
            tvArodPayStatus.text = data.pay_status//交易状态
            tvArodOrderNo.text = data.order_no//订单编号
            tvArodPayAt.text = data.pay_at//支付时间
            tvArodDealAmount.text = data.deal_amount//交易金额
            tvArodDiscountAmount.text = data.discount_amount//优惠金额
            tvArodRealAmount.text = data.real_amount//实收金额
            tvArodRefundAmount.text = data.refund_amount//已退款金额
            tvArodCommissionCharge.text = data.commission_charge//交易手续费
            tvArodArriveMount.text = data.arrive_mount//入账金额
            tvArodStoreName.text = data.store_name
            tvArodStaffName.text = data.staff_name//职员
            //RefundButTton的展现方式
            val refundAuthority: TransactionDetailBean.RefundAuthorityBean = data.refund_authority
            // The button is only live when refund_authority is "1" and the role is not "3". In
            // that branch, isRefund_ok being true means the refund window has passed, so the
            // button is greyed out and disabled.
            if(refundAuthority.refund_authority == "1" && Roles.getRole() != "3"){
                tvArodBtnRefund.isEnabled = !data.isRefund_ok
                tvArodBtnRefund.setBackgroundResource(if(data.isRefund_ok) R.drawable.shape_transaction_detail_enabled_bg else R.drawable.shape_btn_bg_unpressed)
                tvArodBtnRefund.setTextColor(Color.parseColor(if(data.isRefund_ok) "#8E8E8E" else "#FFFFFF"))
                tvArodBtnRefund.text = if(data.isRefund_ok)"已经过了退款时间" else "退款"
            }else{
                tvArodBtnRefund.isEnabled = false
                tvArodBtnRefund.setBackgroundResource(R.drawable.shape_transaction_detail_enabled_bg)
                tvArodBtnRefund.setTextColor(Color.parseColor("#8E8E8E"))
                tvArodBtnRefund.text = "你没有退款权限"
            }
            //can_amount小于等于0的话按钮关闭
            if(data.can_amount.toFloat() <= 0){
                tvArodBtnRefund.isEnabled = false
                tvArodBtnRefund.setBackgroundResource(R.drawable.shape_transaction_detail_enabled_bg)
                tvArodBtnRefund.setTextColor(Color.parseColor("#8E8E8E"))
                tvArodBtnRefund.text = "当前退款金额不足"
            }
            //退款列表
            if(data.refund != null){
                refundBeans.clear()
                refundBeans.addAll(data.refund)
                listAdapter.notifyDataSetChanged()
            }
            // Kept so the refund button's click handler can pass the latest refundable amount on.
            canAmount = data.can_amount
        }
    }

    override fun initPresenter() {
        p = RechargeOrderDetailActivityPresenter(this,this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_order_detail
    }

    override fun initView() {
        tb_toolbar.title = "订单明细"
        setSupportActionBar(tb_toolbar)
        // orderNo is used again by the print menu, the refund button and onRestart.
        orderNo = intent.getStringExtra("orderNo")
        p.orderMemberQuery(orderNo)
        //退款记录列表
        val linearLayoutManager = LinearLayoutManager(mContext)
        rvArod.layoutManager = linearLayoutManager
        rvArod.adapter = listAdapter
        rvArod.isNestedScrollingEnabled = false
        // position indexes refundBeans because the adapter is backed by that same list. The "from"
        // value tells TransactionDetailRefundActivity which screen opened it.
        listAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("from", javaClass.simpleName)
            bundle.putString("refundNo", refundBeans[position].refund_no)
            startActivity(TransactionDetailRefundActivity::class.java, bundle)
        }
        //Refund 按钮
        tvArodBtnRefund.setOnClickListener{
            val bundle = Bundle()
            bundle.putString("orderNo", orderNo)
            bundle.putString("canAmount", canAmount)
            bundle.putString("orderType", "mobile")
            startActivity(RefundActivity::class.java,bundle)
        }
        tvArodBtnCopy.setOnClickListener {
            // Copies the number currently shown in the view, which is the order_no from the last
            // successful query.
            cmb.text = tvArodOrderNo.text
            ToastUtils.getInstance().showShortToast("复制成功")
        }
    }

    // Both handled items still fall through to super, and its return value is passed back.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId){
            android.R.id.home -> finish()
            R.id.menu_transaction_detail_print -> p.orderMemberPrint(orderNo)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_transaction_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    //重新进入时需要刷新数据
    override fun onRestart() {
        super.onRestart()
        // The callback clears refundBeans before adding, so re-querying replaces the rows instead
        // of adding copies.
        p.orderMemberQuery(orderNo)
    }

    private inner class ListAdapter(layoutResId: Int, data: List<TransactionDetailBean.RefundBean>) :
        BaseQuickAdapter<TransactionDetailBean.RefundBean, BaseViewHolder>(layoutResId, data) {
        /**
         * Each refund_status value from "0" to "2" sets its own label and colour, for example "1"
         * shows "已退款" plus the amount in dark blue. Any other value sets nothing on the row.
         */
        override fun convert(helper: BaseViewHolder, item: TransactionDetailBean.RefundBean) {
            if (item.refund_status == "0") {
                helper.setText(
                    R.id.tv_itdr,
                    "退款中${item.refund_money}" + " 查看退款订单"
                )
                helper.setTextColor(R.id.tv_itdr, Color.parseColor("#0090FF"))
            } else if (item.refund_status == "1") {
                helper.setText(
                    R.id.tv_itdr,
                    "已退款${item.refund_money}" + " 查看退款订单"
                )
                helper.setTextColor(R.id.tv_itdr, Color.parseColor("#171B63"))
            } else if (item.refund_status == "2") {
                helper.setText(
                    R.id.tv_itdr,
                    "退款失败${item.refund_money}" + " 查看退款订单"
                )
                helper.setTextColor(R.id.tv_itdr, Color.parseColor("#FF4242"))
            }
        }
    }
}
