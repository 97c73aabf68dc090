package com.hk.talrelin.bean

/**
 * A member's card details as shown by MemberDetailActivity. Money fields are numeric strings;
 * bonus is the points balance.
 */
class MemberCardDetailBean {
    var id: String? = null
    var memberNum: String? = null
    var name: String? = null
    var gender: String? = null
    var phone: String? = null
    var bonus: Int? = null
    var balance: String? = null
    var couponsCount: String? = null
    var birthday: String? = null
    var activatedAt: String? = null
    var rechargeAmount: String? = null
    var consumeAmount: String? = null
    var consumeCount: String? = null
    var leastConsumedAt: String? = null
    var card: Card? = null

    /**
     * The card's look: a background image, or else a colour ("#RRGGBB").
     */
    class Card {
        var aliBackground: String? = null
        var color: String? = null
    }
}
