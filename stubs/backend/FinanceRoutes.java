/*
 * Registers in-memory HTTP handlers, after seeding merchant fields, for wallet and D0 withdrawals,
 * merchant info, rates and account changes, all reading and changing the shared State. A
 * withdrawal checks the login password, takes amount plus fee in cents off the merchant balance
 * and appends a pending record. A phone change needs four calls in order: verifyPwd issues a token
 * that lasts 10 minutes, sendPhoneCode stores a code for the new number, modelUpdate checks both
 * (the code lasts 5 minutes) and marks the number verified, and profileUpdatePhone then moves the
 * account to it.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's endpoints for finance, withdrawal, merchant info and account settings
 * (issue 12). The wallet (富民钱包, /app/finance/wallet/*) and the older D0 screen (/app/my/draw/*)
 * share one balance (merchant "balance", cents) and one list of withdrawals (State.withdrawals:
 * status 1 pending, 2 done, 3 failed).
 */
final class FinanceRoutes {

    private FinanceRoutes() {
    }

    static final long DAY = 24L * 3600_000L;

    static void install(Backend b) {
        seed(b.state);
        b.on("GET", "/app/finance/wallet/detail", FinanceRoutes::walletDetail)
                .on("GET", "/app/finance/wallet/withdrawals", FinanceRoutes::walletRecords)
                .on("GET", "/app/finance/wallet/d0", FinanceRoutes::walletEnroll)
                .on("POST", "/app/finance/wallet/withdraw", FinanceRoutes::walletWithdraw)
                .on("GET", "/app/my/draw/draw-info", FinanceRoutes::drawInfo)
                .on("GET", "/app/my/draw/draw-list", FinanceRoutes::drawList)
                .on("POST", "/app/my/draw/with-draw", FinanceRoutes::d0Withdraw)
                .on("POST", "/app/my/merchant-info/base-info", FinanceRoutes::baseInfo)
                .on("GET", "/app/my/merchant-info/rates", FinanceRoutes::rates)
                .on("GET", "/app/my/merchant-info/sign-out", (r, s) -> {
                    s.sessions.remove(r.token);
                    return null;
                })
                .on("POST", "/app/auth/update-pwd", FinanceRoutes::updatePwd)
                .on("POST", "/app/auth/pass-word-verification", FinanceRoutes::verifyPwd)
                .open("GET", "/public/user/send-mobile-code", FinanceRoutes::sendPhoneCode)
                .on("POST", "/app/auth/model-update", FinanceRoutes::modelUpdate)
                .on("GET", "/app/profile/update-phone", FinanceRoutes::profileUpdatePhone);
    }

    /** The merchant's settlement card, contact, rates and wallet state. */
    static void seed(State s) {
        s.merchant.with("wallet_opened_at", System.currentTimeMillis() - 120 * DAY).with("wallet_d0", 0)
                .with("real_address", "重庆市江北区观音桥步行街12号").with("contact_name", "王建国")
                .with("contact_duties", "法定代表人").with("contact_phone", "13800000001")
                .with("contact_email", "wangjg@juxian.example").with("bank_name", "招商银行")
                .with("bank_branch_name", "招商银行重庆观音桥支行").with("bank_account_no", "6214830123458866")
                .with("unionpay_rate", 30).with("threebank_rate", 60).with("debit_rate", 50).with("credit_rate", 60);
        for (Row w : s.withdrawals) w.put("failed_reason", w.is("status", 3) ? "结算卡状态异常，款项已退回钱包" : "");
    }

    static Row admin(Req r) {
        Row me = r.me();
        if (!me.is("position", State.ADMIN)) throw Routes.fail("400004", "仅商户管理员可操作资金");
        return me;
    }

    static String rate(long bp) {
        return new BigDecimal(bp).movePointLeft(2).toPlainString() + "%";
    }

    /** An amount in yuan as the user typed it, in cents; fails when it is not a positive amount in fen. */
    static long cents(String amount) {
        try {
            BigDecimal v = new BigDecimal(amount.trim()).movePointRight(2);
            if (v.signum() > 0 && v.stripTrailingZeros().scale() <= 0) return v.longValueExact();
        } catch (NumberFormatException | ArithmeticException ignored) {
        }
        throw Routes.fail("300500", "提现金额不正确");
    }

    static String bank(State s) {
        String no = s.merchant.s("bank_account_no");
        return s.merchant.s("bank_name") + "(" + no.substring(no.length() - 4) + ")";
    }

    static Row withdraw(Req r, State s, long amount, long fee) {
        Row me = admin(r);
        if (!me.is("password", r.s("pwd"))) throw Routes.fail("200107", "登录密码错误");
        if (amount + fee > s.merchant.l("balance")) throw Routes.fail("300503", "提现金额超过可提现余额");
        s.merchant.put("balance", s.merchant.l("balance") - amount - fee);
        Row w = Row.of("id", String.valueOf(s.withdrawals.size() + 1), "amount", amount, "fee", fee, "status", 1,
                "bank", bank(s), "created_at", State.time(System.currentTimeMillis()), "failed_reason", "");
        s.withdrawals.add(w);
        return w;
    }

