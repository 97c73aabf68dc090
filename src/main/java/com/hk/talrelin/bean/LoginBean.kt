/*
 * Holds the account, merchant, store and permission data from a login result. Every field is
 * mutable and has a default, so a fastjson parse can fill any subset of keys. Snake_case JSON keys
 * map through @JSONField, and the other fields bind by their Kotlin names.
 */
package com.hk.talrelin.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every String field defaults to null and every Int flag defaults to 0, so an absent key leaves
 * that value in place.
 */
data class LoginBean(
    var token: String? = null,
    var username: String? = null,
    var accountMobile: String? = null,
    var position: String? = null,// 职位
    var positionName: String? = null,
    var merchantNum: String? = null,
    var storeNum: String? = null,
    var merchantName: String? = null,
    var staffNum: String? = null,// 员工编号
    var storeName: String? = null,
    var appUuid: String? = null,
    var name: String? = null,
    var userNum: String? = null,
    var servicePhone: String? = null,
    var cardStatus: String? = null,
    var invitationCode: String? = null,
    var agentNum: String? = null,
    @JSONField(name = "is_franchisee")
    var franchisee: Int = 0,
    @JSONField(name = "group_num")
    var groupNum: String? = null, // 品牌号
    @JSONField(name = "group_name")
    var groupName: String? = null,// 品牌名称
    @JSONField(name = "merchant_short_name")
    var shortName: String? = null, // 商户简称
    @JSONField(name = "refund_authority")
    var refundAuthority: Int = 0, // 此用户是否有退款权限
    @JSONField(name = "timecard_authority")
    var timeCardAuthority: Int = 0,
    @JSONField(name = "terminal_authority")
    var terminalAuthority: Int = 0,
)
