/*
 * Wraps each network request that the BasePresenter screens make in an RxJava Observable that
 * subscribes on the io scheduler and is observed on the main thread. Every public method gets the
 * APIFunction from RetrofitFactory. Where the endpoint wants a string map, it builds one with
 * map(). It then passes the call through one of three private wrappers: io2main() hands on the
 * whole BaseBean, result() unwraps the data, and checked() keeps the envelope but turns failure
 * codes into errors. The class has no fields, so instances are interchangeable and each returned
 * Observable stands on its own.
 */
package com.hk.talrelin.mvp.base;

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
import com.hk.talrelin.bean.FinanceRecordsBean;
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
import com.hk.talrelin.bean.MemberCardDetailBean;
import com.hk.talrelin.bean.MemberCardInfoBean;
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
import com.hk.talrelin.exts.EmptyIo2MainMapper;
import com.hk.talrelin.exts.Io2MainObservableMapper;
import com.hk.talrelin.http.APIFunction;
import com.hk.talrelin.http.BaseBean;
import com.hk.talrelin.http.PageBean;
import com.hk.talrelin.http.RetrofitFactory;
import com.hk.talrelin.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The model of the BasePresenter screens: one method per request a presenter makes, each sent
 * through {@link APIFunction} on the io scheduler and answered on the main thread.
 * <p>
 * Three reply shapes, after what the caller subscribes with:
 * <ul>
 * <li>{@code Observable<BaseBean<T>>}, the whole envelope, for ObserverPro (it checks the code
 * itself) and for the presenters that merge or flatMap envelopes;</li>
 * <li>{@code Observable<T>}, the data alone, for BaseObserver: any code but "000000" arrives as a
 * CodeThrowable in onError, and a success without data completes without onNext;</li>
 * <li>{@code Observable<BaseBean<T>>} checked, for BaseObserver call sites that want the envelope
 * (or only to hear of success): like the second, but the envelope is passed even when data is
 * null.</li>
 * </ul>
 * Where the presenter hands over loose values and the endpoint takes a map or other names, the map
 * is built here.
 */
public class ModelLoader {

    /**
     * Holds no state, so presenters can create their own instance or share one; every request
     * looks the API up again through api().
     */
    public ModelLoader() {
    }

    /**
     * Looks the service up on every call instead of keeping it in a field, so each request uses
     * whatever RetrofitFactory returns at that moment.
     */
    private static APIFunction api() {
        return RetrofitFactory.getInstance().api();
    }

