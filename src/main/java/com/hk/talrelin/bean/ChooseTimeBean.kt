package com.hk.talrelin.bean

import java.io.Serializable

/**
 * A weekday offered in the coupon usable-date picker.
 */
class ChooseTimeBean : Serializable {
    var week_id: String? = null
    var week_name: String? = null
    var selected: Boolean = false
}
