/*
 * Registers in-memory handlers for members, points, balance deductions, the merchant's member
 * card, uploads, frequency-card statistics and customer analysis, after seeding extra member
 * fields, logs and a week of frequency-card events into State. Each read rebuilds a member's
 * balance history from three sources: its own log, its paid recharges and its paid type-4 orders.
 * Customers are the payers of the caller's paid orders, grouped by payer. A customer counts as new
 * when their first payment falls inside the chosen period.
 */
package backend;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's endpoints for members, member cards, frequency cards and customers (issue 11).
 * A member keeps its points and balance changes in "bonus_log" / "balance_log"; its recharges are
 * state.recharges (member_num) and its card payments the orders it paid (type 4, payer = member number). The merchant's card is merchant "member_card".
 * Customers are the payers of the caller's orders.
 */
final class MemberRoutes {

    private MemberRoutes() {
    }

    static final int PAGE = 20;
    static final long DAY = 24L * 3600 * 1000;

    static void install(Backend b) {
        seed(b.state);
        b.on("GET", "/app/members", MemberRoutes::members)
                .on("GET", "/app/members/search", (r, s) -> search(r, s))
                .on("GET", "/app/members/{id}", (r, s) -> detail(s, member(r, s)))
                .on("GET", "/app/members/{id}/bonus", MemberRoutes::bonusRecords)
                .on("PUT", "/app/members/{id}/bonus", MemberRoutes::changeBonus)
                .on("GET", "/app/member/balance-records", MemberRoutes::balanceRecords)
                .on("POST", "/app/card/balance-modify", MemberRoutes::deduct)
                .on("POST", "/app/card/card", MemberRoutes::card)
                .on("POST", "/app/common/public/upload", MemberRoutes::upload)
                .open("GET", "/uploads/{name}", (r, s) -> {
                    Row f = s.uploads.get(r.s("name"));
                    if (f == null) throw Routes.fail("404001", "文件不存在");
                    return new Backend.Raw(f.s("type"), (byte[]) f.get("bytes"));
                })
                .on("GET", "/app/card/time-card/store-and-group", MemberRoutes::timeCardFilters)
                .on("GET", "/app/card/time-card/cards-list", MemberRoutes::timeCards)
                .on("GET", "/app/customer-analysis/stat", MemberRoutes::customerStat)
                .on("GET", "/app/customer-analysis/list", MemberRoutes::customers)
                .on("GET", "/app/customer-analysis/order-list", MemberRoutes::customerOrders);
    }

    static void seed(State s) {
        String[][] extra = {{"男", "1990-05-12", "10", "2"}, {"女", "1988-11-03", "10", "0"}, {"男", "", "20", "1"}};
        for (int i = 0; i < s.members.size() && i < extra.length; i++) {
            Row m = s.members.get(i);
            long opened = parse(m.s("created_at")), spent = 2000L * (i + 1), recharged = 0;
            for (Row o : recharges(s, m)) recharged += State.paidAmount(o);
            m.with("gender", extra[i][0]).with("birthday", extra[i][1]).with("user_type", extra[i][2]).with("coupons", extra[i][3]);
            List<Row> bonus = new ArrayList<>(), balance = new ArrayList<>();
            bonus.add(Row.of("bonus", m.l("bonus"), "remark", "开卡赠送", "at", opened));
            balance.add(Row.of("amount", m.l("balance") + spent - recharged, "remark", "会员充值", "at", opened));
            balance.add(Row.of("amount", -spent, "remark", "会员卡消费", "at", opened + 3 * DAY));
            m.put("bonus_log", bonus);
            m.put("balance_log", balance);
        }
        List<Row> tiers = new ArrayList<>();
        tiers.add(Row.of("charge", "500", "give", "50"));
        s.merchant.put("member_card", Row.of("trans_id", "MC0001", "card_num", "8801", "name", "聚鲜会员卡",
                "area_color", "171B63", "cover_url", "", "detail", "全部门店通用", "is_face", "1", "status", "1",
                "register_give", "10", "consume_money", "100", "integral_give", "10", "recharge", tiers));
        // Frequency cards sold, received and written off over the last week, at several stores.
        String[] names = {"洗车10次卡", "咖啡20次卡", "午餐15次卡"};
        long[] prices = {19900, 29900, 37500};
        long now = System.currentTimeMillis(), today = State.startOfDay(now);
        for (int d = 0; d < 7; d++) {
            for (int k = 0; k < names.length; k++) {
                long at = d == 0 ? today + (now - today) * (k + 1) / 4 : today - d * DAY + (10 + k) * 3600_000L;
                String store = s.stores.get((d + k) % s.stores.size()).s("store_num");
                for (int n = 0; n <= (d + k) % 3; n++) {
                    s.timeCards.add(Row.of("name", names[k], "store_num", store, "kind", "sale", "amount", prices[k], "at", at));
                    s.timeCards.add(Row.of("name", names[k], "store_num", store, "kind", "receive", "amount", 0L, "at", at));
                }
                if ((d + k) % 2 == 0) {
                    s.timeCards.add(Row.of("name", names[k], "store_num", store, "kind", "write_off", "amount", 0L, "at", at));
                }
            }
        }
    }

