package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's endpoints for HuaBei, WaiMai, Sunfood, smart business and the remaining
 * screens (issue 15): notices, tutorial videos and their feedback, the online service, Alipay
 * authorisation.
 * <p>
 * Merchant settings live on {@link State#merchant}: hb_status ("on"/"off"), hb_limit (cents),
 * hb_bearer ("merchant"/"customer"), ali_auth, and the lists sunfood_codes (a store's 阳光码 of
 * type "sunfood" or "sunfood_mini") and model_pays (WaiMai model payments: order_number,
 * mode_code, amount, template_id, status "paying" until WeChat or Alipay pays it, "paid") and
 * district (the business district's merchants, number to name).
 * Platform data lives on {@link State#tenant}: waimai_templates, videos, video_products and
 * feedbacks. Smart business figures are summed over the district's franchisee coupon write-offs
 * (CouponRoutes).
 */
final class MiscRoutes {

    private MiscRoutes() {
    }

    /** The Alipay instalment fee rates (percent) by who bears the fee. */
    static final String[][] RATES = {{"1.80", "4.50", "7.50"}, {"2.30", "4.50", "7.50"}};
    static final int[] TERMS = {3, 6, 12};

    static void install(Backend b) {
        seed(b.state);
        b.on("GET", "/app/ant-check-later/get-setting-info", (r, s) -> Row.of("status_text", s.merchant.s("hb_status"),
                        "limit_money", State.money(s.merchant.l("hb_limit")), "commission_bearer", s.merchant.s("hb_bearer")))
                .on("GET", "/app/ant-check-later/apply", (r, s) -> Row.of("sign_url",
                        s.base + "/h5/huabei-sign?merchant_num=" + s.merchant.s("merchant_num")))
                .on("POST", "/app/ant-check-later/switch-status", MiscRoutes::huaBeiSwitch)
                .on("POST", "/app/ant-check-later/setting-commission-bearer", MiscRoutes::huaBeiBearer)
                .on("POST", "/app/ant-check-later/setting-limit-money", MiscRoutes::huaBeiLimit)
                .on("GET", "/app/ant-check-later/get-rate", (r, s) -> Row.of("merchant", rates(0), "customer", rates(1)))
                .on("GET", "/app/ant-check-later/installment-details", MiscRoutes::installments)
                // WaiMai models
                .on("GET", "/app/restaurant/config/is-open", MiscRoutes::waiMai)
                .on("GET", "/app/restaurant/order/get-pay-token", MiscRoutes::modelPayToken)
                .on("POST", "/genpay/pay/app-pay", MiscRoutes::modelPay)
                .on("POST", "/app/restaurant/order/store", MiscRoutes::modelOrder)
                // Sunfood
                .on("GET", "/app/busin/busin-code/sunfood-qr", MiscRoutes::sunfoodCodes)
                .on("GET", "/app/sunfood/merchant/open", MiscRoutes::openSunfood)
                // Smart business
                .on("GET", "/app/marketing/franchisee-coupon-stat/list", MiscRoutes::districtList)
                .on("GET", "/app/marketing/franchisee-coupon-stat/detail", MiscRoutes::districtDetail)
                // Notices
                .on("GET", "/app/notice/list", MiscRoutes::notices)
                .on("GET", "/app/notice/update-status", MiscRoutes::noticeRead)
                // Tutorial videos, feedback and the online service (public pages of the admin host)
                .open("GET", "/web/eachend/public/product-list", (r, s) -> list(s.tenant, "video_products"))
                .open("GET", "/web/eachend/public/video-list", MiscRoutes::videos)
                .open("GET", "/web/eachend/public/browse-num", MiscRoutes::browse)
                .open("POST", "/web/eachend/public/edit-feedback", MiscRoutes::feedback)
                .open("POST", "/web/eachend/public/index", MiscRoutes::answer)
                // Alipay authorisation: the app asks for the link; the link is Alipay's page
                .on("POST", "/app/ali-auth/get-ali-oauth-url", (r, s) -> Row.of("url", Boolean.TRUE.equals(s.merchant.get("ali_auth")) ? ""
                        : s.base + "/alipay/oauth/authorize?merchant_num=" + s.merchant.s("merchant_num") + "&url_schema=" + r.s("url_schema")))
                .open("GET", "/alipay/oauth/authorize", MiscRoutes::aliAuthorize);
    }

    @SuppressWarnings("unchecked")
    static List<Row> list(Row owner, String key) {
        return (List<Row>) owner.get(key);
    }

    // ------------------------------------------------------------------ seed

    static void seed(State s) {
        long day = 24L * 3600 * 1000, today = State.startOfDay(System.currentTimeMillis());
        s.merchant.put("hb_status", "on");
        s.merchant.put("hb_limit", 10000L);
        s.merchant.put("hb_bearer", "merchant");
        s.merchant.put("ali_auth", false);
        s.merchant.put("model_pays", new ArrayList<Row>());

        List<Row> codes = new ArrayList<>();
        for (int i = 0; i < s.stores.size(); i++) {
            Row st = s.stores.get(i);
            for (String type : new String[]{"sunfood", "sunfood_mini"}) {
                String code = (type.equals("sunfood") ? "SF" : "SM") + (660001 + i);
                codes.add(Row.of("busin_code", code, "store_num", st.s("store_num"), "type", type,
                        "remark", st.s("store_name") + (type.equals("sunfood") ? "阳光码" : "小程序阳光码"),
                        "created_at", State.time(today - (30 - i) * day), "pay_url", s.base + "/h5/sunfood?code=" + code,
                        "qr", s.base + "/static/sunfood-" + code + ".png"));
            }
        }
        s.merchant.put("sunfood_codes", codes);

        List<Row> templates = new ArrayList<>();
        Object[][] t = {{"1", "milk_tea", "奶茶果汁模板", "199", "在线点单", "会员储值"}, {"2", "hot_pot", "火锅冒菜模板", "299", "扫码点餐", "桌台管理"},
                {"3", "general", "通用外卖模板", "99", "外卖配送", "订单提醒"}};
        for (Object[] x : t) {
            templates.add(Row.of("id", x[0], "code", x[1], "name", x[2], "price", x[3], "intros", Arrays.asList(x[4], x[5])));
        }
        s.tenant.put("waimai_templates", templates);

        s.tenant.put("video_products", new ArrayList<>(Arrays.asList(Row.of("id", "31", "product_name", "收款"),
                Row.of("id", "32", "product_name", "会员营销"))));
        List<Row> videos = new ArrayList<>();
        Object[][] v = {{"301", "31", "扫码收款入门", 125}, {"302", "31", "花呗分期收款", 98}, {"303", "32", "发放优惠券", 245}};
        for (Object[] x : v) {
            videos.add(Row.of("id", x[0], "product_id", x[1], "video_url", s.base + "/static/video-" + x[0] + ".mp4",
                    "cover_chart", s.base + "/static/cover-" + x[0] + ".png", "video_name", x[2], "video_time", String.valueOf(x[3]), "views", 0L));
        }
        s.tenant.put("videos", videos);
        s.tenant.put("feedbacks", new ArrayList<Row>());

        // The business district: this merchant and a neighbour; what each coupon's order came to.
        Map<String, String> district = new LinkedHashMap<>();
        district.put(s.merchant.s("merchant_num"), s.merchant.s("merchant_short_name"));
        district.put("M202400002", "渝味小面");
        s.merchant.put("district", district);
        int i = 0;
        for (Row c : State.where(s.coupons, x -> x.is("scope", CouponRoutes.FRANCHISEE))) {
            for (Row h : CouponRoutes.codes(c)) if (!h.s("consumed_at").isEmpty()) h.put("order_amount", 4000L + 1000L * (i++ % 4));
        }
        Object[][] other = {{"F1", 6000L, "VM0001"}, {"F4", 8000L, "VM0001"}, {"F1", 2500L, "VM0002"}};
        for (int k = 0; k < other.length; k++) {
            CouponRoutes.codes(CouponRoutes.coupon(s, (String) other[k][0])).add(Row.of("code", "FC8" + (1000000 + k), "member_num", other[k][2],
                    "consumed_at", State.time(today - day + (12 + k) * 3600_000L), "merchant_num", "M202400002", "order_no", "",
                    "order_amount", other[k][1]));
        }
    }

    // ------------------------------------------------------------------ HuaBei

    static Object huaBeiSwitch(Req r, State s) {
        if (!Arrays.asList("on", "off").contains(r.s("type"))) throw Routes.fail("600310", "参数错误");
        s.merchant.put("hb_status", r.s("type"));
        return Row.of("status_text", r.s("type"));
    }

    static Object huaBeiBearer(Req r, State s) {
        if (!Arrays.asList("merchant", "customer").contains(r.s("commission_bearer"))) throw Routes.fail("600311", "手续费承担方不正确");
        s.merchant.put("hb_bearer", r.s("commission_bearer"));
        return Row.of("commission_bearer", r.s("commission_bearer"));
    }

    static Object huaBeiLimit(Req r, State s) {
        long limit = CollectionRoutes.cents(r.s("limit_money"));
        if (limit < 10000) throw Routes.fail("600312", "最低分期金额不得小于100元");
        s.merchant.put("hb_limit", limit);
        return Row.of("limit_money", State.money(limit));
    }

    static Row rates(int bearer) {
        return Row.of("term3", RATES[bearer][0], "term6", RATES[bearer][1], "term12", RATES[bearer][2]);
    }

    static String yuan(BigDecimal cents) {
        return cents.movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** What the customer pays per instalment for an amount; the fee is the customer's only when they bear it. */
    static Object installments(Req r, State s) {
        if (!s.merchant.is("hb_status", "on")) throw Routes.fail("600300", "花呗分期未开通");
        long amount = CollectionRoutes.cents(r.s("amount"));
        if (amount < s.merchant.l("hb_limit")) {
            throw Routes.fail("600301", "分期金额不得低于" + State.money(s.merchant.l("hb_limit")) + "元");
        }
        int bearer = s.merchant.is("hb_bearer", "customer") ? 1 : 0;
        Row details = new Row();
        for (int k = 0; k < TERMS.length; k++) {
            BigDecimal fee = bearer == 1 ? new BigDecimal(amount).multiply(new BigDecimal(RATES[1][k])).movePointLeft(2)
                    .setScale(0, RoundingMode.HALF_UP) : BigDecimal.ZERO;
            BigDecimal total = new BigDecimal(amount).add(fee), n = new BigDecimal(TERMS[k]);
            details.put("term" + TERMS[k], Row.of("each_pay", yuan(total.divide(n, 2, RoundingMode.HALF_UP)),
                    "total_pay", yuan(total), "each_commission", yuan(fee.divide(n, 2, RoundingMode.HALF_UP))));
        }
        return Row.of("commission_bearer", bearer == 1 ? "顾客" : "商家", "details", details, "rates", rates(bearer));
    }

    // ------------------------------------------------------------------ WaiMai

    static boolean opened(State s, Row template) {
        return State.first(list(s.merchant, "model_pays"), p -> p.is("template_id", template.s("id")) && p.is("status", "paid")) != null;
    }

    /** The paid models (is_open 1) or, before any is paid, every model on offer. */
    static Object waiMai(Req r, State s) {
        r.me();
        List<Row> open = new ArrayList<>(), all = new ArrayList<>();
        for (Row t : list(s.tenant, "waimai_templates")) {
            Row paid = State.first(list(s.merchant, "model_pays"), p -> p.is("template_id", t.s("id")) && p.is("status", "paid"));
            Row out = Row.of("code", t.s("code"), "id", t.s("id"), "intros", t.get("intros"), "name", t.s("name"),
                    "open_at", paid == null ? "" : State.time(paid.l("paid_at")), "price", t.s("price"), "status", paid == null ? 0 : 1);
            all.add(out);
            if (paid != null) open.add(out);
        }
        return Row.of("is_open", open.isEmpty() ? 0 : 1, "templates", open.isEmpty() ? all : open);
    }

    static Object modelPayToken(Req r, State s) {
        Row me = r.me(), store = s.store(me.s("store_num"));
        me.put("pay_token", "PT" + s.token(24, "0123456789abcdef"));
        return Row.of("token", me.s("pay_token"), "tenant_name", s.tenant.s("short_name"),
                "store_name", store == null ? s.merchant.s("merchant_short_name") : store.s("store_name"),
                "pay_resource", "app", "wx_sub_appid", "wx5a1b2c3d4e5f6a7b");
    }

    /** Opens a WeChat or Alipay app payment for a model: unpaid until the wallet pays it. */
    static Object modelPay(Req r, State s) {
        Row me = r.me();
        CollectionRoutes.checkPayToken(me, r.header("auth-token"));
        String mode = r.s("mode_code");
        if (!mode.equals("alipay") && !mode.equals("weixin")) throw Routes.fail("600401", "不支持的支付方式");
        long amount = CollectionRoutes.cents(r.s("amount"));
        List<Row> pays = list(s.merchant, "model_pays");
        if (r.s("req_id").isEmpty() || State.first(pays, p -> p.is("req_id", r.s("req_id"))) != null) {
            throw Routes.fail("600104", "请求流水号重复");
        }
        String no = "M" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", pays.size() + 1);
        pays.add(Row.of("order_number", no, "req_id", r.s("req_id"), "mode_code", mode, "amount", amount, "template_id", "",
                "status", "paying", "staff_num", me.s("staff_num"), "paid_at", 0L));
        // The Alipay order string built below is a bare query with no signature and no wallet call
        // behind it, unlike Alipay's app payment, whose order string is signed with the app's
        // private key. The WeChat `sign` is a random 32-character hex token that does not depend
        // on the other fields, unlike WeChat Pay, which computes the signature over those fields
        // with the merchant's key.
        String nonce = s.token(16, "0123456789abcdef");
        return Row.of("order_number", no,
                "pre_pay_no", mode.equals("alipay") ? "app_id=2021000000000001&out_trade_no=" + no + "&total_amount=" + State.money(amount) : "",
                "pre_pay_info", mode.equals("weixin") ? Row.of("appid", "wx5a1b2c3d4e5f6a7b", "partnerid", "1600000001",
                        "prepayid", "wx" + no, "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "sign", s.token(32, "0123456789ABCDEF")) : null);
    }

    /** Ties a model payment to the model bought. */
    static Object modelOrder(Req r, State s) {
        r.me();
        Row t = State.first(list(s.tenant, "waimai_templates"), x -> x.is("id", r.s("id")));
        if (t == null) throw Routes.fail("600402", "模板不存在");
        Row pay = State.first(list(s.merchant, "model_pays"), p -> p.is("order_number", r.s("order_num")));
        if (pay == null) throw Routes.fail("600201", "订单不存在");
        if (opened(s, t)) throw Routes.fail("600403", "该模板已开通");
        if (new BigDecimal(t.s("price")).movePointRight(2).longValue() != pay.l("amount")) throw Routes.fail("600404", "支付金额与模板价格不符");
        pay.put("template_id", t.s("id"));
        return null;
    }

    // ------------------------------------------------------------------ Sunfood

    static Object sunfoodCodes(Req r, State s) {
        if (s.merchant.l("open_sunfood") != 1) throw Routes.fail("330100", "尚未开通阳光码");
        String type = r.s("type");
        if (type.equals("sunfood_mini") && s.merchant.l("sunfood_mini") != 1) throw Routes.fail("330101", "尚未开通小程序阳光码");
        String store = CollectionRoutes.ownStore(s, r.me(), r.s("store_num"));
        List<Row> out = new ArrayList<>();
        for (Row c : State.where(list(s.merchant, "sunfood_codes"), x -> x.is("store_num", store) && x.is("type", type))) {
            out.add(Row.of("busin_code", c.s("busin_code"), "created_at", c.s("created_at"), "pay_url", c.s("pay_url"),
                    "qr", c.s("qr"), "remark", c.s("remark")));
        }
        return out;
    }

    static Object openSunfood(Req r, State s) {
        if (!State.ADMIN.equals(r.me().s("position"))) throw Routes.fail("400004", "仅管理员可申领阳光码");
        if (s.merchant.l("open_sunfood") == 1) throw Routes.fail("330102", "已开通阳光码");
        if (s.merchant.s("bus_licence_no").isEmpty()) throw Routes.fail("330103", "请先完善营业执照信息");
        s.merchant.put("open_sunfood", "1");
        return null;
    }

    // ------------------------------------------------------------------ smart business

    /** The day range [from, to) a stat query names: type day (date yyyyMMdd), month (date yyyyMM) or custom (start, end). */
    static String[] period(Req r) {
        String type = r.s("type");
        if (type.equals("custom")) {
            if (!r.s("start").matches("\\d{8}") || !r.s("end").matches("\\d{8}")) throw Routes.fail("800201", "请选择时间");
            if (r.s("start").compareTo(r.s("end")) > 0) throw Routes.fail("800202", "开始时间应在结束时间之前");
            return new String[]{r.s("start"), r.s("end")};
        }
        String date = r.s("date");
        if (type.equals("month") && date.matches("\\d{6}")) return new String[]{date + "01", date + "31"};
        if (type.equals("day") && date.matches("\\d{8}")) return new String[]{date, date};
        throw Routes.fail("800201", "请选择时间");
    }

    /** Each franchisee write-off of a merchant in the period, as [coupon, code row]. */
    static List<Row[]> writeOffs(State s, String merchant, String[] period) {
        List<Row[]> out = new ArrayList<>();
        for (Row c : State.where(s.coupons, x -> x.is("scope", CouponRoutes.FRANCHISEE))) {
            for (Row h : CouponRoutes.codes(c)) {
                if (h.s("consumed_at").isEmpty() || !h.is("merchant_num", merchant)) continue;
                String day = h.s("consumed_at").substring(0, 10).replace("-", "");
                if (day.compareTo(period[0]) >= 0 && day.compareTo(period[1]) <= 0) out.add(new Row[]{c, h});
            }
        }
        return out;
    }

    /** The order amount a written-off coupon was used on, in cents. */
    static long orderAmount(State s, Row h) {
        if (h.containsKey("order_amount")) return h.l("order_amount");
        Row o = State.first(s.orders, x -> !h.s("order_no").isEmpty() && x.is("order_no", h.s("order_no")));
        return o == null ? 0 : o.l("amount");
    }

    /** What a coupon took off its order, in cents: a cash coupon its value, a discount its share, an exchange nothing. */
    static long discount(State s, Row c, Row h) {
        long order = orderAmount(s, h);
        if (c.is("type", "2")) return Math.min(order, c.l("amount"));
        if (c.is("type", "1")) return order * (100 - c.l("discount")) / 100;
        return 0;
    }

    /** The business district's merchants: number to short name. */
    @SuppressWarnings("unchecked")
    static Map<String, String> district(State s) {
        return (Map<String, String>) s.merchant.get("district");
    }

    static Row figures(State s, String merchant, String[] period) {
        long real = 0, off = 0;
        Set<String> members = new HashSet<>();
        List<Row[]> used = writeOffs(s, merchant, period);
        for (Row[] w : used) {
            long d = discount(s, w[0], w[1]);
            off += d;
            real += orderAmount(s, w[1]) - d;
            members.add(w[1].s("member_num"));
        }
        return Row.of("merchant_name", district(s).get(merchant), "merchant_num", merchant, "real_amount", State.money(real),
                "sale_count", String.valueOf(used.size()), "discount_amount", State.money(off), "member_count", String.valueOf(members.size()),
                "_sort", Row.of("real_amount", real, "sale_count", (long) used.size(), "discount_amount", off, "member_count", (long) members.size()));
    }

    /** The district's merchants with their coupon figures, largest first by sort_by, ten a page; for a head merchant's admin only. */
    static Object districtList(Req r, State s) {
        if (s.merchant.l("is_franchisee") != 1 || !State.ADMIN.equals(r.me().s("position"))) throw Routes.fail("400004", "暂无权限查看");
        String[] period = period(r);
        String sort = Arrays.asList("real_amount", "sale_count", "discount_amount", "member_count").contains(r.s("sort_by")) ? r.s("sort_by") : "real_amount";
        List<Row> rows = new ArrayList<>();
        for (String m : district(s).keySet()) rows.add(figures(s, m, period));
        rows.sort((a, b) -> Long.compare(((Row) b.get("_sort")).l(sort), ((Row) a.get("_sort")).l(sort)));
        for (Row x : rows) x.remove("_sort");
        return Row.of("records", Routes.slice(rows, Math.max(1, r.i("page", 1)), 10), "total", rows.size());
    }

    /** One merchant's figures with a line per coupon; the head merchant sees the district's, others their own. */
    static Object districtDetail(Req r, State s) {
        Row me = r.me();
        String m = r.s("merchant_num");
        boolean head = s.merchant.l("is_franchisee") == 1;
        if (!district(s).containsKey(m) || (!head && !s.merchant.is("merchant_num", m)) || !State.ADMIN.equals(me.s("position")) && !State.BOSS.equals(me.s("position"))) {
            throw Routes.fail("400004", "暂无权限查看");
        }
        String[] period = period(r);
        Row all = figures(s, m, period);
        Map<String, Row> byCoupon = new LinkedHashMap<>();
        for (Row[] w : writeOffs(s, m, period)) {
            Row line = byCoupon.computeIfAbsent(w[0].s("id"), k -> Row.of("coupon_name", w[0].s("title"), "n", 0L, "off", 0L));
            line.put("n", line.l("n") + 1);
            line.put("off", line.l("off") + discount(s, w[0], w[1]));
        }
        List<Row> lines = new ArrayList<>();
        for (Row l : byCoupon.values()) {
            lines.add(Row.of("coupon_name", l.s("coupon_name"), "coupon_used_count", l.s("n"), "discount_amount", State.money(l.l("off"))));
        }
        return Row.of("coupon_used_count", all.s("sale_count"), "discount_amount", all.s("discount_amount"),
                "member_count", all.s("member_count"), "list", lines);
    }

    // ------------------------------------------------------------------ notices

    @SuppressWarnings("unchecked")
    static boolean read(Row notice, Row me) {
        return ((Set<String>) notice.get("read_by")).contains(me.s("staff_num"));
    }

    /** The notices, newest first; status "0" read by the caller, "1" not yet. */
    static Object notices(Req r, State s) {
        Row me = r.me();
        List<Row> all = new ArrayList<>(s.notices);
        all.sort((a, b) -> b.s("created_at").compareTo(a.s("created_at")));
        List<Row> out = new ArrayList<>();
        for (Row n : Routes.slice(all, Math.max(1, r.i("page", 1)), Math.max(1, r.i("size", 20)))) {
            out.add(Row.of("notice_id", n.s("id"), "title", n.s("title"), "message", n.s("content"),
                    "created_at", n.s("created_at"), "status", read(n, me) ? "0" : "1"));
        }
        return Row.of("total", all.size(), "data", out);
    }

    @SuppressWarnings("unchecked")
    static Object noticeRead(Req r, State s) {
        Row n = State.first(s.notices, x -> x.is("id", r.s("notice_id")));
        if (n == null) throw Routes.fail("300405", "通知不存在");
        ((Set<String>) n.get("read_by")).add(r.me().s("staff_num"));
        return null;
    }

    // ------------------------------------------------------------------ videos, feedback, online service

    static Object videos(Req r, State s) {
        if (!r.s("project_code").equals("3")) return Row.of("data", Collections.emptyList());
        List<Row> out = new ArrayList<>();
        for (Row v : list(s.tenant, "videos")) {
            if (!r.s("product_id").isEmpty() && !v.is("product_id", r.s("product_id"))) continue;
            Row copy = new Row();
            copy.putAll(v);
            copy.remove("views");
            out.add(copy);
        }
        return Row.of("data", Routes.slice(out, Math.max(1, r.i("page", 1)), Math.max(1, r.i("page_size", 20))));
    }

    static Object browse(Req r, State s) {
        Row v = State.first(list(s.tenant, "videos"), x -> x.is("id", r.s("video_id")));
        if (v == null) throw Routes.fail("300406", "视频不存在");
        v.put("views", v.l("views") + 1);
        return Row.of("views", v.l("views"));
    }

    static Object feedback(Req r, State s) {
        if (!r.s("telephone").matches("1\\d{10}")) throw Routes.fail("300407", "请输入正确的手机号");
        if (r.s("feedback_content").isEmpty()) throw Routes.fail("300408", "请输入反馈信息");
        Row f = new Row();
        for (String k : new String[]{"project_code", "user_name", "telephone", "feedback_content", "product_id", "video_id"}) f.put(k, r.s(k));
        f.put("at", System.currentTimeMillis());
        list(s.tenant, "feedbacks").add(f);
        return null;
    }

    static final String[][] FAQ = {{"提现", "钱包余额可在「我的-钱包」中申请提现，一般T+1到账。"},
            {"退款", "在订单详情中点击「退款」，输入金额即可原路退回。"},
            {"花呗", "花呗分期可在收款键盘点击「花呗」，选择期数后让顾客扫码。"}};

    /** The service robot: an answer for the first known word in the question, else the tenant's hotline. */
    static Object answer(Req r, State s) {
        String q = r.s("question");
        if (q.isEmpty()) throw Routes.fail("300409", "请输入问题");
        for (String[] f : FAQ) if (q.contains(f[0])) return Row.of("question", q, "answer", f[1]);
        return Row.of("question", q, "answer", "暂未找到相关答案，请拨打客服电话" + s.tenant.s("service_phone"));
    }

    /** Alipay's authorisation page: opening it authorises the merchant named in the link. */
    static Object aliAuthorize(Req r, State s) {
        // Opening this link with a matching merchant number sets ali_auth to true at once and
        // returns a fixed success page. Alipay's real authorisation page instead makes the user
        // log in and consent, then redirects with an authorisation code.
        if (!s.merchant.is("merchant_num", r.s("merchant_num"))) throw Routes.fail("400001", "商户信息不匹配");
        s.merchant.put("ali_auth", true);
        return new Backend.Raw("text/html; charset=utf-8", "<html><body><h1>授权成功</h1></body></html>".getBytes(StandardCharsets.UTF_8));
    }
}