    /** The whole envelope, request on io, reply on the main thread. */
    private static <T> Observable<BaseBean<T>> io2main(Observable<BaseBean<T>> request) {
        // subscribeOn puts the request's subscription on io, which keeps the network work off the
        // main thread. observeOn then delivers onNext, onError and onComplete on the main thread,
        // so subscribers can touch views directly. The envelope is not inspected here, so a
        // failure code still arrives as an ordinary onNext for the caller to check.
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The data alone; other codes become a CodeThrowable. */
    @SuppressWarnings("unchecked")
    private static <T> Observable<T> result(Observable<BaseBean<T>> request) {
        // The mapper sits between the two scheduler calls. It checks the code before the thread
        // hop, and both the items it emits and any CodeThrowable it raises reach the subscriber on
        // the main thread.
        Observable<?> data = request.subscribeOn(Schedulers.io())
                .flatMap(Io2MainObservableMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread());
        // This cast is unchecked. Generics are erased, so nothing here verifies that the mapper
        // emits T; a mismatch would only show up as a ClassCastException where the subscriber uses
        // the item.
        return (Observable<T>) data;
    }

    /** The envelope on success even without data; other codes become a CodeThrowable. */
    @SuppressWarnings("unchecked")
    private static <T> Observable<BaseBean<T>> checked(Observable<BaseBean<T>> request) {
        // Same chain as result(), but with EmptyIo2MainMapper, so onNext receives the BaseBean
        // itself and its getData() may be null.
        Observable<?> bean = request.subscribeOn(Schedulers.io())
                .flatMap(EmptyIo2MainMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread());
        // Unchecked for the same reason as in result(). The methods below that read getData() from
        // this shape test it for null first.
        return (Observable<BaseBean<T>>) bean;
    }

    /**
     * Builds a string map from alternating keys and values. For example, map("mobile", "138",
     * "code", "42") gives {mobile=138, code=42}. If a key repeats, the later value wins. Null
     * values are stored as null. Calling it with no arguments returns an empty map. HashMap keeps
     * no order, so the order written at the call site is not the order of the entries.
     */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // The bound is i + 1 < length, so a trailing key with no value is dropped rather than read
        // past the end: map("a", "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    // ---------------------------------------------------------------- login and account

    /** Administrator sign-in at the user centre (login tab 0). */
    public Observable<BaseBean<JSONObject>> loginAuthMain(String userName, String pwd) {
        // Sends the keys "username" and "password". loginAuthAccess below sends the same two keys
        // to its own endpoint, so only the method chosen decides which kind of sign-in takes
        // place.
        return io2main(api().loginAuthMain(map("username", userName, "password", pwd)));
    }

    /** Staff sign-in at the user centre (login tab 1). */
    public Observable<BaseBean<JSONObject>> loginAuthAccess(String userName, String pwd) {
        return io2main(api().loginAuthAccess(map("username", userName, "password", pwd)));
    }

    /** The brand (ISV) settings of a tenant. */
    public Observable<BaseBean<IsvBean>> isvRequest(String tenantNum) {
        return io2main(api().isvRequest(tenantNum));
    }

    /** App login with the user centre's token; every value is sent as its string form. */
    public Observable<BaseBean<LoginBean>> login(Map<String, ?> map) {
        // Copies into a new String map because the endpoint takes Map<String, String> while the
        // caller's values can be of any type; the caller's map itself is left unchanged.
        Map<String, String> body = new HashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // A null value becomes an empty string and anything else becomes its String.valueOf
            // text. For example, {a=1, b=true, c=null} is sent as {a="1", b="true", c=""}.
            body.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return io2main(api().login(body));
    }

    /**
     * The parameter order is new password, repeated password, old password, even though the map
     * lists "old_password" first. Callers must pass the new password first.
     */
    public Observable<BaseBean<Object>> updatePwd(String newPwd, String repeatPwd, String oldPwd) {
        return io2main(api().updatePwd(map("old_password", oldPwd, "password", newPwd,
                "password_confirmation", repeatPwd)));
    }

    /** Checks the login password; the reply carries the "verification_token" for updatePhone. */
    public Observable<BaseBean<JSONObject>> verifyPwd(String pwd) {
        // The single key is "password". The caller reads the token out of the JSONObject in the
        // reply's data.
        return io2main(api().verifyPwd(map("password", pwd)));
    }

    public Observable<BaseBean<Object>> updatePhoneSendSms(String phone) {
        // The second argument is fixed to "update_phone", which ties this SMS to the phone-change
        // scene; only the number varies.
        return io2main(api().updatePhoneSendSms(phone, "update_phone"));
    }

    public Observable<BaseBean<Object>> updatePhone(String phone, String token, String code) {
        // Sends the number, the token and the SMS code together in one map. The token must come
        // from a verifyPwd reply.
        return io2main(api().updatePhone(map("mobile", phone, "verification_token", token, "code", code)));
    }

    public Observable<BaseBean<Object>> profileUpdatePhone(String phone) {
        // Unlike updatePhone, this sends only the number, with no token and no code.
        return io2main(api().profileUpdatePhone(phone));
    }

    public Observable<BaseBean<JSONObject>> sendUpdatePwdCode(String phone) {
        // The number goes under "mobile". forgetPwd below sends the received code under "code"
        // together with the new password.
        return io2main(api().sendUpdatePwdCode(map("mobile", phone)));
    }

    public Observable<BaseBean<Object>> forgetPwd(String phone, String vcode, String pwd) {
        // All three values are sent as one map under "mobile", "code" and "password".
        return io2main(api().forgetPwd(map("mobile", phone, "code", vcode, "password", pwd)));
    }

    public Observable<BaseBean<Object>> signOut() {
        // Takes no arguments; the request carries no extra fields from this method.
        return io2main(api().signOut());
    }

    public Observable<BaseBean<JSONObject>> versionCheck() {
        return io2main(api().versionCheck());
    }

    public Observable<BaseBean<ChannelRateBean>> channelRate() {
        return io2main(api().channelRate());
    }

    /** The Alipay authorisation link for this app ("android" platform). */
    public Observable<BaseBean<JSONObject>> getAliOauthUrl(String urlSchema) {
        // Only the return scheme varies between calls. It is passed through as given, with no
        // check here.
        return io2main(api().getAliOauthUrl("android", urlSchema));
    }

    // ---------------------------------------------------------------- home, mine, manage

    public Observable<BaseBean<JSONObject>> homeToday(String storeNum) {
        // The store number is the only filter; the summary comes back as a JSONObject for the
        // caller to read by key.
        return io2main(api().homeToday(storeNum));
    }

    public Observable<BaseBean<JSONObject>> workStatus() {
        return io2main(api().workStatus());
    }

    public Observable<BaseBean<Object>> onWork() {
        return io2main(api().onWork());
    }

    public Observable<BaseBean<JSONObject>> offWork() {
        return io2main(api().offWork());
    }

    public Observable<BaseBean<JSONObject>> noticeCount() {
        // The public name and the endpoint name differ: noticeCount calls api().noticeNum().
        return io2main(api().noticeNum());
    }

    public Observable<BaseBean<JSONObject>> noticeList(int page, int size) {
        // page and size pass straight through; no paging position is kept here.
        return io2main(api().noticeList(page, size));
    }

    public Observable<BaseBean<Object>> noticeUpdateStatus(String noticeId) {
        return io2main(api().noticeUpdateStatus(noticeId));
    }

    public Observable<List<BannerBean>> getBanners(String agentNum) {
        // Goes through result(), so a failing code reaches onError instead of onNext. The endpoint
        // is bannersData.
        return result(api().bannersData(agentNum));
    }

    public Observable<List<HomeStoreListBean>> homeStoreList(String groupNum) {
        // The list alone is delivered. A success without data ends with onComplete, so a
        // subscriber that waits for onNext to fill a list sees nothing arrive.
        return result(api().homeStoreList(groupNum));
    }

    public Observable<BaseBean<OrderRecordBean>> homeOrderRecords(Map<String, String> map, String storeNum) {
        // The filter map goes as it is, with the store number as a separate argument beside it.
        return io2main(api().homeOrderRecords(map, storeNum));
    }

    public Observable<Map<String, String>> miniMall() {
        // This method and the next three Map-typed lookups all use result(), so each subscriber
        // sees only the data map, already checked for success.
        return result(api().miniMall());
    }

    public Observable<Map<String, String>> puHuiJinRong() {
        return result(api().puHuiJinRong());
    }

    public Observable<Map<String, String>> sunfoodStatus() {
        return result(api().sunfoodStatus());
    }

    public Observable<Map<String, String>> getTodayMoney() {
        // Calls the todayMoney endpoint.
        return result(api().todayMoney());
    }

    public Observable<JSONObject> d0Status() {
        // The data is a fastjson JSONObject, so callers read its fields by key.
        return result(api().d0Status());
    }

    public Observable<JSONObject> financeWallet() {
        return result(api().financeWallet());
    }

    public Observable<Map<String, String>> sendMessage(Map<String, String> map) {
        // Despite its Map type, the argument map is passed as is, and the reply's data map is
        // unwrapped.
        return result(api().sendMessage(map));
    }

    public Observable<BaseBean<Object>> videoFeedback(Map<String, String> map) {
        return io2main(api().videoFeedback(map));
    }

    public Observable<BaseBean<VideoListBean>> videoList(Map<String, String> map) {
        // Paging and filter values all travel inside the caller's map.
        return io2main(api().videoList(map));
    }

    public Observable<BaseBean<List<VideoClassifyBean>>> videoClassify(String projectCode) {
        // The project code is the only argument; the reply is a list of classes inside the
        // envelope.
        return io2main(api().videoClassify(projectCode));
    }

    public Observable<Map<String, String>> eInvoicInfo() {
        return result(api().eInvoicInfo());
    }

    // ---------------------------------------------------------------- wallet and withdraw

    public Observable<BaseBean<JSONObject>> drawInfo() {
        // The whole envelope is returned; callers check the code themselves.
        return io2main(api().drawInfo());
    }

    public Observable<BaseBean<DrawListBean>> drawList(int page, int pageSize) {
        return io2main(api().drawList(page, pageSize));
    }

    public Observable<BaseBean<WithDrawBean>> withDraw(String amount, String pwd) {
        // This path returns the raw envelope. financeWalletWithdraw below takes the same two
        // strings but unwraps a status number.
        return io2main(api().withDraw(amount, pwd));
    }

    public Observable<FinanceDetailBean> financeWalletDetail() {
        // Calls the financeDetail endpoint and unwraps its data.
        return result(api().financeDetail());
    }

    public Observable<FinanceRecordsBean> financeWalletRecords(int page) {
        // Only the page number is sent; the page size is left to the endpoint.
        return result(api().financeRecords(page));
    }

    /**
     * Applies for D0; true when the reply's "d0_status" (as in the wallet detail, 0 = not
     * enrolled) is no longer 0.
     */
    public Observable<Boolean> financeWalletEnroll() {
        // The null test comes first because checked() passes the envelope even when data is null.
        // getIntValue returns 0 for a missing key, so a reply without "d0_status" counts as not
        // enrolled. For example, {"d0_status":1} gives true, while {"d0_status":0} or no data
        // gives false.
        return checked(api().financeEnroll())
                .map(bean -> bean.getData() != null && bean.getData().getIntValue("d0_status") != 0);
    }

    /** The withdrawal's "status" from the reply (1 pending, 2 done, 3 failed; 0 when absent). */
    public Observable<Integer> financeWalletWithdraw(String amount, String pwd) {
        // For example, data {"status":2} gives 2. No data, or no "status" key, gives 0, which
        // matches none of the listed states.
        return checked(api().financeWithdraw(amount, pwd))
                .map(bean -> bean.getData() == null ? 0 : bean.getData().getIntValue("status"));
    }

    // ---------------------------------------------------------------- orders and refunds

    public Observable<BaseBean<OrderRecordBean>> orderRecord(Map<String, String> map) {
        // The plain form sends only the map. The overload below adds the multi-valued filters as
        // separate arguments.
        return io2main(api().orderRecord(map));
    }

    public Observable<BaseBean<OrderRecordBean>> orderRecord(Map<String, String> map, String[] orderStatus,
                                                             String[] storeNum, String[] staffNum) {
        // The status, store and staff arrays are passed on beside the map, so the endpoint
        // receives each filter with several values.
        return io2main(api().orderRecord(map, orderStatus, storeNum, staffNum));
    }

    public Observable<BaseBean<OrderRecordBean>> orderMemberList(Map<String, String> map) {
        return io2main(api().orderMemberList(map));
    }

    public Observable<BaseBean<OrderRecordBean>> orderMemberList(Map<String, String> map, String[] orderStatus,
                                                                 String[] payType, String[] payResource,
                                                                 String[] storeNum, String[] staffNum) {
        // The member list takes five arrays, adding pay type and pay source to the filters of
        // orderRecord.
        return io2main(api().orderMemberList(map, orderStatus, payType, payResource, storeNum, staffNum));
    }

    public Observable<BaseBean<TransactionDetailBean>> orderMemberQuery(String orderNo) {
        // Reads from the member order endpoint. orderquery below reads the same detail type from
        // the general one.
        return io2main(api().orderMemberQuery(orderNo));
    }

    public Observable<BaseBean<Object>> orderMemberPrint(String orderNo) {
        return io2main(api().orderMemberPrint(orderNo));
    }

    public Observable<BaseBean<TransactionDetailBean>> orderquery(String orderNo) {
        // The lower-case name calls api().orderQuery.
        return io2main(api().orderQuery(orderNo));
    }

    public Observable<BaseBean<Object>> orderPrint(String orderNo) {
        // Asks for a print of the order; the reply data is not used by its type.
        return io2main(api().orderPrint(orderNo));
    }

    public Observable<BaseBean<JSONObject>> orderRefund(Map<String, String> map) {
        // The refund fields all travel in the caller's map, and the reply comes back as a
        // JSONObject.
        return io2main(api().orderRefund(map));
    }

    public Observable<BaseBean<JSONObject>> orderRefundRecord(String refundNo) {
        // Looks a refund up by its own number, not by the order number.
        return io2main(api().orderRefundRecord(refundNo));
    }

    public Observable<BaseBean<Object>> orderRefundPrint(String refundNo) {
        return io2main(api().orderRefundPrint(refundNo));
    }

    public Observable<BaseBean<JSONObject>> orderFilter(String storeNum) {
        return io2main(api().orderFilter(storeNum));
    }

    public Observable<BaseBean<JSONArray>> orderStoreFilter(String groupNum) {
        // The reply is a JSONArray, unlike the JSONObject of orderFilter above.
        return io2main(api().orderStoreFilter(groupNum));
    }

    public Observable<BaseBean<JSONObject>> orderStaffs(String[] storeNums) {
        // Sends several store numbers at once. orderStaff below sends just one.
        return io2main(api().orderStaffs(storeNums));
    }

    public Observable<BaseBean<JSONObject>> orderStaff(String storeNum) {
        return io2main(api().orderStaff(storeNum));
    }

    // ---------------------------------------------------------------- collection and payment

    public Observable<BaseBean<JSONObject>> barcodePay(Map<String, String> map) {
        // The payment fields come in the caller's map. barcodePayNew below sends the same kind of
        // map to a separate endpoint.
        return io2main(api().barcodePay(map));
    }

    public Observable<BaseBean<JSONObject>> barcodePayNew(Map<String, String> map) {
        return io2main(api().barcodePayNew(map));
    }

    public Observable<BaseBean<JSONObject>> payOrderQuery(Map<String, String> map) {
        // Polling is left to the caller; each call makes one query.
        return io2main(api().payOrderQuery(map));
    }

    /** Cancels a pending payment (PayingCancelableDialog). */
    public Observable<JSONObject> revokeOrder(String orderNumber) {
        // Unwraps the reply. The subscriber gets the JSONObject in onNext, or a CodeThrowable when
        // the server answers with any code but success.
        return result(api().revokeOrder(orderNumber));
    }

    /** A fresh pay token; the one stored under "PAY_TOKEN" (if any) goes along. */
    public Observable<BaseBean<JSONObject>> getPayToken() {
        // SPUtils is read when getPayToken() runs, not when the Observable is subscribed. A kept
        // Observable that is subscribed again still sends the token that was read at that moment.
        return io2main(api().payToken(SPUtils.getInstance().getString("PAY_TOKEN")));
    }

    public Observable<BaseBean<JSONObject>> createDynamicQr(Map<String, String> map) {
        // The QR parameters travel in the caller's map; the reply is a JSONObject.
        return io2main(api().createDynamicQr(map));
    }

    public Observable<BaseBean<JSONObject>> cashPay(String amount, String remarks) {
        // The amount goes as a string, exactly as entered; nothing is parsed or rounded here.
        return io2main(api().cashPay(amount, remarks));
    }

    public Observable<BaseBean<Object>> businCodeAdd(String url, String storeNum, String remark) {
        // Binds a code by its URL to a store; the remark goes with it.
        return io2main(api().businCodeAdd(url, storeNum, remark));
    }

    public Observable<BaseBean<Object>> businCodeEdit(String remark, String code) {
        return io2main(api().businCodeEdit(remark, code));
    }

    public Observable<BaseBean<CollectionCodeBean>> businCodeList(int page, int size, String storeName) {
        // page, size and the store name pass through as given.
        return io2main(api().businCodeList(page, size, storeName));
    }

    public Observable<BaseBean<JSONObject>> businCodePayment(String storeNum, int page, int size) {
        return io2main(api().businCodePayment(storeNum, page, size));
    }

    public Observable<BaseBean<Object>> businCodeUnbind(String code) {
        // Identifies the code by its code value alone.
        return io2main(api().businCodeUnbind(code));
    }

    public Observable<BaseBean<JSONObject>> huaBeiApply() {
        return io2main(api().huaBeiApply());
    }

    public Observable<BaseBean<HuaBeiInstallmentDetailsBean>> huaBeiInstallMentDetails(String amount) {
        // The amount is a string and is passed unchanged.
        return io2main(api().huaBeiInstallMentDetails(amount));
    }

    public Observable<BaseBean<JSONObject>> huaBeiRate() {
        return io2main(api().huaBeiRate());
    }

    public Observable<BaseBean<JSONObject>> huaBeiSettingCommissionBearer(String commissionBearer) {
        // Sends the chosen bearer as a string; huaBeiSettingInfo reads the settings back.
        return io2main(api().huaBeiSettingCommissionBearer(commissionBearer));
    }

    public Observable<BaseBean<JSONObject>> huaBeiSettingInfo() {
        // The public name differs from the endpoint's: this calls api().getHuaBeiSettingInfo().
        return io2main(api().getHuaBeiSettingInfo());
    }

    public Observable<BaseBean<JSONObject>> huaBeiSettingLimitMoney(String limitMoney) {
        // The limit goes as a string, unparsed.
        return io2main(api().huaBeiSettingLimitMoney(limitMoney));
    }

    public Observable<BaseBean<JSONObject>> huaBeiSwitch(String type) {
        return io2main(api().huaBeiSwitch(type));
    }

    // ---------------------------------------------------------------- handover

    public Observable<BaseBean<JSONObject>> shiftRecord(String storeNum, String start, String end, int page, int pageSize) {
        // start and end are passed in whatever format the caller produced; nothing is parsed or
        // checked here.
        return io2main(api().shiftRecord(storeNum, start, end, page, pageSize));
    }

    public Observable<BaseBean<JSONObject>> shiftRecordCurrent() {
        return io2main(api().shiftRecordCurrent());
    }

    public Observable<BaseBean<JSONObject>> shiftRecordDetail(String id) {
        // The record id is a string, sent as given.
        return io2main(api().shiftRecordDetail(id));
    }

    public Observable<BaseBean<Object>> shiftRecordPrint(String id) {
        return io2main(api().shiftRecordPrint(id));
    }

    // ---------------------------------------------------------------- staff and groups

    public Observable<BaseBean<Object>> addStaff(Map<String, Object> map) {
        // The map is already typed Map<String, Object> and goes to the endpoint unchanged, unlike
        // openBroadCast, which copies its map.
        return io2main(api().addStaff(map));
    }

    public Observable<BaseBean<Object>> editStaff(Map<String, Object> map) {
        return io2main(api().editStaff(map));
    }

    public Observable<BaseBean<StaffListBean>> staffList(String name, int page, int size) {
        // The name filter goes with page and size; the reply is read into StaffListBean.
        return io2main(api().staffList(name, page, size));
    }

    public Observable<BaseBean<StaffInfoBean>> staffQuery(String staffNum) {
        return io2main(api().staffQuery(staffNum));
    }

    public Observable<BaseBean<List<StaffGroupBean>>> staffGroup() {
        return io2main(api().staffGroup());
    }

    public Observable<BaseBean<List<ChooseStoreBean>>> chooseStore(String position) {
        // position is sent as a string.
        return io2main(api().chooseStore(position));
    }

    public Observable<BaseBean<GroupListBean>> groupList(String name, int page, int pageSize) {
        return io2main(api().groupList(name, page, pageSize));
    }

    public Observable<BaseBean<List<GroupLeaderListBean>>> groupLeaderList() {
        return io2main(api().groupLeaderList());
    }

    public Observable<BaseBean<Object>> addStoreGroup(String groupName, String staffNum) {
        // A new group needs only its name and the staff number of its leader.
        return io2main(api().addStoreGroup(groupName, staffNum));
    }

    public Observable<BaseBean<Object>> storeGroupEdit(String groupNum, String groupName, String staffNum) {
        // The group number picks the group to change; name and leader are replaced by the values
        // given.
        return io2main(api().storeGroupEdit(groupNum, groupName, staffNum));
    }

    public Observable<BaseBean<StoreGroupInfoBean>> storeGroupInfo(String groupNum) {
        return io2main(api().storeGroupInfo(groupNum));
    }

    public Observable<BaseBean<Object>> storeGroupDelete(String groupNum) {
        // Deletes by group number alone.
        return io2main(api().storeGroupDelete(groupNum));
    }

    // ---------------------------------------------------------------- stores and terminals

    public Observable<BaseBean<List<StaffGroupBean>>> storeGroupList() {
        return io2main(api().storeGroupList());
    }

    public Observable<BaseBean<List<StoreKeeperBean>>> storeKeeper() {
        return io2main(api().storeKeeper());
    }

    public Observable<BaseBean<StoreListBean>> storeList(String storeName, int page, int size) {
        return io2main(api().storeList(storeName, page, size));
    }

    public Observable<BaseBean<JSONObject>> storeInfo(String storeNum) {
        return io2main(api().storeInfo(storeNum));
    }

    public Observable<BaseBean<Object>> storeAdd(Map<String, String> map, List<String> storeArea, List<String> pic) {
        // storeArea and pic go as lists in separate arguments, so they are not merged into the
        // map.
        return io2main(api().storeAdd(map, storeArea, pic));
    }

    public Observable<BaseBean<Object>> storeEdit(Map<String, String> map, List<String> storeArea, List<String> pic) {
        // Takes the same three arguments as storeAdd, sent to the edit endpoint.
        return io2main(api().storeEdit(map, storeArea, pic));
    }

    /**
     * Uploads the (already compressed) images as one multipart request, one "file[]" part per
     * file in list order; the reply lists their URLs in the same order.
     */
    public Observable<BaseBean<List<UploadImgBean>>> uploadImg(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            // The RequestBody created from a File reads the file only when the body is written
            // during the request, so each file must still exist when the request runs on io.
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            parts.add(MultipartBody.Part.createFormData("file[]", file.getName(), body));
        }
        return io2main(api().uploadImg(parts));
    }

