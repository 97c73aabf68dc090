package backend;

import com.google.zxing.WriterException;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The backend stand-in's endpoints for coupons, write-off and franchisee coupons (issue 10).
 * <p>
 * Merchant coupons are the rows of {@link State#coupons} (money in cents; discount 88 is 8.8折;
 * stock is what is left to hand out; status "0" is off the shelf). Franchisee coupons, which every
 * merchant of the business district named under "merchants" writes off, are rows there too, with
 * "scope" "franchisee". Each coupon keeps under "codes" the coupons members received: code,
 * member_num and, once written off, consumed_at, staff_num, store_num (and for franchisee
 * coupons merchant_num, order_no).
 */
final class CouponRoutes {

    private CouponRoutes() {
    }

    static final String[][] COLORS = {{"#FF6A3D", "活力橙"}, {"#E8453C", "中国红"}, {"#4538A8", "深邃紫"},
            {"#2F80ED", "天空蓝"}, {"#21B573", "薄荷绿"}};
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    static final String FRANCHISEE = "franchisee";

    static void install(Backend b) {
        seed(b.state);
        b.on("GET", "/app/coupons", CouponRoutes::list)
                .on("GET", "/app/coupons/{id}/qrcode", CouponRoutes::spread)
                .on("POST", "/app/coupon/get-color", (r, s) -> {
                    List<Row> out = new ArrayList<>();
                    for (String[] c : COLORS) out.add(Row.of("value", c[0], "name", c[1]));
                    return out;
                })
                .on("POST", "/app/coupon/get-week-list", (r, s) -> {
                    List<Row> out = new ArrayList<>();
                    for (int i = 0; i < WEEK.length; i++) out.add(Row.of("week_id", String.valueOf(i + 1), "week_name", WEEK[i]));
                    return out;
                })
                .on("POST", "/app/coupon/add-coupon", CouponRoutes::add)
                .on("POST", "/app/coupon/coupon-detail", CouponRoutes::detail)
                .on("POST", "/app/coupon/edit-coupon", CouponRoutes::edit)
                .on("GET", "/app/coupons/member-show", CouponRoutes::memberShow)
                .on("POST", "/app/my/store/index", CouponRoutes::storeNames)
                .on("GET", "/app/coupons/consume-index", CouponRoutes::consumed)
                .on("GET", "/app/coupons/discount-price", (r, s) -> price(held(s, r.s("coupon_num"), false), r.s("price")))
                .on("GET", "/app/coupons/consume", CouponRoutes::consume)
                .on("GET", "/app/marketing/franchisee-coupon/info", CouponRoutes::franchiseeInfo)
                .on("GET", "/app/marketing/franchisee-coupon/amount-calc", (r, s) -> price(held(s, r.s("coupon_num"), true), r.s("amount")))
                .on("GET", "/app/marketing/franchisee-coupon/write-off", CouponRoutes::franchiseeWriteOff)
                .on("GET", "/app/marketing/franchisee-coupon/write-off-records", CouponRoutes::franchiseeHistory);
    }

    // ------------------------------------------------------------------ seed

