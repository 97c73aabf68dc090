/*
 * Collects a group name and an optional leader, then saves them through the presenter. initView
 * picks the mode from the "data" extra: a StoreGroupInfoBean with a group name sets groupNum, and
 * the save button then calls storeGroupEdit instead of addStoreGroup. The leader row opens
 * ChooseLeaderActivity, and its reply in onActivityResult replaces staffNum and the name shown.
 * Each success callback shows a toast and finishes.
 */
package com.hk.talrelin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.GroupLeaderListBean;
import com.hk.talrelin.bean.StoreGroupInfoBean;
import com.hk.talrelin.mvp.p.AddGroupActivitypresenter;
import com.hk.talrelin.mvp.v.IAddGroupActivityView;
import com.hk.talrelin.util.ToastUtils;
import com.hk.talrelin_union.R;

/**
 * Adds a store group (from GroupManagementActivity), or edits one when GroupInfoActivity passes
 * its StoreGroupInfoBean as "data". The leader is picked in ChooseLeaderActivity.
 */
public class AddGroupActivity extends BaseMvpActivity<AddGroupActivitypresenter> implements IAddGroupActivityView {

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(com.hk.talrelin.R.id.et_aag_group_name)
    EditText etAagGroupName;
    @BindView(com.hk.talrelin.R.id.tv_aag_leader_name)
    TextView tvAagLeaderName;

    /**
     * Set only when editing; it picks storeGroupEdit over addStoreGroup.
     */
    private String groupNum;
    /**
     * The leader's staff number; empty means no leader (ChooseLeaderActivity's "暂未分配").
     */
    private String staffNum = "";

    @Override
    protected void initPresenter() {
        p = new AddGroupActivitypresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.activity_add_group;
    }

    @Override
    public void initView() {
        // With no extra the screen is in add mode: groupNum stays null and staffNum stays empty.
        StoreGroupInfoBean data = getIntent().getParcelableExtra("data");
        if (data != null) {
            tbToolbar.setTitle("编辑分组");
            // If the bean's group_name is null, groupNum stays null, so saving adds a new group
            // instead of editing this one.
            if (data.getGroup_name() != null) {
                groupNum = data.getGroup_name().getCode();
                etAagGroupName.setText(data.getGroup_name().getName());
            }
            if (data.getLeader() != null) {
                // A null leader code becomes "", the same as no leader, so staffNum is never null
                // when it is passed to the presenter.
                staffNum = data.getLeader().getCode() == null ? "" : data.getLeader().getCode();
                tvAagLeaderName.setText(data.getLeader().getName());
            }
        } else {
            tbToolbar.setTitle("添加分组");
        }
        setSupportActionBar(tbToolbar);
    }

    @OnClick({com.hk.talrelin.R.id.ll_aag_btn_leader, com.hk.talrelin.R.id.tv_aag_btn_enter})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.hk.talrelin.R.id.ll_aag_btn_leader) {
            // onActivityResult matches the reply by this same request code.
            startActivityForResult(ChooseLeaderActivity.class, null, ChooseLeaderActivity.REQUEST_CODE_CHOOSE_LEADER);
        } else if (id == com.hk.talrelin.R.id.tv_aag_btn_enter) {
            // Surrounding spaces are trimmed, so a name made only of spaces is refused with a
            // toast and nothing is sent.
            String groupName = etAagGroupName.getText().toString().trim();
            if (TextUtils.isEmpty(groupName)) {
                ToastUtils.getInstance().showShortToast("请输入分组名称");
                return;
            }
            // groupNum is set only in initView, so the mode chosen there holds for the whole life
            // of the screen.
            if (groupNum == null) {
                p.addStoreGroup(groupName, staffNum);
            } else {
                p.storeGroupEdit(groupNum, groupName, staffNum);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChooseLeaderActivity answers with its request code as the result code.
        if (requestCode == ChooseLeaderActivity.REQUEST_CODE_CHOOSE_LEADER
                && resultCode == ChooseLeaderActivity.REQUEST_CODE_CHOOSE_LEADER && data != null) {
            // A reply without a "storeData" bean leaves the current leader unchanged, and a null
            // staff_num resets staffNum to no leader.
            GroupLeaderListBean leader = data.getParcelableExtra("storeData");
            if (leader != null) {
                staffNum = leader.getStaff_num() == null ? "" : leader.getStaff_num();
                tvAagLeaderName.setText(leader.getName());
            }
        }
    }

    /**
     * The list or info screen below reloads in its onRestart.
     */
    @Override
    public void addStoreGroupSuccess() {
        ToastUtils.getInstance().showShortToast("添加成功");
        finish();
    }

    @Override
    public void storeGroupEditSuccess() {
        ToastUtils.getInstance().showShortToast("修改成功");
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
