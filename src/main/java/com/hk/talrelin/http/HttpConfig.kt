/*
 * Gathers the server endpoint paths used by the HTTP layer into one object of string constants,
 * plus three timeout values. The constants are grouped by feature area, and start and end marker
 * comments bound some of the groups. The object holds no state, and every member is a compile-time
 * constant, so each constant can also serve as an annotation argument. When a path that starts
 * with a slash is used as a Retrofit relative URL, it resolves against the host root of the base
 * URL set in NewRetrofitFactory. Several names read alike while their paths differ, so match an
 * endpoint by its path string rather than by its name.
 */
package com.hk.talrelin.http

/**
 * Every member is a const val, so its string is copied into each use site at compile time. A
 * changed path takes effect only after the code that reads it is recompiled.
 */
object HttpConfig {

    /** 链接超时时间 */
    const val CONNECT_TIMEOUT = 30
    /** 读超时 */
    const val READ_TIMEOUT = 30
    /** 写超时 */
    const val WRITE_TIMEOUT = 30

    /** 获取YYC配置 */
    const val ISV = "/tenantapi/eachend/eachend-public/get-config-info"

    /** 用户登录接口 */
    const val LOGIN = "/app/auth/login"
    /** 昨日今日数据统计 */
    const val HOME_TODAY = "/app/order/order/today"

    /** 获取收款码 */
    const val GET_PAY_TOKEN = "/app/pay/pay/get-pay-token"
    /** 现金收款 */
    const val CASH_PAY = "/app/pay/pay/cash"
    /** 创建动态码 */
    const val CREATE_DYNAMIC_QR = "/app/pay/pay/create-dynamic-qr"

    /** 验证支付密码 */
    const val VERIFY_PWD = "/app/auth/pass-word-verification"
    /** 授权信息查询 */
    const val GET_ALI_OAUTH_URL = "/app/ali-auth/get-ali-oauth-url"
    /** 商户基本信息 */
    const val BASIC_INFO = "/app/my/merchant-info/base-info"
    /** 手机号变更 */
    const val UPDATE_PHONE = "/app/auth/model-update"
    /** 变更密码 */
    const val UPDATE_PWD = "/app/auth/update-pwd"
    /** 费率信息 */
    const val CHANNEL_RATE = "/app/my/merchant-info/rates"
    /** 商户注销申请 */
    const val SIGN_OUT = "/app/my/merchant-info/sign-out"
    /** d0状态查询 */
    const val D0_STATUS = "/app/my/merchant-info/d0-status"
    /** 提现记录 */
    const val DRAW_LIST = "/app/my/draw/draw-list"
    /** 提现信息 */
    const val DRAW_INFO = "/app/my/draw/draw-info"
    /** 提现申请 */
    const val WITH_DRAW = "/app/my/draw/with-draw"
    /** 搜索商家列表 */
    const val CHOOSE_SOTRE = "/app/my/staff/store"
    /** 添加员工 */
    const val ADD_STAFF = "/app/my/staff/add"
    /** 修改员工 */
    const val STAFF_EDIT = "/app/my/staff/edit"
    /** 员工列表 */
    const val STAFF_LIST = "/app/my/staff/list"
    /** 员工查询 */
    const val STAFF_QUERY = "/app/my/staff/query"

    /** 终端名称列表 */
    const val TERMINAL_NAME = "/app/my/terminal/names"
    /** 交易类型列表 */
    const val TERMINAL_CATEGORIES = "/app/my/terminal/categories"
    /** 添加终端 */
    const val TERMINAL_ADD = "/app/my/terminal/add"
    /** 终端门店列表 */
    const val TERMINAL_STORE_LIST = "/app/my/terminal/store-list"
    /** 终端管理员列表 */
    const val TERMINAL_ADMIN_LIST = "/app/my/terminal/admin-list"
    /** 终端删除 */
    const val TERMINAL_DUSE = "/app/my/terminal/duse"
    /** 修改终端 */
    const val TERMINAL_UPDATE = "/app/my/terminal/update"

