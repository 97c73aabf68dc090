/*
 * Stands in for the backend's staff, store-group, store, region and terminal endpoints, answering
 * from the lists held in State rather than from a real service. install runs seed first, which
 * adds a leader with no group, timestamps and terminal rows, and fills area, map point and
 * head-store fields on the stores already in State; it then registers each method and path with a
 * handler that takes the request and the State and returns a Row, a list or null, or throws
 * Routes.fail with an error code and message. What a caller may see or change follows their
 * position: admin and boss reach everything, a leader reaches the stores of their group, and a
 * manager reaches their store's clerks. Writes keep links in step on both sides: a group's leader
 * field and that leader's group_num, and a store's manager and that manager's store_num.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

/** The backend stand-in's endpoints for staff, groups, stores and terminals (issue 9). */
final class StaffRoutes {

    private StaffRoutes() {
    }

    static void install(Backend b) {
        seed(b.state);
        b.on("GET", "/app/my/staff/list", StaffRoutes::staffList)
                .on("GET", "/app/my/staff/query", StaffRoutes::staffQuery)
                .on("POST", "/app/my/staff/add", (r, s) -> saveStaff(r, s, null))
                .on("POST", "/app/my/staff/edit", (r, s) -> saveStaff(r, s, staffOf(r, s, r.s("staff_num"))))
                .on("GET", "/app/my/staff/store", (r, s) -> stores(s.storesOf(r.me())))
                .on("GET", "/app/my/staff/group", (r, s) -> groups(State.where(s.groups, g -> g.s("leader").isEmpty())))
                .on("GET", "/app/my/store/group-list", (r, s) -> groups(s.groups))
                .on("GET", "/app/my/store-group/list", StaffRoutes::groupList)
                .on("GET", "/app/my/store-group/group-leader-list", StaffRoutes::freeLeaders)
                .on("POST", "/app/my/store-group/add", (r, s) -> saveGroup(r, s, null))
                .on("POST", "/app/my/store-group/edit", (r, s) -> saveGroup(r, s, group(r, s)))
                .on("GET", "/app/my/store-group/query", StaffRoutes::groupQuery)
                .on("GET", "/app/my/store-group/delete", StaffRoutes::groupDelete)
                .on("GET", "/app/common/region/area", StaffRoutes::regions)
                .on("GET", "/app/my/store/store-keeper", StaffRoutes::keepers)
                .on("GET", "/app/my/store/list", StaffRoutes::storeList)
                .on("GET", "/app/my/store/query", (r, s) -> storeInfo(s, store(r, s)))
                .on("POST", "/app/my/store/add", (r, s) -> saveStore(r, s, null))
                .on("POST", "/app/my/store/edit", (r, s) -> saveStore(r, s, store(r, s)))
                .on("GET", "/app/my/terminal/admin-list", StaffRoutes::terminalStores)
                .on("POST", "/app/my/terminal/categories", (r, s) -> categories(s, null))
                .on("POST", "/app/my/terminal/names", StaffRoutes::models)
                .on("POST", "/app/my/terminal/store-list", StaffRoutes::terminalList)
                .on("POST", "/app/my/terminal/add", StaffRoutes::addTerminal)
                .on("POST", "/app/my/terminal/update", StaffRoutes::updateTerminal)
                .on("POST", "/app/my/terminal/duse", StaffRoutes::useTerminal);
    }

    static final String[] POSITIONS = {"", "店长", "店员", "组长", "老板", "管理员"};

