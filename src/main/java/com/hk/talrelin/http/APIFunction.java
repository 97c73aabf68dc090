/*
 * Declares the Retrofit endpoints the app calls, each mapping an HTTP method, path and parameters
 * onto an RxJava Observable of a BaseBean-wrapped result. Retrofit turns the interface into a
 * proxy, so calling a method only builds an Observable; the request goes out when that Observable
 * is subscribed, and each new subscription sends it again. Parameters travel in four ways: query
 * strings, form-encoded fields, a request body handed to the converter the Retrofit instance was
 * built with, or multipart parts, and a few methods mix two of these. Some methods add a baseUrl
 * request header, while the rest rely on the base URL the Retrofit instance holds. No state is
 * kept here, so methods can be called in any order.
 */
package com.hk.talrelin.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.bean.AddMemberBean;
import com.hk.talrelin.bean.BannerBean;
import com.hk.talrelin.bean.BroadCastStaffBean;
import com.hk.talrelin.bean.BusinCode;
import com.hk.talrelin.bean.ChannelRateBean;
import com.hk.talrelin.bean.ChooseStoreBean;
import com.hk.talrelin.bean.ChooseTimeBean;
import com.hk.talrelin.bean.CollectionCodeBean;
import com.hk.talrelin.bean.CouponColorBean;
import com.hk.talrelin.bean.CouponDetailBean;
import com.hk.talrelin.bean.CouponListBean;
import com.hk.talrelin.bean.CouponWriteOffDetailBean;
import com.hk.talrelin.bean.CouponWriteOffListBean;
import com.hk.talrelin.bean.CustomerListBean;
import com.hk.talrelin.bean.CustomerRecordBean;
import com.hk.talrelin.bean.DrawListBean;
import com.hk.talrelin.bean.FinanceDetailBean;
import com.hk.talrelin.bean.FinanceOrderListBean;
import com.hk.talrelin.bean.FinanceRecordsBean;
import com.hk.talrelin.bean.FinanceStaffListBean;
import com.hk.talrelin.bean.FranchiseeBusinessBean;
import com.hk.talrelin.bean.FranchiseeCouponBean;
import com.hk.talrelin.bean.FranchiseeHistoryBean;
import com.hk.talrelin.bean.FrequencyCardListBean;
import com.hk.talrelin.bean.FrequencyGroupStores;
import com.hk.talrelin.bean.GetStoresBean;
import com.hk.talrelin.bean.GroupLeaderListBean;
import com.hk.talrelin.bean.GroupListBean;
import com.hk.talrelin.bean.HomeStoreListBean;
import com.hk.talrelin.bean.HuaBeiInstallmentDetailsBean;
import com.hk.talrelin.bean.IsvBean;
import com.hk.talrelin.bean.LoginBean;
import com.hk.talrelin.bean.MainBusinessBean;
import com.hk.talrelin.bean.MemberCardDetailBean;
import com.hk.talrelin.bean.MemberCardInfoBean;
import com.hk.talrelin.bean.MemberConsumptionBalanceBean;
import com.hk.talrelin.bean.MemberConsumptionIntegralBean;
import com.hk.talrelin.bean.MemberListBean;
import com.hk.talrelin.bean.OrderRecordBean;
import com.hk.talrelin.bean.PayTokenBean;
import com.hk.talrelin.bean.ReportMerchantFinanceBean;
import com.hk.talrelin.bean.ReportMerchantOperateBean;
import com.hk.talrelin.bean.ReportStaffOperateBean;
import com.hk.talrelin.bean.StaffGroupBean;
import com.hk.talrelin.bean.StaffInfoBean;
import com.hk.talrelin.bean.StaffListBean;
import com.hk.talrelin.bean.StoreGroupInfoBean;
import com.hk.talrelin.bean.StoreKeeperBean;
import com.hk.talrelin.bean.StoreListBean;
import com.hk.talrelin.bean.TerminalCategoriesBean;
import com.hk.talrelin.bean.TerminalNameBean;
import com.hk.talrelin.bean.TerminalStoreBean;
import com.hk.talrelin.bean.TransactionDetailBean;
import com.hk.talrelin.bean.UploadImgBean;
import com.hk.talrelin.bean.VideoClassifyBean;
import com.hk.talrelin.bean.VideoListBean;
import com.hk.talrelin.bean.VoiceStoreBean;
import com.hk.talrelin.bean.WaiMaiDataBean;
import com.hk.talrelin.bean.WaiMaiModelPayBean;
import com.hk.talrelin.bean.WithDrawBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Marked deprecated as a whole, so every method carries the deprecation warning at call sites, yet
 * Retrofit still builds and runs them. Returning Observable needs an RxJava 2 call adapter
 * registered on the Retrofit instance. Relative paths that begin with a slash are resolved from
 * the root of the host of the base URL in effect. The mall check path has no leading slash, so it
 * is resolved under the base URL's own path instead. Retrofit itself treats a baseUrl header as a
 * plain request header sent with the call.
 */
@Deprecated
public interface APIFunction {
    /**
     * 判断小程序商城
     *
     * @return
     */
    @GET("app/mall/check")
    Observable<BaseBean<Map<String, String>>> miniMall();

    /**
     * 商家基础信息接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/app/my/merchant-info/base-info")
    Observable<BaseBean<JSONObject>> basicInfo(@Field("merchant_num") String merchant_num, @Field("staff_num") String staff_num,
                                               @Field("position") String position);

    /**
     * Sends the map as the request body through the configured converter, so keys go out exactly
     * as they were put into the map. The reply payload is read as an untyped Object.
     */
    @POST("/app/auth/update-pwd")
    Observable<BaseBean<Object>> updatePwd(@Body Map<String, String> map);

    /**
     * The generic HTTP annotation with method POST and hasBody true behaves the same as a POST
     * annotation here. The map is serialized as the body, and the reply is parsed into LoginBean.
     */
    @HTTP(method = "POST", path = "/app/auth/login", hasBody = true)
    Observable<BaseBean<LoginBean>> login(@Body Map<String, String> map);

    /**
     * 下班
     *
     * @return
     */
    @POST("/app/shift-record/off-work")
    Observable<BaseBean<JSONObject>> offWork();

    /**
     * 当前换班记录
     *
     * @return
     */
    @GET("/app/shift-record/current")
    Observable<BaseBean<JSONObject>> shiftRecordCurrent();