    /** 订单列表 */
    const val ORDER_LIST = "/app/order/order/list"
    /** 订单查询 */
    const val ORDER_QUERY = "/app/order/order/query"
    /** 订单打印 */
    const val ORDER_PRINT = "/app/order/order/print"
    /** 退款 */
    const val ORDER_REFUND = "/app/order/refund/refund"
    /** 退款记录 */
    const val ORDER_REFUND_RECORD = "/app/order/order/refund-record"
    /** 退款信息打印 */
    const val ORDER_REFUND_PRINT = "/app/order/order/refund-print"
    /** 动态码查询 */
    const val DYNAMIC_ORDER_QUERY = "/app/order/order/dynamic-order-query"
    /** 条码支付 */
    const val BARCODE_PAY = "/app/order/order-member/create"

    /** 枚举列表查询 */
    const val ORDER_FILTER = "/app/order/order/select"
    /** 操作人列表 */
    const val ORDER_STAFF = "/app/order/order/staff"
    /** 操作人列表 */
    const val ORDER_FILTER_STAFFS = "/app/order/order/staff-list"
    /** 门店列表 */
    const val ORDER_FILTER_STORES = "/app/order/order/store-list"

    /** 同步支付 */
    const val BARCODEPAY = "/genpay/pay/barcodepay"
    /** 订单查询 */
    const val PAY_ORDER_QUERY = "/genpay/pay/order-query"
    /** 订单撤销 */
    const val ORDER_REVOKE = "/genpay/pay/order-cancel"


    /** 版本检测 */
    const val VERSION_CHECK = "/app/common/version/version-check"
    /** 视频列表 */
    const val VIDEO_LIST = "/web/eachend/public/video-list"
    /** 视频分类 */
    const val VIDEO_CLASSIFY = "/web/eachend/public/product-list"
    /*浏览量记录*/
    const val BROWSE_NUM = "/web/eachend/public/browse-num"
    /** 系统消息 */
    const val SEND_MESSAGE = "/web/eachend/public/index"
    /** 公告栏 */
    const val NOTICE_LIST = "/app/notice/list"
    /** 公告未读数量 */
    const val NOTICE_NUMBER = "/app/notice/number"
    /** 公告状态变更 */
    const val NOTICE_UPDATE_STATUS = "/app/notice/update-status"
    /** 反馈 */
    const val VIDEO_FEEDBACK = "/web/eachend/public/edit-feedback"
    /** 发送验证码 */
    const val SEND_UPDATE_PWD_CODE = "/public/retrieve/send-mobile-code"
    /** 忘记密码 */
    const val FORGET_PWD = "/public/retrieve/update-password"
    /** 门户登录 */
    const val LOGIN_AUTH = "/public/user/login-auth"
    /** 协议列表 */
    const val PROTOCOL_LIST = "/app/my/merchant-info/list"
    /** 协议详情 */
    const val PROTOCOL_DETAIL = "/app/agree/protocol-details"
    /** 发送验证码 */
    const val UPDATE_PHONE_SEND_SMS = "/public/user/send-mobile-code"
    /** 修改手机号 */
    const val PROFILE_UPDATE_PHONE = "/app/profile/update-phone"
    /** 省市区 */
    const val REGION_LIST = "/app/common/region/area"
    /** 新会员卡 */
    const val MEMBER_CARD_INFO = "/app/card/card"
    /** 会员卡新增 */
    const val MEMBER_ADD = "/app/card/spread"
    /** 现金充卡会员列表 */
    const val MEMBER_LIST = "/app/member/list"
    /** 修改现金充卡金额接口 */
    const val MEMBER_BALANCE_MODIFY = "/app/card/balance-modify"
    /** 积分修改 */
    const val MEMBER_INTEGRAL_MODIFY = "/app/member/bonus"
    /** 会员信息查询 */
    const val MEMBER_CARD_DETAIL = "/app/member/detail"
    /** 余额记录 */
    const val MEMBER_BALANCE_LIST = "/app/member/balance-records"
    /** 积分记录 */
    const val MEMBER_INTEGRAL_LIST = "/app/member/bonus-records"

    /**Start------------ 报表展示 ---------------*/

