package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The backend stand-in's endpoints: {@link #install} lists every route (method + path as the app
 * sends it, see http/APIFunction.java and APIFunction.kt), the handlers below compute each reply
 * from {@link State}. Field names follow what the app reads (beans, JSONObject keys).
 */
final class Routes {

    private Routes() {
    }

    static void install(Backend b) {
        // Before a token exists: user centre, tenant config, app login, password reset.
        b.open("POST", "/public/user/login-auth", (r, s) -> loginAuth(r, s, "main"))
                .open("POST", "/public/access-user/login-auth", (r, s) -> loginAuth(r, s, "access"))
                .open("GET", "/tenantapi/eachend/eachend-public/get-config-info", Routes::isvConfig)
                .open("POST", "/app/auth/login", Routes::login)
                .open("GET", "/public/retrieve/send-mobile-code", Routes::sendResetCode)
                .open("POST", "/public/retrieve/update-password", Routes::resetPassword)
                // The user centre's phone check page (VerPhoneActivity's WebView) and its submit.
                .open("GET", "/", Routes::phoneCheckPage)
                .open("POST", "/", Routes::phoneCheck)
                // Ads, counters and the pictures/pages the data links to.
                .open("GET", "/web/eachend/public/advert", Routes::ads)
                .open("POST", "/web/eachend/public/app-advert-click-count", Routes::adClick)
                .open("POST", "/app/burying/burying-point/burying-point", Routes::buryPoint)
                .open("GET", "/static/{name}", Routes::asset)
                .open("GET", "/h5/{name}", Routes::page)
                // MainActivity
                .on("GET", "/app/common/version/version-check", Routes::versionCheck)
                .on("POST", "/app/auth/push-object", Routes::pushObject)
                // Home tab
                .on("GET", "/app/order/order/today", Routes::homeToday)
                .on("GET", "/app/shift-record/work-status", Routes::workStatus)
                .on("GET", "/app/shift-record/on-work", Routes::onWork)
                .on("POST", "/app/shift-record/off-work", Routes::offWork)
                .on("POST", "/app/order/order/index", Routes::homeOrders)
                .on("GET", "/app/order/order/store-list", Routes::storeList)
                .on("GET", "/app/notice/number", Routes::noticeCount)
                // Mine tab
                .on("GET", "/app/order/order/today-arrive-money", Routes::todayMoney)
                .on("GET", "/app/finance/wallet/index", Routes::wallet)
                .on("POST", "/app/my/merchant-info/d0-status", (r, s) -> Row.of("d0", s.merchant.s("d0")))
                .on("GET", "/app/sunfood/merchant/status", (r, s) -> Row.of("open_sunfood", s.merchant.s("open_sunfood"),
                        "bus_licence_no", s.merchant.s("bus_licence_no")))
                // Manage tab
                .on("GET", "/app/mall/check", Routes::miniMall)
                .on("GET", "/app/open/open-url/pratt-url", (r, s) -> Row.of("url",
                        s.base + "/h5/pratt?merchant_num=" + s.merchant.s("merchant_num")));
    }

    // ------------------------------------------------------------------ helpers

    static final long MINUTE = 60_000L;