    /** Codes the members hold, two more merchant coupons, the district's franchisee coupons and their history. */
    static void seed(State s) {
        long day = 24L * 3600 * 1000, today = State.startOfDay(System.currentTimeMillis());
        for (Row c : s.coupons) c.with("term_type", "1").with("usable_type", "1").with("limit_collar", 1)
                .with("description", "每单限用一张，不与其他优惠同享").with("codes", new ArrayList<Row>());
        s.coupons.add(Row.of("id", "4", "coupon_num", "CP0004", "title", "开业满30减5", "type", "2", "store_num", "S004",
                "threshold", 3000, "amount", 500, "discount", 0, "stock", 300, "received", 0, "used", 0, "status", "1",
                "user_type", "10", "color", "#2F80ED", "start", State.day(today + 3 * day), "end", State.day(today + 33 * day),
                "term_type", "1", "usable_type", "1", "limit_collar", 1, "description", "新店开业专享", "codes", new ArrayList<Row>()));
        s.coupons.add(Row.of("id", "5", "coupon_num", "CP0005", "title", "招牌凉茶兑换券", "type", "3", "store_num", "",
                "threshold", 0, "amount", 0, "discount", 0, "stock", 80, "received", 20, "used", 1, "status", "1",
                "user_type", "10", "color", "#21B573", "start", State.day(today - 7 * day), "end", State.day(today + 23 * day),
                "term_type", "1", "usable_type", "2", "usable_date", "周一，周二，周三，周四，周五，周六，周日",
                "usable_time", "00:00至23:59", "limit_collar", 2, "description", "凭券兑换招牌凉茶一杯", "codes", new ArrayList<Row>()));
        String[] members = {"VM0001", "VM0002", "VM0003"};
        // coupon id, code, written off days ago (-1: not yet), by whom
        Object[][] held = {{"1", "C100000001", -1, ""}, {"2", "C200000001", -1, ""}, {"3", "C300000001", -1, ""},
                {"4", "C400000001", -1, ""}, {"5", "C500000001", -1, ""}, {"5", "C500000002", 1, "ST005"}};
        List<Object[]> all = new ArrayList<>(Arrays.asList(held));
        for (int i = 0; i < 11; i++) all.add(new Object[]{"1", "C1000001" + (10 + i), 1 + i % 6, i % 2 == 0 ? "ST004" : "ST005"});
        for (int i = 0; i < all.size(); i++) {
            Object[] h = all.get(i);
            Row c = coupon(s, (String) h[0]);
            Row code = Row.of("code", h[1], "member_num", members[i % 3], "consumed_at", "");
            int ago = (Integer) h[2];
            if (ago >= 0) code.with("consumed_at", State.time(today - ago * day + (10 + i % 8) * 3600_000L))
                    .with("staff_num", h[3]).with("store_num", s.staff((String) h[3]).s("store_num"));
            codes(c).add(code);
        }

        Object[][] district = {
                {"F1", "FC0001", "商圈10元无门槛券", "2", 0, 1000, 0, "#E8453C", "全部时段", 2},
                {"F2", "FC0002", "商圈满30享9折", "1", 3000, 0, 90, "#4538A8", "全部时段", 1},
                {"F3", "FC0003", "商圈饮品兑换券", "3", 0, 0, 0, "#21B573", "全部时段", 1},
                {"F4", "FC0004", "商圈夜宵8折", "1", 0, 0, 80, "#2F80ED", "全部时段", 1}};
        for (Object[] f : district) {
            s.coupons.add(Row.of("id", f[0], "coupon_num", f[1], "title", f[2], "type", f[3], "scope", FRANCHISEE,
                    "threshold", f[4], "amount", f[5], "discount", f[6], "color", f[7], "usable_time", f[8], "most_quantity", f[9],
                    "status", "1", "start", State.day(today - 10 * day), "end", State.day(today + 20 * day),
                    "description", "观音桥商圈加盟商家通用", "merchants", new ArrayList<>(Arrays.asList(
                            s.merchant.s("merchant_num"), "M202400002")), "codes", new ArrayList<Row>()));
        }
        coupon(s, "F4").put("merchants", new ArrayList<>(Arrays.asList("M202400002")));
        String[][] fresh = {{"F1", "FC10000001"}, {"F2", "FC20000001"}, {"F3", "FC30000001"}, {"F4", "FC40000001"}};
        for (int i = 0; i < fresh.length; i++) {
            codes(coupon(s, fresh[i][0])).add(Row.of("code", fresh[i][1], "member_num", members[i % 3], "consumed_at", ""));
        }
        for (int i = 0; i < 12; i++) {
            Row c = coupon(s, "F" + (1 + i % 3));
            codes(c).add(Row.of("code", "FC9" + (1000000 + i), "member_num", members[(i + 1) % 3],
                    "consumed_at", State.time(today - (1 + i / 2) * day + (11 + i % 9) * 3600_000L), "staff_num", i % 2 == 0 ? "ST004" : "ST005",
                    "store_num", "S001", "merchant_num", s.merchant.s("merchant_num"), "order_no", ""));
        }
    }