    /**
     * 交接班记录
     */
    @GET("/app/shift-record/detail")
    Observable<BaseBean<JSONObject>> shiftRecordDetail(@Query("id") String id);

    /**
     * 交接班记录列表
     */
    @GET("/app/shift-record/records")
    Observable<BaseBean<JSONObject>> shiftRecord(@Query("store_num") String store_num, @Query("start") String start,
                                                 @Query("end") String end, @Query("page") int pageNum, @Query("size") int pageSize);

    /**
     * 换班打印
     */
    @GET("/app/shift-record/print")
    Observable<BaseBean<Object>> shiftRecordPrint(@Query("id") String id);

    /**
     * 上班打卡
     *
     * @return
     */
    @GET("/app/shift-record/on-work")
    Observable<BaseBean<Object>> onWork();

    /**
     * 上下班状态
     *
     * @return
     */
    @GET("/app/shift-record/work-status")
    Observable<BaseBean<JSONObject>> workStatus();

    /**
     * 版本更新接口
     *
     * @return
     */
    @GET("/app/common/version/version-check")
    Observable<BaseBean<JSONObject>> versionCheck();

    /**
     * 用户收益
     *
     * @param store_num
     * @return
     */
    @GET("/app/order/order/today")
    Observable<BaseBean<JSONObject>> homeToday(@Query("store_num") String store_num);

    /**
     * 保存推送信息
     *
     * @return
     */
    @POST("/app/auth/push-object")
    Observable<BaseBean<Object>> savePushInfo(@Body Map<String, String> map);

    /**
     * 首页订单消息列表
     */
    @FormUrlEncoded
    @POST("/app/order/order/index")
    Observable<BaseBean<OrderRecordBean>> homeOrderRecords(@FieldMap Map<String, String> map,
                                                           @Field("store_num") String store_num);

    /**
     * 首页订单查询列表
     */
    @FormUrlEncoded
    @POST("/app/order/order/list")
    Observable<BaseBean<OrderRecordBean>> orderRecord(@FieldMap Map<String, String> map);

    /**
     * 首页订单查询列表
     */
    @FormUrlEncoded
    @POST("/app/order/order/list")
    Observable<BaseBean<OrderRecordBean>> orderRecord(@FieldMap Map<String, String> map, @Field("order_status[]") String[] order_status, @Field("store_num[]") String[] store_num, @Field("staff_num[]") String[] staff_num);

    /**
     * 首页券核销订单查询列表
     */
    @FormUrlEncoded
    @POST("/app/order/order-member/list")
    Observable<BaseBean<OrderRecordBean>> orderMemberList(@FieldMap Map<String, String> map);

    /**
     * 首页券核销订单查询列表
     */
    @FormUrlEncoded
    @POST("/app/order/order-member/list")
    Observable<BaseBean<OrderRecordBean>> orderMemberList(@FieldMap Map<String, String> map, @Field("order_status[]") String[] order_status, @Field("pay_type[]") String[] pay_type, @Field("pay_resource[]") String[] pay_resource, @Field("store_num[]") String[] store_num, @Field("staff_num[]") String[] staff_num);

    /**
     * 查询交易详情（券核销）
     */
    @GET("/app/order/order-member/query")
    Observable<BaseBean<TransactionDetailBean>> orderMemberQuery(@Query("order_no") String order_no);

    /**
     * 打印订单小票(券核销)
     */
    @GET("/app/order/order-member/charge-print")
    Observable<BaseBean<Object>> orderMemberPrint(@Query("order_no") String order_no);

    /**
     * 汇总筛选员工列表
     */
    @GET("/app/order/order/staff-list")
    Observable<BaseBean<JSONObject>> orderStaffs(@Query("store_nums[]") String[] store_nums);

    /**
     * 汇总筛选
     */
    @FormUrlEncoded
    @POST("/app/order/order/select")
    Observable<BaseBean<JSONObject>> orderFilter(@Field("store_num") String store_num);

    /**
     * Shares its path with orderStoreFilter and homeStoreList. This one sends no group_num and
     * declares the reply as a JSON object, while those two send group_num and read the reply as an
     * array or as a list of HomeStoreListBean.
     */
    @GET("/app/order/order/store-list")
    Observable<BaseBean<JSONObject>> orderGroupFilter();

    /**
     * Uses the same path as orderGroupFilter but adds group_num to the query string and parses the
     * reply as a JSON array. A null group_num drops the parameter, which leaves the same request
     * orderGroupFilter makes, parsed as a different type.
     */
    @GET("/app/order/order/store-list")
    Observable<BaseBean<JSONArray>> orderStoreFilter(@Query("group_num") String group_num);

    /**
     * 申请退款
     */
    @FormUrlEncoded
    @POST("/app/order/refund/refund")
    Observable<BaseBean<JSONObject>> orderRefund(@FieldMap Map<String, String> map);

    /**
     * 查询交易详情
     *
     * @param order_no
     * @return
     */
    @GET("/app/order/order/query")
    Observable<BaseBean<TransactionDetailBean>> orderQuery(@Query("order_no") String order_no);

    /**
     * 查询退款订单详情
     *
     * @param refund_no
     * @return
     */
    @GET("/app/order/order/refund-record")
    Observable<BaseBean<JSONObject>> orderRefundRecord(@Query("refund_no") String refund_no);

    /**
     * 打印订单小票
     */
    @GET("/app/order/order/print")
    Observable<BaseBean<Object>> orderPrint(@Query("order_no") String order_no);

    /**
     * 打印退单小票
     */
    @GET("/app/order/order/refund-print")
    Observable<BaseBean<Object>> orderRefundPrint(@Query("refund_no") String refund_no);

    /**
     * 查询汇总员工
     */
    @GET("/app/order/order/staff")
    Observable<BaseBean<JSONObject>> orderStaff(@Query("store_num") String store_num);

    /**
     * 储值扫码支付
     *
     * @param map
     * @return
     */
    @Headers("baseUrl:https://cqmarket.upaas.unionpay.com")
    @POST("/app/members/order")
    Observable<BaseBean<JSONObject>> barcodePay(@Body Map<String, String> map);

    /**
     * 修改手机号
     */
    @GET("/app/profile/update-phone")
    Observable<BaseBean<Object>> profileUpdatePhone(@Query("phone") String params);

