/*
 * Change-password form. On the confirm tap it reads the three fields after trimming, checks them
 * locally in a fixed order, and sends them to the presenter only if every check passes.
 * updatePwdSuccess shows a toast and closes the screen.
 */
package com.hk.talrelin.ui.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.mvp.p.UpdatePwdActivityPresenter;
import com.hk.talrelin.mvp.v.IUpdatePwdActivityView;
import com.hk.talrelin.util.ToastUtils;

public class UpdatePwdActivity extends BaseMvpActivity<UpdatePwdActivityPresenter> implements IUpdatePwdActivityView {
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.et_aup_old_pwd)
    EditText etAupOldPwd;
    @BindView(R.id.et_aup_new_pwd)
    EditText etAupNewPwd;
    @BindView(R.id.et_aup_repeat_pwd)
    EditText etAupRepeatPwd;

    @Override
    protected void initPresenter() {
        // The presenter gets this activity for both constructor arguments; its result returns
        // through updatePwdSuccess.
        p = new UpdatePwdActivityPresenter(this,this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("修改登录密码");
        setSupportActionBar(tbToolbar);
    }

    /**
     * Wired to tv_aup_btn_enter; all three fields are read on each tap, so the last typed values
     * are used.
     */
    @OnClick(R.id.tv_aup_btn_enter)
    public void onViewClicked() {
        String old = etAupOldPwd.getText().toString().trim();
        String newPwd = etAupNewPwd.getText().toString().trim();
        String repeat = etAupRepeatPwd.getText().toString().trim();
        // Checks run in order and stop at the first failure, each with its own toast. For example,
        // new "abc12" with repeat "abc12" passes the empty checks but fails the 6-character
        // minimum.
        if (TextUtils.isEmpty(old)) {
            ToastUtils.getInstance().showShortToast("请输入原密码");
            return;
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.getInstance().showShortToast("请输入新密码");
            return;
        } else if (TextUtils.isEmpty(repeat)) {
            ToastUtils.getInstance().showShortToast("请再次输入新密码");
            return;
        } else if (newPwd.length() < 6) {
            ToastUtils.getInstance().showShortToast("新密码不能少于6位");
            return;
        } else if (!newPwd.equals(repeat)) {
            ToastUtils.getInstance().showShortToast("两次输入密码不相同");
            return;
        } else if (newPwd.equals(old)) {
            ToastUtils.getInstance().showShortToast("新密码不能与旧密码相同");
            return;
        }
        // Arguments go in the order new, repeat, old.
        p.updatePwd(newPwd, repeat, old);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // After the home item is handled, the item is still passed to the base implementation.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updatePwdSuccess() {
        ToastUtils.getInstance().showShortToast("修改成功");
        finish();
    }
}
