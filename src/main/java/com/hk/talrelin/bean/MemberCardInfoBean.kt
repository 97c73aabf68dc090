/*
 * Describes a member card and its recharge tiers using snake_case property names that match the
 * incoming keys.
 */
package com.hk.talrelin.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Money and points fields are Strings defaulting to "0", and recharge stays null when no tiers are
 * supplied.
 */
class MemberCardInfoBean(
    val area_color: String = "",
    val card_num: String = "",
    var consume_money: String = "0",
    val cover_url: String = "",
    val detail: String = "",
    var integral_give: String = "0",
    val is_face: String = "",
    val name: String = "",
    var recharge: ArrayList<Recharge>? = null,
    var register_give: String = "0",
    val status: String = "",
    val trans_id: String = "",
) : Serializable {
    /**
     * Recharge must be Serializable too, or serializing a card with a recharge list fails.
     */
    class Recharge : Serializable {
        var charge: String = ""
        var give: String = ""
    }
}
