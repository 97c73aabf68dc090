/*
 * Shows one coupon's details and lets the merchant redeem it. The screen receives a coupon id
 * under the "id" extra, and initView asks the presenter to load the coupon. The presenter then
 * calls showCoupon, which fills the views, tints the card and button with the area color, and
 * wires the submit button. A click goes through only when all four checks on the bean pass.
 * Coupons of type 3 are then redeemed directly through the presenter, and writeOffSuccess reports
 * OK and closes the screen. Other types open WriteOffEditActivity with the bean and the id.
 */
package com.hk.talrelin.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.FranchiseeCouponBean
import com.hk.talrelin.mvp.p.FranchiseeCouponDetailPresenter
import com.hk.talrelin.mvp.v.IFranchiseeCouponDetailView
import com.hk.talrelin.util.ToastUtils
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxbinding3.view.clicks

import kotlinx.android.synthetic.main.activity_franchisee_coupon_detail.*

/**
 * 优惠券详情
 */
class FranchiseeCouponDetailActivity : BaseMvpActivity<FranchiseeCouponDetailPresenter>(),
    IFranchiseeCouponDetailView {

    companion object {
        @JvmStatic
        fun start(context: Context, id: String) {
            // The id is stored under the key "id", which initView and the submit handler later
            // read back with getStringExtra.
            context.startActivity(
                Intent(context, FranchiseeCouponDetailActivity::class.java)
                    .putExtra("id", id)
            )
        }

    }


    override fun writeOffSuccess() {
        ToastUtils.getInstance().showShortToast("核销成功")
        // RESULT_OK only reaches a caller that started this screen for a result; start() uses
        // plain startActivity.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showCoupon(bean: FranchiseeCouponBean) {
        // 优惠券类型、名称、有效期、可用时段、使用限制、优惠券说明、适用商家
        type.text = bean.type_name
        name.text = bean.name
        validateTime.text = "有效日期：" + bean.term
        availableTime.text = "可用时段：" + bean.usable_datetime
        limit.text = "使用限制：每人每天可用" + bean.most_quantity + "张"
        description.text = bean.description
        merchant.text = bean.merchants

        // 容器与按钮按区域颜色着色
        container.background.setColorFilter(Color.parseColor(bean.area_color), PorterDuff.Mode.SRC_IN)
        // parseColor throws IllegalArgumentException if area_color is not a valid color string.
        // SRC_IN keeps each drawable's shape but replaces its color.
        submit.background.setColorFilter(Color.parseColor(bean.area_color), PorterDuff.Mode.SRC_IN)

        // 核销
        submit.clicks()
            .map {
                // Each failed check shows its own toast, so one click can queue several messages.
                // The returned Boolean runs the same four checks again and is true only if all of
                // them pass.
                if (!bean.is_valid()) {
                    ToastUtils.getInstance().showShortToast("不在有效期内")
                }
                if (!bean.is_apply_merchant()) {
                    ToastUtils.getInstance().showShortToast("我的商家不能核销此券")
                }
                if (!bean.is_valid_time()) {
                    ToastUtils.getInstance().showShortToast("还没到可用时段")
                }
                if (bean.is_used_limit()) {
                    ToastUtils.getInstance().showShortToast("已超出今日使用限")
                }
                bean.is_valid() && bean.is_valid_time() && !bean.is_used_limit() && bean.is_apply_merchant()
            }
            .filter { it }
            .subscribe {
                // A type 3 coupon is redeemed at once. Any other type goes to the edit screen with
                // the bean under "data" and the same id under "couponCode".
                if (bean.coupon_type_id == 3) {
                    p.writeOffCoupon(intent.getStringExtra("id"))
                } else {
                    val bundle = Bundle()
                    bundle.putSerializable("data", bean)
                    bundle.putString("couponCode", intent.getStringExtra("id"))
                    startActivity(WriteOffEditActivity::class.java, bundle)
                }
            }
    }

    override fun initView() {
        tb_toolbar.title = "核销优惠券"
        // Tapping the toolbar's navigation icon closes the screen.
        tb_toolbar.navigationClicks().subscribe {
            finish()
        }

        // 获取优惠券详情
        p.fetchCouponDetail(intent.getStringExtra("id"))
    }

    override fun initPresenter() {
        p = FranchiseeCouponDetailPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_franchisee_coupon_detail
    }
}