    static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    // ------------------------------------------------------------------ members

    /** The members of the caller's stores. */
    static List<Row> visible(State s, Row me) {
        Set<String> mine = new HashSet<>();
        for (Row st : s.storesOf(me)) mine.add(st.s("store_num"));
        return State.where(s.members, m -> mine.contains(m.s("store_num")));
    }

    static Row member(Req r, State s) {
        Row m = State.first(visible(s, r.me()), x -> x.is("id", r.s("id")));
        if (m == null) throw Routes.fail("700201", "会员不存在");
        return m;
    }

    /** One page of members of a user type ("10" public, "20" private; all when none is sent). */
    static Object members(Req r, State s) {
        List<Row> all = State.where(visible(s, r.me()), m -> r.s("type").isEmpty() || m.is("user_type", r.s("type")));
        List<Row> out = new ArrayList<>();
        for (Row m : Routes.slice(all, Math.max(1, r.i("page", 1)), PAGE)) {
            out.add(Row.of("id", m.s("id"), "memberNum", m.s("member_num"), "name", m.s("name"), "phone", m.s("mobile"),
                    "balance", State.money(m.l("balance"))));
        }
        return Row.of("total", all.size(), "data", out);
    }

    /** A member by member number, card number or mobile; no data when none matches. */
    static Object search(Req r, State s) {
        String k = r.s("keyword");
        Row m = State.first(visible(s, r.me()), x -> !k.isEmpty() && (x.is("member_num", k) || x.is("card_no", k) || x.is("mobile", k)));
        return m == null ? null : detail(s, m);
    }

    /** The member's paid recharge orders. */
    static List<Row> recharges(State s, Row m) {
        return State.where(s.recharges, o -> State.paid(o) && o.is("member_num", m.s("member_num")));
    }

    /** The member's balance changes, newest first: its log, its recharges and the card payments it made. */
    @SuppressWarnings("unchecked")
    static List<Row> balanceLog(State s, Row m) {
        List<Row> out = new ArrayList<>((List<Row>) m.get("balance_log"));
        for (Row o : recharges(s, m)) out.add(Row.of("amount", State.paidAmount(o), "remark", "会员充值", "at", o.l("pay_at")));
        for (Row o : State.where(s.orders, x -> x.is("type", "4") && State.paid(x) && x.is("payer", m.s("member_num")))) {
            out.add(Row.of("amount", -State.paidAmount(o), "remark", "会员卡消费", "at", o.l("pay_at")));
        }
        out.sort((a, b) -> Long.compare(b.l("at"), a.l("at")));
        return out;
    }

    static Row detail(State s, Row m) {
        long recharge = 0, consume = 0, count = 0, last = 0;
        for (Row rec : balanceLog(s, m)) {
            long a = rec.l("amount");
            if (a > 0) {
                recharge += a;
            } else {
                consume -= a;
                count++;
                last = Math.max(last, rec.l("at"));
            }
        }
        Row card = (Row) s.merchant.get("member_card");
        boolean picture = card != null && card.s("area_color").isEmpty();
        return Row.of("id", m.s("id"), "memberNum", m.s("member_num"), "name", m.s("name"), "gender", m.s("gender"),
                "phone", m.s("mobile"), "bonus", m.l("bonus"), "balance", State.money(m.l("balance")),
                "couponsCount", String.valueOf(m.l("coupons")), "birthday", m.s("birthday"), "activatedAt", m.s("created_at"),
                "rechargeAmount", State.money(recharge), "consumeAmount", State.money(consume), "consumeCount", String.valueOf(count),
                "leastConsumedAt", last == 0 ? null : State.time(last),
                "card", Row.of("aliBackground", picture ? card.s("cover_url") : "",
                        "color", "#" + (card == null || picture ? "171B63" : card.s("area_color"))));
    }