    /** Newest first. */
    static List<Row> withdrawals(State s) {
        List<Row> out = new ArrayList<>(s.withdrawals);
        out.sort((a, b) -> b.s("created_at").compareTo(a.s("created_at")));
        return out;
    }

    static long sum(State s, int status) {
        long sum = 0;
        for (Row w : State.where(s.withdrawals, x -> x.is("status", status))) sum += w.l("amount");
        return sum;
    }

    // ------------------------------------------------------------------ wallet (富民钱包)

    static boolean canOpenD0(State s) {
        return s.merchant.l("wallet_d0") == 0 && System.currentTimeMillis() - s.merchant.l("wallet_opened_at") >= 90 * DAY;
    }

    static Object walletDetail(Req r, State s) {
        admin(r);
        long d0 = s.merchant.l("wallet_d0");
        String time = d0 == 2 ? "已开通D0到账，收款当天可提现" : d0 == 1 ? "已提交申请，约1个工作日内完成处理"
                : canOpenD0(s) ? "T1到账" : "开通富民通道满3个月后可申请D0到账";
        return Row.of("balance", State.money(s.merchant.l("balance")), "withdrawing", State.money(sum(s, 1)),
                "withdrawn", State.money(sum(s, 2)), "timeString", time, "can_be_open_d0", canOpenD0(s), "d0_status", d0);
    }

    static Object walletRecords(Req r, State s) {
        admin(r);
        int page = Math.max(1, r.i("page", 1));
        List<Row> out = new ArrayList<>();
        for (Row w : Routes.slice(withdrawals(s), page, 10)) {
            out.add(Row.of("bank_logo", s.base + "/static/bank-cmb.png", "status", w.s("status"),
                    "failed_reason", w.s("failed_reason"), "amount", State.money(w.l("amount")), "created_at", w.s("created_at")));
        }
        return Row.of("page", page, "total", s.withdrawals.size(), "withdrawals", out);
    }

    static Object walletEnroll(Req r, State s) {
        admin(r);
        if (s.merchant.l("wallet_d0") != 0) throw Routes.fail("300510", "已提交过D0到账申请");
        if (!canOpenD0(s)) throw Routes.fail("300511", "开通富民通道满3个月后可申请D0到账");
        s.merchant.put("wallet_d0", 1);
        return Row.of("d0_status", 1);
    }

    static Object walletWithdraw(Req r, State s) {
        Row w = withdraw(r, s, cents(r.s("amount")), 0);
        return Row.of("id", w.s("id"), "status", w.l("status"), "amount", State.money(w.l("amount")));
    }

    // ------------------------------------------------------------------ D0 withdrawal (older screen)

    /** The D0 channel's rules, as WithDrawExplainActivity states them. */
    static final long MIN = 100, SINGLE_MAX = 5_000_000, DAY_MAX = 10_000_000, MIN_FEE = 50;

    static Row d0Open(Req r, State s) {
        Row me = admin(r);
        if (!s.merchant.is("d0", "1")) throw Routes.fail("300501", "未开通D0提现");
        return me;
    }

    static Object drawInfo(Req r, State s) {
        d0Open(r, s);
        return Row.of("balance", State.money(s.merchant.l("balance")), "bank", bank(s),
                "bank_logo", s.base + "/static/bank-cmb.png", "fee_rate", "0.05%", "min_amount", State.money(MIN),
                "single_max", State.money(SINGLE_MAX), "day_max", State.money(DAY_MAX));
    }

    static Object drawList(Req r, State s) {
        d0Open(r, s);
        int page = Math.max(1, r.i("page", 1)), size = Math.min(50, Math.max(1, r.i("page_num", 20)));
        List<Row> out = new ArrayList<>();
        for (Row w : Routes.slice(withdrawals(s), page, size)) {
            int status = (int) w.l("status");
            out.add(Row.of("bank_logo", s.base + "/static/bank-cmb.png", "draw_at", w.s("created_at"),
                    "draw_money", State.money(w.l("amount")), "status", status == 1 ? Row.of("code", 2, "name", "处理中")
                            : status == 2 ? Row.of("code", 1, "name", "已到账") : Row.of("code", -1, "name", "提现失败")));
        }
        return Row.of("records", out);
    }

    static Object d0Withdraw(Req r, State s) {
        d0Open(r, s);
        long amount = cents(r.s("amount"));
        if (amount < MIN) throw Routes.fail("300504", "单笔最低提现金额为1元");
        if (amount > SINGLE_MAX) throw Routes.fail("300505", "单笔最高提现金额为50000元");
        long today = 0;
        for (Row w : s.withdrawals) {
            if (!w.is("status", 3) && w.s("created_at").startsWith(State.day(System.currentTimeMillis()))) today += w.l("amount");
        }
        if (today + amount > DAY_MAX) throw Routes.fail("300506", "超过单日最高提现金额100000元");
        Row w = withdraw(r, s, amount, Math.max(MIN_FEE, Math.round(amount * 5 / 10000.0)));
        String arrive = State.time(System.currentTimeMillis() + 2 * 3600_000L).substring(0, 16);
        return Row.of("draw_at", arrive, "draw_money", State.money(amount), "bank", w.s("bank"));
    }