    /** When each seeded row came in, for the info screens; and a group leader who leads no group yet. */
    static void seed(State s) {
        s.staff.add(Row.of("staff_num", "ST008", "user_num", "U10009", "name", "吴志远", "mobile", "13800000008",
                "username", "13800000008", "password", "staff123", "position", State.LEADER, "login", "access", "store_num", "",
                "group_num", "", "verify_phone", false, "status", "1", "work_status", "0", "refund_authority", 0,
                "terminal_authority", 0, "timecard_authority", 0, "app_uuid", ""));
        String[][] where = {{"500105", "29.574600", "106.531200"}, {"500103", "29.557580", "106.577040"},
                {"500108", "29.523000", "106.568000"}, {"500106", "29.600000", "106.300000"}};
        for (int i = 0; i < s.stores.size() && i < where.length; i++) {
            s.stores.get(i).with("area", area(where[i][0])).with("lat", where[i][1]).with("lng", where[i][2])
                    .with("pic", new ArrayList<String>()).with("is_head", i == 0 ? "1" : "0");
        }
        // The seeded speaker is of the speaker category; a printer for S001; who bound them and when.
        State.first(s.terminals, x -> x.is("id", "2")).with("device_category", "3").with("sys_code", "SP20240002");
        s.terminals.add(Row.of("id", "4", "device_sn", "HK20240004", "device_id", "21", "device_category", "2",
                "device_name", "云打印机", "store_num", "S001", "remarks", "后厨", "status", "1", "d_use", "0",
                "channel_terminal_sn", ""));
        for (Row x : s.terminals) {
            x.putIfAbsent("sys_code", "");
            x.with("user_num", "U10001").with("created_at", State.time(System.currentTimeMillis() - 30L * 24 * 3600_000L));
        }
        for (Row g : s.groups) g.put("created_at", State.time(System.currentTimeMillis() - 250L * 24 * 3600_000L));
        for (Row st : s.staff) st.put("created_at", State.time(System.currentTimeMillis() - 200L * 24 * 3600_000L));
    }

    /** The next number after the highest one in a list, e.g. ST010 after ST009. */
    static String next(List<Row> rows, String key, String prefix) {
        long max = 0;
        for (Row x : rows) max = Math.max(max, new Row().with("n", x.s(key).replaceAll("\\D", "")).l("n"));
        return prefix + String.format("%03d", max + 1);
    }

    static Row code(String code, String name) {
        return Row.of("code", code, "name", name);
    }

    // ------------------------------------------------------------------ staff

    /** The staff a user manages: all but admins for admin/boss, the group's stores' staff for a leader, a manager's clerks. */
    static List<Row> staffOf(Row me, State s) {
        List<String> stores = new ArrayList<>();
        for (Row st : s.storesOf(me)) stores.add(st.s("store_num"));
        String pos = me.s("position");
        if (State.ADMIN.equals(pos) || State.BOSS.equals(pos)) return State.where(s.staff, x -> !x.is("position", State.ADMIN));
        if (State.LEADER.equals(pos)) return State.where(s.staff, x -> stores.contains(x.s("store_num"))
                && (x.is("position", State.MANAGER) || x.is("position", State.CLERK)));
        if (State.MANAGER.equals(pos)) return State.where(s.staff, x -> stores.contains(x.s("store_num")) && x.is("position", State.CLERK));
        throw Routes.fail("400010", "无权管理员工");
    }

    static Row staffOf(Req r, State s, String staffNum) {
        Row st = State.first(staffOf(r.me(), s), x -> x.is("staff_num", staffNum));
        if (st == null) throw Routes.fail("400011", "员工不存在");
        return st;
    }

