package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The backend stand-in's data: one tenant and one merchant with its groups, stores, staff,
 * terminals, collection codes, orders, coupons, members, wallet, notices, ads and app versions,
 * plus the sessions and codes the user centre hands out. Seeded relative to the current date (some
 * orders today, the rest on the six days before). Money is kept in cents.
 */
public class State {

    /** The merchant's position codes as the app knows them (config/Roles). */
    public static final String MANAGER = "1", CLERK = "2", LEADER = "3", BOSS = "4", ADMIN = "5";

    public final Row tenant;
    public final Row merchant;
    public final List<Row> groups = new ArrayList<>();
    public final List<Row> stores = new ArrayList<>();
    public final List<Row> staff = new ArrayList<>();
    public final List<Row> terminals = new ArrayList<>();
    public final List<Row> codes = new ArrayList<>();
    public final List<Row> orders = new ArrayList<>();
    /** Member-card recharge orders (same fields as orders plus "member_num"; seeded by OrderRoutes). */
    public final List<Row> recharges = new ArrayList<>();
    /** Barcode and dynamic-QR payments still open or closed unpaid (issue 7); a paid one is also in orders. */
    public final List<Row> payments = new ArrayList<>();
    public final List<Row> coupons = new ArrayList<>();
    public final List<Row> members = new ArrayList<>();
    /** Frequency-card events (issue 11): "name", "store_num", "kind" (sale, receive, write_off), "amount" in cents, "at". */
    public final List<Row> timeCards = new ArrayList<>();
    /** Uploaded files by name (issue 11): "type" and the raw "bytes". */
    public final Map<String, Row> uploads = new LinkedHashMap<>();
    /** Wallet withdrawals; the balance is merchant "balance". */
    public final List<Row> withdrawals = new ArrayList<>();
    /** Notices; "read_by" holds the staff numbers that opened each one. */
    public final List<Row> notices = new ArrayList<>();
    public final List<Row> ads = new ArrayList<>();
    public final List<Row> versions = new ArrayList<>();
    /** Shifts (clock-in to clock-out) per staff member. */
    public final List<Row> shifts = new ArrayList<>();
    /** Burying points (app opens) and push registrations the app sent. */
    public final List<Row> events = new ArrayList<>();
    public final Map<String, Row> pushes = new LinkedHashMap<>();
    /** SMS codes sent by the user centre, by mobile: "code" and "sent_at". */
    public final Map<String, Row> smsCodes = new LinkedHashMap<>();
    /** User-centre tokens (nauth_token): "staff_num", "verified", "issued_at". */
    public final Map<String, Row> nauth = new LinkedHashMap<>();
    /** App tokens (TOKEN, sent back as Authorization) to staff numbers. */
    public final Map<String, String> sessions = new LinkedHashMap<>();

    /** The server's own address, for the picture and page links it hands out. */
    final String base;
    final Random random = new Random();

    State(String base) {
        this.base = base;
        tenant = Row.of("tenant_id", "T8801", "full_name", "全景聚合支付服务有限公司", "short_name", "全景收银",
                "logo", base + "/static/logo.png", "address", "重庆市渝北区金开大道88号", "footer", "全景收银 · 安全收款",
                "service_phone", "400-800-8800", "service_wx", "qj_kefu");
        merchant = Row.of("merchant_num", "M202400001", "merchant_name", "重庆聚鲜餐饮管理有限公司",
                "merchant_short_name", "聚鲜餐饮", "tenant_id", "T8801", "agent_num", "A1001", "is_franchisee", 1,
                "invitation_code", "JX8801", "card_status", "1", "service_phone", "023-6788 0000", "d0", "1",
                "open_sunfood", "1", "bus_licence_no", "91500000MA5U000001", "balance", 1286050L, "fee_rate", 38);
        seed();
    }

    // ------------------------------------------------------------------ lookups

    public Row staff(String staffNum) {
        return first(staff, r -> r.is("staff_num", staffNum));
    }

    public Row store(String storeNum) {
        return first(stores, r -> r.is("store_num", storeNum));
    }

    public Row group(String groupNum) {
        return first(groups, r -> r.is("group_num", groupNum));
    }

    public static Row first(List<Row> rows, Predicate<Row> test) {
        for (Row r : rows) if (test.test(r)) return r;
        return null;
    }