    public Observable<BaseBean<JSONObject>> terminalAdminList(String storeName, int page, int size) {
        return io2main(api().terminalAdminList(storeName, page, size));
    }

    public Observable<BaseBean<List<TerminalCategoriesBean>>> terminalCategories() {
        // Takes no arguments; the categories it returns supply the id that terminalName takes.
        return io2main(api().terminalCategories());
    }

    public Observable<BaseBean<List<TerminalNameBean>>> terminalName(String categoryId) {
        return io2main(api().terminalName(categoryId));
    }

    public Observable<BaseBean<List<TerminalStoreBean>>> terminalStoreList(String deviceCategory, String storeNum,
                                                                           int page, int size) {
        // The category and store number pass unchanged, together with page and size.
        return io2main(api().terminalStoreList(deviceCategory, storeNum, page, size));
    }

    public Observable<BaseBean<Map<String, String>>> addTerminal(String deviceCategory, String deviceId, String deviceSn,
                                                                 String remarks, String storeNum, String channelTerminalSn) {
        // Six strings pass through in the endpoint's order; the reply data is a flat string map.
        return io2main(api().addTerminal(deviceCategory, deviceId, deviceSn, remarks, storeNum, channelTerminalSn));
    }

    public Observable<BaseBean<Object>> terminalUpdate(String id, String remarks, String status, String channelTerminalSn) {
        // The terminal is picked by id; status goes as a string.
        return io2main(api().terminalUpdate(id, remarks, status, channelTerminalSn));
    }