    static Object staffList(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (Row st : staffOf(r.me(), s)) {
            if (!st.s("name").contains(r.s("name"))) continue;
            out.add(Row.of("staff_num", st.s("staff_num"), "name", st.s("name"), "account_mobile", st.s("username"),
                    "position", code(st.s("position"), POSITIONS[(int) st.l("position")])));
        }
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("size", 20));
        return Row.of("page", page, "total", out.size(), "data", Routes.slice(out, page, size));
    }

    static Object staffQuery(Req r, State s) {
        Row st = staffOf(r, s, r.s("staff_num")), store = s.store(st.s("store_num")), group = s.group(st.s("group_num"));
        String status = st.s("status");
        return Row.of("staff_num", st.s("staff_num"), "name", st.s("name"), "account_mobile", st.s("username"),
                "position", code(st.s("position"), POSITIONS[(int) st.l("position")]), "create_at", st.s("created_at"),
                "group", group == null ? null : code(group.s("group_num"), group.s("group_name")),
                "store", store == null ? null : code(store.s("store_num"), store.s("store_name")),
                "refund_authority", code(st.s("refund_authority"), st.is("refund_authority", 1) ? "可以退款" : "不可退款"),
                "status", code(status, "1".equals(status) ? "正常" : "停止使用"), "pwd", st.s("password"),
                "terminal_authority", st.l("terminal_authority"), "timecard_authority", st.l("timecard_authority"),
                "pc_login_authority", st.l("pc_login_authority"));
    }

    /** Adds (st null) or edits a staff member within what the caller may manage. */
    static Object saveStaff(Req r, State s, Row st) {
        Row me = r.me();
        String pos = r.s("position"), account = r.s("account_mobile"), pwd = r.s("pwd"), storeNum = r.s("store_num");
        List<String> allowed = State.ADMIN.equals(me.s("position")) || State.BOSS.equals(me.s("position"))
                ? java.util.Arrays.asList("1", "2", "3", "4") : State.LEADER.equals(me.s("position"))
                ? java.util.Arrays.asList("1", "2") : java.util.Arrays.asList("2");
        if (!allowed.contains(pos)) throw Routes.fail("400012", "无权设置该职位");
        if (r.s("name").isEmpty()) throw Routes.fail("400013", "请输入姓名");
        if (pwd.length() < 6) throw Routes.fail("400014", "密码须由大小写字母、数字和符号6-18位组成");
        if (st == null && State.first(s.staff, x -> x.is("username", account)) != null) throw Routes.fail("400015", "该账号已存在");
        boolean inStore = State.MANAGER.equals(pos) || State.CLERK.equals(pos);
        if (inStore && !storeNum.isEmpty() && State.first(s.storesOf(me), x -> x.is("store_num", storeNum)) == null) {
            throw Routes.fail("400016", "门店不存在");
        }
        String groupNum = State.LEADER.equals(pos) ? r.s("store_group_num") : "";
        Row group = s.group(groupNum);
        if (!groupNum.isEmpty() && group == null) throw Routes.fail("400017", "分组不存在");
        if (st == null) {
            st = Row.of("staff_num", next(s.staff, "staff_num", "ST"), "user_num", "U" + (10001 + s.staff.size()),
                    "mobile", account.matches("1\\d{10}") ? account : "", "username", account, "login", "access",
                    "verify_phone", false, "work_status", "0", "app_uuid", "", "created_at", State.time(System.currentTimeMillis()));
            s.staff.add(st);
        }
        // A leader leads one group: leaving or changing it frees the old group.
        for (Row g : s.groups) if (g.is("leader", st.s("staff_num")) && !g.is("group_num", groupNum)) g.put("leader", "");
        if (group != null) {
            Row old = s.staff(group.s("leader"));
            if (old != null && old != st) old.put("group_num", "");
            group.put("leader", st.s("staff_num"));
        }
        st.put("name", r.s("name"));
        st.put("password", pwd);
        st.put("position", pos);
        st.put("store_num", inStore ? storeNum : "");
        st.put("group_num", groupNum);
        st.put("refund_authority", inStore ? r.i("refund_authority", 0) : 0);
        st.put("terminal_authority", r.i("terminal_authority", 0));
        st.put("timecard_authority", r.i("timecard_authority", 0));
        st.put("pc_login_authority", r.i("pc_login_authority", 0));
        st.put("status", r.s("status").isEmpty() ? "1" : r.s("status"));
        if (!st.is("status", "1")) s.endSessions(st.s("staff_num"));
        return null;
    }

    // ------------------------------------------------------------------ groups (admin and boss)

    static Row group(Req r, State s) {
        String pos = r.me().s("position");
        if (!State.ADMIN.equals(pos) && !State.BOSS.equals(pos)) throw Routes.fail("400020", "无权管理分组");
        Row g = s.group(r.s("group_num"));
        if (g == null) throw Routes.fail("400021", "分组不存在");
        return g;
    }

    static Object groupList(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (Row g : s.groups) {
            if (!g.s("group_name").contains(r.s("name"))) continue;
            Row leader = s.staff(g.s("leader"));
            out.add(Row.of("group_num", g.s("group_num"), "group_name", g.s("group_name"), "staff_name", leader == null ? "" : leader.s("name")));
        }
        return Row.of("total", out.size(), "data", Routes.slice(out, Math.max(1, r.i("page", 1)), Math.max(1, r.i("size", 20))));
    }

    /** Group leaders who lead no group yet. */
    static Object freeLeaders(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (Row st : State.where(s.staff, x -> x.is("position", State.LEADER) && x.s("group_num").isEmpty() && x.is("status", "1"))) {
            out.add(Row.of("staff_num", st.s("staff_num"), "name", st.s("name")));
        }
        return out;
    }

    static Object groupQuery(Req r, State s) {
        Row g = group(r, s), leader = s.staff(g.s("leader"));
        return Row.of("store_number", String.valueOf(State.where(s.stores, x -> x.is("group_num", g.s("group_num"))).size()),
                "create_at", g.s("created_at"), "leader", leader == null ? code("", "暂未分配") : code(leader.s("staff_num"), leader.s("name")),
                "group_name", code(g.s("group_num"), g.s("group_name")));
    }

    /** Adds (g null) or edits a group and sets its leader ("" for none). */
    static Object saveGroup(Req r, State s, Row g) {
        String name = r.s("group_name"), staffNum = r.s("staff_num");
        if (g == null) {
            String pos = r.me().s("position");
            if (!State.ADMIN.equals(pos) && !State.BOSS.equals(pos)) throw Routes.fail("400020", "无权管理分组");
        }
        if (name.isEmpty()) throw Routes.fail("400022", "请输入分组名称");
        Row same = State.first(s.groups, x -> x.is("group_name", name));
        if (same != null && same != g) throw Routes.fail("400023", "分组名称已存在");
        Row leader = staffNum.isEmpty() ? null : s.staff(staffNum);
        if (!staffNum.isEmpty() && (leader == null || !leader.is("position", State.LEADER))) throw Routes.fail("400024", "组长不存在");
        if (leader != null && !leader.s("group_num").isEmpty() && (g == null || !leader.is("group_num", g.s("group_num")))) {
            throw Routes.fail("400025", "该组长已管理其他分组");
        }
        if (g == null) {
            g = Row.of("group_num", next(s.groups, "group_num", "G").replace("G0", "G"), "created_at", State.time(System.currentTimeMillis()));
            s.groups.add(g);
        }
        Row old = s.staff(g.s("leader"));
        if (old != null) old.put("group_num", "");
        if (leader != null) leader.put("group_num", g.s("group_num"));
        g.put("group_name", name);
        g.put("leader", staffNum);
        return null;
    }

    /** Deletes a group: its stores and its leader become unassigned. */
    static Object groupDelete(Req r, State s) {
        Row g = group(r, s);
        for (Row st : s.stores) if (st.is("group_num", g.s("group_num"))) st.put("group_num", "");
        Row leader = s.staff(g.s("leader"));
        if (leader != null) leader.put("group_num", "");
        s.groups.remove(g);
        return null;
    }

    // ------------------------------------------------------------------ regions and stores

    /** Code, name, parent code: a few provinces, cities and districts. */
    static final String[][] REGIONS = {
            {"500000", "重庆市", "1"}, {"510000", "四川省", "1"},
            {"500100", "重庆市", "500000"}, {"510100", "成都市", "510000"},
            {"500103", "渝中区", "500100"}, {"500105", "江北区", "500100"}, {"500106", "沙坪坝区", "500100"},
            {"500108", "南岸区", "500100"}, {"500112", "渝北区", "500100"},
            {"510104", "锦江区", "510100"}, {"510107", "武侯区", "510100"}};

    static String[] region(String code) {
        for (String[] x : REGIONS) if (x[0].equals(code)) return x;
        return null;
    }

    /** The region below p_code; "320001" when there is none (the picker then offers to confirm). */
    static Object regions(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (String[] x : REGIONS) if (x[2].equals(r.s("p_code"))) out.add(Row.of("code", x[0], "alias", x[1], "p_code", x[2]));
        if (out.isEmpty()) throw Routes.fail("320001", "暂无数据");
        return out;
    }

    /** A district's whole area {code: [province, city, district], name: [...]}. */
    static Row area(String district) {
        List<String> codes = new ArrayList<>(), names = new ArrayList<>();
        for (String[] x = region(district); x != null; x = region(x[2])) {
            codes.add(0, x[0]);
            names.add(0, x[1]);
        }
        return Row.of("code", codes, "name", names);
    }

    static final String[][] STORE_STATUS = {{"1", "正常营业"}, {"0", "暂未营业"}, {"-1", "停止使用"}};

    static Row storeStatus(String code) {
        for (String[] x : STORE_STATUS) if (x[0].equals(code)) return code(x[0], x[1]);
        return null;
    }

    static Row keeper(State s, Row store) {
        return State.first(s.staff, x -> x.is("position", State.MANAGER) && x.is("store_num", store.s("store_num")));
    }

    static Row store(Req r, State s) {
        Row st = State.first(s.storesOf(r.me()), x -> x.is("store_num", r.s("store_num")));
        if (st == null) throw Routes.fail("400030", "门店不存在");
        return st;
    }

    /** The store managers one may put in charge of a store (a manager keeps one store). */
    static Object keepers(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (Row st : State.where(s.staff, x -> x.is("position", State.MANAGER) && x.is("status", "1"))) {
            out.add(Row.of("staff_num", st.s("staff_num"), "name", st.s("name")));
        }
        return out;
    }

    static Object storeList(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (Row st : s.storesOf(r.me())) {
            if (!st.s("store_name").contains(r.s("store_name"))) continue;
            Row keeper = keeper(s, st);
            out.add(Row.of("store_num", st.s("store_num"), "store_name", st.s("store_name"),
                    "staff_name", keeper == null ? "" : keeper.s("name"), "store_area", Row.of("name", ((Row) st.get("area")).get("name")),
                    "store_status", storeStatus(st.s("status"))));
        }
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("size", 20));
        return Row.of("page", page, "total", out.size(), "data", Routes.slice(out, page, size));
    }

    static Object storeInfo(State s, Row st) {
        Row keeper = keeper(s, st), group = s.group(st.s("group_num"));
        return Row.of("store_num", st.s("store_num"), "store_name", st.s("store_name"), "store_area", st.get("area"),
                "store_address", st.s("address"), "phone", st.s("phone"), "lat", st.s("lat"), "lng", st.s("lng"),
                "staff_keeper", keeper == null ? code("", "") : code(keeper.s("staff_num"), keeper.s("name")),
                "group_name", group == null ? code("", "暂未分配") : code(group.s("group_num"), group.s("group_name")),
                "staff_number", String.valueOf(State.where(s.staff, x -> x.is("store_num", st.s("store_num"))).size()),
                "create_at", st.s("created_at"), "store_status", storeStatus(st.s("status")), "pic", st.get("pic"),
                "is_head", st.s("is_head"));
    }

    /** Adds (st null) or edits a store: area, map point, manager, group, status and photos. */
    static Object saveStore(Req r, State s, Row st) {
        String pos = r.me().s("position");
        if (!State.ADMIN.equals(pos) && !State.BOSS.equals(pos)) throw Routes.fail("400031", "无权管理门店");
        String name = r.s("store_name"), groupNum = r.s("group_num"), staffNum = r.s("staff_num");
        List<String> areaCodes = r.all("store_area[]");
        if (name.isEmpty() || r.s("phone").isEmpty() || r.s("store_address").isEmpty()) throw Routes.fail("400032", "请填写门店名称、电话和地址");
        Row same = State.first(s.stores, x -> x.is("store_name", name));
        if (same != null && same != st) throw Routes.fail("400033", "门店名称已存在");
        Row area = areaCodes.isEmpty() ? null : area(areaCodes.get(areaCodes.size() - 1));
        if (area == null || !area.get("code").equals(areaCodes)) throw Routes.fail("400034", "门店区域不正确");
        if (r.s("lat").isEmpty() || r.s("lng").isEmpty()) throw Routes.fail("400035", "请从地图选择位置");
        if (storeStatus(r.s("store_status")) == null) throw Routes.fail("400036", "门店状态不正确");
        if (!groupNum.isEmpty() && s.group(groupNum) == null) throw Routes.fail("400017", "分组不存在");
        Row keeper = staffNum.isEmpty() ? null : s.staff(staffNum);
        if (!staffNum.isEmpty() && (keeper == null || !keeper.is("position", State.MANAGER))) throw Routes.fail("400037", "店长不存在");
        if (st == null) {
            st = Row.of("store_num", next(s.stores, "store_num", "S"), "is_head", "0", "created_at", State.time(System.currentTimeMillis()));
            s.stores.add(st);
        }
        Row old = keeper(s, st);
        if (old != null && old != keeper) old.put("store_num", "");
        if (keeper != null) keeper.put("store_num", st.s("store_num"));
        st.with("store_name", name).with("address", r.s("store_address")).with("phone", r.s("phone")).with("group_num", groupNum)
                .with("area", area).with("lat", r.s("lat")).with("lng", r.s("lng")).with("status", r.s("store_status"))
                .with("pic", r.all("pic[]"));
        return null;
    }

    // ------------------------------------------------------------------ terminals

    /** Category id, name, description; model id, category id, name. */
    static final String[][] CATEGORIES = {{"1", "扫码设备", "顾客出示付款码，扫码收款"}, {"2", "云打印机", "收款后自动打印小票"},
            {"3", "云喇叭", "收款后语音播报到账金额"}, {"4", "智能POS", "刷卡、扫码一体收款"}};
    static final String[][] MODELS = {{"11", "1", "扫码盒子"}, {"12", "1", "扫码枪"}, {"21", "2", "云打印机"},
            {"31", "3", "云喇叭"}, {"41", "4", "智能POS"}};

    static List<Row> categories(State s, String id) {
        List<Row> out = new ArrayList<>();
        for (String[] c : CATEGORIES) {
            if (id == null || c[0].equals(id)) out.add(Row.of("id", c[0], "name", c[1], "desc", c[2], "icon", s.base + "/static/terminal-" + c[0] + ".png"));
        }
        return out;
    }

    static Object models(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (String[] m : MODELS) {
            if (m[1].equals(r.s("category_id"))) out.add(Row.of("id", m[0], "name", m[2],
                    "icon_min", s.base + "/static/model-" + m[0] + "-min.png", "icon_max", s.base + "/static/model-" + m[0] + ".png"));
        }
        return out;
    }

    /** Bound terminals of the caller's stores (one store when store_num is given). */
    static List<Row> bound(Req r, State s, String storeNum) {
        List<String> mine = new ArrayList<>();
        for (Row st : s.storesOf(r.me())) mine.add(st.s("store_num"));
        if (!storeNum.isEmpty() && !mine.contains(storeNum)) throw Routes.fail("400030", "门店不存在");
        return State.where(s.terminals, x -> x.is("status", "1") && (storeNum.isEmpty() ? mine.contains(x.s("store_num")) : x.is("store_num", storeNum)));
    }

    static Row terminal(Req r, State s) {
        Row x = State.first(bound(r, s, ""), t -> t.is("id", r.s("id")));
        if (x == null) throw Routes.fail("400040", "终端不存在");
        String pos = r.me().s("position");
        if (!State.ADMIN.equals(pos) && !State.BOSS.equals(pos) && r.me().l("terminal_authority") != 1) throw Routes.fail("400041", "无终端管理权限");
        return x;
    }

    /** Stores with their terminal counts, and the count over them all. */
    static Object terminalStores(Req r, State s) {
        List<Row> out = new ArrayList<>();
        int count = 0;
        for (Row st : s.storesOf(r.me())) {
            if (!st.s("store_name").contains(r.s("store_name"))) continue;
            int sum = bound(r, s, st.s("store_num")).size();
            count += sum;
            out.add(Row.of("store_num", st.s("store_num"), "store_name", st.s("store_name"), "sum", String.valueOf(sum)));
        }
        return Row.of("count", String.valueOf(count), "data", Routes.slice(out, Math.max(1, r.i("page", 1)), Math.max(1, r.i("size", 20))));
    }

    static Object terminalList(Req r, State s) {
        List<Row> out = new ArrayList<>();
        for (Row x : bound(r, s, r.s("store_num"))) {
            if (!r.s("device_category").isEmpty() && !x.is("device_category", r.s("device_category"))) continue;
            Row store = s.store(x.s("store_num")), by = State.first(s.staff, st -> st.is("user_num", x.s("user_num")));
            out.add(Row.of("id", x.s("id"), "store_num", x.s("store_num"), "device_id", x.s("device_id"),
                    "merchant_num", s.merchant.s("merchant_num"), "store_name", store.s("store_name"), "device_name", x.s("device_name"),
                    "device_category", x.s("device_category"), "device_sn", x.s("device_sn"), "create_at", x.s("created_at"),
                    "user_num", x.s("user_num"), "remarks", x.s("remarks"), "d_use", x.s("d_use"),
                    "device_category_name", categories(s, x.s("device_category")).get(0).s("name"), "user_name", by == null ? "" : by.s("name"),
                    "icon", s.base + "/static/model-" + x.s("device_id") + ".png", "sys_code", x.s("sys_code"),
                    "channel_terminal_sn", x.s("channel_terminal_sn")));
        }
        return Routes.slice(out, Math.max(1, r.i("page", 1)), Math.max(1, r.i("size", 20)));
    }

    /** Binds a device (by its SN) to a store; an unbound device is bound again. Speakers get a broadcast code. */
    static Object addTerminal(Req r, State s) {
        Row me = r.me(), store = s.store(r.s("store_num"));
        String pos = me.s("position"), sn = r.s("device_sn"), category = r.s("device_category");
        if (!State.ADMIN.equals(pos) && !State.BOSS.equals(pos) && me.l("terminal_authority") != 1) throw Routes.fail("400041", "无终端管理权限");
        if (store == null || !s.storesOf(me).contains(store)) throw Routes.fail("400030", "门店不存在");
        String[] model = null;
        for (String[] m : MODELS) if (m[0].equals(r.s("device_id")) && m[1].equals(category)) model = m;
        if (model == null) throw Routes.fail("400042", "终端型号不存在");
        if (sn.isEmpty()) throw Routes.fail("400043", "请输入设备SN码");
        Row x = State.first(s.terminals, t -> t.is("device_sn", sn));
        if (x != null && x.is("status", "1")) throw Routes.fail("400044", "该设备已绑定门店");
        if (x == null) {
            x = Row.of("id", next(s.terminals, "id", "").replaceFirst("^0+", ""), "device_sn", sn);
            s.terminals.add(x);
        }
        x.with("device_id", model[0]).with("device_category", category).with("device_name", model[2]).with("store_num", store.s("store_num"))
                .with("remarks", r.s("remarks")).with("status", "1").with("d_use", "0").with("channel_terminal_sn", r.s("channel_terminal_sn"))
                .with("sys_code", "3".equals(category) ? "SP" + sn : "").with("user_num", me.s("user_num"))
                .with("created_at", State.time(System.currentTimeMillis()));
        return Row.of("store_name", store.s("store_name"), "sys_code", "3".equals(category) ? x.s("sys_code") : null);
    }

    /** Status "0" unbinds the device; otherwise its remark and channel terminal code change. */
    static Object updateTerminal(Req r, State s) {
        Row x = terminal(r, s);
        if ("0".equals(r.s("status"))) x.with("status", "0").with("d_use", "0");
        else x.with("remarks", r.s("remarks")).with("channel_terminal_sn", r.s("channel_terminal_sn"));
        return null;
    }

    /** Makes a printer the store's one in use. */
    static Object useTerminal(Req r, State s) {
        Row x = terminal(r, s);
        for (Row t : bound(r, s, x.s("store_num"))) if (t.is("device_category", x.s("device_category"))) t.put("d_use", "0");
        x.put("d_use", "1".equals(r.s("d_use")) ? "1" : "0");
        return null;
    }

    static List<Row> stores(List<Row> rows) {
        List<Row> out = new ArrayList<>();
        for (Row st : rows) out.add(Row.of("store_num", st.s("store_num"), "store_name", st.s("store_name")));
        return out;
    }

    static List<Row> groups(List<Row> rows) {
        List<Row> out = new ArrayList<>();
        for (Row g : rows) out.add(Row.of("group_num", g.s("group_num"), "group_name", g.s("group_name")));
        return out;
    }
}
