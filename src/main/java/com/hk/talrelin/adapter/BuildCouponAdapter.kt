package com.hk.talrelin.adapter

import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.bean.BuildCouponBean

/**
 * The rows of the build-coupon form, one layout per BuildCouponBean.itemType:
 * 2 a fixed row (title and value, e.g. the coupon type), 3 a row to type into (type 0 any text,
 * 1 amounts with decimals, any other type whole numbers; the text goes straight into the bean's content), 4 the card colour,
 * 5 a row whose value is picked elsewhere (shows the content, else the hint), 7 the usable time
 * ranges, 8 the submit button (tv_ibce_btn_enter, reported as an item child click).
 */
class BuildCouponAdapter(data: List<BuildCouponBean>) :
    BaseMultiItemQuickAdapter<BuildCouponBean, BaseViewHolder>(data) {

    init {
        addItemType(2, R.layout.item_build_coupon_text)
        addItemType(3, R.layout.item_build_coupon_input)
        addItemType(4, R.layout.item_build_coupon_color)
        addItemType(5, R.layout.item_build_coupon_text)
        addItemType(7, R.layout.item_build_coupon_text)
        addItemType(8, R.layout.item_build_coupon_enter)
    }

    override fun convert(helper: BaseViewHolder, item: BuildCouponBean) {
        if (item.itemType == 8) {
            helper.addOnClickListener(R.id.tv_ibce_btn_enter)
            return
        }
        helper.setText(R.id.tv_ibc_title, item.title)
        when (item.itemType) {
            2 -> showValue(helper, item.couponTypeBean?.name ?: item.content, item.hint)
            3 -> bindInput(helper.getView(R.id.et_ibc_content), item)
            4 -> {
                showValue(helper, item.couponColorBean?.name, "未选择")
                val color = try {
                    Color.parseColor(item.couponColorBean?.colorStr)
                } catch (e: RuntimeException) {
                    Color.TRANSPARENT
                }
                helper.getView<android.view.View>(R.id.v_ibc_color).setBackgroundColor(color)
            }
            5 -> showValue(helper, item.content, item.hint)
            7 -> showValue(helper, item.couponTimeArea?.joinToString("\n") { "${it.start_time}-${it.end_time}" }, "添加时间段")
        }
    }

    /** The value in dark text, or, when there is none, the hint in grey. */
    private fun showValue(helper: BaseViewHolder, value: String?, hint: String?) {
        val tv = helper.getView<TextView>(R.id.tv_ibc_content)
        if (value.isNullOrEmpty()) {
            tv.text = if (hint.isNullOrEmpty()) "请选择" else hint
            tv.setTextColor(Color.parseColor("#999999"))
        } else {
            tv.text = value
            tv.setTextColor(Color.parseColor("#333333"))
        }
    }

    private fun bindInput(et: EditText, item: BuildCouponBean) {
        // A row view is bound again on every change, so the watcher of its former item goes first.
        (et.tag as? TextWatcher)?.let { et.removeTextChangedListener(it) }
        et.inputType = when (item.type) {
            0 -> InputType.TYPE_CLASS_TEXT
            1 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else -> InputType.TYPE_CLASS_NUMBER
        }
        et.hint = if (item.hint.isNullOrEmpty()) "请输入" else item.hint
        et.setText(item.content)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                item.content = s?.toString()
            }
        }
        et.addTextChangedListener(watcher)
        et.tag = watcher
    }
}