    public Observable<BaseBean<Object>> terminalDuse(String id, String dUse, String deviceCategory) {
        // dUse goes with the device category, and the terminal is picked by id.
        return io2main(api().terminalDuse(id, dUse, deviceCategory));
    }

    // ---------------------------------------------------------------- coupons and write-off

    public Observable<CouponListBean> couponList(Map<String, String> map) {
        // Unwraps the list bean; the filter and paging values travel in the map.
        return result(api().couponList(map));
    }

    public Observable<AddMemberBean> couponSpread(String id) {
        // The reply is read into AddMemberBean, and only the data reaches the subscriber.
        return result(api().couponSpread(id));
    }

    public Observable<BaseBean<List<CouponColorBean>>> couponColor() {
        return io2main(api().couponColor());
    }

    public Observable<BaseBean<Object>> couponAdd(Map<String, String> map) {
        return io2main(api().couponAdd(map));
    }

    public Observable<BaseBean<Object>> couponEdit(Map<String, String> map) {
        return io2main(api().couponEdit(map));
    }

    public Observable<BaseBean<CouponDetailBean>> couponDetail(String transId) {
        // Looks a coupon up by its transaction id.
        return io2main(api().couponDetail(transId));
    }

    public Observable<BaseBean<List<ChooseTimeBean>>> couponWeekList() {
        return io2main(api().couponWeekList());
    }

