/*
 * Shows one store group's details and lets the user delete or edit it. initView takes the group
 * name and number from the launching intent, shows the name at once and asks the presenter for
 * details. storeGroupInfoSuccess then fills every field and caches the returned bean, which the
 * edit menu item hands to AddGroupActivity. The fetch repeats in onRestart, so returning from
 * another screen shows fresh data. A failed fetch or a successful delete closes the screen.
 */
package com.hk.talrelin.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.StoreGroupInfoBean;
import com.hk.talrelin.mvp.p.GroupInfoActivityPresenter;
import com.hk.talrelin.mvp.v.IGroupInfoActivityView;
import com.hk.talrelin.util.ToastUtils;
import com.hk.talrelin_union.R;

public class GroupInfoActivity extends BaseMvpActivity<GroupInfoActivityPresenter> implements IGroupInfoActivityView {

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;

    @BindView(com.hk.talrelin.R.id.tv_agi_group_name)
    TextView tvAgiGroupName;

    @BindView(com.hk.talrelin.R.id.tv_agi_leader_name)
    TextView tvAgiLeaderName;

    @BindView(com.hk.talrelin.R.id.tv_agi_store_num)
    TextView tvAgiStoreNum;

    @BindView(com.hk.talrelin.R.id.tv_agi_create_at)
    TextView tvAgiCreateAt;

    /**
     * Group number from the intent; it is the key for the first fetch, each refetch and the delete
     * request.
     */
    private String groupNum;
    /**
     * Latest server response; it stays null until the first fetch succeeds and is what the edit
     * screen receives under the key data.
     */
    private StoreGroupInfoBean storeGroupInfoBean;

    @Override
    protected void initPresenter() {
        p = new GroupInfoActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.activity_group_info;
    }

    @Override
    public void initView() {
        // The extra keys groupName and groupNum match those GroupManagementActivity sets when an
        // item's next button is tapped.
        String groupName = getIntent().getStringExtra("groupName");
        groupNum = getIntent().getStringExtra("groupNum");
        tbToolbar.setTitle(groupName);
        setSupportActionBar(tbToolbar);

        tvAgiGroupName.setText(groupName);

        p.storeGroupInfo(groupNum);
    }


    @Override
    public void storeGroupInfoSuccess(StoreGroupInfoBean data) {
        tvAgiLeaderName.setText(data.getLeader().getName());
        tvAgiStoreNum.setText(data.getStore_number());
        tvAgiCreateAt.setText(data.getCreate_at());
        // Server values replace the intent-supplied name in both the label and the toolbar title.
        tvAgiGroupName.setText(data.getGroup_name().getName());
        tbToolbar.setTitle(data.getGroup_name().getName());
        storeGroupInfoBean = data;
    }

    @Override
    public void storeGroupInfoFailed(String code, String msg) {
        // With no details to show, the screen closes instead of staying half filled.
        finish();
    }

    @Override
    public void storeGroupDeleteSuccess() {
        ToastUtils.getInstance().showShortToast("删除成功");
        finish();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        p.storeGroupInfo(groupNum);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.hk.talrelin.R.id.menu_group_info_delete:
                // Deletion waits for confirmation. The dialog warns that the group's staff and
                // stores become unassigned, and only the positive button sends the delete request.
                new MaterialDialog.Builder(mContext)
                        .content("删除分组后，该组内的员工及门店将成为暂未分配状态，确认删除吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive((dialog, which) -> p.storeGroupDelete(groupNum))
                        .show();
                break;
            case com.hk.talrelin.R.id.menu_group_info_update:
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", storeGroupInfoBean);
                startActivity(AddGroupActivity.class, bundle);
                break;
            // After finish() control falls into default, which only breaks, so every item still
            // reaches the superclass call.
            case android.R.id.home:
                finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.hk.talrelin.R.menu.menu_group_info, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