    public static List<Row> where(List<Row> rows, Predicate<Row> test) {
        List<Row> out = new ArrayList<>();
        for (Row r : rows) if (test.test(r)) out.add(r);
        return out;
    }

    /** The staff member signed in with this app token, or null. */
    public Row session(String token) {
        String staffNum = token == null ? null : sessions.get(token);
        return staffNum == null ? null : staff(staffNum);
    }

    /** Ends every session of a staff member (a new login, a password reset). */
    public void endSessions(String staffNum) {
        sessions.values().removeIf(staffNum::equals);
    }

    /** The group a staff member belongs to: a leader's own group, else the group of their store. */
    public String groupOf(Row st) {
        if (!st.s("group_num").isEmpty()) return st.s("group_num");
        Row store = store(st.s("store_num"));
        return store == null ? "" : store.s("group_num");
    }

    /** The stores a staff member sees: all for admin and boss, the group's for a leader, else their own. */
    public List<Row> storesOf(Row me) {
        String pos = me.s("position");
        if (ADMIN.equals(pos) || BOSS.equals(pos)) return new ArrayList<>(stores);
        if (LEADER.equals(pos)) return where(stores, r -> r.is("group_num", me.s("group_num")));
        return where(stores, r -> r.is("store_num", me.s("store_num")));
    }

    /**
     * The orders a staff member may see, newest first, narrowed to one store when storeNum is
     * given (it must be one of theirs); a clerk sees only the orders they took.
     */
    public List<Row> ordersOf(Row me, String storeNum) {
        Set<String> mine = new HashSet<>();
        for (Row s : storesOf(me)) mine.add(s.s("store_num"));
        if (storeNum != null && !storeNum.isEmpty()) {
            if (!mine.contains(storeNum)) throw new Req.Fail("400003", "无权查看该门店数据");
            mine.retainAll(Arrays.asList(storeNum));
        }
        List<Row> out = where(orders, o -> mine.contains(o.s("store_num"))
                && (!CLERK.equals(me.s("position")) || o.is("staff_num", me.s("staff_num"))));
        out.sort((a, b) -> Long.compare(b.l("pay_at"), a.l("pay_at")));
        return out;
    }

    // ------------------------------------------------------------------ order figures

    public static boolean paid(Row o) {
        return o.is("status", "paid");
    }

    /** The refunded amount that has gone back to the payer (refund status 1). */
    public static long refunded(Row o) {
        Row refund = (Row) o.get("refund");
        return refund != null && refund.is("status", 1) ? refund.l("amount") : 0;
    }

    /** What the payer paid: amount less discount. */
    public static long paidAmount(Row o) {
        return o.l("amount") - o.l("discount");
    }

    /** What the merchant keeps: paid less refunds (0 for unpaid orders). */
    public static long net(Row o) {
        return paid(o) ? paidAmount(o) - refunded(o) : 0;
    }

    public static String payTypeText(Row o) {
        switch (o.s("pay_way")) {
            case "wx": return "微信支付";
            case "ali": return "支付宝支付";
            case "union": return "云闪付";
            case "cash": return "现金收款";
            case "member": return "会员卡支付";
            default: return "其他";
        }
    }

    public static String payStatusText(Row o) {
        if (!paid(o)) return "已关闭";
        long back = refunded(o);
        if (back > 0) return back >= paidAmount(o) ? "已退款" : "部分退款";
        return "支付成功";
    }

    public static String money(long cents) {
        return (cents < 0 ? "-" : "") + Math.abs(cents) / 100 + "." + String.format(Locale.ROOT, "%02d", Math.abs(cents) % 100);
    }