    /** 实收和充值金额统计 */
    const val REAL_INCOME_STAT = "/app/report/finance/real-income-stat"
    /** 佣金和结佣金额统计 */
    const val COMMISSION_CHARGE_STAT = "/app/report/finance/commission-charge-stat"
    /** 手续费统计 */
    const val ARRIVE_AMOUNT_STAT = "/app/report/finance/arrive-amount-stat"
    /** 退款笔数和退款金额统计 */
    const val FINANCE_REFUND_STAT = "/app/report/finance/refund-stat"
    /** 商户概况 */
    const val BUSINESS_STATISTICS_MAIN = "/app/marketing/franchisee-coupon-stat/list"
    /** 加盟商详情统计 */
    const val BUSINESS_STATISTICS_FRANCHISEE = "/app/marketing/franchisee-coupon-stat/detail"
    /** 商家排行 */
    const val REPORT_MERCHANT_FINANCE = "/app/report/finance/merchant"
    /** 门店排行 */
    const val REPORT_STORE_FINANCE = "/app/report/finance/store"
    /** 员工排行 */
    const val REPORT_STAFF_FINANCE = "/app/report/finance/staff"
    /** 区域排行 有下级显示下级展示 */
    const val REPORT_GROUP_FINANCE = "/app/report/finance/group"
    /*营业额排行*/
    /** 商家排行 */
    const val REPORT_MERCHANT_OPERATE = "/app/report/operating/merchant"
    /** 门店排行 */
    const val REPORT_STORE_OPERATE = "/app/report/operating/store"
    /** 员工排行 */
    const val REPORT_STAFF_OPERATE = "/app/report/operating/staff"
    /** 区域排行 有下级显示下级展示 */
    const val REPORT_GROUP_OPERATE = "/app/report/operating/group"

    /**End------------ 报表展示 ---------------*/

    /**Start------------分组--------------*/

    /** 所属上级分组 */
    const val STAFF_GROUP = "/app/my/staff/group"
    /** 增加分组 */
    const val ADD_STORE_GROUP = "/app/my/store-group/add"
    /** 门店列表 */
    const val STORE_LIST = "/app/my/store/list"
    /** 获取分组详情 */
    const val STORE_GROUP_INFO = "/app/my/store-group/query"
    /** 分组列表 */
    const val GROUP_LIST = "/app/my/store-group/list"
    /** 门店添加 */
    const val STORE_ADD = "/app/my/store/add"
    /** 门店修改 */
    const val STORE_EDIT = "/app/my/store/edit"
    /** 店长门店切换 */
    const val STORE_GROUP_LIST = "/app/my/store/group-list"
    /** 历史所属上级分组 */
    const val GROUP_LEADER_LIST = "/app/my/store-group/group-leader-list"

    /** 门店详情 */
    const val STORE_INFO = "/app/my/store/query"

    /** 门店删除 */
    const val STORE_GROUP_DELETE = "/app/my/store-group/delete"

    /** 分组编辑 */
    const val STORE_GROUP_EDIT = "/app/my/store-group/edit"

    /** 店长信息 */
    const val STORE_KEEPER = "/app/my/store/store-keeper"

    /**End------------分组-----------**/

    /** 小程序 */
    const val MINI_MALL = "app/mall/check"

    /**Start------------店铺折扣-----------**/

    /** 获取可用优惠券列表 */
    const val COUPON_WEEK_LIST = "/app/coupon/get-week-list"
    /** 添加折扣券 */
    const val COUPON_ADD = "/app/coupon/add-coupon"
    /** 编辑折扣券 */
    const val COUPON_EDIT = "/app/coupon/edit-coupon"
    /** 门店折扣优惠明细接口 */
    const val COUPON_DETAIL = "/app/coupon/coupon-detail"
    /** 门店折优惠列表接口 */
    const val COUPON_LIST = "/app/coupon/list"
    /** 优惠券简称颜色查询接口 */
    const val COUPON_COLOR = "/app/coupon/get-color"
    /** 融合下发数据 */
    const val COUPON_SPREAD = "/app/coupon/spread"

    /**Start------------现金券-----------**/

