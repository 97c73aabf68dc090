package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The backend stand-in's endpoints for voice broadcast and push (issue 14). Which payments a
 * listener hears is kept on the store, staff and code rows as "voice_by": the set of listeners,
 * a signed-in staff number (broadcast_type 1, this phone) or "T:" + terminal number (broadcast_type
 * 2, a cloud speaker). A staff member's cancelled-payment sound is "broad_cancel" (2 on, 1 off); a
 * store's daily business broadcast is "broad_day_status" (2 on, 1 off), "broad_time" and
 * "broad_devices" (device numbers); the merchant's custom speaker text is "broad_definition".
 */
final class VoiceRoutes {

    private VoiceRoutes() {
    }

    static void install(Backend b) {
        seed(b.state);
        b.on("GET", "/app/broad-cast/get-broad-cancel", (r, s) -> Row.of("status", r.me().l("broad_cancel") == 2 ? 2 : 1))
                .on("GET", "/app/broad-cast/set-broad-cancel", VoiceRoutes::setCancel)
                .on("GET", "/app/broad-cast/stores", VoiceRoutes::stores)
                .on("GET", "/app/broad-cast/store-num", VoiceRoutes::chosenCount)
                .on("GET", "/app/broad-cast/staffs", VoiceRoutes::staffs)
                .on("GET", "/app/broad-cast/payments", VoiceRoutes::payments)
                .on("POST", "/app/broad-cast/open-broad-cast", (r, s) -> turn(r, s, true))
                .on("POST", "/app/broad-cast/close-broad-cast", (r, s) -> turn(r, s, false))
                .on("GET", "/app/broad-cast/get-broad-definition", (r, s) -> Row.of("broad_definition", s.merchant.s("broad_definition")))
                .on("GET", "/app/broad-cast/broad-definition", VoiceRoutes::setDefinition)
                .on("GET", "/app/broad-cast/get-broad-day", VoiceRoutes::broadDay)
                .on("POST", "/app/broad-cast/edit-broad-day", VoiceRoutes::editBroadDay);
    }

    /** The admin hears 观音桥店, the S001 manager his clerk, the clerk her own code. */
    static void seed(State s) {
        listeners(s.store("S001")).add("ST001");
        listeners(s.staff("ST005")).add("ST004");
        listeners(State.first(s.codes, c -> c.is("code", "QR880101"))).add("ST005");
    }

    @SuppressWarnings("unchecked")
    static Set<String> listeners(Row row) {
        Object set = row.get("voice_by");
        if (set == null) row.put("voice_by", set = new HashSet<String>());
        return (Set<String>) set;
    }

    /** Who listens: the cloud speaker named by terminal_num when [kind] is "2", else the signed-in phone. */
    static String listener(Req r, String kind) {
        if (!"2".equals(r.s(kind))) return r.me().s("staff_num");
        if (r.s("terminal_num").isEmpty()) throw Routes.fail("600002", "请选择终端设备");
        return "T:" + r.s("terminal_num");
    }

    /** A store the caller may manage. */
    static Row myStore(Req r, State s) {
        String num = r.s("store_num");
        Row store = State.first(s.storesOf(r.me()), x -> x.is("store_num", num));
        if (store == null) throw Routes.fail("400003", "无权操作该门店");
        return store;
    }

    static List<Row> staffOf(State s, String storeNum) {
        return State.where(s.staff, x -> x.is("store_num", storeNum) && x.is("status", "1"));
    }

    static List<Row> codesOf(State s, String storeNum) {
        return State.where(s.codes, x -> x.is("store_num", storeNum) && x.is("status", "1"));
    }

    static Object setCancel(Req r, State s) {
        int status = r.i("status", 0);
        if (status != 1 && status != 2) throw Routes.fail("600001", "播报状态错误");
        r.me().put("broad_cancel", status);
        return null;
    }

    /** The caller's stores whose name holds store_name, with whether this phone hears each and its day broadcast. */
    static Object stores(Req r, State s) {
        String me = r.me().s("staff_num"), name = r.s("store_name");
        List<Row> out = new ArrayList<>();
        for (Row st : s.storesOf(r.me())) {
            if (!st.s("store_name").contains(name)) continue;
            out.add(Row.of("store_num", st.s("store_num"), "store_name", st.s("store_name"),
                    "is_open", listeners(st).contains(me), "broad_day_status", st.l("broad_day_status") == 2 ? 2 : 1));
        }
        return out;
    }

    /** How many stores (type 1), staff (2) or collection codes (3) of the caller's stores this phone hears. */
    static Object chosenCount(Req r, State s) {
        String me = r.me().s("staff_num"), type = r.s("type");
        List<Row> rows = new ArrayList<>();
        for (Row st : s.storesOf(r.me())) {
            if ("1".equals(type)) rows.add(st);
            else if ("2".equals(type)) rows.addAll(staffOf(s, st.s("store_num")));
            else if ("3".equals(type)) rows.addAll(codesOf(s, st.s("store_num")));
        }
        return Row.of("number", State.where(rows, x -> listeners(x).contains(me)).size());
    }