    /**
     * 用户通知列表
     */
    @GET("/app/notice/list")
    Observable<BaseBean<JSONObject>> noticeList(@Query("page") int page, @Query("size") int pageSize);

    /**
     * 通知红点
     */
    @GET("/app/notice/number")
    Observable<BaseBean<JSONObject>> noticeNum();

    /**
     * 更新消息状态
     */
    @GET("/app/notice/update-status")
    Observable<BaseBean<Object>> noticeUpdateStatus(@Query("notice_id") String notice_id);

    /**
     * 我的银行卡
     */
    @GET("/app/my/draw/draw-info")
    Observable<BaseBean<JSONObject>> drawInfo();

    /**
     * 资金记录
     */
    @GET("/app/my/draw/draw-list")
    Observable<BaseBean<DrawListBean>> drawList(@Query("page") int page, @Query("page_num") int pageSize);

    /**
     * 小工具
     */
    @GET("/app/open/open-url/pratt-url")
    Observable<BaseBean<Map<String, String>>> puHuiJinRong();

    /**
     * 获取所有咨询问题
     *
     * @param map
     * @return
     */
    @Headers("baseUrl:https://cqadminapi.upaas.unionpay.com/")
    @POST("/web/eachend/public/index")
    Observable<BaseBean<Map<String, String>>> sendMessage(@Body Map<String, String> map);

    /**
     * 扫码添加会员获取二维码
     *
     * @return
     */
    @GET("/app/wechat-card/qrcode")
    @Headers("baseUrl:https://cqmarket.upaas.unionpay.com")
    Observable<BaseBean<AddMemberBean>> memberAdd(@Query("type") String type);

    /**
     * 会员列表
     */
    @GET("/app/members")
    @Headers("baseUrl:https://cqmarket.upaas.unionpay.com")
    Observable<BaseBean<MemberListBean>> memberList(@QueryMap Map<String, String> map);

    /**
     * 会员卡详情
     */
    @GET("/app/members/{id}")
    @Headers("baseUrl:https://cqmarket.upaas.unionpay.com")
    Observable<BaseBean<MemberCardDetailBean>> memberCardDetail(@Path("id") String id);

    /**
     * 按关键字搜索会员卡
     */
    @GET("/app/members/search")
    @Headers("baseUrl:https://cqmarket.upaas.unionpay.com")
    Observable<BaseBean<MemberCardDetailBean>> memberCardDetailSearch(@Query("keyword") String keyword);

    /**
     * 会员积分记录
     */
    @GET("/app/members/{id}/bonus")
    @Headers("baseUrl:https://cqmarket.upaas.unionpay.com")
    Observable<BaseBean<MemberConsumptionIntegralBean>> memberIntegralList(@Path("id") String id,
                                                                           @QueryMap Map<String, String> map);

    /**
     * 修改会员积分
     */
    @Headers("baseUrl:https://cqmarket.upaas.unionpay.com")
    @PUT("/app/members/{id}/bonus")
    Observable<BaseBean<Object>> memberIntegralModify(@Path("id") String id, @Body Map<String, String> map);

    /**
     * 修改会员余额
     */
    @FormUrlEncoded
    @POST("/app/card/balance-modify")
    Observable<BaseBean<JSONObject>> memberBalanceModify(@Field("member_num") String member_num, @Field("deal_mount") String deal_mount);

    /**
     * 会员卡信息
     */
    @FormUrlEncoded
    @POST("/app/card/card")
    Observable<BaseBean<MemberCardInfoBean>> memberCardInfo(@Field("operation_type") String operation_type);

    /**
     * 退出登录
     *
     * @return
     */
    @GET("/app/my/merchant-info/sign-out")
    Observable<BaseBean<Object>> signOut();

    /**
     * 上传图片
     *
     * @return
     */
    @Multipart
    @POST("/app/common/public/upload")
    Observable<BaseBean<List<UploadImgBean>>> uploadImg(@Part List<MultipartBody.Part> params);

    /**
     * 设置播报清晰度
     *
     * @return
     */
    @GET("/app/broad-cast/broad-definition")
    Observable<BaseBean<Object>> uploadBroadDefinittion(@Query("broad_definition") String broad_definition);

    /**
     * 获取播报清晰度
     *
     * @return
     */
    @GET("/app/broad-cast/get-broad-definition")
    Observable<BaseBean<Map<String, String>>> broadDefinittion();

    /**
     * 广播语音店铺
     *
     * @param store_name
     * @return
     */
    @GET("/app/broad-cast/stores")
    Observable<BaseBean<ArrayList<VoiceStoreBean>>> broadCastStore(@Query("store_name") String store_name);

    /**
     * 广播大喇叭打开
     *
     * @param map
     * @return
     */
    @POST("/app/broad-cast/open-broad-cast")
    Observable<BaseBean<Object>> openBroadCast(@Body Map<String, Object> map);

    /**
     * 广播大喇叭关闭
     *
     * @param map
     * @return
     */
    @POST("/app/broad-cast/close-broad-cast")
    Observable<BaseBean<Object>> closeBroadCast(@Body Map<String, Object> map);

    /**
     * 是否选择播报
     *
     * @param map
     * @return
     */
    @GET("/app/broad-cast/choose")
    Observable<BaseBean<Object>> broadCastChoose(@QueryMap Map<String, String> map);

    /**
     * 云喇叭
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/app/broad-cast/cloud-speaker")
    Observable<BaseBean<Object>> broadCastCloudSpeaker(@FieldMap Map<String, String> map);

    /**
     * Each map entry becomes a query parameter. Retrofit rejects a null key or null value in the
     * map with an IllegalArgumentException before anything is sent. The reply is read as a list of
     * BusinCode.
     */
    @GET("/app/broad-cast/payments")
    Observable<BaseBean<List<BusinCode>>> broadCastPayment(@QueryMap Map<String, String> map);

    /**
     * Follows the same query-map rules as broadCastPayment, including the null check. The reply is
     * declared as an ArrayList of BroadCastStaffBean rather than a plain List.
     */
    @GET("/app/broad-cast/staffs")
    Observable<BaseBean<ArrayList<BroadCastStaffBean>>> broadCastStaff(@QueryMap Map<String, String> map);

    /**
     * Sends only the type query parameter; a null type leaves the query string empty. The reply
     * comes back as a raw JSON object.
     */
    @GET("/app/broad-cast/store-num")
    Observable<BaseBean<JSONObject>> broadCastStoreNum(@Query("type") String type);

