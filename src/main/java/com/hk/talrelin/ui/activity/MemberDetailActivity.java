/*
 * Shows one member card's profile, points, balance, coupon count and a list of detail rows, and
 * lets the operator change points or balance. initView builds the list adapter and asks the
 * presenter for the card, either by id or by member number. The presenter answers through
 * memberCardDetailsSuccess, which fills the views, rebuilds the rows and stores memberId,
 * memberNum, memberIntegral and balance. Those stored values feed the points and balance dialogs
 * and the expenses-record menu item. After each successful modify the card is reloaded by
 * memberId, so the screen shows the server's values again.
 */
package com.hk.talrelin.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.MemberCardDetailBean;
import com.hk.talrelin.bean.MemberDetailListBean;
import com.hk.talrelin.mvp.p.MemberDetailActivityPresenter;
import com.hk.talrelin.mvp.v.IMemberDetailActivityView;
import com.hk.talrelin.util.SizeUtils;
import com.hk.talrelin.util.SpannableStringUtils;
import com.hk.talrelin.util.ToastUtils;
import com.hk.talrelin.widget.FilletLayout;
import com.hk.talrelin.widget.MemberBalanceDialog;
import com.hk.talrelin.widget.MemberIntegralDialog;
import com.hk.talrelin_union.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberDetailActivity extends BaseMvpActivity<MemberDetailActivityPresenter> implements IMemberDetailActivityView {

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(com.hk.talrelin.R.id.tv_amd_integral)
    TextView tvAmdIntegral;
    @BindView(com.hk.talrelin.R.id.tv_amd_balance)
    TextView tvAmdBalance;
    @BindView(com.hk.talrelin.R.id.tv_amd_coupon)
    TextView tvAmdCoupon;
    @BindView(com.hk.talrelin.R.id.tv_amd_name)
    TextView tvAmdName;
    @BindView(com.hk.talrelin.R.id.tv_amd_phone)
    TextView tvAmdPhone;
    @BindView(com.hk.talrelin.R.id.tv_amd_card_no)
    TextView tvAmdCardNo;
    @BindView(com.hk.talrelin.R.id.rv_amd)
    RecyclerView rvAmd;
    @BindView(com.hk.talrelin.R.id.iv_lmc_card_bg)
    ImageView ivLmcCardBg;
    @BindView(R.id.fl_amd_fillet)
    FilletLayout flAmdFillet;
    @BindView(com.hk.talrelin.R.id.tv_amd_error)
    TextView tvAmdError;

    /**
     * Backing list for memberAdapter; the same instance is cleared and refilled on every load so
     * the adapter keeps seeing it.
     */
    private List<MemberDetailListBean> memberDetailListBeans;
    private MemberAdapter memberAdapter;
    /**
     * Points and balance from the last successful load; they stay zero until a load succeeds and
     * are passed as starting values to the dialogs.
     */
    private int memberIntegral;
    private double balance;

    /**
     * Both identifiers start from the intent extras and are overwritten by every successful load.
     */
    private String memberNum;
    private String memberId;

    @Override
    protected void initPresenter() {
        p = new MemberDetailActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.activity_member_detail;
    }

    @Override
    public void initView() {

        tbToolbar.setTitle("会员详情");
        setSupportActionBar(tbToolbar);

        // The list must exist before the adapter wraps it, and the adapter must be set before a
        // load can call back.
        memberDetailListBeans = new ArrayList<>();

        rvAmd.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvAmd.setLayoutManager(manager);
        memberAdapter = new MemberAdapter(com.hk.talrelin.R.layout.item_member_detail, memberDetailListBeans);
        rvAmd.setAdapter(memberAdapter);

        // The id arrives under the "transId" extra; when it is absent only the member number is
        // available.
        memberId = getIntent().getStringExtra("transId");
        memberNum = getIntent().getStringExtra("memberNum");

        // Without a member id, look the card up by its member number
        if (memberId == null) {
            p.memberCardDetailSearch(memberNum);
        } else {
            p.memberCardDetails(memberId);
        }

    }

    @OnClick({com.hk.talrelin.R.id.cl_amd_btn_integral, com.hk.talrelin.R.id.cl_amd_btn_balance, com.hk.talrelin.R.id.tv_amd_error})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.hk.talrelin.R.id.cl_amd_btn_integral) {
            // Points changes need memberId, which stays null until the intent supplies it or a
            // load succeeds.
            if (TextUtils.isEmpty(memberId)) {
                ToastUtils.getInstance().showShortToast("未获取到会员编号，请稍后再试");
                return;
            }
            // The dialog starts from the current points; its callback turns regulation "1" into an
            // added amount and any other value into a subtracted one, e.g. regulation "1" with
            // integral 20 sends bonus "+20", otherwise "-20".
            MemberIntegralDialog memberIntegralDialog = new MemberIntegralDialog(mContext, com.hk.talrelin.R.style.Dialog, memberIntegral, (regulation, integral, memberIntegral) -> {
                Map<String, String> map = new HashMap<>();
                map.put("bonus", regulation.equals("1") ? "+" + integral : "-" + integral);
                (p).memberIntegralModify(memberId, map);
            });
            memberIntegralDialog.show();
        } else if (id == com.hk.talrelin.R.id.cl_amd_btn_balance) {
            // Seeded with the balance from the last successful load; the amount is taken off it.
            new MemberBalanceDialog(mContext, com.hk.talrelin.R.style.Dialog, balance, (minus, evaluate) -> p.memberBalanceModify(memberNum, minus)).show();
        } else if (id == com.hk.talrelin.R.id.tv_amd_error) {
            // Retry reloads by memberId when there is one (from the intent or an earlier success),
            // else repeats the look-up by member number.
            if (memberId == null) p.memberCardDetailSearch(memberNum); else p.memberCardDetails(memberId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.hk.talrelin.R.menu.menu_member_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == com.hk.talrelin.R.id.menu_member_detail) {
            // Same guard as the points button; the record screen receives both identifiers in its
            // bundle.
            if (TextUtils.isEmpty(memberId)) {
                ToastUtils.getInstance().showShortToast("未获取到会员编号，请稍后再试");
                return super.onOptionsItemSelected(item);
            }
            Bundle bundle = new Bundle();
            bundle.putString("memberNum", memberNum);
            bundle.putString("memberId", memberId);
            startActivity(MemberExpensesRecordActivity.class,bundle);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void memberCardDetailsSuccess(MemberCardDetailBean data) {

        // Storing the id lets later modifies, reloads and the menu item go by id even when the
        // screen opened with only a member number.
        memberId = data.getId();

        tvAmdError.setVisibility(View.GONE);

        memberNum = data.getMemberNum();
        // The gender follows the name in brackets, drawn at absolute size 15.
        tvAmdName.setText(new SpannableStringBuilder().append(data.getName()).append(SpannableStringUtils.getBuilder("[" + data.getGender() + "]").setAbsoluteSize(15).create()));
        tvAmdPhone.setText(data.getPhone());
        tvAmdCardNo.setText("NO." + data.getMemberNum());

        tvAmdIntegral.setText(data.getBonus().toString());
        tvAmdBalance.setText(data.getBalance());
        tvAmdCoupon.setText(data.getCouponsCount());

        // Clearing first makes a reload after a modify replace the six rows instead of appending
        // six more.
        memberDetailListBeans.clear();
        memberDetailListBeans.add(new MemberDetailListBean("生日", isNull(data.getBirthday())));
        memberDetailListBeans.add(new MemberDetailListBean("注册时间", isNull(data.getActivatedAt())));
        // Totals are turned into BigDecimal and rounded half-up to two places, so a total of 7.1
        // shows as 7.10.
        memberDetailListBeans.add(new MemberDetailListBean("累计充值金额", new BigDecimal(data.getRechargeAmount()).setScale(2, RoundingMode.HALF_UP).toString()));
        memberDetailListBeans.add(new MemberDetailListBean("累计消费金额", new BigDecimal(data.getConsumeAmount()).setScale(2, RoundingMode.HALF_UP).toString()));
        memberDetailListBeans.add(new MemberDetailListBean("消费次数", isNull(data.getConsumeCount().toString())));
        // Only null is replaced here, unlike the isNull rows, so an empty string is shown as it
        // is.
        memberDetailListBeans.add(new MemberDetailListBean("最近消费时间", data.getLeastConsumedAt() == null ? "无" : data.getLeastConsumedAt()));

        memberAdapter.notifyDataSetChanged();

        // With no background image the card's colour string tints the rounded layout; otherwise
        // the image is loaded with 3dp rounded corners. Color.parseColor throws on a colour string
        // it cannot parse.
        if (TextUtils.isEmpty(data.getCard().getAliBackground())) {
            flAmdFillet.setBgColor(Color.parseColor(data.getCard().getColor()));
        } else {
            Glide.with(mContext).load(data.getCard().getAliBackground()).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(3.0F)))).into(ivLmcCardBg);
        }

        // Kept for the dialogs; parseDouble runs after all views are filled and throws on a
        // non-numeric balance.
        memberIntegral = data.getBonus();
        balance = Double.parseDouble(data.getBalance());
    }

    @Override
    public void memberIntegralModifySuccess() {
        // Reloading after a change makes the displayed points and rows come from the server again.
        p.memberCardDetails(memberId);
    }

    @Override
    public void memberBalanceModifySuccess() {
        p.memberCardDetails(memberId);
    }

    /**
     * Returns the placeholder for null or empty text, otherwise the text unchanged.
     */
    private String isNull(String str) {
        return TextUtils.isEmpty(str) ? "无" : str;
    }

    /**
     * Maps each row bean to the title and content text views of one list item.
     */
    private class MemberAdapter extends BaseQuickAdapter<MemberDetailListBean, BaseViewHolder> {

        public MemberAdapter(int layoutResId, List<MemberDetailListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberDetailListBean item) {
            helper.setText(com.hk.talrelin.R.id.tv_imd_title, item.getTitle());
            helper.setText(com.hk.talrelin.R.id.tv_imd_content, item.getContent());
        }
    }

}
