package backend;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's endpoints for orders, refunds and handover (issue 8): the filtered order
 * and recharge lists, order details, refunds (which change the order), prints, and shifts whose figures are summed from the orders taken during them.
 */
final class OrderRoutes {

    private OrderRoutes() {
    }

    static final long DAY = 24L * 3600 * 1000;

    static void install(Backend b) {
        seed(b.state);
        b.on("POST", "/app/order/order/list", (r, s) -> list(r, s, s.ordersOf(r.me(), "")))
                .on("POST", "/app/order/order-member/list", (r, s) -> list(r, s, visible(s, r.me(), s.recharges)))
                .on("POST", "/app/order/order/select", OrderRoutes::filters)
                .on("GET", "/app/order/order/staff-list", (r, s) -> staffOf(s, r.me(), r.all("store_nums[]")))
                .on("GET", "/app/order/order/staff", (r, s) -> staffOf(s, r.me(), Arrays.asList(r.s("store_num"))))
                .on("GET", "/app/order/order/query", (r, s) -> detail(r, s, order(r, s, s.orders)))
                .on("GET", "/app/order/order-member/query", (r, s) -> detail(r, s, order(r, s, s.recharges)))
                .on("GET", "/app/order/order/print", (r, s) -> print(order(r, s, s.orders)))
                .on("GET", "/app/order/order-member/charge-print", (r, s) -> print(order(r, s, s.recharges)))
                .on("POST", "/app/order/refund/refund", OrderRoutes::refund)
                .on("GET", "/app/order/order/refund-record", (r, s) -> refundRecord(refundOf(r, s)))
                .on("GET", "/app/order/order/refund-print", (r, s) -> print(refundOf(r, s)[1]))
                .on("GET", "/app/shift-record/current", OrderRoutes::currentShift)
                .on("GET", "/app/shift-record/records", OrderRoutes::shiftRecords)
                .on("GET", "/app/shift-record/detail", (r, s) -> shiftDetail(s, shiftOf(r, s)))
                .on("GET", "/app/shift-record/print", (r, s) -> print(shiftOf(r, s)));
    }

    /** Finished shifts over the three days before today and member-card recharges. */
    static void seed(State s) {
        long today = State.startOfDay(System.currentTimeMillis());
        String[][] who = {{"ST004", "S001"}, {"ST005", "S001"}, {"ST007", "S002"}, {"ST006", "S003"}};
        for (int d = 3; d >= 1; d--) {
            for (String[] w : who) {
                s.shifts.add(Row.of("id", String.valueOf(s.shifts.size() + 1), "staff_num", w[0], "store_num", w[1],
                        "start", today - d * DAY + 510 * Routes.MINUTE, "end", today - d * DAY + 21 * 60 * Routes.MINUTE));
            }
        }
        // member, store, staff, pay way, amount in cents, days ago
        Object[][] seed = {{"VM0001", "S001", "ST005", "wx", 3000L, 0}, {"VM0002", "S002", "ST007", "ali", 10000L, 1},
                {"VM0003", "S004", "ST001", "cash", 5000L, 3}, {"VM0003", "S004", "ST001", "wx", 10000L, 2}};
        for (Object[] x : seed) {
            int ago = (Integer) x[5];
            long at = ago == 0 ? today + (System.currentTimeMillis() - today) / 3 : today - ago * DAY + 11 * 3600_000L;
            Row member = State.first(s.members, m -> m.is("member_num", x[0]));
            s.recharges.add(Row.of("order_no", "C" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(at)
                            + String.format(Locale.ROOT, "%04d", s.recharges.size() + 1), "member_num", x[0], "store_num", x[1],
                    "staff_num", x[2], "type", "5", "pay_way", x[3], "amount", x[4], "discount", 0L, "pay_at", at,
                    "payer", member.s("mobile"), "status", "paid", "refund", null));
        }
    }

    // ------------------------------------------------------------------ lists and filters

    /** Rows of a list (orders or recharges) in stores the caller sees; a clerk sees only their own. */
    static List<Row> visible(State s, Row me, List<Row> rows) {
        Set<String> mine = storeNums(s, me);
        List<Row> out = State.where(rows, o -> mine.contains(o.s("store_num"))
                && (!State.CLERK.equals(me.s("position")) || o.is("staff_num", me.s("staff_num"))));
        out.sort((a, b) -> Long.compare(b.l("pay_at"), a.l("pay_at")));
        return out;
    }

