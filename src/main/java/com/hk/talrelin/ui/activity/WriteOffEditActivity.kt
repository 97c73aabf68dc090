/*
 * Runs the coupon write-off screen for two coupon shapes: a CouponWriteOffDetailBean or a
 * FranchiseeCouponBean, read from the intent extra "data". initView picks one branch by the
 * runtime type. That branch fills couponDetails and attaches a text-change handler to the amount
 * field. The handler either shows the below-threshold warning and offers a scan at full price, or
 * asks the presenter to compute the discount. The presenter's results come back through showData,
 * which sets up the scan or the direct write-off. writeOffSuccess opens the feedback screen and
 * carries the same couponDetails as JSON.
 */
package com.hk.talrelin.ui.activity

import android.Manifest
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.alibaba.fastjson.JSON
import com.hk.talrelin.R
import com.hk.talrelin.app.App
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.CouponWriteOffDetailBean
import com.hk.talrelin.bean.FranchiseeCouponBean
import com.hk.talrelin.mvp.p.WriteOffEditActivityPresenter
import com.hk.talrelin.mvp.v.IWriteOffEditActivityView
import com.hk.talrelin.util.CashierInputFilter
import com.hk.talrelin.util.SPUtils
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_write_off_edit.*

import java.math.BigDecimal

