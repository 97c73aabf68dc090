package backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in's endpoints for collection and payment (issue 7): cash, barcode (a
 * customer's pay code or a member code) and dynamic-QR payments, the order query and revoke, the
 * pay token, the e-invoice settings and the collection codes (code plates) of the stores.
 * <p>
 * A barcode or QR payment is a row in {@link State#payments}; once paid it also joins
 * {@link State#orders}, so the home list and today's figures show it. A customer's pay code up to
 * 1000.00 is charged at once; above that the customer confirms on their phone (pay_status 0 until
 * then). The customer's side is the open page /genpay/pay/h5?order_number=…: scanning the dynamic
 * QR opens it, and it also stands for a customer confirming on their phone; it pays the order.
 * An unpaid payment lapses after 5 minutes.
 */
final class CollectionRoutes {

    private CollectionRoutes() {
    }

    static final long CONFIRM_ABOVE = 100000, LAPSE = 5 * Routes.MINUTE;

    static void install(Backend b) {
        seed(b.state);
        b.on("GET", "/app/pay/pay/need-remark", (r, s) -> Row.of("need_remark", s.merchant.l("need_remark")))
                .on("POST", "/app/pay/pay/cash", CollectionRoutes::cash)
                .on("POST", "/app/pay/pay/get-pay-token", CollectionRoutes::payToken)
                .on("POST", "/genpay/pay/barcodepay", CollectionRoutes::barcodePay)
                .on("POST", "/app/members/order", CollectionRoutes::memberPay)
                .on("GET", "/app/pay/pay/create-dynamic-qr", CollectionRoutes::dynamicQr)
                .on("GET", "/genpay/pay/order-query", (r, s) -> status(s, find(s, r)))
                .on("GET", "/genpay/pay/order-cancel", CollectionRoutes::revoke)
                .open("GET", "/genpay/pay/h5", CollectionRoutes::customerPays)
                .on("GET", "/app/invoice/e-invoice/e-invoice-info", CollectionRoutes::invoiceInfo)
                .on("POST", "/app/sunfood/merchant/status", (r, s) -> Row.of("open_sunfood", s.merchant.l("open_sunfood"),
                        "sunfood_mini", s.merchant.l("sunfood_mini"), "bus_licence_no", s.merchant.s("bus_licence_no")))
                .on("GET", "/app/busin/busin-code/list", CollectionRoutes::codeStores)
                .on("GET", "/app/busin/busin-code/payment", CollectionRoutes::storeCodes)
                .on("POST", "/app/busin/busin-code/add", CollectionRoutes::bindCode)
                .on("POST", "/app/busin/busin-code/edit", (r, s) -> {
                    code(r, s).put("remark", r.s("remark"));
                    return null;
                })
                .on("GET", "/app/busin/busin-code/unbind", (r, s) -> {
                    code(r, s).put("status", "0");
                    return null;
                });
    }

    /** The merchant's e-invoice service runs for 30 more days; no remark is required. */
    static void seed(State s) {
        s.merchant.put("e_invoice_until", System.currentTimeMillis() + 30L * 24 * 3600_000L);
        s.merchant.put("need_remark", 0);
        s.merchant.put("sunfood_mini", 0);
    }

    // ------------------------------------------------------------------ payments

    /** An amount in yuan ("25.5") as cents; anything else, or not above zero, fails. */
    static long cents(String amount) {
        try {
            long c = new BigDecimal(amount).movePointRight(2).longValueExact();
            if (c > 0) return c;
        } catch (RuntimeException ignored) {
            // falls through
        }
        throw Routes.fail("600100", "收款金额不正确");
    }

    /** The collecting staff member: on duty, and with a store to book the order to. */
    static String storeOf(State s, Row me, String asked) {
        if (!me.is("work_status", "1")) throw Routes.fail("600101", "当前暂未上班，请上班后进行收款");
        List<Row> mine = s.storesOf(me);
        for (Row st : mine) if (st.is("store_num", asked.isEmpty() ? me.s("store_num") : asked)) return st.s("store_num");
        if (asked.isEmpty() && !mine.isEmpty()) return mine.get(0).s("store_num");
        throw Routes.fail("400003", "无权在该门店收款");
    }

    static void remarkRule(State s, String remark) {
        if (s.merchant.l("need_remark") != 0 && remark.isEmpty()) throw Routes.fail("600102", "请填写收款备注");
    }

    static Row newOrder(State s, Row me, String store, String type, String way, long amount, String remark) {
        long now = System.currentTimeMillis();
        String no = "P" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now))
                + String.format(Locale.ROOT, "%04d", s.orders.size() + s.payments.size() + 1);
        return Row.of("order_no", no, "store_num", store, "staff_num", me.s("staff_num"), "type", type, "pay_way", way,
                "amount", amount, "discount", 0L, "pay_at", now, "payer", "", "status", "paying", "refund", null,
                "remarks", remark, "created_at", now);
    }

    static void settle(State s, Row o, String payer) {
        o.put("status", "paid");
        o.put("pay_at", System.currentTimeMillis());
        o.put("payer", payer);
        if (!s.orders.contains(o)) s.orders.add(o);
        // A payment of a coupon's discounted amount writes that coupon off against the order.
        if (!o.s("coupon_code").isEmpty()) {
            CouponRoutes.redeemPaid(s, s.staff(o.s("staff_num")), o.s("coupon_code"), o.s("order_no"));
        }
    }

    static Object cash(Req r, State s) {
        long amount = cents(r.s("amount"));
        remarkRule(s, r.s("remarks"));
        Row o = newOrder(s, r.me(), storeOf(s, r.me(), ""), "1", "cash", amount, r.s("remarks"));
        settle(s, o, "");
        return Row.of("order_number", o.s("order_no"), "amount", State.money(amount));
    }

    /** The pay token (answered as auth_code): the one sent back while it is the staff member's, else a new one. */
    static Object payToken(Req r, State s) {
        Row me = r.me();
        if (me.s("pay_token").isEmpty() || !me.is("pay_token", r.s("pay_token"))) me.put("pay_token", "PT" + s.token(24, "0123456789abcdef"));
        return Row.of("auth_code", me.s("pay_token"));
    }

    static void checkPayToken(Row me, String token) {
        if (me.s("pay_token").isEmpty() || !me.is("pay_token", token)) throw Routes.fail("600001", "支付凭证已失效，请重新发起收款");
    }

    /** The wallet a customer's pay code belongs to, by its prefix and length. */
    static String wallet(String code) {
        if (code.matches("1[0-5]\\d{16}")) return "wx";
        if (code.matches("(2[5-9]|30)\\d{14,22}")) return "ali";
        if (code.matches("62\\d{17}")) return "union";
        throw Routes.fail("600103", "付款码无效，请让顾客刷新付款码");
    }

    static Object barcodePay(Req r, State s) {
        Row me = r.me();
        checkPayToken(me, r.header("auth-token"));
        String way = wallet(r.s("auth_code"));
        long amount = cents(r.s("amount"));
        remarkRule(s, r.s("mch_remarks"));
        if (r.s("req_id").isEmpty() || State.first(s.payments, x -> x.is("req_id", r.s("req_id"))) != null) {
            throw Routes.fail("600104", "请求流水号重复");
        }
        Row o = newOrder(s, me, storeOf(s, me, ""), "3", way, amount, r.s("mch_remarks")).with("req_id", r.s("req_id"))
                .with("coupon_code", r.s("coupon_code"));
        s.payments.add(o);
        String payer = way + "-" + r.s("auth_code").substring(r.s("auth_code").length() - 4);
        if (amount <= CONFIRM_ABOVE) settle(s, o, payer);
        else o.put("payer", payer);
        return status(s, o);
    }

    /** A member's code (12 or 15 characters, starting with the card number) pays from the card's balance. */
    static Object memberPay(Req r, State s) {
        String code = r.s("code");
        Row m = code.length() == 12 || code.length() == 15 ? State.first(s.members, x -> code.startsWith(x.s("card_no"))) : null;
        if (m == null) throw Routes.fail("700101", "会员码无效");
        long amount = cents(r.s("amount"));
        if (m.l("balance") < amount) throw Routes.fail("700102", "会员卡余额不足");
        Row o = newOrder(s, r.me(), storeOf(s, r.me(), ""), "4", "member", amount, r.s("mch_remarks"))
                .with("coupon_code", r.s("coupon_code"));
        m.put("balance", m.l("balance") - amount);
        settle(s, o, m.s("member_num"));
        return Row.of("order_no", o.s("order_no"), "amount", State.money(amount), "balance", State.money(m.l("balance")));
    }

    static Object dynamicQr(Req r, State s) {
        Row me = r.me();
        checkPayToken(me, r.s("pay_token"));
        if (!s.merchant.is("merchant_num", r.s("merchant_num"))) throw Routes.fail("400001", "商户信息不匹配");
        long amount = cents(r.s("amount"));
        remarkRule(s, r.s("mch_remarks"));
        if (r.s("req_id").isEmpty() || State.first(s.payments, x -> x.is("req_id", r.s("req_id"))) != null) {
            throw Routes.fail("600104", "请求流水号重复");
        }
        Row o = newOrder(s, me, storeOf(s, me, r.s("store_num")), "2", "", amount, r.s("mch_remarks")).with("req_id", r.s("req_id"));
        s.payments.add(o);
        return Row.of("order_number", o.s("order_no"), "pay_url", s.base + "/genpay/pay/h5?order_number=" + o.s("order_no"));
    }

    /** The payment an order query names: by order_number when given, else by req_id. */
    static Row find(State s, Req r) {
        String no = r.s("order_number"), req = r.s("req_id");
        Row o = State.first(s.payments, x -> no.isEmpty() ? !req.isEmpty() && x.is("req_id", req) : x.is("order_no", no));
        if (o == null) throw Routes.fail("600201", "订单不存在");
        if (o.is("status", "paying") && System.currentTimeMillis() - o.l("created_at") > LAPSE) o.put("status", "lapsed");
        return o;
    }

    /** pay_status: 0 waiting for the customer, 1 paid, 2 lapsed, 3 revoked. */
    static Row status(State s, Row o) {
        String st = o.s("status");
        String code = "paid".equals(st) ? "1" : "lapsed".equals(st) ? "2" : "revoked".equals(st) ? "3" : "0";
        return Row.of("order_number", o.s("order_no"), "req_id", o.s("req_id"), "amount", State.money(o.l("amount")), "pay_status", code);
    }

    static Object revoke(Req r, State s) {
        Row o = find(s, r);
        if (!o.is("status", "paying")) throw Routes.fail("600202", o.is("status", "paid") ? "订单已支付，不能撤销" : "订单已关闭");
        o.put("status", "revoked");
        return status(s, o);
    }

    /** The customer's pay page: pays a waiting order from the wallet the browser belongs to. */
    static Object customerPays(Req r, State s) {
        Row o = find(s, r);
        String agent = String.valueOf(r.header("User-Agent"));
        String way = agent.contains("MicroMessenger") ? "wx" : agent.contains("AlipayClient") ? "ali" : "union";
        String text;
        if (o.is("status", "paying")) {
            if (o.s("pay_way").isEmpty()) o.put("pay_way", way);
            settle(s, o, o.s("payer").isEmpty() ? way + "-" + s.token(4, "0123456789") : o.s("payer"));
            text = "支付成功 ￥" + State.money(o.l("amount"));
        } else {
            text = o.is("status", "paid") ? "订单已支付" : "订单已失效";
        }
        return new Backend.Raw("text/html; charset=utf-8", ("<html><body><h1>" + text + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static Object invoiceInfo(Req r, State s) {
        long left = (s.merchant.l("e_invoice_until") - System.currentTimeMillis()) / (24 * 3600_000L);
        return Row.of("is_payment", left > 0 ? "1" : "0", "due_date", String.valueOf(Math.max(0, left)),
                "url", s.base + "/h5/e-invoice");
    }

    // ------------------------------------------------------------------ collection codes

    static List<Row> boundCodes(State s, String store) {
        return State.where(s.codes, c -> c.is("store_num", store) && c.is("status", "1"));
    }

    /** The caller's stores (by name when store_name is given) with how many codes each has bound. */
    static Object codeStores(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (Row st : s.storesOf(r.me())) {
            if (!st.s("store_name").contains(r.s("store_name"))) continue;
            out.add(Row.of("store_num", st.s("store_num"), "store_name", st.s("store_name"),
                    "number", String.valueOf(boundCodes(s, st.s("store_num")).size())));
        }
        int page = Math.max(1, r.i("page", 1));
        return Row.of("page", page, "total", out.size(), "data", Routes.slice(out, page, Math.max(1, r.i("size", 20))));
    }

    static String ownStore(State s, Row me, String store) {
        for (Row st : s.storesOf(me)) if (st.is("store_num", store)) return store;
        throw Routes.fail("400003", "无权查看该门店数据");
    }

    /** One store's bound codes, newest first. */
    static Object storeCodes(Req r, State s) {
        List<Row> codes = boundCodes(s, ownStore(s, r.me(), r.s("store_num")));
        codes.sort((a, b) -> b.s("created_at").compareTo(a.s("created_at")));
        List<Row> out = new ArrayList<>();
        for (Row c : Routes.slice(codes, Math.max(1, r.i("page", 1)), Math.max(1, r.i("size", 20)))) {
            out.add(Row.of("busin_code", c.s("code"), "create_at", c.s("created_at"), "pay_url", c.s("url"),
                    "remark", c.s("remark"), "qr", s.base + "/static/qr-" + c.s("code") + ".png"));
        }
        return Row.of("busin_code", out);
    }

    static final Pattern PLATE = Pattern.compile("[?&]code=(QR\\d{6})(&|$)");

    /** Binds a scanned code plate (its url carries code=QR……) to a store. */
    static Object bindCode(Req r, State s) {
        String store = ownStore(s, r.me(), r.s("store_num"));
        Matcher m = PLATE.matcher(r.s("url"));
        if (!m.find()) throw Routes.fail("320101", "不是有效的展业码");
        if (r.s("remark").isEmpty()) throw Routes.fail("320102", "请填写备注");
        Row c = State.first(s.codes, x -> x.is("code", m.group(1)));
        if (c != null && c.is("status", "1")) throw Routes.fail("320103", "该展业码已被绑定");
        if (c == null) s.codes.add(c = Row.of("code", m.group(1)));
        c.putAll(Row.of("store_num", store, "staff_num", "", "remark", r.s("remark"), "url", r.s("url"), "status", "1",
                "created_at", State.time(System.currentTimeMillis())));
        return null;
    }

    /** A bound code of one of the caller's stores, by the code query parameter. */
    static Row code(Req r, State s) {
        Row c = State.first(s.codes, x -> x.is("code", r.s("code")) && x.is("status", "1"));
        if (c == null) throw Routes.fail("320104", "收款码不存在");
        ownStore(s, r.me(), c.s("store_num"));
        return c;
    }
}