    @SuppressWarnings("unchecked")
    static Object bonusRecords(Req r, State s) {
        List<Row> log = new ArrayList<>((List<Row>) member(r, s).get("bonus_log"));
        log.sort((a, b) -> Long.compare(b.l("at"), a.l("at")));
        List<Row> out = new ArrayList<>();
        for (Row rec : Routes.slice(log, Math.max(1, r.i("page", 1)), PAGE)) {
            long b = rec.l("bonus");
            out.add(Row.of("bonus", (b > 0 ? "+" : "") + b, "remark", rec.s("remark"), "createdAt", State.time(rec.l("at"))));
        }
        return Row.of("total", log.size(), "data", out);
    }

    /** "bonus" is a signed change ("+20", "-20"); the points may not go below zero. */
    @SuppressWarnings("unchecked")
    static Object changeBonus(Req r, State s) {
        Row m = member(r, s);
        int delta;
        try {
            delta = Integer.parseInt(r.s("bonus"));
        } catch (NumberFormatException e) {
            delta = 0;
        }
        if (delta == 0) throw Routes.fail("700301", "积分数值不正确");
        if (m.l("bonus") + delta < 0) throw Routes.fail("700302", "会员积分不足");
        m.put("bonus", m.l("bonus") + delta);
        ((List<Row>) m.get("bonus_log")).add(Row.of("bonus", (long) delta, "remark", delta > 0 ? "手动增加" : "手动扣减",
                "at", System.currentTimeMillis()));
        return null;
    }

    static Object balanceRecords(Req r, State s) {
        Row m = State.first(visible(s, r.me()), x -> x.is("member_num", r.s("memberNum")));
        if (m == null) throw Routes.fail("700201", "会员不存在");
        List<Row> log = balanceLog(s, m), out = new ArrayList<>();
        for (Row rec : Routes.slice(log, Math.max(1, r.i("page", 1)), PAGE)) {
            long a = rec.l("amount");
            out.add(Row.of("amount", (a > 0 ? "+" : "") + State.money(a), "remark", rec.s("remark"), "createdAt", State.time(rec.l("at"))));
        }
        return Row.of("total", log.size(), "data", out);
    }

    /** Takes deal_mount (yuan) off the member's balance. */
    @SuppressWarnings("unchecked")
    static Object deduct(Req r, State s) {
        Row m = State.first(visible(s, r.me()), x -> x.is("member_num", r.s("member_num")));
        if (m == null) throw Routes.fail("700201", "会员不存在");
        long cents;
        try {
            cents = new BigDecimal(r.s("deal_mount")).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            cents = 0;
        }
        if (cents <= 0) throw Routes.fail("700303", "扣款金额不正确");
        if (cents > m.l("balance")) throw Routes.fail("700304", "会员余额不足");
        m.put("balance", m.l("balance") - cents);
        ((List<Row>) m.get("balance_log")).add(Row.of("amount", -cents, "remark", "余额扣款", "at", System.currentTimeMillis()));
        return Row.of("member_num", m.s("member_num"), "balance", State.money(m.l("balance")));
    }

    // ------------------------------------------------------------------ member card

    static final String[] CARD_FIELDS = {"name", "register_give", "consume_money", "integral_give", "detail", "is_face"};

    /** operation_type "0" reads the merchant's card, "1" creates it, "2" changes it (trans_id). */
    static Object card(Req r, State s) {
        Row card = (Row) s.merchant.get("member_card");
        String op = r.s("operation_type");
        if ("0".equals(op)) {
            if (card == null) throw Routes.fail("700401", "尚未创建会员卡");
            return card;
        }
        if (!r.me().is("position", State.ADMIN)) throw Routes.fail("400002", "无权操作会员卡");
        if (r.s("name").isEmpty()) throw Routes.fail("700404", "请输入会员卡名称");
        if ("1".equals(op)) {
            if (card != null) throw Routes.fail("700402", "会员卡已创建");
            card = Row.of("trans_id", "MC" + s.token(6, "0123456789"), "card_num", "8801", "area_color", "171B63",
                    "cover_url", "", "status", "1", "recharge", new ArrayList<Row>());
            s.merchant.put("member_card", card);
            s.merchant.put("card_status", "1");
        } else if ("2".equals(op)) {
            if (card == null || !card.is("trans_id", r.s("trans_id"))) throw Routes.fail("700403", "会员卡不存在");
            if (r.str("status") != null) card.put("status", "0".equals(r.s("status")) ? "0" : "1");
        } else {
            throw Routes.fail("700400", "操作类型不正确");
        }
        for (String f : CARD_FIELDS) {
            if (r.str(f) != null) card.put(f, r.s(f));
        }
        List<Row> tiers = new ArrayList<>();
        if (r.str("recharge") != null) {
            List<?> sent = r.s("recharge").startsWith("[") ? Req.GSON.fromJson(r.s("recharge"), List.class) : new ArrayList<>();
            for (Object t : sent) {
                Map<?, ?> tier = (Map<?, ?>) t;
                tiers.add(Row.of("charge", String.valueOf(tier.get("charge")), "give", String.valueOf(tier.get("give"))));
            }
            card.put("recharge", tiers);
        }
        if (!r.s("area_color").isEmpty()) {
            card.put("area_color", r.s("area_color"));
            card.put("cover_url", "");
        } else if (!r.s("cover_url").isEmpty()) {
            card.put("cover_url", r.s("cover_url"));
            card.put("area_color", "");
        }
        return null;
    }