    /** 计算支付金额 */
    const val CALC_MONEY = "/app/user-coupon/calculate"
    /** 核销现金券 */
    const val COUPON_WRITE_OFF = "/app/user-coupon/consume"
    /** 现金券列表 */
    const val COUPON_WRITE_OFF_LIST = "/app/user-coupon/list"
    /** 现金券详情 */
    const val COUPON_WRITE_OFF_DETAIL = "/app/user-coupon/detail"

    /**End-------------------------**/

    /**Start------------加盟商优惠券-----------**/

    /** 加盟商优惠券核销 */
    const val FRANCHISEE_COUPON_WRITE_OFF = "/app/marketing/franchisee-coupon/write-off"
    /** 计算优惠金额 */
    const val FRANCHISEE_CALC_MONEY = "/app/marketing/franchisee-coupon/amount-calc"
    /** 核销记录 */
    const val FRANCHISEE_HISTORY = "/app/marketing/franchisee-coupon/write-off-records"
    /** 加盟商优惠券详情 */
    const val FRANCHISEE_COUPON_DETAIL = "/app/marketing/franchisee-coupon/info"

    /**End-------------------------**/


    /**Start------------花呗分期-----------**/

    /** 是否购买了花呗分期 */
    const val HUA_BEI_SWITCH = "/app/ant-check-later/switch-status"
    /** 30免息- 账单日设置 */
    const val HUA_BEI_APPLY = "/app/ant-check-later/apply"
    /** 下单满减优惠接口 */
    const val HUA_BEI_SETTING_LIMIT_MONEY = "/app/ant-check-later/setting-limit-money"
    /** 优惠手续费承担方 */
    const val HUA_BEI_SETTING_COMMISSION_BEARER = "/app/ant-check-later/setting-commission-bearer"
    /** 花呗账单费率查询接口 */
    const val HUA_BEI_RATE = "/app/ant-check-later/get-rate"
    /** 支持花呗分期接口（新增接口） */
    const val GET_HUA_BEI_SETTING_INFO = "/app/ant-check-later/get-setting-info"
    /** 商户分期账单接口 */
    const val HUA_BEI_INSTALLMENT_DETAILS = "/app/ant-check-later/installment-details"

    /**End-------------------------**/

    const val BROAD_CAST_PAYMENT = "/app/broad-cast/payments"
    /**
     * Broadcast group: these six paths share the /app/broad-cast/ prefix and differ only in the
     * last segment, which is payments, choose, stores, store-num, staff or cloud-speaker. Five
     * names begin with BROAD_CAST_ while the store-num one is BORAD_CASR_STORE_NUM, so look these
     * up by the path prefix.
     */
    const val BROAD_CAST_CHOOSE = "/app/broad-cast/choose"
    const val BROAD_CAST_STORE = "/app/broad-cast/stores"
    /**
     * Ends in store-num, a separate endpoint from the stores path just above it.
     */
    const val BORAD_CASR_STORE_NUM = "/app/broad-cast/store-num"
    const val BROAD_CAST_STAFF = "/app/broad-cast/staff"
    const val BROAD_CAST_CLOUD_SPEAKER = "/app/broad-cast/cloud-speaker"

    /**
     * Sits under /app/order/order/ with the other order endpoints but is its own path, distinct
     * from ORDER_QUERY, DYNAMIC_ORDER_QUERY and PAY_ORDER_QUERY, the last of which lives under
     * /genpay/pay/; each of these query kinds has to use its own constant.
     */
    const val BARCODE_ORDER_QUERY = "/app/order/order/barcode-order-query"

    /**Start------------交接班-----------**/
    const val SHIFT_RECORD = "/app/shift-record/records"
    /**
     * Together with SHIFT_RECORD above, all seven shift handover paths share /app/shift-record/;
     * records, detail and current differ only in that last segment.
     */
    const val SHIFT_RECORD_DETAIL = "/app/shift-record/detail"
    const val SHIFT_RECORD_CURRENT = "/app/shift-record/current"
    /**
     * ON_WORK and OFF_WORK are two separate endpoints, on-work and off-work, and WORK_STATUS below
     * is a third; none of them shares a path with the record reads above.
     */
    const val ON_WORK = "/app/shift-record/on-work"
    const val OFF_WORK = "/app/shift-record/off-work"
    const val WORK_STATUS = "/app/shift-record/work-status"
    /**
     * Print path for the shift group only; order and refund printing use ORDER_PRINT and
     * ORDER_REFUND_PRINT under /app/order/order/ instead.
     */
    const val SHIFT_RECORD_PRINT = "/app/shift-record/print"

