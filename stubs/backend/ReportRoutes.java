package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's endpoints for reports (issue 13): finance and operating figures of the
 * merchant, a group, a store or a staff member, summed from the orders (State.ordersOf) and the
 * member-card recharges paid in the span asked for: type "day" (date yyyyMMdd), "month" (date
 * yyyyMM) or "custom" (start and end yyyyMMdd, both days included). Member-card payments (type 4)
 * were paid in by a recharge, so they count in sales but not in the money received; an order with
 * a discount counts as one written-off coupon.
 */
final class ReportRoutes {

    private ReportRoutes() {
    }

    static void install(Backend b) {
        for (String scope : new String[]{"merchant", "group", "store", "staff"}) {
            b.on("GET", "/app/report/finance/" + scope, (r, s) -> finance(r, s, scope));
            b.on("GET", "/app/report/operating/" + scope, (r, s) -> operating(r, s, scope));
        }
    }

    // ------------------------------------------------------------------ span and scope

    /** The span asked for as [from, to) in ms. */
    static long[] span(Req r) {
        try {
            switch (r.s("type")) {
                case "day": {
                    long day = parse("yyyyMMdd", r.s("date"));
                    return new long[]{day, add(day, Calendar.DATE, 1)};
                }
                case "month": {
                    long month = parse("yyyyMM", r.s("date"));
                    return new long[]{month, add(month, Calendar.MONTH, 1)};
                }
                case "custom": {
                    long from = parse("yyyyMMdd", r.s("start")), to = add(parse("yyyyMMdd", r.s("end")), Calendar.DATE, 1);
                    if (to <= from) throw Routes.fail("400011", "开始时间不能晚于结束时间");
                    return new long[]{from, to};
                }
                default:
                    break;
            }
        } catch (ParseException e) {
            // falls through to the error below
        }
        throw Routes.fail("400010", "请选择查询时间");
    }

