/*
 * Shows one coupon passed in the intent and lets the user write it off. initView fills the labels
 * from the serialized bean and sets the action button from the coupon's status. A click either
 * forwards the bean and coupon code to WriteOffEditActivity or, for couponType "3", asks the
 * presenter, which reports success through couponWriteOffSuccess.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.CouponWriteOffDetailBean
import com.hk.talrelin.mvp.p.WriteOffDetailActivityPresenter
import com.hk.talrelin.mvp.v.IWriteOffDetailActivityView
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils

import kotlinx.android.synthetic.main.activity_write_off_detail.*

class WriteOffDetailActivity : BaseMvpActivity<WriteOffDetailActivityPresenter>(), IWriteOffDetailActivityView {

    // Called by the presenter after the couponType "3" write-off succeeds; it shows a toast and
    // closes the screen.
    override fun couponWriteOffSuccess() {
        ToastUtils.getInstance().showShortToast("核销成功")
        finish()
    }

    override fun initPresenter() {
        p = WriteOffDetailActivityPresenter(this, this)
    }

    override fun getLayoutId() = R.layout.activity_write_off_detail

    override fun initView() {
        // Throws if the "data" extra is missing or of another type.
        val dataBean = intent.getSerializableExtra("data") as CouponWriteOffDetailBean
        tb_toolbar.title = "核销优惠券"
        setSupportActionBar(tb_toolbar)
        tvAwodCouponType.text = when (dataBean.couponType) {
            "1" -> "折扣券"
            "2" -> "代金券"
            "3" -> "兑换券"
            else -> ""
        }
        tvAwodStore.text = SPUtils.getInstance().getString("MERCHANT_NAME")
        tvAwodCouponName.text = dataBean.couponTitle
        // A null coupon or an empty storeName list gives the all-stores text; otherwise the names
        // are joined, e.g. [A, B] gives "A,B".
        if (dataBean.coupon?.storeName.isNullOrEmpty()) {
            tvAwodApplyStore.text = "全部门店可用"
        } else {
            tvAwodApplyStore.text = "仅限${dataBean.coupon?.storeName?.joinToString(",")}使用"
        }

        tvAwodTermTime.text = "有效期：${dataBean.beginTimestamp}至${dataBean.endTimestamp}"
        // Any useableType other than 1, including a null coupon, shows dateTimeStr.
        if (dataBean.coupon?.useableType == 1) {
            tvAwodUsableDate.text = "可用时段：全部时段"
        } else {
            tvAwodUsableDate.text = "可用时段：${dataBean.coupon?.dateTimeStr}"
        }
        tvAwodRemark.text = dataBean.coupon?.description

        // Status 0, status 2 and a consumed status-1 coupon disable the button; an unconsumed
        // status-1 coupon leaves it clickable with the layout's text, and any other status leaves
        // it as laid out.
        when (dataBean.status) {
            0 -> {
                tvAwidBtnWriteOff.isEnabled = false
                tvAwidBtnWriteOff.setBackgroundResource(R.drawable.shape_write_off_detail_btn_will)
                tvAwidBtnWriteOff.text = "未开始"
            }
            1 -> {
                if (!dataBean.consumedAt.isNullOrEmpty()) {
                    tvAwidBtnWriteOff.isEnabled = false
                    tvAwidBtnWriteOff.setBackgroundResource(R.drawable.shape_write_off_detail_btn_will)
                    tvAwidBtnWriteOff.text = "已核销"
                } else {
                    tvAwidBtnWriteOff.setBackgroundResource(R.drawable.shape_write_off_detail_btn)

                }
            }
            2 -> {
                tvAwidBtnWriteOff.isEnabled = false
                tvAwidBtnWriteOff.setBackgroundResource(R.drawable.shape_write_off_detail_btn_over)
                tvAwidBtnWriteOff.text = "已结束"
            }
        }

        // couponType "1" and "2" go to the edit screen, "3" is written off here, and any other
        // type does nothing.
        tvAwidBtnWriteOff.setOnClickListener {
            when (dataBean.couponType) {
                "1", "2" -> {
                    val bundle = Bundle()
                    bundle.putSerializable("data", dataBean)
                    bundle.putString("couponCode", intent.getStringExtra("couponCode"))
                    startActivity(WriteOffEditActivity::class.java, bundle)
                    // Closing here keeps this screen off the back stack behind the edit screen.
                    finish()
                }
                "3" -> {
                    p.couponWriteOff(intent.getStringExtra("couponCode"), intent.getStringExtra("userType"))
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