    /** Keeps each uploaded "file[]" and answers its address, in order. */
    static Object upload(Req r, State s) {
        List<Row> files = r.parts.get("file[]");
        if (files == null || files.isEmpty()) throw Routes.fail("700501", "请选择上传的图片");
        List<Row> out = new ArrayList<>();
        for (Row f : files) {
            String ext = f.s("filename").contains(".") ? f.s("filename").substring(f.s("filename").lastIndexOf('.')) : "";
            String name = "u" + (s.uploads.size() + 1) + ext;
            s.uploads.put(name, Row.of("type", f.get("type") == null ? "application/octet-stream" : f.s("type"), "bytes", f.get("bytes")));
            out.add(Row.of("code", name, "url", s.base + "/uploads/" + name));
        }
        return out;
    }

    // ------------------------------------------------------------------ frequency cards

    /** Groups and stores to filter by: every one for the administrator, the own group's stores for a leader. */
    static Object timeCardFilters(Req r, State s) {
        Row me = r.me();
        List<Row> groups = new ArrayList<>(), stores = new ArrayList<>();
        if (me.is("position", State.ADMIN) || me.is("position", State.BOSS)) {
            for (Row g : s.groups) groups.add(Row.of("code", g.s("group_num"), "name", g.s("group_name")));
        }
        if (!me.is("position", State.MANAGER) && !me.is("position", State.CLERK)) {
            for (Row st : s.storesOf(me)) stores.add(Row.of("code", st.s("store_num"), "name", st.s("store_name")));
        }
        return Row.of("groups", groups, "stores", stores);
    }