    public Observable<CouponWriteOffDetailBean> couponWriteOffDetail(String couponNum) {
        // Unwraps the detail for one coupon number; a failing code arrives in onError.
        return result(api().couponWriteOffDetail(couponNum));
    }

    public Observable<CouponWriteOffListBean> couponWriteOffList(Map<String, String> map) {
        return result(api().couponWriteOffList(map));
    }

    public Observable<BaseBean<Object>> couponWriteOff(String couponNum, String type) {
        // type is passed as a string alongside the coupon number.
        return io2main(api().couponWriteOff(couponNum, type));
    }

    public Observable<List<GetStoresBean>> getStores(Map<String, Object> map) {
        // The map has Object values and goes as is; the reply is unwrapped to the store list.
        return result(api().getStores(map));
    }

    public Observable<BaseBean<Map<String, String>>> calcMoney(String couponNum, String price) {
        // Both values are strings; the computed amounts come back as a string map.
        return io2main(api().calcMoney(couponNum, price));
    }

    public Observable<BaseBean<Map<String, String>>> franchiseeCalcMoney(String code, String amount) {
        // The same calculation for franchisee codes, with a separate endpoint.
        return io2main(api().franchiseeCalcMoney(code, amount));
    }

    public Observable<BaseBean<FranchiseeCouponBean>> franchiseeCouponDetail(String code) {
        return io2main(api().franchiseeCouponDetail(code));
    }