    /**
     * 员工列表
     */
    @GET("/app/my/staff/list")
    Observable<BaseBean<StaffListBean>> staffList(@Query("name") String name, @Query("page") int page, @Query("size") int size);

    /**
     * Looks up one staff member by the staff_num query parameter and parses the reply into
     * StaffInfoBean.
     */
    @GET("/app/my/staff/query")
    Observable<BaseBean<StaffInfoBean>> staffQuery(@Query("staff_num") String staff_num);

    /**
     * Takes no parameters and returns the same element type, StaffGroupBean, that storeGroupList
     * returns, but it reads from the staff path.
     */
    @GET("/app/my/staff/group")
    Observable<BaseBean<List<StaffGroupBean>>> staffGroup();

    /**
     * The map values are Objects, and Retrofit turns each one into a string through the
     * converter's string conversion, which by default is toString. For example, an Integer 3 is
     * sent as the field value 3. A null value throws IllegalArgumentException instead of being
     * skipped.
     */
    @FormUrlEncoded
    @POST("/app/my/staff/add")
    Observable<BaseBean<Object>> addStaff(@FieldMap Map<String, Object> map);

    /**
     * Uses the same field-map encoding and the same null rule as addStaff, but posts to the edit
     * path.
     */
    @FormUrlEncoded
    @POST("/app/my/staff/edit")
    Observable<BaseBean<Object>> editStaff(@FieldMap Map<String, Object> map);

    /**
     * 员工短信通知
     */
    @GET("/app/my/staff/send-message")
    Observable<BaseBean<Object>> staffSendMessage(@Query("account_mobile") String account_mobile, @Query("position") String position);

    /**
     * 获取门店分组列表
     */
    @GET("/app/my/store/group-list")
    Observable<BaseBean<List<StaffGroupBean>>> storeGroupList();

    /**
     * Takes no parameters and reads the reply as a list of StoreKeeperBean.
     */
    @GET("/app/my/store/store-keeper")
    Observable<BaseBean<List<StoreKeeperBean>>> storeKeeper();

    /**
     * Combines the map's fields with two list-valued fields, and each list element is sent as its
     * own repeated field. For example, pic ["a","b"] becomes pic[]=a&pic[]=b, with the brackets
     * percent-encoded. An empty or null list adds nothing to the body, while a null value inside
     * the map throws.
     */
    @FormUrlEncoded
    @POST("/app/my/store/add")
    Observable<BaseBean<Object>> storeAdd(@FieldMap Map<String, String> map,
                                          @Field("store_area[]") List<String> store_area, @Field("pic[]") List<String> pic);

    /**
     * Has the same body layout as storeAdd and is sent to the edit path, so field names shared by
     * the two must change together.
     */
    @FormUrlEncoded
    @POST("/app/my/store/edit")
    Observable<BaseBean<Object>> storeEdit(@FieldMap Map<String, String> map,
                                           @Field("store_area[]") List<String> store_area, @Field("pic[]") List<String> pic);

    /**
     * 门店列表
     */
    @GET("/app/my/store/list")
    Observable<BaseBean<StoreListBean>> storeList(@Query("store_name") String store_name, @Query("page") int page, @Query("size") int size);

    /**
     * 门店基础信息
     */
    @GET("/app/my/store/query")
    Observable<BaseBean<JSONObject>> storeInfo(@Query("store_num") String store_num);

    /**
     * 分组列表
     */
    @GET("/app/my/store-group/list")
    Observable<BaseBean<GroupListBean>> groupList(@Query("name") String name, @Query("page") int page, @Query("size") int pageSize);

    /**
     * 获取分组的总经理列表
     */
    @GET("/app/my/store-group/group-leader-list")
    Observable<BaseBean<List<GroupLeaderListBean>>> groupLeaderList();

    /**
     * 新增分组
     */
    @FormUrlEncoded
    @POST("/app/my/store-group/add")
    Observable<BaseBean<Object>> addStoreGroup(@Field("group_name") String group_name, @Field("staff_num") String staff_num);

    /**
     * 编辑分组
     */
    @FormUrlEncoded
    @POST("/app/my/store-group/edit")
    Observable<BaseBean<Object>> storeGroupEdit(@Field("group_num") String group_num, @Field("group_name") String group_name, @Field("staff_num") String staff_num);

    /**
     * 获取分组基础信息
     */
    @GET("/app/my/store-group/query")
    Observable<BaseBean<StoreGroupInfoBean>> storeGroupInfo(@Query("group_num") String group_num);

    /**
     * 删除分组
     */
    @GET("/app/my/store-group/delete")
    Observable<BaseBean<Object>> storeGroupDelete(@Query("group_num") String group_num);

    /**
     * Every map entry becomes a query parameter on this GET. The reply is returned as a JSONObject
     * with no typed parsing.
     */
    @GET("/app/pay/pay/create-dynamic-qr")
    Observable<BaseBean<JSONObject>> createDynamicQr(@QueryMap Map<String, String> map);

    /**
     * 协议详情
     *
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("/app/agree/protocol-details")
    Observable<BaseBean<JSONObject>> protocolDetail(@Field("code") String code);

    /**
     * 渠道费率
     *
     * @return
     */
    @GET("/app/my/merchant-info/rates")
    Observable<BaseBean<ChannelRateBean>> channelRate();

    /**
     * D0状态
     */
    @POST("/app/my/merchant-info/d0-status")
    Observable<BaseBean<JSONObject>> d0Status();

    /**
     * 输入密码（是否合法，是否会锁定）
     */
    @POST("/app/auth/pass-word-verification")
    Observable<BaseBean<JSONObject>> verifyPwd(@Body Map<String, String> map);

    /**
     * 协议版本
     */
    @FormUrlEncoded
    @POST("/app/my/merchant-info/list")
    Observable<BaseBean<JSONObject>> protocolList(@Field("merchant_num") String merchant_num, @Field("staff_num") String staff_num, @Field("position") String position);

    /**
     * 资金信息
     */
    @FormUrlEncoded
    @POST("/app/my/draw/with-draw")
    Observable<BaseBean<WithDrawBean>> withDraw(@Field("amount") String amount, @Field("pwd") String pwd);