    static long parse(String pattern, String text) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setLenient(false);
        if (text.length() != pattern.length()) throw new ParseException(text, 0);
        return f.parse(text).getTime();
    }

    static long add(long ms, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.add(field, amount);
        return c.getTimeInMillis();
    }

    /** The stores a report covers; the caller must be allowed to see them. */
    static List<Row> stores(Req r, State s, String scope) {
        Row me = r.me();
        String pos = me.s("position");
        boolean merchantWide = State.ADMIN.equals(pos) || State.BOSS.equals(pos);
        switch (scope) {
            case "merchant":
                if (!merchantWide) throw Routes.fail("400003", "无权查看商户报表");
                return s.storesOf(me);
            case "group": {
                if (!merchantWide && !State.LEADER.equals(pos)) throw Routes.fail("400003", "无权查看组报表");
                String group = r.s("group_num").isEmpty() ? me.s("group_num") : r.s("group_num");
                return State.where(s.storesOf(me), x -> x.is("group_num", group));
            }
            default: {
                String storeNum = r.s("store_num");
                if (storeNum.isEmpty()) throw Routes.fail("400004", "请选择门店");
                Row store = State.first(s.storesOf(me), x -> x.is("store_num", storeNum));
                if (store == null) throw Routes.fail("400003", "无权查看该门店数据");
                List<Row> one = new ArrayList<>();
                one.add(store);
                return one;
            }
        }
    }

    /**
     * The rows of [base] (orders or recharges) in the stores, paid within the span, taken by the
     * staff member for the staff scope; a clerk only counts their own.
     */
    static List<Row> rows(Req r, String scope, List<Row> stores, List<Row> base) {
        long[] span = span(r);
        Row me = r.me();
        if ("staff".equals(scope) && r.s("staff_num").isEmpty()) throw Routes.fail("400005", "请选择员工");
        Set<String> nums = new LinkedHashSet<>();
        for (Row st : stores) nums.add(st.s("store_num"));
        return State.where(base, o -> nums.contains(o.s("store_num")) && State.paid(o)
                && o.l("pay_at") >= span[0] && o.l("pay_at") < span[1]
                && (!"staff".equals(scope) || o.is("staff_num", r.s("staff_num")))
                && (!State.CLERK.equals(me.s("position")) || o.is("staff_num", me.s("staff_num"))));
    }

    // ------------------------------------------------------------------ figures (cents)

    static boolean card(Row o) {
        return o.is("type", "4");
    }

    /** Money received for the order before refunds (none for member-card payments). */
    static long income(Row o) {
        return State.paid(o) && !card(o) ? State.paidAmount(o) : 0;
    }

    static long refund(Row o) {
        return State.paid(o) && !card(o) ? State.refunded(o) : 0;
    }

    /** The channel fee on mobile payments, as the wallet counts it. */
    static long fee(State s, Row o) {
        boolean mobile = o.is("pay_way", "wx") || o.is("pay_way", "ali") || o.is("pay_way", "union");
        return State.paid(o) && mobile ? Math.round(State.paidAmount(o) * s.merchant.l("fee_rate") / 10000.0) : 0;
    }

    static long sum(List<Row> orders, java.util.function.ToLongFunction<Row> f) {
        long total = 0;
        for (Row o : orders) total += f.applyAsLong(o);
        return total;
    }

    /** Net money received: receipts less refunds. */
    static long revenue(List<Row> rows) {
        return sum(rows, ReportRoutes::income) - sum(rows, ReportRoutes::refund);
    }

    static long fees(State s, List<Row> rows) {
        return sum(rows, o -> fee(s, o));
    }

    /** Per pay way: {logo, name, count, amount} of the orders where the figure is not 0. */
    static List<Row> payments(State s, List<Row> orders, java.util.function.ToLongFunction<Row> f) {
        Map<String, long[]> ways = new LinkedHashMap<>();
        Map<String, Row> first = new LinkedHashMap<>();
        for (Row o : orders) {
            long v = f.applyAsLong(o);
            if (v == 0) continue;
            long[] t = ways.computeIfAbsent(o.s("pay_way"), k -> new long[2]);
            t[0]++;
            t[1] += v;
            first.putIfAbsent(o.s("pay_way"), o);
        }
        List<Row> out = new ArrayList<>();
        for (Map.Entry<String, long[]> e : ways.entrySet()) {
            out.add(Row.of("logo", s.base + "/static/pay-" + e.getKey() + ".png", "name", State.payTypeText(first.get(e.getKey())),
                    "count", String.valueOf(e.getValue()[0]), "amount", State.money(e.getValue()[1])));
        }
        return out;
    }

    /**
     * The ranking rows: stores (or, for a store, its staff and whoever took orders or recharges there), with
     * revenue and the second figure, sorted by sort_by ("revenue" or the second figure's key) in
     * order ("asc"/"desc", any case).
     */
    static List<Row> ranking(Req r, State s, String scope, List<Row> stores, List<Row> orders, List<Row> recharges, String second) {
        boolean byStaff = "store".equals(scope);
        String key = byStaff ? "staff_num" : "store_num";
        Map<String, String> names = new LinkedHashMap<>();
        if (byStaff) {
            for (Row st : State.where(s.staff, x -> x.is("store_num", stores.get(0).s("store_num")))) names.put(st.s("staff_num"), st.s("name"));
            List<Row> taken = new ArrayList<>(orders);
            taken.addAll(recharges);
            for (Row o : taken) names.putIfAbsent(o.s("staff_num"), s.staff(o.s("staff_num")) == null ? "" : s.staff(o.s("staff_num")).s("name"));
        } else {
            for (Row st : stores) names.put(st.s("store_num"), st.s("store_name"));
        }
        List<String> keys = new ArrayList<>(names.keySet());
        List<long[]> figures = new ArrayList<>();
        for (String k : keys) {
            List<Row> mine = State.where(orders, o -> o.is(key, k)), paidIn = State.where(recharges, o -> o.is(key, k));
            long revenue = revenue(mine) + revenue(paidIn);
            long other = "arrive_amount".equals(second) ? revenue - fees(s, mine) - fees(s, paidIn) : sum(mine, State::net);
            figures.add(new long[]{revenue, other, figures.size()});
        }
        int col = r.s("sort_by").equals(second) ? 1 : 0;
        Comparator<long[]> cmp = Comparator.comparingLong(f -> f[col]);
        figures.sort("asc".equalsIgnoreCase(r.s("order")) ? cmp : cmp.reversed());
        List<Row> out = new ArrayList<>();
        for (long[] f : figures) {
            String k = keys.get((int) f[2]);
            out.add(Row.of(byStaff ? "staff_name" : "store_name", names.get(k), key, k,
                    "revenue", State.money(f[0]), second, State.money(f[1])));
        }
        return out;
    }

    // ------------------------------------------------------------------ replies

    static Object finance(Req r, State s, String scope) {
        List<Row> stores = stores(r, s, scope), orders = rows(r, scope, stores, s.ordersOf(r.me(), "")),
                recharges = rows(r, scope, stores, s.recharges), all = new ArrayList<>(orders);
        all.addAll(recharges);
        long consume = sum(orders, ReportRoutes::income), charged = sum(recharges, ReportRoutes::income);
        long consumeBack = sum(orders, ReportRoutes::refund), chargedBack = sum(recharges, ReportRoutes::refund), fee = fees(s, all);
        Row out = Row.of("total_income", State.money(consume + charged), "consume_income", State.money(consume),
                "recharge_income", State.money(charged), "total_refund", State.money(consumeBack + chargedBack),
                "consume_refund", State.money(consumeBack), "recharge_refund", State.money(chargedBack),
                "commission_charge", State.money(fee), "arrive_amount", State.money(revenue(all) - fee), "separate_amount", "0.00",
                "paid_payments", payments(s, all, ReportRoutes::income),
                "refund_payments", payments(s, all, ReportRoutes::refund),
                "commission_charge_payments", payments(s, all, o -> fee(s, o)),
                "arrive_amount_payments", payments(s, all, o -> income(o) - refund(o) - fee(s, o)));
        if (!"staff".equals(scope)) out.put("store".equals(scope) ? "staffs" : "stores", ranking(r, s, scope, stores, orders, recharges, "arrive_amount"));
        return out;
    }

    static Object operating(Req r, State s, String scope) {
        List<Row> stores = stores(r, s, scope), orders = rows(r, scope, stores, s.ordersOf(r.me(), "")),
                recharges = rows(r, scope, stores, s.recharges);
        long[] span = span(r);
        List<Row> members = "staff".equals(scope) ? new ArrayList<Row>() : State.where(s.members, m -> {
            long at = State.first(stores, st -> st.is("store_num", m.s("store_num"))) == null ? -1 : time(m.s("created_at"));
            return at >= span[0] && at < span[1];
        });
        long amount = sum(orders, o -> o.l("amount")), discount = sum(orders, o -> o.l("discount"));
        long charge = sum(recharges, o -> o.l("amount")), gift = sum(recharges, o -> o.l("gift"));
        Row out = Row.of("receivable_amount", State.money(amount), "discount_amount", State.money(discount),
                "paid_amount", State.money(amount - discount), "recharge_amount", State.money(charge),
                "gift_amount", State.money(gift), "recharged_amount", State.money(sum(recharges, State::paidAmount)),
                "sale_count", String.valueOf(orders.size()), "sale_refund_count", String.valueOf(refundedCount(orders)),
                "recharge_count", String.valueOf(recharges.size()), "recharge_refund_count", String.valueOf(refundedCount(recharges)),
                "write_off_coupon_count", String.valueOf(State.where(orders, o -> o.l("discount") > 0).size()),
                "new_member_count", String.valueOf(members.size()));
        if (!"staff".equals(scope)) out.put("store".equals(scope) ? "staffs" : "stores", ranking(r, s, scope, stores, orders, recharges, "net_sales"));
        return out;
    }

    static int refundedCount(List<Row> rows) {
        return State.where(rows, o -> State.refunded(o) > 0).size();
    }

    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