    /**End------------发送员工二维码-----------**/
    const val STAFF_SEND_MESSAGE = "/app/my/staff/send-message"

    /**Start------------特约商户-----------**/
    const val BUSIN_CODE_ADD = "/app/busin/busin-code/add"
    /**
     * With BUSIN_CODE_ADD above, these five paths share /app/busin/busin-code/; besides add, edit
     * and list there are unbind and payment endpoints, each its own last segment under the same
     * prefix.
     */
    const val BUSIN_CODE_EDIT = "/app/busin/busin-code/edit"
    const val BUSIN_CODE_LIST = "/app/busin/busin-code/list"
    const val BUSIN_CODE_UNBIND = "/app/busin/busin-code/unbind"
    const val BUSIN_CODE_PAYMENT = "/app/busin/busin-code/payment"

    /**End------------特约商户-----------**/

    const val ACCESS_LOGIN_AUTH = "/public/access-user/login-auth"

    /**
     * Pairs with ACCESS_LOGIN_AUTH under /public/access-user/. It is a different path from
     * FORGET_PWD (/public/retrieve/update-password) and from UPDATE_PWD (/app/auth/update-pwd), so
     * choosing a password endpoint means choosing the right prefix, not just the update-password
     * ending.
     */
    const val ACCESS_USER_UPDATE_PASSWORD = "/public/access-user/update-password"

    /**
     * Shares the /app/common/ prefix with VERSION_CHECK and REGION_LIST, one level deeper under
     * public/.
     */
    const val UPLOAD_IMG = "/app/common/public/upload"

    /**
     * The three order-member paths share /app/order/order-member/ with BARCODE_PAY, whose last
     * segment is create even though its name does not mention members.
     */
    const val ORDER_MEMBER_LIST = "/app/order/order-member/list"
    const val ORDER_MEMBER_QUERY = "/app/order/order-member/query"
    /**
     * This print path ends in charge-print, unlike ORDER_PRINT and ORDER_REFUND_PRINT, which end
     * in print and refund-print under a different prefix.
     */
    const val ORDER_MEMBER_PRINT = "/app/order/order-member/charge-print"

    /** 客户分析 */
    const val CUSTOMERS = "/app/customer-analysis/list"
    /**
     * With CUSTOMERS above, the customer analysis paths end in list, order-list and stat under
     * /app/customer-analysis/.
     */
    const val CUSTOMER_RECORDS = "/app/customer-analysis/order-list"
    const val CUSTOMER_STATISTICS = "/app/customer-analysis/stat"

    /** 财务 */
    const val FINANCE_ORDER_LIST = "/app/finance/order-list"
    /**
     * Finance group: the order, staff and store lists sit directly under /app/finance/, while the
     * five wallet paths sit one level deeper under /app/finance/wallet/.
     */
    const val FINANCE_STAFF_LIST = "/app/finance/staff-list"
    const val FINANCE_STORE_LIST = "/app/finance/store-list"
    const val FINANCE_WALLET = "/app/finance/wallet/index"
    const val FINANCE_WALLET_DETAIL = "/app/finance/wallet/detail"
    /**
     * The path ends in d0, not enroll, and is separate from D0_STATUS, which lives under
     * /app/my/merchant-info/.
     */
    const val FINANCE_WALLET_ENROLL = "/app/finance/wallet/d0"
    /**
     * The path ends in withdrawals; DRAW_LIST and WITH_DRAW under /app/my/draw/ are different
     * endpoints from these two wallet paths.
     */
    const val FINANCE_WALLET_RECORDS = "/app/finance/wallet/withdrawals"
    const val FINANCE_WALLET_WITHDRAW = "/app/finance/wallet/withdraw"

}