    /** Each card's sales, receives and write-offs from start_time to end_time (days) at the chosen stores. */
    static Object timeCards(Req r, State s) {
        Row me = r.me();
        List<Row> mine = r.i("is_all", 0) == 1 && me.l("timecard_authority") == 1 ? s.stores : s.storesOf(me);
        Set<String> stores = new HashSet<>();
        for (Row st : mine) {
            if ((r.s("group_num").isEmpty() || st.is("group_num", r.s("group_num")))
                    && (r.s("store_num").isEmpty() || st.is("store_num", r.s("store_num")))) stores.add(st.s("store_num"));
        }
        if (!r.s("store_num").isEmpty() && stores.isEmpty()) throw Routes.fail("400003", "无权查看该门店数据");
        String from = r.s("start_time"), to = r.s("end_time");
        Map<String, long[]> byName = new LinkedHashMap<>();
        for (Row e : s.timeCards) {
            String day = State.day(e.l("at"));
            if (!stores.contains(e.s("store_num")) || (!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) continue;
            long[] f = byName.computeIfAbsent(e.s("name"), k -> new long[4]);
            if (e.is("kind", "sale")) {
                f[0]++;
                f[1] += e.l("amount");
            } else if (e.is("kind", "receive")) {
                f[2]++;
            } else {
                f[3]++;
            }
        }
        List<Row> list = new ArrayList<>();
        for (Map.Entry<String, long[]> e : byName.entrySet()) {
            long[] f = e.getValue();
            list.add(Row.of("name", e.getKey(), "saleCount", String.valueOf(f[0]), "saleAmount", State.money(f[1]),
                    "receiveCount", String.valueOf(f[2]), "writeOffCount", String.valueOf(f[3])));
        }
        return Routes.pageOf(list, Math.max(1, r.i("page", 1)), Math.max(1, r.i("size", PAGE)));
    }

    // ------------------------------------------------------------------ customers

    /** [from, to) of a time_type: today, yesterday, current_week, last_week, current_month, last_month. */
    static long[] period(String type) {
        long today = State.startOfDay(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        long monday = today - ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) * DAY;
        c.set(Calendar.DAY_OF_MONTH, 1);
        long month = c.getTimeInMillis();
        c.add(Calendar.MONTH, -1);
        long lastMonth = c.getTimeInMillis();
        c.add(Calendar.MONTH, 2);
        switch (type) {
            case "yesterday": return new long[]{today - DAY, today};
            case "current_week": return new long[]{monday, monday + 7 * DAY};
            case "last_week": return new long[]{monday - 7 * DAY, monday};
            case "current_month": return new long[]{month, c.getTimeInMillis()};
            case "last_month": return new long[]{lastMonth, month};
            default: return new long[]{today, today + DAY};
        }
    }

    /** The paid orders with a payer that the caller sees (one store when given). */
    static List<Row> paying(Req r, State s) {
        return State.where(s.ordersOf(r.me(), r.s("store_num")), o -> State.paid(o) && !o.s("payer").isEmpty());
    }

    /** Each payer's first payment ever, to tell new customers from old. */
    static Map<String, Long> firstPaid(List<Row> orders) {
        Map<String, Long> first = new LinkedHashMap<>();
        for (Row o : orders) first.merge(o.s("payer"), o.l("pay_at"), Math::min);
        return first;
    }

    static Object customerStat(Req r, State s) {
        List<Row> orders = paying(r, s);
        Map<String, Long> first = firstPaid(orders);
        long[] p = period(r.s("time_type"));
        Set<String> all = new HashSet<>();
        int fresh = 0;
        for (Row o : orders) {
            if (o.l("pay_at") >= p[0] && o.l("pay_at") < p[1] && all.add(o.s("payer")) && first.get(o.s("payer")) >= p[0]) fresh++;
        }
        return Row.of("count_all", String.valueOf(all.size()), "count_new", String.valueOf(fresh),
                "count_old", String.valueOf(all.size() - fresh));
    }

    /** One page of the period's customers (type all, customer_new, customer_old), biggest spenders first. */
    static Object customers(Req r, State s) {
        List<Row> orders = paying(r, s);
        Map<String, Long> first = firstPaid(orders);
        long[] p = period(r.s("time_type"));
        String type = r.s("type");
        Map<String, Row> byPayer = new LinkedHashMap<>();
        for (Row o : orders) {
            String payer = o.s("payer");
            boolean fresh = first.get(payer) >= p[0];
            if (o.l("pay_at") < p[0] || o.l("pay_at") >= p[1] || ("customer_new".equals(type) && !fresh)
                    || ("customer_old".equals(type) && fresh)) continue;
            Row c = byPayer.get(payer);
            if (c == null) {
                // Orders come newest first, so the first one seen names the way the customer last paid.
                c = Row.of("open_id", payer, "icon", s.base + "/static/pay-" + o.s("pay_way") + ".png",
                        "payType", State.payTypeText(o), "count", 0L, "amount", 0L);
                byPayer.put(payer, c);
            }
            c.put("count", c.l("count") + 1);
            c.put("amount", c.l("amount") + State.net(o));
        }
        List<Row> list = new ArrayList<>(byPayer.values());
        list.sort((a, b) -> Long.compare(b.l("amount"), a.l("amount")));
        int page = Math.max(1, r.i("page", 1));
        List<Row> out = new ArrayList<>();
        for (Row c : Routes.slice(list, page, PAGE)) {
            out.add(Row.of("open_id", c.s("open_id"), "icon", c.s("icon"), "payType", c.s("payType"),
                    "deal_count", c.s("count"), "deal_amount", State.money(c.l("amount"))));
        }
        return Row.of("page", page, "total", list.size(), "list", out);
    }

    /** One customer's payments in the period, newest first. */
    static Object customerOrders(Req r, State s) {
        long[] p = period(r.s("time_type"));
        List<Row> out = new ArrayList<>();
        for (Row o : paying(r, s)) {
            if (o.is("payer", r.s("open_id")) && o.l("pay_at") >= p[0] && o.l("pay_at") < p[1]) {
                out.add(Row.of("pay_at", State.time(o.l("pay_at")), "deal_mount", State.money(State.net(o))));
            }
        }
        return out;
    }
}