    // ------------------------------------------------------------------ merchant info

    static Object baseInfo(Req r, State s) {
        Row me = r.me(), m = s.merchant;
        if (!m.is("merchant_num", r.s("merchant_num")) || !me.is("staff_num", r.s("staff_num"))) {
            throw Routes.fail("400001", "商户信息不匹配");
        }
        return Row.of("base_info", Row.of("full_name", m.s("merchant_name"), "service_phone", m.s("service_phone"),
                        "real_address", m.s("real_address"), "short_name", m.s("merchant_short_name")),
                "contact_info", Row.of("contact_name", m.s("contact_name"), "contact_duties", m.s("contact_duties"),
                        "contact_phone", m.s("contact_phone"), "contact_email", m.s("contact_email")),
                "bank", Row.of("bank_account_name", m.s("merchant_name"), "bank_name", m.s("bank_name"),
                        "bank_branch_name", m.s("bank_branch_name"),
                        "bank_account_no", "**** **** **** " + m.s("bank_account_no").substring(12)));
    }

    static Row channel(State s, String name, String icon, long bp) {
        return Row.of("icon", s.base + "/static/" + icon + ".png", "name", name, "rate", rate(bp));
    }

    static Object rates(Req r, State s) {
        r.me();
        Row m = s.merchant;
        return Row.of("weixin", channel(s, "微信支付", "pay-wx", m.l("fee_rate")), "ali", channel(s, "支付宝", "pay-ali", m.l("fee_rate")),
                "unionpay", channel(s, "银联二维码", "pay-union", m.l("unionpay_rate")),
                "threebank", channel(s, "三方银行", "pay-threebank", m.l("threebank_rate")),
                "card", Row.of("icon", s.base + "/static/pay-card.png", "name", "刷卡", "rate", java.util.Arrays.asList(
                        Row.of("name", "借记卡", "rate", rate(m.l("debit_rate"))), Row.of("name", "贷记卡", "rate", rate(m.l("credit_rate"))))));
    }

    // ------------------------------------------------------------------ account

    static Object updatePwd(Req r, State s) {
        Row me = r.me();
        String old = r.s("old_password"), pwd = r.s("password");
        if (!me.is("password", old)) throw Routes.fail("200107", "原密码错误");
        if (!pwd.equals(r.s("password_confirmation"))) throw Routes.fail("200108", "两次输入的密码不一致");
        if (pwd.length() < 6 || pwd.length() > 20) throw Routes.fail("200204", "密码长度须为6-20位");
        me.put("password", pwd);
        return null;
    }

    /** Checks the login password and hands out a token for the phone change, valid 10 minutes. */
    static Object verifyPwd(Req r, State s) {
        Row me = r.me();
        if (!me.is("password", r.s("password"))) throw Routes.fail("200107", "登录密码错误");
        String token = "VT" + s.token(24, "0123456789abcdef");
        me.put("verification_token", token);
        me.put("verification_at", System.currentTimeMillis());
        return Row.of("verification_token", token);
    }

    /** The user centre sends a code to a new phone (send_type "update_phone") that no account uses. */
    static Object sendPhoneCode(Req r, State s) {
        String mobile = r.s("mobile");
        if (!"update_phone".equals(r.s("send_type"))) throw Routes.fail("200206", "短信类型不正确");
        if (!mobile.matches("1\\d{10}")) throw Routes.fail("200200", "手机号格式不正确");
        if (State.first(s.staff, x -> x.is("mobile", mobile)) != null) throw Routes.fail("200205", "该手机号已被其他账号使用");
        s.smsCodes.put(mobile, Row.of("code", s.token(6, "0123456789"), "sent_at", System.currentTimeMillis()));
        return null;
    }

    /** Checks the password token and the code sent to the new phone; the profile call then moves the account to it. */
    static Object modelUpdate(Req r, State s) {
        Row me = r.me();
        String mobile = r.s("mobile");
        if (r.s("verification_token").isEmpty() || !me.is("verification_token", r.s("verification_token"))
                || System.currentTimeMillis() - me.l("verification_at") > 10 * Routes.MINUTE) {
            throw Routes.fail("200110", "身份验证已失效，请重新验证登录密码");
        }
        Row sent = s.smsCodes.get(mobile);
        if (sent == null || !sent.is("code", r.s("code"))) throw Routes.fail("200202", "验证码错误");
        if (System.currentTimeMillis() - sent.l("sent_at") > 5 * Routes.MINUTE) throw Routes.fail("200203", "验证码已过期，请重新获取");
        s.smsCodes.remove(mobile);
        me.remove("verification_token");
        me.put("verified_mobile", mobile);
        return null;
    }

    static Object profileUpdatePhone(Req r, State s) {
        Row me = r.me();
        String phone = r.s("phone");
        if (phone.isEmpty() || !me.is("verified_mobile", phone)) throw Routes.fail("200111", "新手机号未验证");
        if (me.is("username", me.s("mobile"))) me.put("username", phone);
        me.put("mobile", phone);
        me.remove("verified_mobile");
        return null;
    }
}