    /** A store's staff (search: in name or account), with whether the listener hears each. */
    static Object staffs(Req r, State s) {
        Row store = myStore(r, s);
        String who = listener(r, "type"), q = r.s("search");
        List<Row> out = new ArrayList<>();
        for (Row st : staffOf(s, store.s("store_num"))) {
            if (!st.s("name").contains(q) && !st.s("username").contains(q)) continue;
            out.add(Row.of("staff_num", st.s("staff_num"), "name", st.s("name"), "username", st.s("username"),
                    "position", st.s("position"), "store_num", st.s("store_num"), "is_open", listeners(st).contains(who)));
        }
        return out;
    }

    /** A store's collection codes, with whether the listener hears each. */
    static Object payments(Req r, State s) {
        Row store = myStore(r, s);
        String who = listener(r, "type");
        List<Row> out = new ArrayList<>();
        for (Row c : codesOf(s, store.s("store_num"))) {
            out.add(Row.of("busin_code", c.s("code"), "remark", c.s("remark"), "open_status", listeners(c).contains(who)));
        }
        return out;
    }

    /**
     * Turns hearing on or off for: one code (busin_code), one staff member (staff_num), all staff
     * (type 1) or all codes (type 2) of store_num, one store (type 3), or all the caller's stores (5, 6).
     */
    static Object turn(Req r, State s, boolean on) {
        String who = listener(r, "broadcast_type"), type = r.s("type");
        List<Row> rows;
        if ("5".equals(type) && r.s("busin_code").isEmpty() || "6".equals(type)) {
            rows = s.storesOf(r.me());
        } else {
            Row store = myStore(r, s);
            String num = store.s("store_num");
            if (!r.s("busin_code").isEmpty()) {
                rows = State.where(codesOf(s, num), c -> c.is("code", r.s("busin_code")));
            } else if (!r.s("staff_num").isEmpty()) {
                rows = State.where(staffOf(s, num), x -> x.is("staff_num", r.s("staff_num")));
            } else if ("1".equals(type)) {
                rows = staffOf(s, num);
            } else if ("2".equals(type)) {
                rows = codesOf(s, num);
            } else if ("3".equals(type)) {
                rows = Arrays.asList(store);
            } else {
                throw Routes.fail("600003", "播报类型错误");
            }
            if (rows.isEmpty()) throw Routes.fail("600004", "播报对象不存在");
        }
        for (Row x : rows) {
            if (on) listeners(x).add(who);
            else listeners(x).remove(who);
        }
        return null;
    }

    /** The merchant's custom cloud-speaker text; empty brings back the default broadcast. */
    static Object setDefinition(Req r, State s) {
        String text = r.s("broad_definition");
        if (text.length() > 20) throw Routes.fail("600005", "播报内容不能超过20个字");
        s.merchant.put("broad_definition", text);
        return null;
    }

    /** A store's speakers (terminal category 3, see StaffRoutes.CATEGORIES): the devices that can speak its day. */
    static List<Row> speakersOf(State s, Row store) {
        return State.where(s.terminals, x -> x.is("store_num", store.s("store_num")) && x.is("device_category", "3"));
    }

    /** A store's daily business broadcast: on/off, time and its speakers (status 2 chosen, 1 not). */
    static Object broadDay(Req r, State s) {
        Row store = myStore(r, s);
        List<?> chosen = store.get("broad_devices") == null ? new ArrayList<>() : (List<?>) store.get("broad_devices");
        List<Row> devices = new ArrayList<>();
        for (Row t : speakersOf(s, store)) {
            devices.add(Row.of("code", t.s("device_sn"), "name", t.s("device_name") + " " + t.s("device_sn"),
                    "status", chosen.contains(t.s("device_sn")) ? "2" : "1"));
        }
        return Row.of("status", store.l("broad_day_status") == 2 ? 2 : 1, "broad_time", store.s("broad_time"), "broad_device", devices);
    }

    static Object editBroadDay(Req r, State s) {
        Row store = myStore(r, s);
        int status = r.i("status", 0);
        if (status != 1 && status != 2) throw Routes.fail("600001", "播报状态错误");
        if (status == 1) {
            store.put("broad_day_status", 1);
            return null;
        }
        String time = r.s("broad_time");
        if (!time.matches("([01]?\\d|2[0-3]):[0-5]\\d")) throw Routes.fail("600006", "播报时间格式错误");
        List<String> devices = new ArrayList<>();
        Object sent = r.json.get("broad_device");
        if (sent instanceof List) for (Object d : (List<?>) sent) devices.add(String.valueOf(d));
        for (String d : devices) {
            if (State.first(speakersOf(s, store), t -> t.is("device_sn", d)) == null) {
                throw Routes.fail("600007", "播报设备不属于该门店");
            }
        }
        if (devices.isEmpty()) throw Routes.fail("600008", "播报设备至少选择一项");
        store.with("broad_day_status", 2).with("broad_time", time).with("broad_devices", devices);
        return null;
    }
}