    /**
     * 首页店铺列表
     */
    @GET("/app/order/order/store-list")
    Observable<BaseBean<List<HomeStoreListBean>>> homeStoreList(@Query("group_num") String group_num);

    /**
     * Posts plat_type and url_schema as form fields. A null argument is left out of the body
     * rather than sent as an empty value, and the reply is a raw JSON object.
     */
    @FormUrlEncoded
    @POST("/app/ali-auth/get-ali-oauth-url")
    Observable<BaseBean<JSONObject>> getAliOauthUrl(@Field("plat_type") String plat_type, @Field("url_schema") String url_schema);

    /**
     * The Java parameter page_num is sent under the wire name size, and page is sent as page. The
     * wire names come from the annotations, not from the parameter names.
     */
    @GET("/app/my/terminal/admin-list")
    Observable<BaseBean<JSONObject>> terminalAdminList(@Query("store_name") String store_name, @Query("page") int page, @Query("size") int page_num);

    /**
     * This POST has no body parameter, so Retrofit sends an empty request body. The reply is read
     * as a list of TerminalCategoriesBean.
     */
    @POST("/app/my/terminal/categories")
    Observable<BaseBean<List<TerminalCategoriesBean>>> terminalCategories();

    /**
     * Posts a single category_id form field and reads back a list of TerminalNameBean.
     */
    @FormUrlEncoded
    @POST("/app/my/terminal/names")
    Observable<BaseBean<List<TerminalNameBean>>> terminalName(@Field("category_id") String category_id);

    /**
     * The int page and size become form fields alongside the strings, written as decimal text. For
     * example, page 2 and size 20 produce page=2&size=20, and zero is sent as 0 rather than being
     * omitted.
     */
    @FormUrlEncoded
    @POST("/app/my/terminal/store-list")
    Observable<BaseBean<List<TerminalStoreBean>>> terminalStoreList(@Field("device_category") String device_category, @Field("store_num") String store_num, @Field("page") int page, @Field("size") int size);

    /**
     * Posts six form fields, and any null argument is omitted, so the body lists only what the
     * caller supplied. The reply is parsed as a map of strings.
     */
    @FormUrlEncoded
    @POST("/app/my/terminal/add")
    Observable<BaseBean<Map<String, String>>> addTerminal(@Field("device_category") String device_category, @Field("device_id") String device_id, @Field("device_sn") String device_sn, @Field("remarks") String remarks, @Field("store_num") String store_num, @Field("channel_terminal_sn") String channel_terminal_sn);

    /**
     * Identifies the terminal by the id field and sends remarks, status and channel_terminal_sn
     * alongside it. Null arguments are dropped from the form body.
     */
    @FormUrlEncoded
    @POST("/app/my/terminal/update")
    Observable<BaseBean<Object>> terminalUpdate(@Field("id") String id, @Field("remarks") String remarks, @Field("status") String status, @Field("channel_terminal_sn") String channel_terminal_sn);

    /**
     * Posts id, d_use and device_category as form fields to the duse path; null arguments are
     * dropped from the body.
     */
    @FormUrlEncoded
    @POST("/app/my/terminal/duse")
    Observable<BaseBean<Object>> terminalDuse(@Field("id") String id, @Field("d_use") String d_use, @Field("device_category") String device_category);

    /**
     * A parameterless GET whose reply is parsed as a map of strings.
     */
    @GET("/app/order/order/today-arrive-money")
    Observable<BaseBean<Map<String, String>>> todayMoney();

    /**
     * A parameterless GET whose status reply is parsed as a map of strings.
     */
    @GET("/app/sunfood/merchant/status")
    Observable<BaseBean<Map<String, String>>> sunfoodStatus();

    /**
     * Posts the map as a converter-serialized body to the auth model-update path, and reads the
     * reply as an untyped Object.
     */
    @POST("/app/auth/model-update")
    Observable<BaseBean<Object>> updatePhone(@Body Map<String, String> map);

    /**
     * Sends p_code as a query parameter and reads the reply as a JSON array. A null p_code sends
     * the request without that parameter.
     */
    @GET("/app/common/region/area")
    Observable<BaseBean<JSONArray>> regionList(@Query("p_code") String p_code);

    /**
     * Sends mobile and send_type as query parameters and attaches the baseUrl header, which is
     * given as a one-element array. Null arguments are left out of the query string.
     */
    @GET("/public/user/send-mobile-code")
    @Headers({"baseUrl:https://cqcenter.upaas.unionpay.com"})
    Observable<BaseBean<Object>> updatePhoneSendSms(@Query("mobile") String mobile, @Query("send_type") String send_type);

    /**
     * ISV配置信息
     *
     * @return
     */
    @GET("/tenantapi/eachend/eachend-public/get-config-info")
    @Headers({"baseUrl:https://cqtenant.upaas.unionpay.com"})
    Observable<BaseBean<IsvBean>> isvRequest(@Query("tenant_num") String tenant_num);

    /**
     * 会员余额记录
     *
     * @return
     */
    @GET("/app/member/balance-records")
    Observable<BaseBean<MemberConsumptionBalanceBean>> memberBalanceList(@QueryMap Map<String, String> map);

    /**
     * 按职位获取可选门店
     *
     * @param position
     * @return
     */
    @GET("/app/my/staff/store")
    Observable<BaseBean<List<ChooseStoreBean>>> chooseStore(@Query("position") String position);

    /**
     * 视频分类规则列表
     *
     * @return
     */
    @GET("/web/eachend/public/product-list")
    @Headers({"baseUrl:https://cqadminapi.upaas.unionpay.com/"})
    Observable<BaseBean<List<VideoClassifyBean>>> videoClassify(@Query("project_code") String project_code);

    /**
     * 获取短视频使用教程
     *
     * @return
     */
    @GET("/web/eachend/public/video-list")
    @Headers({"baseUrl:https://cqadminapi.upaas.unionpay.com/"})
    Observable<BaseBean<VideoListBean>> videoList(@QueryMap Map<String, String> map);

    /**
     * 保存反馈意见
     *
     * @param map
     * @return
     */
    @POST("/web/eachend/public/edit-feedback")
    @Headers({"baseUrl:https://cqadminapi.upaas.unionpay.com/"})
    Observable<BaseBean<Object>> videoFeedback(@Body Map<String, String> map);

