/*
 * Defines the key strings for values the app saves through SPUtils, such as the login token, store
 * and merchant numbers, voice settings, permissions and service-provider details. Every key text
 * matches its constant name except TENANT_ID. The text is what gets stored, so editing a value
 * leaves data saved under the old text unreadable, while renaming a constant is harmless.
 */
package com.hk.talrelin.config

object SharedPreferencesFinal {
    const val IS_REMEMBER_PWD = "IS_REMEMBER_PWD"
    const val STORE_NAME ="STORE_NAME"
    const val MERCHANT_NAME ="MERCHANT_NAME"
    const val MERCHANT_SHORT_NAME ="MERCHANT_SHORT_NAME"
    const val LONGITUDE = "LONGITUDE" //经度
    const val LATITUDE = "LATITUDE" //纬度
    const val TOKEN = "TOKEN"
    const val USER_NUM = "USER_NUM" //用户号
    const val STORE_NUM = "STORE_NUM"
    const val MERCHANT_NUM = "MERCHANT_NUM"
    /**
     * Roles.getRole reads this key and expects one of the codes "1" to "5" defined in Roles.
     */
    const val POSITION = "POSITION" //职位
    const val POSITION_NAME = "POSITION_NAME" // 职位名称
    const val VERSION_CODE = "VERSION_CODE"
    const val USER_NAME = "USER_NAME"
    const val INVITATION_CODE = "INVITATION_CODE"
    const val GROUP_NAME = "GROUP_NAME"
    const val GROUP_NUM = "GROUP_NUM"
    const val AGENT_NUM = "AGENT_NUM"
    const val SERVICE_PHONE = "SERVICE_PHONE"
    const val FRANCHISEE = "FRANCHISEE" //加盟商名字
    const val STAFF_NUM = "STAFF_NUM"
    const val NAME = "NAME"
    const val ACCOUNT_MOBILE = "ACCOUNT_MOBILE"
    const val PASSWORD = "PASSWORD"
    const val VOICE_TYPE = "VOICE_TYPE" // 播报类型
    const val VOICE_LANGUAGE = "VOICE_LANGUAGE" //播报语言
    const val TALRELIN_NEW = "TALRELIN_NEW"
    /**
     * The stored text is "TENANT", not the constant's name, so code that builds keys from constant
     * names would miss this entry.
     */
    const val TENANT_ID = "TENANT"
    const val PAY_TOKEN = "PAY_TOKEN" //微信支付合作商户 token
    /**
     * Stored alongside PAY_TOKEN, so the two need to be written together to stay in step.
     */
    const val PAY_TOKEN_TIME = "PAY_TOKEN_TIME" //token 获取时间
    const val SPLASH_AD_DATA = "SPLASH_AD_DATA" //启动页配置数据

    const val REFUND_AUTHORITY = "REFUND_AUTHORITY" // 退款权限
    const val TERMINAL_AUTHORITY = "TERMINAL_AUTHORITY" // 终端权限
    const val FREQUENCY_CARD_AUTHORITY = "FREQUENCY_CARD_AUTHORITY" // 计次次卡权限
    const val ISV_FULL_NAME = "ISV_FULL_NAME" // 服务商全名
    const val ISV_SHORT_NAME = "ISV_SHORT_NAME" // 服务商简称
    const val ISV_LOGO = "ISV_LOGO" // 服务商logo
    const val ISV_ADDRESS = "ISV_ADDRESS" // 服务商地址
    const val ISV_SERVICE_PHONE = "ISV_SERVICE_PHONE" // 服务商服务电话
    const val ISV_SERVICE_WX = "ISV_SERVICE_WX" // 服务商服务微信
    const val ISV_FOOTER = "ISV_FOOTER" // 服务商页脚

    //会员卡状态
    const val CARD_STATUS = "CARD_STATUS"


    const val LOGIN_TYPE = "LOGIN_TYPE" // 登录类型
}