    public Observable<BaseBean<Map<String, String>>> writeOffFranchiseeCoupon(String code) {
        // Both overloads call franchiseeCouponWriteOff. This one sends only the code, and the next
        // adds an amount and a remark.
        return io2main(api().franchiseeCouponWriteOff(code));
    }

    public Observable<BaseBean<Map<String, String>>> writeOffFranchiseeCoupon(String code, String amount, String remark) {
        return io2main(api().franchiseeCouponWriteOff(code, amount, remark));
    }

    public Observable<BaseBean<FranchiseeHistoryBean>> franchiseeHistory(int page) {
        // Only the page number is sent.
        return io2main(api().franchiseeHistory(page));
    }

    // ---------------------------------------------------------------- members, cards, customers

    public Observable<BaseBean<MemberCardInfoBean>> memberCardInfo(String operationType) {
        // operationType selects the card information to return; it passes through as a string.
        return io2main(api().memberCardInfo(operationType));
    }

    public Observable<BaseBean<Object>> updateMemberCardInfo(Map<String, String> map) {
        return io2main(api().updateMemberCardInfo(map));
    }

    public Observable<BaseBean<MemberCardDetailBean>> memberCardDetail(String id) {
        return io2main(api().memberCardDetail(id));
    }

    public Observable<BaseBean<MemberCardDetailBean>> memberCardDetailSearch(String keyword) {
        return io2main(api().memberCardDetailSearch(keyword));
    }