    /**
     * 短视频浏览量
     *
     * @param video_id
     * @return
     */
    @GET("/web/eachend/public/browse-num")
    @Headers({"baseUrl:https://cqadminapi.upaas.unionpay.com/"})
    Observable<BaseBean<JSONObject>> browseNum(@Query("video_id") String video_id);

    /**
     * 获取pin码
     *
     * @param pay_token
     * @return
     */
    @FormUrlEncoded
    @POST("/app/pay/pay/get-pay-token")
    Observable<BaseBean<JSONObject>> payToken(@Field("pay_token") String pay_token);

    /**
     * 即付即订
     *
     * @param map
     * @return
     */
    @Headers({"baseUrl:https://cqpayapi.upaas.unionpay.com"})
    @POST("/genpay/pay/app-pay")
    Observable<BaseBean<WaiMaiModelPayBean>> waiMaiModelPay(@Body Map<String, String> map);

    /**
     * 即付即订完成支付
     *
     * @param map
     * @return
     */
    @POST("/app/restaurant/order/store")
    Observable<BaseBean<Object>> createModelOrder(@Body Map<String, String> map);

    /**
     * 是否支持外卖
     *
     * @return
     */
    @GET("/app/restaurant/config/is-open")
    Observable<BaseBean<WaiMaiDataBean>> getWaiMaiDate();

    /**
     * Unlike payToken, which posts a pay_token form field and returns raw JSON, this GET takes no
     * arguments and parses the reply into PayTokenBean.
     */
    @GET("/app/restaurant/order/get-pay-token")
    Observable<BaseBean<PayTokenBean>> payToken2();

    /**
     * Posts the map as a body through the converter, so each Object value is serialized by the
     * converter's own type handling. This differs from form fields, where each value is turned
     * into a string first.
     */
    @POST("/app/my/store/index")
    Observable<BaseBean<List<GetStoresBean>>> getStores(@Body Map<String, Object> map);

    /**
     * 获取频次卡筛选条件
     *
     * @return
     */
    @GET("/app/card/time-card/store-and-group")
    Observable<BaseBean<FrequencyGroupStores>> getFrequencyFilterData();

    /**
     * 获取频次卡列表数据
     *
     * @param group_num  分组
     * @param store_num  门店
     * @param start_time 时间段（开始）
     * @param end_time   时间段（结束）
     * @param page       页数
     * @param size       每页条数
     * @param is_all     是否查看全部
     * @return
     */
    @GET("/app/card/time-card/cards-list")
    Observable<BaseBean<PageBean<FrequencyCardListBean>>> getFrequencyCardData(@Query("group_num") String group_num,
                                                                               @Query("store_num") String store_num,
                                                                               @Query("start_time") String start_time,
                                                                               @Query("end_time") String end_time,
                                                                               @Query("page") int page,
                                                                               @Query("size") int size, @Query("is_all") int is_all);

    /**
     * 新的扫码支付接口
     */
    @Headers({"baseUrl:https://cqpayapi.upaas.unionpay.com"})
    @POST("/genpay/pay/barcodepay")
    @FormUrlEncoded
    Observable<BaseBean<JSONObject>> barcodePayNew(@FieldMap Map<String, String> map);


    /**
     * 新的订单查询接口
     */
    @Headers({"baseUrl:https://cqpayapi.upaas.unionpay.com"})
    @GET("/genpay/pay/order-query")
    Observable<BaseBean<JSONObject>> payOrderQuery(@QueryMap Map<String, String> map);

    /**
     * 新的订单退单接口
     */
    @Headers({"baseUrl:https://cqpayapi.upaas.unionpay.com"})
    @GET("/genpay/pay/order-cancel")
    Observable<BaseBean<JSONObject>> revokeOrder(@Query("order_number") String order_number);

    /**
     * Takes no arguments and returns the setting info as a raw JSON object.
     */
    @GET("/app/ant-check-later/get-setting-info")
    Observable<BaseBean<JSONObject>> getHuaBeiSettingInfo();

    /**
     * A parameterless GET, so every subscription to the returned Observable sends the request
     * again. Callers should subscribe once for each intended call.
     */
    @GET("/app/ant-check-later/apply")
    Observable<BaseBean<JSONObject>> huaBeiApply();

    //花呗开关
    @FormUrlEncoded
    @POST("/app/ant-check-later/switch-status")
    Observable<BaseBean<JSONObject>> huaBeiSwitch(@Field("type") String type);

    //花呗承担比例
    @FormUrlEncoded
    @POST("/app/ant-check-later/setting-commission-bearer")
    Observable<BaseBean<JSONObject>> huaBeiSettingCommissionBearer(@Field("commission_bearer") String commission_bearer);


    //花呗分期查询
    @GET("/app/ant-check-later/get-rate")
    Observable<BaseBean<JSONObject>> huaBeiRate();

    //花呗分期详情
    @GET("/app/ant-check-later/installment-details")
    Observable<BaseBean<HuaBeiInstallmentDetailsBean>> huaBeiInstallMentDetails(@Query("amount") String amount);

    //花呗单笔限额
    @FormUrlEncoded
    @POST("/app/ant-check-later/setting-limit-money")
    Observable<BaseBean<JSONObject>> huaBeiSettingLimitMoney(@Field("limit_money") String limit_money);

    /**
     * Each map entry becomes a query parameter, and the baseUrl header is added to the request. A
     * null key or value in the map throws before sending.
     */
    @GET("/app/coupons")
    @Headers({"baseUrl:https://cqmarket.upaas.unionpay.com"})
    Observable<BaseBean<CouponListBean>> couponList(@QueryMap Map<String, String> map);

    /**
     * A POST with no body parameter, so an empty body is sent. The reply is read as a list of
     * CouponColorBean.
     */
    @POST("/app/coupon/get-color")
    Observable<BaseBean<List<CouponColorBean>>> couponColor();

    /**
     * Each map entry is form-encoded as a field. A null value in the map throws before the request
     * is built, so callers must leave out absent entries rather than putting null.
     */
    @FormUrlEncoded
    @POST("/app/coupon/add-coupon")
    Observable<BaseBean<Object>> couponAdd(@FieldMap Map<String, String> map);

    /**
     * Uses the same field-map encoding and null rule as couponAdd, but posts to the edit path.
     */
    @FormUrlEncoded
    @POST("/app/coupon/edit-coupon")
    Observable<BaseBean<Object>> couponEdit(@FieldMap Map<String, String> map);

