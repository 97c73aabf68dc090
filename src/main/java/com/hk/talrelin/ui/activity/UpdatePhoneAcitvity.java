/*
 * Changes the account's phone number in two pages of a ViewPager. Page one takes the login
 * password; the presenter verifies it, and verifyPwdSuccess stores the returned verification token
 * and moves to page two. Page two requests an SMS code for the new number, then submits the
 * number, token and code. On success the presenter updates the profile, and
 * profileUpdatePhoneSuccess saves the number under ACCOUNT_MOBILE and closes the screen. newPhone
 * and token are shared between the click listeners and the callbacks.
 */
package com.hk.talrelin.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.mvp.p.UpdatePhoneAcitvityPresenter;
import com.hk.talrelin.mvp.v.IUpdatePhoneAcitvityView;
import com.hk.talrelin.util.FormatUtils;
import com.hk.talrelin.util.SPUtils;
import com.hk.talrelin.util.ToastUtils;
import com.hk.talrelin_union.R;

import java.util.ArrayList;
import java.util.List;

public class UpdatePhoneAcitvity extends BaseMvpActivity<UpdatePhoneAcitvityPresenter> implements IUpdatePhoneAcitvityView {
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(com.hk.talrelin.R.id.vp_aup)
    ViewPager vpAup;
    /**
     * Page views in pager order: index 0 is the password check, index 1 the new-phone form.
     */
    private List<View> views;
    /**
     * Kept as a field because the SMS callback hands this button to the presenter's countdown.
     */
    private TextView tvLupBtnGetCode;
    /**
     * Number read at the last get-code or confirm tap; the profile update and the saved preference
     * use this value.
     */
    private String newPhone;
    /**
     * Token from the password check; null until verifyPwdSuccess has run.
     */
    private String token;

    @Override
    protected void initPresenter() {
        p = new UpdatePhoneAcitvityPresenter(this,this);
    }

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.activity_update_phone;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("修改手机号");
        setSupportActionBar(tbToolbar);
        // Both pages are inflated without a parent; the adapter adds each one to the pager when
        // the pager asks for it.
        View one = LayoutInflater.from(mContext).inflate(com.hk.talrelin.R.layout.layout_update_phone_verification, null);
        View two = LayoutInflater.from(mContext).inflate(com.hk.talrelin.R.layout.layout_update_phone, null);
        views = new ArrayList<>();
        views.add(one);
        views.add(two);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
        vpAup.setAdapter(viewPagerAdapter);
        TextView tvLupvBtnNext = one.findViewById(com.hk.talrelin.R.id.tv_lupv_btn_next);
        EditText etLupvpwd = one.findViewById(com.hk.talrelin.R.id.et_lupv_pwd);
        // An empty password after trimming is rejected with a toast; anything else goes to the
        // presenter for checking.
        tvLupvBtnNext.setOnClickListener(v -> {
            String pwd = etLupvpwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.getInstance().showShortToast("请输入登录密码");
            } else {
                p.verifyPwd(pwd);
            }
        });
        EditText etLupPhone = two.findViewById(com.hk.talrelin.R.id.et_lup_phone);
        tvLupBtnGetCode = two.findViewById(com.hk.talrelin.R.id.tv_lup_btn_get_code);
        tvLupBtnGetCode.setOnClickListener(v -> {
            // The number is read at tap time and checked with FormatUtils before any SMS request
            // is made.
            newPhone = etLupPhone.getText().toString().trim();
            if (FormatUtils.detectionPhone(newPhone)) {
                p.updatePhoneSendSms(newPhone);
            } else {
                ToastUtils.getInstance().showShortToast("请输入正确的电话号码");
            }
        });
        EditText etLupCode = two.findViewById(com.hk.talrelin.R.id.et_lup_code);
        TextView tvLupBtnEnter = two.findViewById(com.hk.talrelin.R.id.tv_lup_btn_enter);
        tvLupBtnEnter.setOnClickListener(v -> {
            // The number is read and checked again because it may have been edited after the code
            // was requested. An empty code is rejected before the request.
            newPhone = etLupPhone.getText().toString().trim();
            if (!FormatUtils.detectionPhone(newPhone)) {
                ToastUtils.getInstance().showShortToast("请输入正确的电话号码");
                return;
            }
            String code = etLupCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.getInstance().showShortToast("请输入验证码");
                return;
            }
            // token is whatever page one stored, which is the value from the last successful
            // password check.
            p.updatePhone(newPhone, token, code);
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void verifyPwdSuccess(JSONObject jsonObject) {
        token = jsonObject.getString("verification_token");
        // Moves to the second page only after the password check succeeds.
        vpAup.setCurrentItem(1);
    }

    @Override
    public void updatePhoneSendSmsSuccess() {
        // The presenter gets the code button and two background drawables and runs the countdown
        // on that button.
        p.countdown(tvLupBtnGetCode, getResources().getDrawable(com.hk.talrelin.R.drawable.shape_btn_get_code_bg), getResources().getDrawable(com.hk.talrelin.R.drawable.shape_btn_get_code_bg_enabled));
    }

    @Override
    public void updatePhoneSuccess() {
        // The phone change succeeded; the profile update is a second request, and only its success
        // finishes the flow.
        p.profileUpdatePhone(newPhone);
    }

    @Override
    public void profileUpdatePhoneSuccess() {
        // The new number is stored only after both requests have succeeded.
        SPUtils.getInstance().putString("ACCOUNT_MOBILE", newPhone);
        ToastUtils.getInstance().showShortToast("修改成功");
        finish();
    }

    /**
     * Adapter over the fixed two-item list. Each page's key is its own view, so isViewFromObject
     * compares by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt page to the container and returns that same view as its key.
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