    /** One page (1-based) of a list. */
    static <T> List<T> slice(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A page in the app's PageBean shape: {list, total, page, page_size}. */
    static Row pageOf(List<?> list, int page, int size) {
        return Row.of("list", slice(list, page, size), "total", list.size(), "page", page, "page_size", size);
    }

    static Req.Fail fail(String code, String message) {
        return new Req.Fail(code, message);
    }

    // ------------------------------------------------------------------ log in

    /** User-centre sign-in: "main" accounts on the admin tab, "access" accounts on the staff tab. */
    static Object loginAuth(Req r, State s, String kind) {
        String user = r.s("username"), pwd = r.s("password");
        if (user.isEmpty() || pwd.isEmpty()) throw fail("200100", "请输入账号和密码");
        Row st = State.first(s.staff, x -> x.is("login", kind) && (x.is("username", user) || x.is("mobile", user)));
        if (st == null || !st.is("password", pwd)) throw fail("200101", "账号或密码错误");
        if (!st.is("status", "1")) throw fail("200106", "账号已停用，请联系管理员");
        boolean check = Boolean.TRUE.equals(st.get("verify_phone"));
        String nauth = "NA" + s.token(32, "0123456789abcdef");
        s.nauth.put(nauth, Row.of("staff_num", st.s("staff_num"), "verified", !check, "issued_at", System.currentTimeMillis()));
        return Row.of("nauth_token", nauth, "tenant_id", s.merchant.s("tenant_id"), "user_num", st.s("user_num"),
                "username", st.s("username"), "mobile", st.s("mobile"), "verify_phone", check ? 1 : 0);
    }

    /** The tenant's brand settings (IsvBean); none for an unknown tenant. */
    static Object isvConfig(Req r, State s) {
        if (!s.tenant.is("tenant_id", r.s("tenant_num"))) return null;
        Row out = new Row();
        for (String k : new String[]{"address", "footer", "full_name", "logo", "service_phone", "service_wx", "short_name"}) {
            out.put(k, s.tenant.get(k));
        }
        return out;
    }

    /** App login with the user centre's token: a new TOKEN (ending the staff member's older sessions) and the LoginBean. */
    static Object login(Req r, State s) {
        Row auth = s.nauth.get(r.s("nauth_token"));
        if (auth == null || System.currentTimeMillis() - auth.l("issued_at") > 10 * MINUTE) {
            throw fail("200103", "登录凭证已失效，请重新登录");
        }
        if (!Boolean.TRUE.equals(auth.get("verified"))) throw fail("200105", "请先完成手机号验证");
        s.nauth.remove(r.s("nauth_token"));
        Row st = s.staff(auth.s("staff_num"));
        s.endSessions(st.s("staff_num"));
        String token = s.token(40, "0123456789abcdef");
        s.sessions.put(token, st.s("staff_num"));
        st.put("app_uuid", r.s("appuuid"));
        Row m = s.merchant, store = s.store(st.s("store_num")), group = s.group(s.groupOf(st));
        String[] positions = {"", "店长", "店员", "组长", "老板", "管理员"};
        return Row.of("token", token, "username", st.s("username"), "account_mobile", st.s("mobile"),
                "position", st.s("position"), "position_name", positions[(int) st.l("position")],
                "merchant_num", m.s("merchant_num"), "store_num", st.s("store_num"), "merchant_name", m.s("merchant_name"),
                "staff_num", st.s("staff_num"), "store_name", store == null ? "" : store.s("store_name"),
                "app_uuid", st.s("app_uuid"), "name", st.s("name"), "user_num", st.s("user_num"),
                "service_phone", m.s("service_phone"), "card_status", m.s("card_status"),
                "invitation_code", m.s("invitation_code"), "agent_num", m.s("agent_num"),
                "is_franchisee", m.l("is_franchisee"), "group_num", group == null ? "" : group.s("group_num"),
                "group_name", group == null ? "" : group.s("group_name"), "merchant_short_name", m.s("merchant_short_name"),
                "refund_authority", st.l("refund_authority"), "timecard_authority", st.l("timecard_authority"),
                "terminal_authority", st.l("terminal_authority"));
    }

    /** Sends (here: keeps) a 6-digit reset code for a registered mobile. */
    static Object sendResetCode(Req r, State s) {
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}")) throw fail("200200", "手机号格式不正确");
        if (State.first(s.staff, x -> x.is("mobile", mobile)) == null) throw fail("200201", "该手机号未注册");
        String code = s.token(6, "0123456789");
        s.smsCodes.put(mobile, Row.of("code", code, "sent_at", System.currentTimeMillis()));
        return Row.of("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7), "expire_in", 300);
    }

    /** Resets the password of every account on the mobile with the code sent to it; their sessions end. */
    static Object resetPassword(Req r, State s) {
        String mobile = r.s("mobile"), pwd = r.s("password");
        Row sent = s.smsCodes.get(mobile);
        if (sent == null || !sent.is("code", r.s("code"))) throw fail("200202", "验证码错误");
        if (System.currentTimeMillis() - sent.l("sent_at") > 5 * MINUTE) throw fail("200203", "验证码已过期，请重新获取");
        if (pwd.length() < 6 || pwd.length() > 20) throw fail("200204", "密码长度须为6-20位");
        for (Row st : State.where(s.staff, x -> x.is("mobile", mobile))) {
            st.put("password", pwd);
            s.endSessions(st.s("staff_num"));
        }
        s.smsCodes.remove(mobile);
        return null;
    }

    /** The phone check page for a nauth token: sends (here: keeps) a 6-digit code to the given phone. */
    static Object phoneCheckPage(Req r, State s) {
        if (s.nauth.get(r.s("nauth_token")) == null) return checkPage("登录凭证已失效，请重新登录", false);
        s.smsCodes.put(r.s("Phone"), Row.of("code", s.token(6, "0123456789"), "sent_at", System.currentTimeMillis()));
        return checkPage("验证码已发送至 " + r.s("Phone"), false);
    }

    /** A submit of the code sent to the phone: the right one marks the token and the account's phone verified. */
    static Object phoneCheck(Req r, State s) {
        Row auth = s.nauth.get(r.s("nauth_token")), sent = s.smsCodes.get(r.s("Phone"));
        if (auth == null) return checkPage("登录凭证已失效，请重新登录", false);
        if (sent == null || !sent.is("code", r.s("code"))) return checkPage("验证码错误", false);
        if (System.currentTimeMillis() - sent.l("sent_at") > 5 * MINUTE) return checkPage("验证码已过期，请重新获取", false);
        s.smsCodes.remove(r.s("Phone"));
        auth.put("verified", true);
        s.staff(auth.s("staff_num")).put("verify_phone", false);
        return checkPage("验证成功", true);
    }

    /** The page: a message and the code form, or on success the script that hands back to the app. */
    static Backend.Raw checkPage(String message, boolean done) {
        String html = "<html><head><meta charset=\"utf-8\"><title>验证手机号</title></head><body><p>" + message + "</p>"
                + (done ? "<script>android.CallBackController()</script>"
                : "<form method=\"post\"><input name=\"code\" placeholder=\"验证码\"><button>提交</button></form>")
                + "</body></html>";
        return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ main screen, ads, counters

    /** The newest published version record (the app compares and_version with its own). */
    static Object versionCheck(Req r, State s) {
        Row newest = null;
        for (Row v : State.where(s.versions, x -> x.is("status", "1"))) {
            if (newest == null || compareVersions(v.s("and_version"), newest.s("and_version")) > 0) newest = v;
        }
        if (newest == null) return null;
        return Row.of("and_version", newest.s("and_version"), "android_url", newest.s("android_url"),
                "update_desc", newest.s("update_desc"), "update_flag", newest.s("update_flag"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** Records the push id (headers PushType/PushId) for the signed-in staff member. */
    static Object pushObject(Req r, State s) {
        Row me = r.me();
        if (!r.s("merchant_num").isEmpty() && !s.merchant.is("merchant_num", r.s("merchant_num"))) {
            throw fail("400001", "商户信息不匹配");
        }
        s.pushes.put(me.s("staff_num"), Row.of("merchant_num", r.s("merchant_num"), "store_num", r.s("store_num"),
                "staff_num", r.s("staff_num"), "push_type", r.header("PushType"), "push_id", r.header("PushId")));
        return null;
    }

    /** Ads of one type ("1" home banner, "2" splash) for a merchant (AdInfo fields). */
    static Object ads(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (Row ad : State.where(s.ads, x -> x.is("status", "1") && x.is("type", r.s("type")))) {
            out.add(Row.of("id", ad.s("id"), "type", ad.s("type"), "title", ad.s("title"), "photo", ad.s("photo"),
                    "link", ad.s("link"), "jump_type", ad.l("jump_type"), "android_warp", ad.s("android_warp"),
                    "applet_id", ad.s("applet_id"), "applet_type", ad.l("applet_type")));
        }
        return out;
    }

    static Object adClick(Req r, State s) {
        Row ad = State.first(s.ads, x -> x.is("id", r.s("id")));
        if (ad == null) throw fail("300404", "广告不存在");
        ad.put("clicks", ad.l("clicks") + 1);
        return null;
    }

    /** Keeps one burying point (e.g. "app_open"), with the staff member when a token came. */
    static Object buryPoint(Req r, State s) {
        Row event = new Row();
        for (Map.Entry<String, Object> e : r.json.entrySet()) event.put(e.getKey(), e.getValue());
        event.put("by", r.me == null ? "" : r.me.s("staff_num"));
        event.put("at", System.currentTimeMillis());
        s.events.add(event);
        return null;
    }

    static final Pattern CODE_PICTURE = Pattern.compile("(?:qr|sunfood)-(\\w+)\\.png");

    /**
     * A generated picture or a small download. A collection or Sunfood code's picture ("qr-<code>.png",
     * "sunfood-<code>.png") is the QR code its plate carries, the pay link that the app's scanner binds;
     * any other ".png" is a plain square coloured after its name.
     */
    static Object asset(Req r, State s) throws IOException, WriterException {
        String name = r.s("name");
        if (!name.endsWith(".png")) return new Backend.Raw("application/octet-stream", ("stand-in file " + name).getBytes(StandardCharsets.UTF_8));
        Matcher code = CODE_PICTURE.matcher(name);
        if (code.matches()) return new Backend.Raw("image/png", qrPng(s.base + "/h5/pay?code=" + code.group(1)));
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Backend.Raw("image/png", out.toByteArray());
    }

    /** A 240-pixel QR code of the content, as PNG bytes. */
    static byte[] qrPng(String content) throws IOException, WriterException {
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    static Object page(Req r, State s) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + r.s("name") + "</title></head><body><h1>"
                + r.s("name") + "</h1><p>" + s.tenant.s("full_name") + "</p></body></html>";
        return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ home

    /** Today's figures over the caller's orders (one store when store_num is given). */
    static Object homeToday(Req r, State s) {
        long real = 0, deals = 0;
        Set<String> customers = new HashSet<>();
        for (Row o : s.ordersOf(r.me(), r.s("store_num"))) {
            if (!State.today(o.l("pay_at")) || !State.paid(o)) continue;
            deals++;
            // The member-card balance was paid in earlier; it is not today's revenue.
            if (!o.is("type", "4")) real += State.net(o);
            customers.add(o.s("payer").isEmpty() ? o.s("order_no") : o.s("payer"));
        }
        return Row.of("real_amount", State.money(real), "deal_count", String.valueOf(deals),
                "coustomer_count", String.valueOf(customers.size()));
    }

    static Row currentShift(State s, Row me) {
        return State.first(s.shifts, x -> x.is("staff_num", me.s("staff_num")) && x.l("end") == 0);
    }

    static Object workStatus(Req r, State s) {
        Row shift = currentShift(s, r.me());
        return Row.of("status", r.me().s("work_status"), "on_work_at", shift == null ? "" : State.time(shift.l("start")));
    }

    /** Clock-in: opens a shift. */
    static Object onWork(Req r, State s) {
        Row me = r.me();
        if (me.is("position", State.LEADER)) throw fail("500102", "组长账号无需上班打卡");
        if (me.is("work_status", "1")) throw fail("500101", "当前已在上班中");
        long now = System.currentTimeMillis();
        s.shifts.add(Row.of("id", String.valueOf(s.shifts.size() + 1), "staff_num", me.s("staff_num"),
                "store_num", me.s("store_num"), "start", now, "end", 0L));
        me.put("work_status", "1");
        return Row.of("status", "1", "on_work_at", State.time(now));
    }

    /** Clock-out: closes the shift with the orders the staff member took during it. */
    static Object offWork(Req r, State s) {
        Row me = r.me(), shift = currentShift(s, me);
        if (shift == null) throw fail("500103", "当前未上班");
        long now = System.currentTimeMillis(), real = 0, deals = 0;
        for (Row o : State.where(s.orders, x -> x.is("staff_num", me.s("staff_num")) && State.paid(x)
                && x.l("pay_at") >= shift.l("start") && x.l("pay_at") <= now)) {
            deals++;
            real += State.net(o);
        }
        shift.put("end", now);
        me.put("work_status", "0");
        return Row.of("id", shift.s("id"), "on_work_at", State.time(shift.l("start")), "off_work_at", State.time(now),
                "deal_count", String.valueOf(deals), "real_amount", State.money(real));
    }

    /** The home order list (OrderRecordBean): newest first, one page, grouped by day with each day's totals. */
    static Object homeOrders(Req r, State s) {
        List<Row> all = s.ordersOf(r.me(), r.s("store_num"));
        int page = Math.max(1, r.i("page", 1)), size = Math.min(100, Math.max(1, r.i("size", 50)));
        Map<String, Row> days = new LinkedHashMap<>();
        for (Row o : slice(all, page, size)) {
            String day = State.day(o.l("pay_at"));
            Row group = days.get(day);
            if (group == null) {
                group = totals(State.where(all, x -> State.day(x.l("pay_at")).equals(day))).with("time", day)
                        .with("data", new ArrayList<Row>());
                days.put(day, group);
            }
            @SuppressWarnings("unchecked") List<Row> data = (List<Row>) group.get("data");
            data.add(orderItem(s, o));
        }
        return Row.of("total", all.size(), "select", null, "select_total", totals(all), "result", new ArrayList<>(days.values()));
    }

    /** Paid orders, paid money and refunded money over some orders. */
    static Row totals(List<Row> orders) {
        long count = 0, money = 0, refund = 0;
        for (Row o : orders) {
            if (!State.paid(o)) continue;
            count++;
            money += State.paidAmount(o);
            refund += State.refunded(o);
        }
        return Row.of("total_number", String.valueOf(count), "total_money", State.money(money), "total_refund", State.money(refund));
    }

    static Row orderItem(State s, Row o) {
        Row store = s.store(o.s("store_num")), refund = (Row) o.get("refund");
        return Row.of("order_no", o.s("order_no"), "type", o.s("type"), "ico_url", s.base + "/static/pay-" + o.s("pay_way") + ".png",
                "pay_at", State.time(o.l("pay_at")), "pay_type", State.payTypeText(o), "pay_status", State.payStatusText(o),
                "deal_amount", State.money(State.paidAmount(o)), "storeName", store == null ? "" : store.s("store_name"),
                "refund_orders", refund == null ? null : Row.of("refund_status", refund.l("status"), "refund_amount", State.money(refund.l("amount"))));
    }

    /** The caller's stores (one group's when group_num is given), for the store pickers. */
    static Object storeList(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (Row st : s.storesOf(r.me())) {
            if (r.s("group_num").isEmpty() || st.is("group_num", r.s("group_num"))) {
                out.add(Row.of("store_name", st.s("store_name"), "store_num", st.s("store_num"), "group_num", st.s("group_num")));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static Object noticeCount(Req r, State s) {
        String me = r.me().s("staff_num");
        return Row.of("number", String.valueOf(State.where(s.notices, n -> !((Set<String>) n.get("read_by")).contains(me)).size()));
    }

    // ------------------------------------------------------------------ mine, manage

    /** Today's money that reaches the wallet: mobile payments less refunds and the fee. */
    static long arriving(State s, Row me) {
        long sum = 0;
        for (Row o : s.ordersOf(me, "")) {
            if (!State.today(o.l("pay_at")) || !State.paid(o) || !(o.is("pay_way", "wx") || o.is("pay_way", "ali") || o.is("pay_way", "union"))) continue;
            sum += State.net(o) - Math.round(State.paidAmount(o) * s.merchant.l("fee_rate") / 10000.0);
        }
        return sum;
    }

    static Object todayMoney(Req r, State s) {
        return Row.of("arrive_amount", State.money(arriving(s, r.me())));
    }

    static Object wallet(Req r, State s) {
        return Row.of("withdrawable", State.money(s.merchant.l("balance")), "today", State.money(arriving(s, r.me())),
                "d0_status", s.merchant.l("d0"));
    }

    /** Where the mall mini program opens: the merchant for admin and boss, the group for a leader, else the store. */
    static Object miniMall(Req r, State s) {
        Row me = r.me();
        String pos = me.s("position");
        boolean merchantWide = State.ADMIN.equals(pos) || State.BOSS.equals(pos);
        return Row.of("tenant_num", s.merchant.s("tenant_id"),
                "type", merchantWide ? "1" : State.LEADER.equals(pos) ? "3" : "2",
                "related_num", merchantWide ? s.merchant.s("merchant_num") : State.LEADER.equals(pos) ? me.s("group_num") : me.s("store_num"));
    }
}