    static Set<String> storeNums(State s, Row me) {
        Set<String> out = new LinkedHashSet<>();
        for (Row st : s.storesOf(me)) out.add(st.s("store_num"));
        return out;
    }

    /** "1" paid, "2" refunded, "3" partly refunded, "4" closed (the order status filter codes). */
    static String statusCode(Row o) {
        if (!State.paid(o)) return "4";
        long back = State.refunded(o);
        return back == 0 ? "1" : back >= State.paidAmount(o) ? "2" : "3";
    }

    static long time(String text, long dflt) {
        if (text.isEmpty()) return dflt;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text).getTime();
        } catch (ParseException e) {
            throw Routes.fail("400002", "时间格式不正确");
        }
    }

    /** One page of the rows the filter keeps, by day with each day's totals, in OrderRecordBean's shape. */
    static Object list(Req r, State s, List<Row> base) {
        Row me = r.me();
        Set<String> stores = new LinkedHashSet<>(r.all("store_num[]")), staff = new LinkedHashSet<>(r.all("staff_num[]")),
                status = new HashSet<>(r.all("order_status[]"));
        // The staff report pages send one store and one staff member as plain fields.
        if (!r.s("store_num").isEmpty()) stores.add(r.s("store_num"));
        if (!r.s("staff_num").isEmpty()) staff.add(r.s("staff_num"));
        String group = r.s("group_num"), payType = r.s("pay_type"), source = r.s("pay_resource");
        if (!storeNums(s, me).containsAll(stores)) throw Routes.fail("400003", "无权查看该门店数据");
        long from = time(r.s("start"), 0), to = time(r.s("end"), Long.MAX_VALUE);
        List<Row> all = State.where(base, o -> (stores.isEmpty() || stores.contains(o.s("store_num")))
                && (group.isEmpty() || s.store(o.s("store_num")).is("group_num", group))
                && (staff.isEmpty() || staff.contains(o.s("staff_num")))
                && (status.isEmpty() || status.contains(statusCode(o)))
                && (payType.isEmpty() || o.is("pay_way", payType)) && (source.isEmpty() || o.is("type", source))
                && o.l("pay_at") >= from && o.l("pay_at") <= to);
        int page = Math.max(1, r.i("page", 1)), size = Math.min(100, Math.max(1, r.i("size", 50)));
        Map<String, Row> days = new LinkedHashMap<>();
        for (Row o : Routes.slice(all, page, size)) {
            String day = State.day(o.l("pay_at"));
            Row g = days.get(day);
            if (g == null) {
                g = Routes.totals(State.where(all, x -> State.day(x.l("pay_at")).equals(day))).with("time", day).with("data", new ArrayList<Row>());
                days.put(day, g);
            }
            @SuppressWarnings("unchecked") List<Row> data = (List<Row>) g.get("data");
            data.add(Routes.orderItem(s, o));
        }
        // What the filter narrowed to, for the list's header: the stores (or the group) and the staff.
        Row select = null;
        if (!stores.isEmpty() || !staff.isEmpty() || !group.isEmpty()) {
            Set<String> storeNames = new LinkedHashSet<>(), staffNames = new LinkedHashSet<>();
            for (String st : stores) storeNames.add(s.store(st).s("store_name"));
            for (String st : staff) {
                Row row = s.staff(st);
                if (row == null) continue;
                staffNames.add(row.s("name"));
                if (stores.isEmpty() && group.isEmpty() && s.store(row.s("store_num")) != null) storeNames.add(s.store(row.s("store_num")).s("store_name"));
            }
            if (storeNames.isEmpty() && !group.isEmpty() && s.group(group) != null) storeNames.add(s.group(group).s("group_name"));
            select = Row.of("store_name", String.join("、", storeNames), "staff_name", staffNames.isEmpty() ? null : String.join("、", staffNames));
        }
        return Row.of("total", all.size(), "select", select, "select_total", Routes.totals(all), "result", new ArrayList<>(days.values()));
    }

    static Row option(String code, String name) {
        return Row.of("code", code, "name", name);
    }

    /** The filter screen's choices: order statuses, pay types, pay sources and (for the caller's stores) groups. */
    static Object filters(Req r, State s) {
        Row me = r.me();
        List<Row> groups = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Row st : s.storesOf(me)) {
            Row g = s.group(st.s("group_num"));
            if (g != null && seen.add(g.s("group_num"))) groups.add(option(g.s("group_num"), g.s("group_name")));
        }
        return Row.of("order_status", Arrays.asList(option("1", "支付成功"), option("2", "已退款"), option("3", "部分退款"), option("4", "已关闭")),
                "pay_type", Arrays.asList(option("wx", "微信支付"), option("ali", "支付宝支付"), option("union", "云闪付"),
                        option("cash", "现金收款"), option("member", "会员卡支付")),
                "pay_resources", Arrays.asList(option("2", "顾客扫码"), option("3", "商家扫码"), option("1", "现金记账"), option("4", "会员卡核销")),
                "group", groups);
    }

    /** The staff of some of the caller's stores ({"staff": null} when none). */
    static Object staffOf(State s, Row me, List<String> stores) {
        Set<String> mine = storeNums(s, me);
        List<Row> out = new ArrayList<>();
        for (Row st : s.staff) {
            if (!st.s("store_num").isEmpty() && stores.contains(st.s("store_num")) && mine.contains(st.s("store_num"))) {
                out.add(option(st.s("staff_num"), st.s("name")));
            }
        }
        return Row.of("staff", out.isEmpty() ? null : out);
    }

    // ------------------------------------------------------------------ one order

    /** The order (or recharge) "order_no" names, if the caller may see it. */
    static Row order(Req r, State s, List<Row> rows) {
        String no = r.s("order_no").isEmpty() ? r.s("order_number") : r.s("order_no");
        Row o = State.first(visible(s, r.me(), rows), x -> x.is("order_no", no));
        if (o == null) throw Routes.fail("400404", "订单不存在");
        return o;
    }

    static boolean mobile(Row o) {
        return Arrays.asList("wx", "ali", "union").contains(o.s("pay_way"));
    }

    /** Every refund of an order, oldest first (the seeded single "refund" becomes the first). */
    @SuppressWarnings("unchecked")
    static List<Row> refundsOf(Row o) {
        List<Row> list = (List<Row>) o.get("refunds");
        if (list == null) {
            list = new ArrayList<>();
            if (o.get("refund") != null) list.add((Row) o.get("refund"));
            o.put("refunds", list);
        }
        return list;
    }

    static long pending(Row o) {
        long sum = 0;
        for (Row rf : refundsOf(o)) if (rf.is("status", 0)) sum += rf.l("amount");
        return sum;
    }

    static String sourceText(Row o) {
        switch (o.s("type")) {
            case "1": return "现金记账";
            case "2": return "顾客扫码";
            case "3": return "商家扫码";
            case "4": return "会员卡核销";
            default: return "会员充值";
        }
    }

    /** The order in TransactionDetailBean's shape. */
    static Object detail(Req r, State s, Row o) {
        long paid = State.paidAmount(o), back = State.refunded(o);
        long fee = mobile(o) && State.paid(o) ? Math.round(paid * s.merchant.l("fee_rate") / 10000.0) : 0;
        Row store = s.store(o.s("store_num")), staff = s.staff(o.s("staff_num"));
        List<Row> refunds = new ArrayList<>();
        for (Row rf : refundsOf(o)) {
            refunds.add(Row.of("refund_no", rf.s("refund_no"), "refund_status", rf.s("status"), "refund_money", State.money(rf.l("amount"))));
        }
        return Row.of("order_no", o.s("order_no"), "trade_no", mobile(o) ? "4200" + o.s("order_no").substring(1) : "",
                "icon", s.base + "/static/pay-" + o.s("pay_way") + ".png", "pay_software", State.payTypeText(o),
                "pay_resource", sourceText(o), "pay_status", State.payStatusText(o), "pay_at", State.time(o.l("pay_at")),
                "deal_amount", State.money(o.l("amount")), "discount_amount", State.money(o.l("discount")),
                "real_amount", State.money(paid), "refund_amount", State.money(back),
                "can_amount", State.money(State.paid(o) ? paid - back - pending(o) : 0),
                "commission_charge", State.money(fee), "is_display", false, "arrive_mount", State.money(State.net(o) - fee),
                "separate_amount", "0.00", "store_name", store == null ? "" : store.s("store_name"),
                "staff_name", staff == null ? "" : staff.s("name"), "mch_remarks", o.s("remark"), "remarks", "", "coupon_code", "",
                "c_channel", 1, "hb_fq_charge", "", "hb_fq_num", "",
                // Mobile channels take refunds for 90 days.
                "refund_ok", mobile(o) && System.currentTimeMillis() - o.l("pay_at") > 90 * DAY,
                "refund_authority", Row.of("refund_authority", r.me().s("refund_authority")), "refund", refunds);
    }

    /** A print job: counted on the printed row. */
    static Object print(Row row) {
        row.put("prints", row.l("prints") + 1);
        return null;
    }

    // ------------------------------------------------------------------ refunds

    /** Refunds part or all of a paid order or recharge at once, after the caller's password and right. */
    static Object refund(Req r, State s) {
        Row me = r.me();
        Row found = State.first(visible(s, me, s.orders), x -> x.is("order_no", r.s("order_number")));
        boolean recharge = found == null;
        Row o = recharge ? State.first(visible(s, me, s.recharges), x -> x.is("order_no", r.s("order_number"))) : found;
        if (o == null) throw Routes.fail("600104", "订单不存在");
        if (me.l("refund_authority") != 1) throw Routes.fail("600101", "您没有退款权限");
        if (!me.is("password", r.s("passwd"))) throw Routes.fail("600102", "登录密码错误");
        if (!State.paid(o)) throw Routes.fail("600103", "订单未支付，无法退款");
        if (pending(o) > 0) throw Routes.fail("600105", "该订单有退款正在处理中");
        long money;
        try {
            money = new BigDecimal(r.s("refund_money")).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw Routes.fail("600106", "退款金额不正确");
        }
        long can = State.paidAmount(o) - State.refunded(o);
        if (money <= 0) throw Routes.fail("600106", "退款金额不正确");
        if (money > can) throw Routes.fail("600107", "退款金额超过可退金额" + State.money(can) + "元");
        if (recharge) {
            Row member = State.first(s.members, m -> m.is("member_num", o.s("member_num")));
            if (member.l("balance") < money) throw Routes.fail("600108", "会员卡余额不足，无法退款");
            member.put("balance", member.l("balance") - money);
        }
        long now = System.currentTimeMillis();
        List<Row> refunds = refundsOf(o);
        Row rf = Row.of("refund_no", "R" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(now) + s.token(4, "0123456789"),
                "amount", money, "status", 1, "at", now, "staff_num", me.s("staff_num"), "remark", r.s("remark"));
        refunds.add(rf);
        long done = 0;
        for (Row x : refunds) if (x.is("status", 1)) done += x.l("amount");
        // "refund" holds what has gone back in all (State.refunded reads it); "refunds" each one.
        o.put("refund", Row.of("refund_no", rf.s("refund_no"), "amount", done, "status", 1, "at", now, "staff_num", me.s("staff_num")));
        return Row.of("refund_no", rf.s("refund_no"), "refund_status_code", "1", "refund_amount", State.money(money));
    }

    /** The order and the refund "refund_no" names, among what the caller sees. */
    static Row[] refundOf(Req r, State s) {
        for (List<Row> rows : Arrays.asList(s.orders, s.recharges)) {
            for (Row o : visible(s, r.me(), rows)) {
                Row rf = State.first(refundsOf(o), x -> x.is("refund_no", r.s("refund_no")));
                if (rf != null) return new Row[]{o, rf};
            }
        }
        throw Routes.fail("600404", "退款订单不存在");
    }

    static Object refundRecord(Row[] found) {
        Row o = found[0], rf = found[1];
        String[] status = {"退款中", "退款成功", "退款失败"};
        return Row.of("refund_no", rf.s("refund_no"), "order_no", o.s("order_no"), "refund_amount", State.money(rf.l("amount")),
                "refund_status", status[(int) rf.l("status")], "create_at", State.time(rf.l("at")),
                "success_time", rf.is("status", 1) ? State.time(rf.l("at")) : "", "staff_num", rf.s("staff_num"),
                "remark", rf.s("remark"), "refund_type", o.is("pay_way", "cash") ? "现金退款" : o.is("pay_way", "member") ? "退回会员卡" : "原路退回",
                "fail_reason", rf.is("status", 2) ? "付款账户状态异常，原路退回失败" : "");
    }

    // ------------------------------------------------------------------ shifts

    /**
     * A shift's figures from the orders and recharges its staff member took in [start, end]: per
     * channel net amount and count, the total (member-card balance payments were paid in earlier
     * and are not counted), the refunds they made and the members they brought in.
     */
    static Row figures(State s, Row shift, long end) {
        String who = shift.s("staff_num");
        long start = shift.l("start"), total = 0, refunds = 0;
        Map<String, long[]> ways = new LinkedHashMap<>();
        List<Row> all = new ArrayList<>(s.orders);
        all.addAll(s.recharges);
        for (Row o : all) {
            for (Row rf : refundsOf(o)) {
                if (rf.is("staff_num", who) && rf.is("status", 1) && rf.l("at") >= start && rf.l("at") <= end) refunds += rf.l("amount");
            }
            if (!o.is("staff_num", who) || !State.paid(o) || o.l("pay_at") < start || o.l("pay_at") > end) continue;
            long[] v = ways.computeIfAbsent(o.is("type", "5") ? "recharge" : o.s("pay_way"), k -> new long[2]);
            v[0] += State.net(o);
            v[1]++;
            if (!o.is("type", "4")) total += State.net(o);
        }
        List<Row> detail = new ArrayList<>();
        for (Map.Entry<String, long[]> e : ways.entrySet()) {
            String name = "recharge".equals(e.getKey()) ? "会员充值" : State.payTypeText(Row.of("pay_way", e.getKey()));
            detail.add(Row.of("name", name, "icon", s.base + "/static/pay-" + e.getKey() + ".png",
                    "amount", State.money(e.getValue()[0]), "count", String.valueOf(e.getValue()[1])));
        }
        String from = State.time(start), to = State.time(end);
        int members = State.where(s.members, m -> m.is("staff_num", who) && m.s("created_at").compareTo(from) >= 0
                && m.s("created_at").compareTo(to) <= 0).size();
        return Row.of("detail", detail, "total", State.money(total), "total_refund_amount", State.money(refunds),
                "new_member_count", String.valueOf(members));
    }

    /** The caller's open shift so far; one open for over 90 days is closed by the system. */
    static Object currentShift(Req r, State s) {
        Row me = r.me(), shift = Routes.currentShift(s, me);
        if (shift == null) throw Routes.fail("320001", "当前未上班");
        long now = System.currentTimeMillis();
        boolean expired = now - shift.l("start") > 90 * DAY;
        Row out = figures(s, shift, expired ? shift.l("start") + 90 * DAY : now);
        if (expired) {
            shift.put("end", shift.l("start") + 90 * DAY);
            me.put("work_status", "0");
        }
        return out.with("start_at", State.time(shift.l("start"))).with("next_step", expired ? "off_work" : "");
    }

    /** Whether the caller may see a shift: their own, or one in their stores (a clerk only their own). */
    static boolean sees(State s, Row me, Row shift) {
        return shift.is("staff_num", me.s("staff_num"))
                || !State.CLERK.equals(me.s("position")) && storeNums(s, me).contains(shift.s("store_num"));
    }

    /** Finished shifts, newest first, of one store (or all the caller sees) that began within [start, end]. */
    static Object shiftRecords(Req r, State s) {
        Row me = r.me();
        String store = r.s("store_num");
        if (!store.isEmpty() && !storeNums(s, me).contains(store)) throw Routes.fail("400003", "无权查看该门店数据");
        long from = time(r.s("start"), 0), to = time(r.s("end"), Long.MAX_VALUE);
        List<Row> all = State.where(s.shifts, x -> x.l("end") > 0 && sees(s, me, x) && (store.isEmpty() || x.is("store_num", store))
                && x.l("start") >= from && x.l("start") <= to);
        all.sort((a, b) -> Long.compare(b.l("start"), a.l("start")));
        List<Row> records = new ArrayList<>();
        for (Row x : Routes.slice(all, Math.max(1, r.i("page", 1)), Math.max(1, r.i("size", 20)))) {
            Row st = s.store(x.s("store_num"));
            records.add(Row.of("id", x.s("id"), "store_name", st == null ? "" : st.s("store_name"), "staff_name", s.staff(x.s("staff_num")).s("name"),
                    "start_at", State.time(x.l("start")), "end_at", State.time(x.l("end"))));
        }
        return Row.of("total", all.size(), "records", records);
    }

    static Row shiftOf(Req r, State s) {
        Row shift = State.first(s.shifts, x -> x.is("id", r.s("id")));
        if (shift == null || !sees(s, r.me(), shift)) throw Routes.fail("320404", "交班记录不存在");
        return shift;
    }

    static Object shiftDetail(State s, Row shift) {
        long end = shift.l("end") == 0 ? System.currentTimeMillis() : shift.l("end");
        Row st = s.store(shift.s("store_num"));
        return Row.of("start_at", State.time(shift.l("start")), "end_at", State.time(end), "store_name", st == null ? "" : st.s("store_name"),
                "staff_name", s.staff(shift.s("staff_num")).s("name"), "statistics", figures(s, shift, end));
    }
}