    public Observable<BaseBean<Object>> memberIntegralModify(String id, Map<String, String> map) {
        // The member id is separate from the points fields in the map.
        return io2main(api().memberIntegralModify(id, map));
    }

    public Observable<BaseBean<JSONObject>> memberBalanceModify(String memberNum, String amount) {
        // The amount is a string, applied to the member number given.
        return io2main(api().memberBalanceModify(memberNum, amount));
    }

    /** Filter choices of the frequency-card list; read from Kotlin as m.frequencyFilterData. */
    public Observable<BaseBean<FrequencyGroupStores>> getFrequencyFilterData() {
        // Through checked(), the subscriber gets the envelope on success even when the filter data
        // is null, and must test getData() itself.
        return checked(api().getFrequencyFilterData());
    }

    public Observable<BaseBean<PageBean<FrequencyCardListBean>>> getFrequencyCardData(String groupNum, String storeNum,
                                                                                    String startTime, String endTime,
                                                                                    int page, int size, int isAll) {
        // isAll is an int flag passed straight through with the group, store, time range and
        // paging values.
        return io2main(api().getFrequencyCardData(groupNum, storeNum, startTime, endTime, page, size, isAll));
    }

    public Observable<JSONObject> customerStatistics(String timeType, String storeNum) {
        // The time type and store number both go as strings; the statistics are unwrapped to a
        // JSONObject.
        return result(api().customerStatistics(timeType, storeNum));
    }

    public Observable<CustomerListBean> customers(String timeType, String type, int page, String storeNum) {
        // Both type arguments are strings; only page is numeric.
        return result(api().customers(timeType, type, page, storeNum));
    }