    /**
     * A POST with an empty body that reads the reply as a list of ChooseTimeBean.
     */
    @POST("/app/coupon/get-week-list")
    Observable<BaseBean<List<ChooseTimeBean>>> couponWeekList();

    /**
     * The id is substituted into the {id} path segment and URL-encoded, and a null id throws
     * IllegalArgumentException. The reply reuses AddMemberBean, the same type that memberAdd
     * returns.
     */
    @GET("/app/coupons/{id}/qrcode")
    @Headers({"baseUrl:https://cqmarket.upaas.unionpay.com"})
    Observable<BaseBean<AddMemberBean>> couponSpread(@Path("id") String id);

    /**
     * Posts trans_id as the only form field and parses the reply into CouponDetailBean.
     */
    @FormUrlEncoded
    @POST("/app/coupon/coupon-detail")
    Observable<BaseBean<CouponDetailBean>> couponDetail(@Field("trans_id") String trans_id);

    /**
     * 券抵扣后金额
     */
    @GET("/app/coupons/discount-price")
    @Headers({"baseUrl:https://cqmarket.upaas.unionpay.com"})
    Observable<BaseBean<Map<String, String>>> calcMoney(@Query("coupon_num") String coupon_num, @Query("price") String price);

    /**
     * 券核销
     */
    @GET("/app/coupons/consume")
    @Headers({"baseUrl:https://cqmarket.upaas.unionpay.com"})
    Observable<BaseBean<Object>> couponWriteOff(@Query("coupon_num") String coupon_num, @Query("type") String type);

    /**
     * 券核销详情
     */
    @GET("/app/coupons/member-show")
    @Headers({"baseUrl:https://cqmarket.upaas.unionpay.com"})
    Observable<BaseBean<CouponWriteOffDetailBean>> couponWriteOffDetail(@Query("coupon_num") String coupon_num);

    /**
     * 券核销记录
     */
    @GET("/app/coupons/consume-index")
    @Headers({"baseUrl:https://cqmarket.upaas.unionpay.com"})
    Observable<BaseBean<CouponWriteOffListBean>> couponWriteOffList(@QueryMap Map<String, String> map);

    /**
     * 加盟商券抵扣后金额
     */
    @GET("/app/marketing/franchisee-coupon/amount-calc")
    Observable<BaseBean<Map<String, String>>> franchiseeCalcMoney(@Query("coupon_num") String coupon_num,
                                                                  @Query("amount") String amount);

    /**
     * 加盟商券详情
     */
    @GET("/app/marketing/franchisee-coupon/info")
    Observable<BaseBean<FranchiseeCouponBean>> franchiseeCouponDetail(@Query("code") String code);

    /**
     * 加盟商券核销
     */
    @GET("/app/marketing/franchisee-coupon/write-off")
    Observable<BaseBean<Map<String, String>>> franchiseeCouponWriteOff(@Query("code") String code);

    /**
     * 加盟商券核销（带金额和备注）
     */
    @GET("/app/marketing/franchisee-coupon/write-off")
    Observable<BaseBean<Map<String, String>>> franchiseeCouponWriteOff(@Query("code") String code,
                                                                       @Query("amount") String amount, @Query("remark") String remark);

    /**
     * 加盟商券核销记录
     */
    @GET("/app/marketing/franchisee-coupon/write-off-records")
    Observable<BaseBean<FranchiseeHistoryBean>> franchiseeHistory(@Query("page") int page);

    /**
     * 加盟商券统计列表
     */
    @GET("/app/marketing/franchisee-coupon-stat/list")
    Observable<BaseBean<MainBusinessBean>> mainBusinessStatistics(@Query("page") int page,
                                                                  @QueryMap Map<String, String> map);

    /**
     * 加盟商券统计详情
     */
    @GET("/app/marketing/franchisee-coupon-stat/detail")
    Observable<BaseBean<FranchiseeBusinessBean>> franchiseeBusinessStatistics(@QueryMap Map<String, String> map);

    /**
     * Shares its path with memberCardInfo but sends an arbitrary field map instead of a single
     * operation_type field. The reply is read as an untyped Object, and a null map value throws.
     */
    @FormUrlEncoded
    @POST("/app/card/card")
    Observable<BaseBean<Object>> updateMemberCardInfo(@FieldMap Map<String, String> map);

    /**
     * Posts amount and remarks as form fields. Because amount is a String, its formatting, such as
     * 12.50, is sent exactly as the caller wrote it.
     */
    @FormUrlEncoded
    @POST("/app/pay/pay/cash")
    Observable<BaseBean<JSONObject>> cashPay(@Field("amount") String amount, @Field("remarks") String remarks);

    /**
     * Posts url, store_num and remark as form fields; null arguments are left out of the body.
     */
    @FormUrlEncoded
    @POST("/app/busin/busin-code/add")
    Observable<BaseBean<Object>> businCodeAdd(@Field("url") String url, @Field("store_num") String store_num, @Field("remark") String remark);

    /**
     * Sends page, size (taken from pageSize) and store_name as query parameters. A null store_name
     * is omitted, but the two ints are always sent.
     */
    @GET("/app/busin/busin-code/list")
    Observable<BaseBean<CollectionCodeBean>> businCodeList(@Query("page") int page, @Query("size") int pageSize, @Query("store_name") String store_name);

    /**
     * The query string holds store_num, page and size. The int values are always present, even
     * when they are zero.
     */
    @GET("/app/busin/busin-code/payment")
    Observable<BaseBean<JSONObject>> businCodePayment(@Query("store_num") String store_num, @Query("page") int page, @Query("size") int pageSize);

    /**
     * Mixes two encodings: remark goes in the form body, while code is appended to the URL. The
     * request therefore looks like POST /app/busin/busin-code/edit?code=X, with remark=Y as its
     * body.
     */
    @FormUrlEncoded
    @POST("/app/busin/busin-code/edit")
    Observable<BaseBean<Object>> businCodeEdit(@Field("remark") String remark, @Query("code") String code);

    /**
     * Unbinds through a GET with code in the query string. A null code sends the request without
     * that parameter.
     */
    @GET("/app/busin/busin-code/unbind")
    Observable<BaseBean<Object>> businCodeUnbind(@Query("code") String code);