    // ------------------------------------------------------------------ helpers

    static Row coupon(State s, String id) {
        return State.first(s.coupons, c -> c.is("id", id));
    }

    @SuppressWarnings("unchecked")
    static List<Row> codes(Row coupon) {
        return (List<Row>) coupon.get("codes");
    }

    /** The stores a coupon may be used in; empty for all stores. */
    @SuppressWarnings("unchecked")
    static List<String> stores(Row c) {
        if (c.get("stores") instanceof List) return (List<String>) c.get("stores");
        return c.s("store_num").isEmpty() ? new ArrayList<String>() : Arrays.asList(c.s("store_num"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    /** "1" not started, "2" running, "3" ended, "4" off the shelf (the coupon list's tabs). */
    static String phase(Row c) {
        if (c.is("status", "0")) return "4";
        if (c.is("term_type", "2")) return "2";
        String end = c.s("end").length() == 10 ? c.s("end") + " 23:59" : c.s("end");
        if (c.s("start").compareTo(now()) > 0) return "1";
        return end.compareTo(now()) < 0 ? "3" : "2";
    }

    /** A held coupon by its code: [coupon, code row]; of the district's coupons or of the merchant's own. */
    static Row[] held(State s, String code, boolean franchisee) {
        for (Row c : s.coupons) {
            if (c.is("scope", FRANCHISEE) != franchisee) continue;
            for (Row h : codes(c)) if (!code.isEmpty() && h.is("code", code)) return new Row[]{c, h};
        }
        throw Routes.fail("800101", "券码不存在，请核对后重试");
    }

    static long cents(String yuan, String what) {
        try {
            long c = new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.UNNECESSARY).longValueExact();
            if (c >= 0) return c;
        } catch (RuntimeException ignored) {
            // falls through
        }
        throw Routes.fail("800001", what + "格式不正确");
    }

    static String typeName(Row c) {
        return c.is("type", "1") ? "折扣券" : c.is("type", "2") ? "代金券" : "兑换券";
    }

    static String title(Row c) {
        return c.s("title");
    }

    /** What the payer pays and what the coupon takes off an amount in yuan. */
    static Object price(Row[] held, String amount) {
        Row c = held[0];
        if (!held[1].s("consumed_at").isEmpty()) throw Routes.fail("800103", "该券已核销");
        long price = cents(amount, "金额");
        if (price <= 0) throw Routes.fail("800001", "金额格式不正确");
        if (price < c.l("threshold")) throw Routes.fail("800104", "未达到使用门槛");
        long off;
        if (c.is("type", "1")) off = price - BigDecimal.valueOf(price * c.l("discount")).divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP).longValue();
        else if (c.is("type", "2")) off = Math.min(price, c.l("amount"));
        else throw Routes.fail("800105", "兑换券无需计算金额");
        return Row.of("deal_amount", State.money(price - off), "discount_amount", State.money(off));
    }

    /** Writes off a held coupon in the signed-in staff member's store (for a payment too: pass its order number). */
    static Row redeem(State s, Row me, Row[] held, String orderNo) {
        Row c = held[0], h = held[1];
        if (!h.s("consumed_at").isEmpty()) throw Routes.fail("800103", "该券已核销");
        if (!phase(c).equals("2")) throw Routes.fail("800102", "优惠券不在有效期内");
        List<String> where = stores(c), mine = new ArrayList<>();
        for (Row st : s.storesOf(me)) if (where.isEmpty() || where.contains(st.s("store_num"))) mine.add(st.s("store_num"));
        String store = mine.contains(me.s("store_num")) ? me.s("store_num") : mine.isEmpty() ? null : mine.get(0);
        if (store == null) throw Routes.fail("800106", "本门店不可使用此券");
        h.with("consumed_at", State.time(System.currentTimeMillis())).with("staff_num", me.s("staff_num"))
                .with("store_num", store).with("merchant_num", s.merchant.s("merchant_num")).with("order_no", orderNo);
        c.put("used", c.l("used") + 1);
        return h;
    }

    /**
     * For the payment routes: a payment that carries coupon_code (WriteOffEditActivity's discounted
     * amount) writes that coupon off, the merchant's own or the district's, against its order.
     */
    static void redeemPaid(State s, Row me, String code, String orderNo) {
        boolean franchisee = false;
        for (Row c : State.where(s.coupons, x -> x.is("scope", FRANCHISEE))) for (Row h : codes(c)) franchisee |= h.is("code", code);
        redeem(s, me, held(s, code, franchisee), orderNo);
    }

    // ------------------------------------------------------------------ merchant coupons

    static Object list(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (Row c : s.coupons) {
            if (c.is("scope", FRANCHISEE) || !phase(c).equals(r.s("status"))) continue;
            if (!r.s("type").isEmpty() && !c.is("user_type", r.s("type"))) continue;
            out.add(0, Row.of("id", c.s("id"), "couponType", c.l("type"), "title", title(c), "termType", c.s("term_type"),
                    "beginTimestamp", c.s("start"), "endTimestamp", c.s("end"), "fixedTerm", c.l("take_effect"),
                    "haveReceive", c.l("received"), "stock", c.l("stock"), "haveUse", String.valueOf(c.l("used"))));
        }
        return Row.of("data", Routes.slice(out, Math.max(1, r.i("page", 1)), 15));
    }

    /** The coupon's receive link as a QR code PNG, in a data URI. */
    static Object spread(Req r, State s) throws IOException, WriterException {
        Row c = coupon(s, r.s("id"));
        if (c == null || c.is("scope", FRANCHISEE)) throw Routes.fail("800100", "优惠券不存在");
        if (phase(c).compareTo("2") > 0) throw Routes.fail("800107", "优惠券已结束，无法推广");
        byte[] png = Routes.qrPng(s.base + "/h5/coupon?coupon_num=" + c.s("coupon_num"));
        return Row.of("qr", "data:image/png;base64," + Base64.getEncoder().encodeToString(png));
    }

    static void mayManage(Req r) {
        if (!r.me().is("position", State.ADMIN) && !r.me().is("position", State.BOSS)) throw Routes.fail("800002", "无权管理优惠券");
    }

    static int count(Req r, String name, String label) {
        int n = r.i(name, -1);
        if (n < 1 || n > 9999) throw Routes.fail("800003", label + "须为1-9999");
        return n;
    }

    /** The stores of an apply_store JSON list ("["S001"]"), each one of the merchant's. */
    static List<String> storeList(State s, String json) {
        List<String> out = new ArrayList<>();
        for (Object o : Req.GSON.fromJson(json.isEmpty() ? "[]" : json, List.class)) {
            if (s.store(String.valueOf(o)) == null) throw Routes.fail("800004", "门店不存在: " + o);
            out.add(String.valueOf(o));
        }
        if (out.isEmpty()) throw Routes.fail("800005", "请选择适用门店");
        return out;
    }

    /** The items of a JSON list of objects as text: "周六，周日" or, with an end key, "09:00至21:30". */
    static String joined(String json, String key, String endKey) {
        List<String> out = new ArrayList<>();
        for (Object o : Req.GSON.fromJson(json.isEmpty() ? "[]" : json, List.class)) {
            java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
            out.add(m.get(key) + (endKey == null ? "" : "至" + m.get(endKey)));
        }
        return String.join("，", out);
    }

    static Object add(Req r, State s) {
        mayManage(r);
        String type = r.s("coupon_type_trans_id");
        if (!Arrays.asList("1", "2", "3").contains(type)) throw Routes.fail("800006", "请选择优惠券类型");
        long threshold = r.s("limit_money").isEmpty() ? 0 : cents(r.s("limit_money"), "使用门槛"), amount = 0, discount = 0;
        if (type.equals("1")) {
            BigDecimal d = new BigDecimal(r.s("discount").isEmpty() ? "0" : r.s("discount"));
            if (d.compareTo(BigDecimal.ONE) < 0 || d.compareTo(BigDecimal.TEN) >= 0 || d.scale() > 1) throw Routes.fail("800007", "折扣幅度须为1-9.9");
            discount = d.movePointRight(1).longValue();
        } else if (type.equals("2")) {
            amount = cents(r.s("derate_money"), "减免金额");
            if (amount <= 0) throw Routes.fail("800008", "减免金额须大于0");
            if (threshold < amount) throw Routes.fail("800008", "使用门槛须不低于减免金额");
        }
        String name = type.equals("2") ? "满" + State.money(threshold).replace(".00", "") + "减" + State.money(amount).replace(".00", "") : r.s("coupon_name");
        if (name.isEmpty()) throw Routes.fail("800009", "请输入优惠券名称");
        Row c = Row.of("id", String.valueOf(s.coupons.size() + 1), "coupon_num", String.format(Locale.ROOT, "CP%04d", s.coupons.size() + 1),
                "title", name, "type", type, "store_num", "", "threshold", threshold, "amount", amount, "discount", discount,
                "stock", count(r, "coupon_count", "发券数量"), "received", 0, "used", 0, "status", "1", "user_type", "10",
                "color", "#" + r.s("area_color"), "term_type", r.s("term_type"), "limit_collar", r.i("limit_collar", 1),
                "usable_type", r.s("usable_type"), "usable_date", joined(r.s("usable_date"), "week_name", null),
                "usable_time", joined(r.s("usable_time"), "start_time", "end_time"),
                "description", r.s("instructions"), "codes", new ArrayList<Row>());
        if ("2".equals(r.s("usable_type")) && (c.s("usable_date").isEmpty() || c.s("usable_time").isEmpty())) {
            throw Routes.fail("800013", "请选择可用日期和时间");
        }
        if ("2".equals(r.s("term_type"))) {
            c.with("take_effect", r.i("term_take_effect", 0)).with("days", r.i("term_days", 0)).with("start", "").with("end", "");
            if (c.l("days") < 1) throw Routes.fail("800010", "请输入有效天数");
        } else {
            c.with("start", r.s("term_start_time")).with("end", r.s("term_end_time"));
            if (c.s("start").isEmpty() || c.s("end").compareTo(c.s("start")) <= 0) throw Routes.fail("800011", "过期时间须晚于生效时间");
        }
        if ("2".equals(r.s("apply_type"))) c.put("stores", storeList(s, r.s("apply_store")));
        s.coupons.add(c);
        return Row.of("trans_id", c.s("id"));
    }

    /** One coupon for the edit form. */
    static Object detail(Req r, State s) {
        Row c = coupon(s, r.s("trans_id"));
        if (c == null || c.is("scope", FRANCHISEE)) throw Routes.fail("800100", "优惠券不存在");
        List<Row> apply = new ArrayList<>();
        for (String n : stores(c)) apply.add(Row.of("store_num", n, "store_name", s.store(n).s("store_name"), "selected", true));
        String colorName = "";
        for (String[] k : COLORS) if (k[0].equalsIgnoreCase(c.s("color"))) colorName = k[1];
        return Row.of("coupon_type_trans_id", c.s("type"), "coupon_name", title(c), "area_color", c.s("color"), "color_name", colorName,
                "stock", String.valueOf(c.l("stock")), "discount", c.l("discount") == 0 ? "" : BigDecimal.valueOf(c.l("discount"), 1).toPlainString(),
                "derate_money", c.l("amount") == 0 ? "" : State.money(c.l("amount")), "limit_money", c.l("threshold") == 0 ? "" : State.money(c.l("threshold")),
                "limit_collar", String.valueOf(c.l("limit_collar")), "term_type", c.s("term_type"), "term_start_time", c.s("start"),
                "term_end_time", c.s("end"), "term_take_effect", String.valueOf(c.l("take_effect")), "term_days", String.valueOf(c.l("days")),
                "usable_type", c.s("usable_type"), "apply_type", apply.isEmpty() ? "1" : "2", "apply_store", apply, "instructions", c.s("description"));
    }

    /** Changes what an edit may change: stock, stores and instructions. */
    static Object edit(Req r, State s) {
        mayManage(r);
        Row c = coupon(s, r.s("trans_id"));
        if (c == null || c.is("scope", FRANCHISEE)) throw Routes.fail("800100", "优惠券不存在");
        int stock = count(r, "stock", "剩余数量");
        List<String> stores = "2".equals(r.s("apply_type")) ? storeList(s, r.s("apply_store")) : new ArrayList<String>();
        if (r.s("instructions").isEmpty()) throw Routes.fail("800012", "请输入使用说明");
        c.with("stock", stock).with("stores", stores).with("description", r.s("instructions"));
        return null;
    }

    // ------------------------------------------------------------------ write-off

    /** A member's coupon looked up by its code (CouponWriteOffDetailBean). */
    static Object memberShow(Req r, State s) {
        Row[] held = held(s, r.s("coupon_num"), false);
        Row c = held[0];
        String phase = phase(c);
        String times = c.is("usable_type", "2") ? c.s("usable_date") + " " + c.s("usable_time") : "";
        return Row.of("couponType", c.s("type"), "couponTitle", title(c), "beginTimestamp", c.s("start"), "endTimestamp", c.s("end"),
                "status", phase.equals("1") ? 0 : phase.equals("2") ? 1 : 2, "consumedAt", held[1].s("consumed_at"),
                "coupon", Row.of("applyStore", stores(c), "storeName", null, "useableType", c.l("usable_type"), "dateTimeStr", times,
                        "description", c.s("description"), "leastCost", c.l("threshold") / 100.0));
    }

    @SuppressWarnings("unchecked")
    static Object storeNames(Req r, State s) {
        Object nums = r.json.get("store_nums");
        List<Row> out = new ArrayList<>();
        if (nums instanceof List) for (Object n : (List<Object>) nums) {
            Row st = s.store(String.valueOf(n));
            if (st != null) out.add(Row.of("storeName", st.s("store_name")));
        }
        return out;
    }

    /** The coupons written off in the caller's stores, newest first, ten a page. */
    static Object consumed(Req r, State s) {
        List<String> mine = new ArrayList<>();
        for (Row st : s.storesOf(r.me())) mine.add(st.s("store_num"));
        List<Row> out = new ArrayList<>();
        for (Row c : s.coupons) {
            if (c.is("scope", FRANCHISEE) || (!r.s("type").isEmpty() && !c.is("user_type", r.s("type")))) continue;
            for (Row h : codes(c)) {
                if (h.s("consumed_at").isEmpty() || !mine.contains(h.s("store_num"))) continue;
                out.add(Row.of("couponTitle", title(c), "consumedAt", h.s("consumed_at"),
                        "storeName", s.store(h.s("store_num")).s("store_name"), "staffName", s.staff(h.s("staff_num")).s("name")));
            }
        }
        out.sort((a, b) -> b.s("consumedAt").compareTo(a.s("consumedAt")));
        return Row.of("total", out.size(), "data", Routes.slice(out, Math.max(1, r.i("page", 1)), 10));
    }

    /** Writes off a coupon that needs no amount (an exchange coupon); type is the public/private side asked for. */
    static Object consume(Req r, State s) {
        Row[] held = held(s, r.s("coupon_num"), false);
        if (!r.s("type").isEmpty() && !held[0].is("user_type", r.s("type"))) {
            throw Routes.fail("800108", "20".equals(r.s("type")) ? "该券不是私域优惠券" : "该券不是公域优惠券");
        }
        redeem(s, r.me(), held, "");
        return null;
    }

    // ------------------------------------------------------------------ franchisee coupons

    static boolean appliesHere(State s, Row c) {
        return ((List<?>) c.get("merchants")).contains(s.merchant.s("merchant_num"));
    }

    static boolean usableNow(Row c) {
        if (!c.s("usable_time").contains("-")) return true;
        String[] t = c.s("usable_time").split("-");
        String hm = now().substring(11);
        return hm.compareTo(t[0]) >= 0 && hm.compareTo(t[1]) <= 0;
    }

    static boolean usedUp(Row c, Row h) {
        String today = State.day(System.currentTimeMillis());
        int n = 0;
        for (Row x : codes(c)) if (x.is("member_num", h.s("member_num")) && x.s("consumed_at").startsWith(today)) n++;
        return n >= c.l("most_quantity");
    }

    /** A franchisee coupon by code (FranchiseeCouponBean), with the four checks the screen shows. */
    static Object franchiseeInfo(Req r, State s) {
        Row[] held = held(s, r.s("code"), true);
        Row c = held[0], h = held[1];
        if (!h.s("consumed_at").isEmpty()) throw Routes.fail("800103", "该券已核销");
        List<String> names = new ArrayList<>();
        for (Object m : (List<?>) c.get("merchants")) names.add(s.merchant.is("merchant_num", m) ? s.merchant.s("merchant_short_name") : "渝味小面");
        return Row.of("coupon_type_id", c.l("type"), "type_name", typeName(c), "name", title(c), "term", c.s("start") + "至" + c.s("end"),
                "usable_datetime", c.s("usable_time"), "most_quantity", String.valueOf(c.l("most_quantity")), "description", c.s("description"),
                "merchants", String.join("、", names), "area_color", c.s("color"), "least_cost", State.money(c.l("threshold")),
                "coupon_num", h.s("code"), "member_num", h.s("member_num"), "is_valid", phase(c).equals("2"),
                "is_apply_merchant", appliesHere(s, c), "is_valid_time", usableNow(c), "is_used_limit", usedUp(c, h));
    }

    /** Writes off a franchisee coupon; with an amount the coupon covered it in full, which is booked as a paid order. */
    static Object franchiseeWriteOff(Req r, State s) {
        Row me = r.me();
        Row[] held = held(s, r.s("code"), true);
        Row c = held[0];
        if (!appliesHere(s, c)) throw Routes.fail("800109", "我的商家不能核销此券");
        if (!usableNow(c)) throw Routes.fail("800110", "还没到可用时段");
        if (usedUp(c, held[1])) throw Routes.fail("800111", "已超出今日使用限");
        String orderNo = "";
        if (!r.s("amount").isEmpty()) {
            Row deal = (Row) price(held, r.s("amount"));
            if (!deal.is("deal_amount", "0.00")) throw Routes.fail("800112", "券未全额抵扣，请扫码收款");
            long amount = cents(r.s("amount"), "金额");
            orderNo = "P" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", s.orders.size() + 1);
            Row h = redeem(s, me, held, orderNo);
            s.orders.add(Row.of("order_no", orderNo, "store_num", h.s("store_num"), "staff_num", me.s("staff_num"), "type", "3",
                    "pay_way", "coupon", "amount", amount, "discount", amount, "pay_at", System.currentTimeMillis(),
                    "payer", h.s("member_num"), "status", "paid", "refund", null, "remarks", r.s("remark")));
        } else {
            redeem(s, me, held, "");
        }
        return Row.of("order_number", orderNo);
    }

    /** The merchant's franchisee write-offs, newest first, ten a page. */
    static Object franchiseeHistory(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (Row c : State.where(s.coupons, x -> x.is("scope", FRANCHISEE))) {
            for (Row h : codes(c)) {
                if (h.s("consumed_at").isEmpty() || !h.is("merchant_num", s.merchant.s("merchant_num"))) continue;
                out.add(Row.of("coupon_name", title(c), "write_off_at", h.s("consumed_at"), "coupon_type", typeName(c),
                        "staff_name", s.staff(h.s("staff_num")).s("name")));
            }
        }
        out.sort((a, b) -> b.s("write_off_at").compareTo(a.s("write_off_at")));
        int page = Math.max(1, r.i("page", 1));
        return Row.of("page", page, "size", 10, "total", out.size(), "records", Routes.slice(out, page, 10));
    }
}