    public Observable<List<CustomerRecordBean>> customerRecords(String timeType, String openId) {
        // Fetches the records for one customer's open id and unwraps the list.
        return result(api().customerRecords(timeType, openId));
    }

    // ---------------------------------------------------------------- reports

    public Observable<BaseBean<ReportMerchantFinanceBean>> reportMerchantFinance(Map<String, String> map) {
        // All four finance reports share ReportMerchantFinanceBean; the level is chosen only by
        // the endpoint.
        return io2main(api().reportMerchantFinance(map));
    }

    public Observable<BaseBean<ReportMerchantFinanceBean>> reportGroupFinance(Map<String, String> map) {
        return io2main(api().reportGroupFinance(map));
    }

    public Observable<BaseBean<ReportMerchantFinanceBean>> reportStoreFinance(Map<String, String> map) {
        return io2main(api().reportStoreFinance(map));
    }

    public Observable<BaseBean<ReportMerchantFinanceBean>> reportStaffFinance(Map<String, String> map) {
        return io2main(api().reportStaffFinance(map));
    }

    public Observable<BaseBean<ReportMerchantOperateBean>> reportMerchantOperate(Map<String, String> map) {
        // The merchant, group and store operating reports share ReportMerchantOperateBean, while
        // the staff report below has its own bean.
        return io2main(api().reportMerchantOperate(map));
    }

    public Observable<BaseBean<ReportMerchantOperateBean>> reportGroupOperate(Map<String, String> map) {
        return io2main(api().reportGroupOperate(map));
    }

    public Observable<BaseBean<ReportMerchantOperateBean>> reportStoreOperate(Map<String, String> map) {
        return io2main(api().reportStoreOperate(map));
    }

    public Observable<BaseBean<ReportStaffOperateBean>> reportStaffOperate(Map<String, String> map) {
        return io2main(api().reportStaffOperate(map));
    }

    // ---------------------------------------------------------------- voice broadcast

    public Observable<BaseBean<JSONObject>> broadCastStoreNum(String type) {
        // type is sent as a string; the count comes back in a JSONObject.
        return io2main(api().broadCastStoreNum(type));
    }

    public Observable<BaseBean<ArrayList<VoiceStoreBean>>> broadCastStore(String storeName) {
        // The store list is an ArrayList in the envelope.
        return io2main(api().broadCastStore(storeName));
    }

    public Observable<BaseBean<ArrayList<BroadCastStaffBean>>> broadCastStaff(Map<String, String> map) {
        // The staff list is an ArrayList in the envelope.
        return io2main(api().broadCastStaff(map));
    }

    public Observable<BaseBean<List<BusinCode>>> broadCastPayment(Map<String, String> map) {
        // The reply is a list of BusinCode entries in the envelope.
        return io2main(api().broadCastPayment(map));
    }

    /** The presenters pass string maps; the endpoint takes Map<String, Object>. */
    public Observable<BaseBean<Object>> openBroadCast(Map<String, ?> map) {
        // Copying into a HashMap<String, Object> matches the endpoint's type. The copy is taken
        // now, so later changes to the presenter's map do not reach the request, and a null map
        // throws a NullPointerException here.
        return checked(api().openBroadCast(new HashMap<String, Object>(map)));
    }

    public Observable<BaseBean<Object>> closeBroadCast(Map<String, ?> map) {
        // Copies the map the same way as openBroadCast and also goes through checked().
        return checked(api().closeBroadCast(new HashMap<String, Object>(map)));
    }

    public Observable<Map<String, String>> broadDefinittion() {
        // The name keeps the endpoint's spelling; the setting is unwrapped to a string map.
        return result(api().broadDefinittion());
    }

    public Observable<BaseBean<Object>> uploadBroadDefinittion(String broadDefinition) {
        // Through checked(), a successful save delivers the envelope even though it carries no
        // data.
        return checked(api().uploadBroadDefinittion(broadDefinition));
    }

    // ---------------------------------------------------------------- take-away ordering

    public Observable<WaiMaiDataBean> getWaiMaiDate() {
        // Unwraps the data into WaiMaiDataBean; a failing code arrives in onError.
        return result(api().getWaiMaiDate());
    }

    public Observable<PayTokenBean> payToken2() {
        // Unlike getPayToken, this sends no stored token and unwraps the data into PayTokenBean.
        return result(api().payToken2());
    }

    public Observable<WaiMaiModelPayBean> waiMaiModelPay(Map<String, String> map) {
        // The payment fields travel in the map; the reply is unwrapped to WaiMaiModelPayBean.
        return result(api().waiMaiModelPay(map));
    }

    public Observable<BaseBean<Object>> createModelOrder(Map<String, String> map) {
        // Uses checked(), so success is delivered as the envelope even without data, and any other
        // code arrives in onError.
        return checked(api().createModelOrder(map));
    }
}