class WriteOffEditActivity : BaseMvpActivity<WriteOffEditActivityPresenter>(),
    IWriteOffEditActivityView {

    /**
     * Read from the "couponCode" extra in initView. It is passed to calcMoney and writeOffCoupon,
     * and it becomes coupon_code in the scan request for CouponWriteOffDetailBean.
     */
    private var couponCode: String = ""
    /**
     * Holds store_name, coupon_type_trans_id and coupon_name. It is serialized as the
     * "couponDetail" JSON for the scan and feedback screens. It stays empty if the extra is
     * neither coupon type.
     */
    private val couponDetails = HashMap<String,String>()

    override fun initPresenter() {
        p = WriteOffEditActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_write_off_edit

    override fun initView() {
        this.tb_toolbar.title = "核销优惠券"
        this.setSupportActionBar(tb_toolbar)
        // getStringExtra yields null when the extra is absent, so callers must supply
        // "couponCode".
        this.couponCode = this.intent.getStringExtra("couponCode")
        val couponInfo = this.intent.getSerializableExtra("data")

        // If the extra matches neither type, no text handler is attached and the amount field does
        // nothing.
        if (couponInfo is CouponWriteOffDetailBean) {
            val storeName: String = SPUtils.getInstance().getString("STORE_NAME")
            this.couponDetails["store_name"] = storeName
            // Both couponType and couponTitle must be non-null here, or the !! throws before any
            // view is filled.
            this.couponDetails["coupon_type_trans_id"] = couponInfo.couponType!!
            this.couponDetails["coupon_name"] = couponInfo.couponTitle!!
            this.tvAwoeCouponName.text = couponInfo.couponTitle //标题
            // The type string "1" marks a discount coupon; every other value shows as a cash
            // voucher.
            this.tvAwoeCouponType.text = if ("1" == couponInfo.couponType) "折扣券" else "代金券"
            this.tvAwoeCouponStore.text = "适用门店：${SPUtils.getInstance().getString("STORE_NAME")}"
            this.etAwoeMoney.filters = arrayOf(CashierInputFilter(9999999.99))
            // RxBinding's textChanges emits the current text on subscribe as well. An initially
            // empty field therefore runs the empty branch at once and disables the button.
            this.etAwoeMoney.textChanges().subscribe {
                if (it.isNotEmpty()) {
                    // The discount is calculated when leastCost is exactly 0, or when it is
                    // positive and the amount is at least leastCost. With leastCost 50, "49.99"
                    // compares as -1 and shows the warning, while "50" compares as 0 and calls
                    // calcMoney. A null leastCost fails both tests and lands in the warning
                    // branch.
                    if (couponInfo.coupon?.leastCost == 0.0 ||
                                ((couponInfo.coupon?.leastCost ?: 0.0) > 0.0 && BigDecimal(it.toString()).compareTo( BigDecimal(couponInfo.coupon!!.leastCost.toString()))>=0)) {
                        this.tvAwoeWran.visibility = View.GONE
                        this.p.calcMoney(this.couponCode, it.toString())
                    } else {
                        // Below the threshold no discount applies: the full entered amount is
                        // payable and the discount shows 0.
                        this.tvAwoeWran.visibility = View.VISIBLE

                        //全额抵用
                        this.tvAwoePay.text = it.toString()
                        this.tvAwoeDiscountedPrice.text = "0"
                        //跳转扫码页面
                        this.tvAwoeBtnEnter.isEnabled = true
                        // A click asks for CAMERA permission. Only if it is granted does it open
                        // the scan screen, with money and amount both set to the typed amount,
                        // plus the remark. No coupon code is sent.
                        this.tvAwoeBtnEnter.clicks().subscribe {
                            val disposable = RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(
                                {
                                    if (it) {
                                        val map = HashMap<String,String>()
                                        val bundle = Bundle()
                                        map["money"] = etAwoeMoney.text.toString()
                                        map["amount"] = etAwoeMoney.text.toString()
                                        map["mch_remarks"] = etAwoeRemark.text.toString()
                                        bundle.putSerializable("requestData", map)
                                        startActivity(ScanCodeCollectionActivity_ing::class.java, bundle)
                                    }
                                })
                            // The permission subscription is handed to the presenter through
                            // addDisposable.
                            p!!.addDisposable(disposable)
                        }
                    }
                } else {
                    this.tvAwoeBtnEnter.isEnabled = false
                    this.tvAwoePay.text = ""
                    this.tvAwoeDiscountedPrice.text = ""
                }
            }
        } else if (couponInfo is FranchiseeCouponBean) {
            val storeName: String = SPUtils.getInstance().getString("STORE_NAME")
            this.couponDetails["store_name"] = storeName
            this.couponDetails["coupon_type_trans_id"] = couponInfo.coupon_type_id.toString()
            this.couponDetails["coupon_name"] = couponInfo.name
            this.tvAwoeCouponName.text = couponInfo.name //标题
            // Here the type is compared as an Int, unlike the String comparison in the other
            // branch.
            this.tvAwoeCouponType.text = if (1 == couponInfo.coupon_type_id) "折扣券" else "代金券"
            // Franchisee coupons hide the store line instead of naming a store.
            this.tvAwoeCouponStore.visibility = View.GONE
            this.etAwoeMoney.filters = arrayOf(CashierInputFilter(9999999.99))
            this.etAwoeMoney.textChanges().subscribe {
                if (it.isNotEmpty()) {
                    // The same threshold rule, tested the other way round: least_cost greater than
                    // the amount shows the warning. With least_cost "30", an input of "30" is not
                    // below it, so it goes on to calcFranchiseeMoney.
                    if (BigDecimal(couponInfo.least_cost) > BigDecimal(it.toString())) {
                        this.tvAwoeWran.visibility = View.VISIBLE
                        this.tvAwoeDiscountedPrice.text = "0"
                        //全额抵用
                        this.tvAwoePay.text = it.toString()
                        //跳转扫码页面
                        this.tvAwoeBtnEnter.isEnabled = true
                        this.tvAwoeBtnEnter.clicks().subscribe {
                            val disposable = RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(
                                {
                                    if (it) {
                                        val map = HashMap<String, String>()
                                        val bundle = Bundle()
                                        map["money"] = etAwoeMoney.text.toString()
                                        map["amount"] = etAwoeMoney.text.toString()
                                        map["mch_remarks"] = etAwoeRemark.text.toString()
                                        bundle.putSerializable("requestData", map)
                                        startActivity(ScanCodeCollectionActivity_ing::class.java, bundle)
                                    }
                                })
                            p!!.addDisposable(disposable)
                        }
                    } else {
                        this.tvAwoeWran.visibility = View.GONE
                        // Calculates by the coupon's own coupon_num, not by couponCode.
                        this.p.calcFranchiseeMoney(couponInfo.coupon_num, this.etAwoeMoney.text.toString())
                    }
                } else {
                    this.tvAwoeBtnEnter.isEnabled = false
                    this.tvAwoePay.text = ""
                    this.tvAwoeDiscountedPrice.text = ""
                }
            }
        }
    }

    /**
     * Both amounts must be numeric, non-null strings, or the BigDecimal constructor throws. They
     * are shown rounded to two decimals.
     */
    override fun showData(dealAmount: String?, discountAmount: String?) {
        this.tvAwoeDiscountedPrice.text = String.format("%.2f", BigDecimal(discountAmount).toDouble())
        this.tvAwoePay.text = String.format("%.2f", BigDecimal(dealAmount).toDouble())
        this.tvAwoeBtnEnter.isEnabled = true
        // Each click is mapped to whether the deal amount is zero, so "0.00" gives true.
        this.tvAwoeBtnEnter.clicks().map {
            return@map BigDecimal(dealAmount).toDouble() == BigDecimal(0).toDouble()
        }.subscribe {
            //全额抵用，不走扫码
            if (it && this.intent.getSerializableExtra("data") is FranchiseeCouponBean) {
                this.p.writeOffCoupon(this.couponCode, this.etAwoeMoney.text.toString(), this.etAwoeRemark.text.toString())
            } else {
                //跳转扫码页面
                val disposable = RxPermissions(this).request(Manifest.permission.CAMERA).subscribe {
                    if (it) {
                        val map = HashMap<String,String>()
                        val bundle = Bundle()
                        map["money"] = etAwoeMoney.text.toString()
                        // Unlike the warning path, amount here is the presenter's deal amount and
                        // discount_amount is added.
                        map["amount"] = dealAmount!!
                        map["discount_amount"] = discountAmount!!
                        val couponData = this.intent.getSerializableExtra("data")
                        if (couponData is CouponWriteOffDetailBean) {
                            map["coupon_code"] = this.couponCode
                        } else if (couponData is FranchiseeCouponBean) {
                            // Franchisee coupons send their coupon_num and member_num instead of
                            // couponCode.
                            map["coupon_code"] = couponData.coupon_num
                            map["member_num"] = couponData.member_num
                        }
                        bundle.putString("couponDetail", JSON.toJSONString(couponDetails))
                        map["mch_remarks"] = etAwoeRemark.text.toString()
                        bundle.putSerializable("requestData", map)
                        startActivity(ScanCodeCollectionActivity_ing::class.java, bundle)
                    }
                }
                this.p!!.addDisposable(disposable)
            }
        }
    }

    /**
     * Builds the feedback screen's bundle with amount fixed at "0.00", orderType "mobile" and code
     * 10002. It then closes any open FranchiseeCouponDetailActivity, starts the feedback screen,
     * and finishes itself.
     */
    override fun writeOffSuccess(orderNum: String) {
        val bundle = Bundle()
        bundle.putString("orderNo", orderNum)
        bundle.putString("orderType", "mobile")
        bundle.putString("amount", "0.00")
        bundle.putInt("code", 10002)
        bundle.putString("couponDetail", JSON.toJSONString(couponDetails))
        //关闭核销券页面
        App.findActivity(FranchiseeCouponDetailActivity::class.java)?.finish()
        this.startActivity(OperateFeedbackActivity::class.java, bundle)
        this.finish()
    }

    /**
     * The toolbar home button finishes the screen, and the item is still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val integer = item?.itemId
        if (integer != null && integer == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
