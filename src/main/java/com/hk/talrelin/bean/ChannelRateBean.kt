package com.hk.talrelin.bean

/**
 * Merchant fee rates per payment channel; the card channel has a list of rate tiers.
 */
class ChannelRateBean {
    var weixin: ChannelBean? = null
    var unionpay: ChannelBean? = null
    var threebank: ChannelBean? = null
    var ali: ChannelBean? = null
    var card: CardBean? = null

    class ChannelBean {
        var icon: String? = null
        var name: String? = null
        var rate: String? = null
    }

    class CardBean {
        var icon: String? = null
        var name: String? = null
        var rate: List<RateBean>? = null

        class RateBean {
            var name: String? = null
            var rate: String? = null
        }
    }
}