    public static long startOfDay(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean today(long ms) {
        return startOfDay(ms) == startOfDay(System.currentTimeMillis());
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    public static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms));
    }

    /** A fresh random token or number of the given length. */
    String token(int length, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    // ------------------------------------------------------------------ seed

    private void seed() {
        long now = System.currentTimeMillis(), today = startOfDay(now), day = 24L * 3600 * 1000;

        groups.add(Row.of("group_num", "G01", "group_name", "江北片区", "leader", "ST003"));
        groups.add(Row.of("group_num", "G02", "group_name", "南岸片区", "leader", ""));
        String[][] storeSeed = {
                {"S001", "聚鲜餐饮(观音桥店)", "G01", "重庆市江北区观音桥步行街12号", "023-6700 1001"},
                {"S002", "聚鲜餐饮(解放碑店)", "G01", "重庆市渝中区民权路28号", "023-6700 1002"},
                {"S003", "聚鲜餐饮(南坪店)", "G02", "重庆市南岸区南坪正街66号", "023-6700 1003"},
                {"S004", "聚鲜餐饮(大学城店)", "G02", "重庆市沙坪坝区大学城中路9号", "023-6700 1004"}};
        for (String[] s : storeSeed) {
            stores.add(Row.of("store_num", s[0], "store_name", s[1], "group_num", s[2], "address", s[3],
                    "phone", s[4], "status", "1", "created_at", time(today - 300 * day)));
        }

        // staff_num, name, mobile (also the login name), password, position, login ("main" = admin
        // tab, "access" = staff tab), store, group, needs a phone check
        Object[][] staffSeed = {
                {"ST001", "王建国", "13800000001", "admin123", ADMIN, "main", "", "", false},
                {"ST002", "李富贵", "13800000002", "staff123", BOSS, "access", "S001", "", false},
                {"ST003", "张立群", "13800000003", "staff123", LEADER, "access", "", "G01", false},
                {"ST004", "陈晓峰", "13800000004", "staff123", MANAGER, "access", "S001", "", false},
                {"ST005", "刘小美", "13800000005", "staff123", CLERK, "access", "S001", "", false},
                {"ST006", "赵一鸣", "13800000006", "staff123", MANAGER, "access", "S003", "", false},
                {"ST007", "周婷婷", "13800000007", "staff123", CLERK, "access", "S002", "", false},
                {"ST009", "孙海洋", "13800000009", "admin123", ADMIN, "main", "", "", true}};
        int n = 0;
        for (Object[] s : staffSeed) {
            boolean manages = ADMIN.equals(s[4]) || BOSS.equals(s[4]) || MANAGER.equals(s[4]);
            staff.add(Row.of("staff_num", s[0], "user_num", "U" + (10001 + n++), "name", s[1], "mobile", s[2],
                    "username", s[2], "password", s[3], "position", s[4], "login", s[5], "store_num", s[6],
                    "group_num", s[7], "verify_phone", s[8], "status", "1", "work_status", "0",
                    "refund_authority", manages ? 1 : 0, "terminal_authority", manages ? 1 : 0,
                    "timecard_authority", ADMIN.equals(s[4]) ? 1 : 0, "app_uuid", ""));
        }

        terminals.add(Row.of("id", "1", "device_sn", "HK20240001", "device_id", "D-0001", "device_category", "1",
                "device_name", "扫码盒子", "store_num", "S001", "remarks", "前台收银", "status", "1", "d_use", "1",
                "channel_terminal_sn", "CT0001"));
        terminals.add(Row.of("id", "2", "device_sn", "HK20240002", "device_id", "D-0002", "device_category", "2",
                "device_name", "云喇叭", "store_num", "S001", "remarks", "", "status", "1", "d_use", "1",
                "channel_terminal_sn", "CT0002"));
        terminals.add(Row.of("id", "3", "device_sn", "HK20240003", "device_id", "D-0003", "device_category", "1",
                "device_name", "扫码盒子", "store_num", "S003", "remarks", "吧台", "status", "0", "d_use", "0",
                "channel_terminal_sn", "CT0003"));

        for (int i = 0; i < stores.size(); i++) {
            Row s = stores.get(i);
            codes.add(Row.of("code", "QR" + (880001 + i), "store_num", s.s("store_num"), "staff_num", "",
                    "remark", s.s("store_name") + "收款码", "url", base + "/h5/pay?code=QR" + (880001 + i),
                    "status", i == 3 ? "0" : "1", "created_at", time(today - (60 - i) * day)));
        }
        codes.add(Row.of("code", "QR880101", "store_num", "S001", "staff_num", "ST005", "remark", "刘小美专属码",
                "url", base + "/h5/pay?code=QR880101", "status", "1", "created_at", time(today - 20 * day)));

        // Today's orders: store, staff, type (1 cash, 2 customer scans, 3 merchant scans, 4 member
        // card), pay way, amount and discount in cents, payer, what happened after payment.
        Object[][] todaySeed = {
                {"S001", "ST005", "2", "wx", 3800, 0, "c01", ""},
                {"S001", "ST004", "3", "ali", 12650, 500, "c02", ""},
                {"S001", "ST005", "1", "cash", 2000, 0, "", ""},
                {"S002", "ST007", "2", "wx", 5600, 0, "c03", "refund"},
                {"S003", "ST006", "3", "union", 8800, 0, "c04", ""},
                {"S001", "ST005", "3", "wx", 4500, 0, "c01", "part"},
                {"S004", "ST001", "2", "ali", 9900, 0, "c05", "pending"},
                {"S002", "ST007", "4", "member", 3000, 0, "c06", ""},
                {"S003", "ST006", "2", "wx", 2600, 0, "c07", "closed"},
                {"S001", "ST004", "2", "wx", 15800, 800, "c08", "failed"},
                {"S004", "ST001", "1", "cash", 6600, 0, "", ""},
                {"S001", "ST002", "3", "ali", 7200, 0, "c09", ""}};
        long span = Math.max(now - today, 60_000L);
        for (int i = 0; i < todaySeed.length; i++) {
            Object[] o = todaySeed[i];
            addOrder(o, today + span * (i + 1) / (todaySeed.length + 1));
        }
        // Earlier days: eight orders a day over the six days before today.
        String[][] byStore = {{"S001", "ST004"}, {"S001", "ST005"}, {"S002", "ST007"}, {"S003", "ST006"}, {"S004", "ST001"}};
        String[][] ways = {{"2", "wx"}, {"3", "ali"}, {"1", "cash"}, {"3", "union"}, {"2", "wx"}, {"4", "member"}};
        Random r = new Random(7);
        for (int d = 1; d <= 6; d++) {
            for (int k = 0; k < 8; k++) {
                String[] who = byStore[(d + k) % byStore.length], way = ways[(d * 3 + k) % ways.length];
                String after = k == 3 ? "refund" : k == 6 && d % 2 == 0 ? "closed" : k == 5 && d % 3 == 0 ? "part" : "";
                Object[] o = {who[0], who[1], way[0], way[1], (10 + r.nextInt(190)) * 100, k == 1 ? 300 : 0,
                        "1".equals(way[0]) ? "" : "c" + (10 + (d * 8 + k) % 15), after};
                addOrder(o, today - d * day + 9 * 3600_000L + k * 75 * 60_000L);
            }
        }

        coupons.add(Row.of("id", "1", "coupon_num", "CP0001", "title", "满100减20", "type", "2", "store_num", "S001",
                "threshold", 10000, "amount", 2000, "discount", 0, "stock", 200, "received", 36, "used", 12,
                "status", "1", "user_type", "10", "color", "#FF6A3D", "start", day(today - 10 * day), "end", day(today + 20 * day)));
        coupons.add(Row.of("id", "2", "coupon_num", "CP0002", "title", "全场8.8折", "type", "1", "store_num", "",
                "threshold", 0, "amount", 0, "discount", 88, "stock", 100, "received", 58, "used", 40,
                "status", "1", "user_type", "20", "color", "#4538A8", "start", day(today - 30 * day), "end", day(today + 5 * day)));
        coupons.add(Row.of("id", "3", "coupon_num", "CP0003", "title", "10元现金券", "type", "3", "store_num", "S003",
                "threshold", 0, "amount", 1000, "discount", 0, "stock", 50, "received", 50, "used", 50,
                "status", "2", "user_type", "10", "color", "#21B573", "start", day(today - 60 * day), "end", day(today - 1 * day)));

        String[][] memberSeed = {{"VM0001", "黄先生", "13900000011", "S001"}, {"VM0002", "吴女士", "13900000012", "S002"},
                {"VM0003", "郑同学", "13900000013", "S004"}};
        for (int i = 0; i < memberSeed.length; i++) {
            String[] m = memberSeed[i];
            members.add(Row.of("id", String.valueOf(i + 1), "member_num", m[0], "name", m[1], "mobile", m[2],
                    "card_no", "8801" + (100000 + i), "store_num", m[3], "balance", 5000L * (i + 1) + 1250L * i,
                    "bonus", 120 * (i + 1), "level", i == 0 ? "金卡" : "普通卡", "created_at", time(today - (90 - 20 * i) * day)));
        }

        withdrawals.add(Row.of("id", "1", "amount", 500000L, "fee", 0L, "status", 2, "bank", "招商银行(8866)", "created_at", time(today - 5 * day + 10 * 3600_000L)));
        withdrawals.add(Row.of("id", "2", "amount", 320000L, "fee", 0L, "status", 2, "bank", "招商银行(8866)", "created_at", time(today - 2 * day + 15 * 3600_000L)));
        withdrawals.add(Row.of("id", "3", "amount", 80000L, "fee", 0L, "status", 3, "bank", "招商银行(8866)", "created_at", time(today - day + 11 * 3600_000L)));

        notices.add(Row.of("id", "1", "title", "系统升级通知", "content", "本周日凌晨2:00-4:00系统升级，期间暂停收款。", "created_at", time(today - 3 * day + 9 * 3600_000L), "read_by", new HashSet<>(Arrays.asList("ST001"))));
        notices.add(Row.of("id", "2", "title", "费率调整公告", "content", "自下月起微信、支付宝费率调整为0.38%。", "created_at", time(today - 2 * day + 10 * 3600_000L), "read_by", new HashSet<String>()));
        notices.add(Row.of("id", "3", "title", "新功能上线", "content", "经营报表新增顾客分析。", "created_at", time(today - day + 14 * 3600_000L), "read_by", new HashSet<String>()));
        notices.add(Row.of("id", "4", "title", "结算到账提醒", "content", "昨日交易款已结算到您的钱包。", "created_at", time(today + 60_000L), "read_by", new HashSet<String>()));

        // Ad type "1" is the home banner, "2" the splash banner; jump_type 1 web page, 2 another app, 4 mini program page.
        ads.add(Row.of("id", "101", "type", "1", "title", "开通花呗分期 收款更轻松", "photo", base + "/static/ad-home-1.png",
                "link", base + "/h5/huabei", "jump_type", 1, "android_warp", "", "applet_id", "", "applet_type", 0, "clicks", 0, "status", "1"));
        ads.add(Row.of("id", "102", "type", "1", "title", "云喇叭限时优惠", "photo", base + "/static/ad-home-2.png",
                "link", base + "/h5/speaker", "jump_type", 4, "android_warp", "", "applet_id", "gh_speaker", "applet_type", 0, "clicks", 0, "status", "1"));
        ads.add(Row.of("id", "201", "type", "2", "title", "新春商户节", "photo", base + "/static/ad-splash-1.png",
                "link", base + "/h5/festival", "jump_type", 1, "android_warp", "", "applet_id", "", "applet_type", 0, "clicks", 0, "status", "1"));

        versions.add(Row.of("id", "1", "and_version", "1.3.2", "android_url", base + "/static/app-1.3.2.apk",
                "update_desc", "1.修复已知问题", "update_flag", "0", "status", "1", "created_at", time(today - 90 * day)));
        versions.add(Row.of("id", "2", "and_version", "1.4.0", "android_url", base + "/static/app-1.4.0.apk",
                "update_desc", "1.新增经营报表\n2.优化收款速度", "update_flag", "0", "status", "1", "created_at", time(today - 2 * day)));
    }

    private void addOrder(Object[] o, long payAt) {
        long amount = ((Number) o[4]).longValue(), discount = ((Number) o[5]).longValue();
        String after = (String) o[7];
        String no = "P" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(payAt)) + String.format(Locale.ROOT, "%04d", orders.size() + 1);
        Row order = Row.of("order_no", no, "store_num", o[0], "staff_num", o[1], "type", o[2], "pay_way", o[3],
                "amount", amount, "discount", discount, "pay_at", payAt, "payer", o[6],
                "status", "closed".equals(after) ? "closed" : "paid", "refund", null);
        long paid = amount - discount;
        int refundStatus = "pending".equals(after) ? 0 : "failed".equals(after) ? 2 : 1;
        long refundAmount = "part".equals(after) ? paid / 3 : paid;
        if (Arrays.asList("refund", "part", "pending", "failed").contains(after)) {
            order.put("refund", Row.of("refund_no", "R" + no.substring(1), "amount", refundAmount, "status", refundStatus,
                    "at", Math.min(payAt + 20 * 60_000L, System.currentTimeMillis()), "staff_num", o[1]));
        }
        orders.add(order);
    }
}