    /**
     * Each map entry becomes a query parameter and the baseUrl header is attached. The reply comes
     * back as a raw JSON object.
     */
    @Headers({"baseUrl:https://cqcenter.upaas.unionpay.com"})
    @GET("/public/retrieve/send-mobile-code")
    Observable<BaseBean<JSONObject>> sendUpdatePwdCode(@QueryMap Map<String, String> map);

    /**
     * Posts the map as a converter-serialized body with the baseUrl header attached. The reply
     * payload is read as an untyped Object.
     */
    @Headers({"baseUrl:https://cqcenter.upaas.unionpay.com"})
    @POST("/public/retrieve/update-password")
    Observable<BaseBean<Object>> forgetPwd(@Body Map<String, String> map);

    /**
     * Posts the map as a body to the user login-auth path with the baseUrl header attached.
     * loginAuthAccess has the same shape, and the two differ only in that path segment.
     */
    @Headers({"baseUrl:https://cqcenter.upaas.unionpay.com"})
    @POST("/public/user/login-auth")
    Observable<BaseBean<JSONObject>> loginAuthMain(@Body Map<String, String> map);

    /**
     * Uses the same body, header and raw JSON reply as loginAuthMain, but targets the access-user
     * path.
     */
    @Headers({"baseUrl:https://cqcenter.upaas.unionpay.com"})
    @POST("/public/access-user/login-auth")
    Observable<BaseBean<JSONObject>> loginAuthAccess(@Body Map<String, String> map);

    /**
     * The map goes in the body while user_num is put in the query string, so this POST carries
     * data in both places. A null user_num drops the query parameter.
     */
    @Headers({"baseUrl:https://cqcenter.upaas.unionpay.com"})
    @POST("/public/access-user/update-password")
    Observable<BaseBean<Object>> accessUserUpdatePwd(@Body Map<String, String> map, @Query("user_num") String user_num);

    /**
     * Sends agent_num as a query parameter with a baseUrl header, and reads the reply as a list of
     * BannerBean.
     */
    @GET("/web/eachend/public/baner-carousel")
    @Headers({"baseUrl:https://cqagent.upaas.unionpay.com/appapi/v4/"})
    Observable<BaseBean<List<BannerBean>>> bannersData(@Query("agent_num") String agent_num);

    /**
     * 电子发票信息
     */
    @GET("/app/invoice/e-invoice/e-invoice-info")
    Observable<BaseBean<Map<String, String>>> eInvoicInfo();

    /**
     * 顾客统计
     */
    @GET("/app/customer-analysis/stat")
    Observable<BaseBean<JSONObject>> customerStatistics(@Query("time_type") String time_type, @Query("store_num") String store_num);

    /**
     * 顾客列表
     */
    @GET("/app/customer-analysis/list")
    Observable<BaseBean<CustomerListBean>> customers(@Query("time_type") String time_type, @Query("type") String type,
                                                     @Query("page") int page, @Query("store_num") String store_num);

    /**
     * 顾客消费记录
     */
    @GET("/app/customer-analysis/order-list")
    Observable<BaseBean<List<CustomerRecordBean>>> customerRecords(@Query("time_type") String time_type,
                                                                   @Query("open_id") String open_id);

    /**
     * 钱包首页
     */
    @GET("/app/finance/wallet/index")
    Observable<BaseBean<JSONObject>> financeWallet();

    /**
     * 钱包详情
     */
    @GET("/app/finance/wallet/detail")
    Observable<BaseBean<FinanceDetailBean>> financeDetail();

    /**
     * 钱包D0
     */
    @GET("/app/finance/wallet/d0")
    Observable<BaseBean<JSONObject>> financeEnroll();

    /**
     * 提现记录
     */
    @GET("/app/finance/wallet/withdrawals")
    Observable<BaseBean<FinanceRecordsBean>> financeRecords(@Query("page") int page);

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("/app/finance/wallet/withdraw")
    Observable<BaseBean<JSONObject>> financeWithdraw(@Field("amount") String amount, @Field("pwd") String pwd);

    /**
     * 财务订单列表
     */
    @FormUrlEncoded
    @POST("/app/finance/order-list")
    Observable<BaseBean<FinanceOrderListBean>> financeOrderList(@Field("start") String start, @Field("end") String end,
                                                                @Field("page") int page, @Field("size") int size,
                                                                @Field("store_num") String store_num, @Field("staff_num") String staff_num);

    /**
     * 财务员工列表
     */
    @FormUrlEncoded
    @POST("/app/finance/staff-list")
    Observable<BaseBean<FinanceStaffListBean>> financeStaffList(@Field("start") String start, @Field("end") String end,
                                                                @Field("page") int page, @Field("size") int size,
                                                                @Field("store_num") String store_num);

    /**
     * 商户财务报表
     */
    @GET("/app/report/finance/merchant")
    Observable<BaseBean<ReportMerchantFinanceBean>> reportMerchantFinance(@QueryMap Map<String, String> map);

    /**
     * 分组财务报表
     */
    @GET("/app/report/finance/group")
    Observable<BaseBean<ReportMerchantFinanceBean>> reportGroupFinance(@QueryMap Map<String, String> map);

    /**
     * 门店财务报表
     */
    @GET("/app/report/finance/store")
    Observable<BaseBean<ReportMerchantFinanceBean>> reportStoreFinance(@QueryMap Map<String, String> map);

    /**
     * 员工财务报表
     */
    @GET("/app/report/finance/staff")
    Observable<BaseBean<ReportMerchantFinanceBean>> reportStaffFinance(@QueryMap Map<String, String> map);

    /**
     * 商户经营报表
     */
    @GET("/app/report/operating/merchant")
    Observable<BaseBean<ReportMerchantOperateBean>> reportMerchantOperate(@QueryMap Map<String, String> map);

    /**
     * 分组经营报表
     */
    @GET("/app/report/operating/group")
    Observable<BaseBean<ReportMerchantOperateBean>> reportGroupOperate(@QueryMap Map<String, String> map);

    /**
     * 门店经营报表
     */
    @GET("/app/report/operating/store")
    Observable<BaseBean<ReportMerchantOperateBean>> reportStoreOperate(@QueryMap Map<String, String> map);

    /**
     * 员工经营报表
     */
    @GET("/app/report/operating/staff")
    Observable<BaseBean<ReportStaffOperateBean>> reportStaffOperate(@QueryMap Map<String, String> map);

}
