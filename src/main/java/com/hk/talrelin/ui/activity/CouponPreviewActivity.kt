/*
 * Builds a read-only preview of a coupon from the list of title/content beans passed in the "data"
 * extra. onCreate walks that list once and matches each bean's title against fixed labels to fill
 * the matching view. Several views are built by appending to their current text, so the order of
 * beans in the list decides the final strings. The merchant name is read from SPUtils after the
 * loop, and the toolbar's home item closes the screen.
 */
package com.hk.talrelin.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.bean.BuildCouponBean
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.SPUtils

import kotlinx.android.synthetic.main.activity_coupon_preview.*

import java.util.Calendar
import java.util.Date

/**
 * 优惠券预览
 */
class CouponPreviewActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_coupon_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tb_toolbar.title = "优惠券预览"
        setSupportActionBar(tb_toolbar)

        // Unchecked cast: if the extra is missing or holds another type, this throws before
        // anything is shown.
        val list: ArrayList<BuildCouponBean> = intent.getSerializableExtra("data") as ArrayList<BuildCouponBean>

        for (bean in list) {

            if (bean.title == "卡券颜色" && bean.getCouponColorBean() != null){
                // colorStr must be a colour string that Color.parseColor accepts, or it throws. A
                // colour not picked yet keeps the layout's colours.
                flAcp.setBgColor(Color.parseColor(bean.getCouponColorBean()?.colorStr))
                tvAcp.setTextColor(Color.parseColor(bean.getCouponColorBean()?.colorStr))
            }

            if (bean.title == "优惠券类型"){

                tvAcpType.text = bean.getCouponTypeBean()?.name
                // For type id "2" the name is put together from the threshold and reduction beans
                // wherever they sit in the list. For example, threshold "100" and reduction "20"
                // give "满100元,减20元", and empty content counts as 0.
                if (bean.getCouponTypeBean()?.id == "2") {
                    var couponName = ""
                    for (item in list) {
                        if (item.title == "使用门槛") {
                            // The threshold always goes in front of the rest of the name
                            couponName = "满" + (if (item.content.isNullOrEmpty()) "0" else item.content) + "元" + couponName
                        }

                        if (item.title == "减免金额") {
                            couponName += ",减" + (if (item.content.isNullOrEmpty()) "0" else item.content) + "元"
                        }
                    }
                    tvAcpCouponName.text = couponName
                } else {
                    // For other types the name is copied from the name bean; if there are several,
                    // the last one wins.
                    for (item in list) {
                        if (item.title == "优惠券名称") {
                            tvAcpCouponName.text = item.content
                        }
                    }
                }
            }

            if (bean.title == "适用门店"){
                if (bean.content == "全部门店"){
                    tvAcpApplyStore.text = "全部门店均可使用"
                }else if (bean.content == "部分门店"){
                    tvAcpApplyStore.text = "仅限部分门店可使用"
                }
            }

            // The start time replaces the period text and the expiry bean appends "至" to it, so
            // this bean must come before the expiry bean.
            if (bean.title == "生效时间"){
                tvAcpValidityPeriod.text = bean.content
            }

            if (bean.title == "过期时间"){
                tvAcpValidityPeriod.text = tvAcpValidityPeriod.text.toString() + "至" + bean.content
            }

            // The start is now plus content days, and it replaces any earlier period text; content
            // that is not an integer makes toInt throw.
            if (bean.title == "领取后X天生效"){
                if (!bean.content.isNullOrEmpty()){
                    val cd = Calendar.getInstance()
                    cd.time = Date()
                    cd.add(Calendar.DATE, bean.content!!.toInt())
                    tvAcpValidityPeriod.text = DateUtils.dateToDateTime(
                        cd.time,
                        "yyyy-MM-dd HH:mm"
                    )
                }
            }

            // The end is the start already in the text, parsed back, plus content days; if the
            // text is empty, it counts from now instead. For example, with content "30" it appends
            // "至" and the start moved 30 days on.
            if (bean.title == "有效天数"){
                if (!bean.content.isNullOrEmpty()){
                    var date = Date()
                    if (!tvAcpValidityPeriod.text.isNullOrEmpty()){
                        date = DateUtils.stringToDate(tvAcpValidityPeriod.text.toString(), "yyyy-MM-dd HH:mm")
                    }

                    val cd = Calendar.getInstance()
                    cd.time = date
                    cd.add(Calendar.DATE, bean.content!!.toInt())
                    tvAcpValidityPeriod.text = tvAcpValidityPeriod.text.toString() + "至" + DateUtils.dateToDateTime(
                        cd.time,
                        "yyyy-MM-dd HH:mm"
                    )
                }
            }

            // Resets the applicable-time text to the all-periods label or to blank, so the day and
            // time beans that follow can build on it.
            if (bean.title == "可用时段"){
                tvAcpApplyTime.text = if (bean.content == "全部时段") "全部时段" else ""
            }

            // Joins week_name values with a full-width comma; the first one replaces whatever text
            // was there.
            if (bean.title == "日期选择" && bean.usableDate != null){
                for (number in 0 until bean.usableDate!!.size){
                    if (number == 0){
                        tvAcpApplyTime.text = bean.usableDate?.get(number)?.week_name
                    }else{
                        tvAcpApplyTime.text = tvAcpApplyTime.text.toString() + "，" + bean.usableDate?.get(number)?.week_name
                    }
                }
            }

            // Appends time ranges: the first goes on a new line after the day names and later ones
            // follow commas, so two ranges give "\nA至B，C至D".
            if (bean.title == "时间选择"){
                for (number in 0 until bean.couponTimeArea.size){
                    if (number == 0){
                        tvAcpApplyTime.text = tvAcpApplyTime.text.toString() + "\n" + bean.couponTimeArea[number].start_time + "至" + bean.couponTimeArea[number].end_time
                    }else{
                        tvAcpApplyTime.text = tvAcpApplyTime.text.toString() + "，" + bean.couponTimeArea[number].start_time + "至" + bean.couponTimeArea[number].end_time
                    }
                }
            }
        }

        tvAcpMerchantName.text = SPUtils.getInstance().getString("MERCHANT_NAME")

    }

    /**
     * The home (up) item finishes the activity, and every item is still passed on to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
