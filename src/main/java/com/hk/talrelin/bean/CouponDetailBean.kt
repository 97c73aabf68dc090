/*
 * A plain holder whose fields are all nullable and unset until filled, so a reader must handle
 * null for each row value.
 */
package com.hk.talrelin.bean

/**
 * Detail of one coupon loaded for editing: the values of the build form's rows.
 */
class CouponDetailBean {
    var coupon_type_trans_id: String? = null
    var coupon_name: String? = null
    /**
     * area_color and color_name fit the two arguments of BuildCouponBean.CouponColorBean(colorStr,
     * name).
     */
    var area_color: String? = null
    var color_name: String? = null
    var stock: String? = null
    var discount: String? = null
    var derate_money: String? = null
    var limit_money: String? = null
    var limit_collar: String? = null
    var term_type: String? = null
    var term_start_time: String? = null
    var term_end_time: String? = null
    var term_take_effect: String? = null
    var term_days: String? = null
    var usable_type: String? = null
    var apply_type: String? = null
    /**
     * This is the same ArrayList<ChooseStoreBean> type that BuildCouponBean.setApplyStore takes.
     */
    var apply_store: ArrayList<ChooseStoreBean>? = null
    var instructions: String? = null
}
