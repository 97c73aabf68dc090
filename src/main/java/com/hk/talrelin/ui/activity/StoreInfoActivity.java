/*
 * Shows one store's details, fetched by the presenter using the "storeNum" intent extra. initView
 * sets the toolbar, asks the presenter for the store, and sets up a three-column photo grid backed
 * by photoList. storeInfoSuccess fills the text fields and shows the edit button unless the status
 * code is "-1". It also keeps the response for the edit screen and refills photoList in place.
 * onRestart asks for the data again, so a return from AddStoreActivity shows fresh values, and the
 * toolbar edit icon passes the kept JSON to that screen.
 */
package com.hk.talrelin.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.mvp.p.StoreInfoActivityPresenter;
import com.hk.talrelin.mvp.v.IStoreInfoActivityView;
import com.hk.talrelin.util.DividerGridItemDecoration;
import com.hk.talrelin.util.SizeUtils;
import com.hk.talrelin_union.R;

import java.util.ArrayList;
import java.util.List;

public class StoreInfoActivity extends BaseMvpActivity<StoreInfoActivityPresenter> implements IStoreInfoActivityView {


    /**
     * Store key read once in initView and reused by onRestart for each reload.
     */
    private String storeNum;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    /**
     * These ids come from com.hk.talrelin.R, while the toolbar, default-layout and right-button
     * ids come from talrelin_union's R. All of them must be in the layout from getLayoutId.
     */
    @BindView(com.hk.talrelin.R.id.tv_asi_store_name)
    TextView tvAsiStoreName;
    @BindView(com.hk.talrelin.R.id.tv_asi_store_area)
    TextView tvAsiStoreArea;
    @BindView(com.hk.talrelin.R.id.tv_asi_store_addres)
    TextView tvAsiStoreAddres;
    @BindView(com.hk.talrelin.R.id.tv_asi_store_leader)
    TextView tvAsiStoreLeader;
    @BindView(com.hk.talrelin.R.id.tv_asi_store_group)
    TextView tvAsiStoreGroup;
    @BindView(com.hk.talrelin.R.id.tv_asi_store_staff_num)
    TextView tvAsiStoreStaffNum;
    @BindView(com.hk.talrelin.R.id.tv_asi_store_create_at)
    TextView tvAsiStoreCreateAt;
    @BindView(com.hk.talrelin.R.id.tv_asi_store_status)
    TextView tvAsiStoreStatus;
    @BindView(R.id.iv_toolbar_right_btn)
    ImageView ivToolbarRightBtn;
    @BindView(R.id.fl_toolbar_right)
    FrameLayout fl_toolbar_right;
    @BindView(com.hk.talrelin.R.id.tv_asi_photo)
    TextView tvAsiPhoto;
    @BindView(com.hk.talrelin.R.id.rv_asi_photo)
    RecyclerView rvAsiPhoto;
    @BindView(com.hk.talrelin.R.id.tv_asi_store_phone)
    TextView tvAsiStorePhone;
    @BindView(com.hk.talrelin.R.id.tv_asi_store_num)
    TextView tvAsiStoreNum;

    /**
     * The one list the adapter holds. It is cleared and refilled in place, so the adapter keeps
     * the same reference; assigning a new list here would leave the grid showing the old one.
     */
    private List<String> photoList;
    private PhotoAdapter photoAdapter;
    /**
     * Last successful response. It is null until storeInfoSuccess runs, and onViewClicked
     * serialises it.
     */
    private JSONObject jsonObject;

    @Override
    protected void initPresenter() {
        p = new StoreInfoActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.activity_store_info;
    }

    @Override
    public void initView() {
        storeNum = getIntent().getStringExtra("storeNum");
        // The name from the intent is only a title shown until storeInfoSuccess replaces it with
        // store_name.
        String sotreName = getIntent().getStringExtra("storeName");
        tbToolbar.setTitle(sotreName);
        setSupportActionBar(tbToolbar);
        p.storeInfo(storeNum);
        ivToolbarRightBtn.setImageDrawable(getResources().getDrawable(com.hk.talrelin.R.mipmap.navigation_bar_modify));

        photoList = new ArrayList<>();
        photoAdapter = new PhotoAdapter(com.hk.talrelin.R.layout.item_store_photo, photoList);
        // The 3 spans here match the 3 columns given to the divider, with 5dp gaps between cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvAsiPhoto.setLayoutManager(gridLayoutManager);
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(3, SizeUtils.dp2px(5), false);
        rvAsiPhoto.addItemDecoration(dividerGridItemDecoration);
        rvAsiPhoto.setAdapter(photoAdapter);
    }


    @Override
    public void storeInfoSuccess(JSONObject jsonObject) {
        // Hides the ll_default layout once real data has arrived.
        llDefault.setVisibility(View.GONE);
        tbToolbar.setTitle(jsonObject.getString("store_name"));
        tvAsiStoreName.setText(jsonObject.getString("store_name"));

        // store_area.name is an array of area names joined with "-", so ["A","B","C"] shows as
        // "A-B-C".
        List<String> areas = jsonObject.getJSONObject("store_area").getJSONArray("name").toJavaList(String.class);

        tvAsiStoreArea.setText(TextUtils.join("-", areas));
        tvAsiStoreAddres.setText(jsonObject.getString("store_address"));
        String leader=jsonObject.getJSONObject("staff_keeper").getString("name");
        // TextUtils.isEmpty is true for null as well as "", so a missing keeper name shows the
        // placeholder text instead.
        tvAsiStoreLeader.setText(TextUtils.isEmpty(leader)?"暂未分配":leader);
        tvAsiStoreGroup.setText(jsonObject.getJSONObject("group_name").getString("name"));
        tvAsiStoreStaffNum.setText(jsonObject.getString("staff_number"));
        tvAsiStoreCreateAt.setText(jsonObject.getString("create_at"));
        tvAsiStoreStatus.setText(jsonObject.getJSONObject("store_status").getString("name"));
        tvAsiStorePhone.setText(jsonObject.getString("phone"));
        // The button is only ever made visible here; storeInfoFailed is what hides it.
        if (!jsonObject.getJSONObject("store_status").getString("code").equals("-1")) {
            fl_toolbar_right.setVisibility(View.VISIBLE);
        }
        this.jsonObject = jsonObject;

        // Clearing first keeps a reload from onRestart from appending the same photos a second
        // time.
        photoList.clear();
        // An empty pic array gets the label with the "not yet uploaded" suffix; otherwise the
        // label is bare and the grid shows the photos.
        if (jsonObject.getJSONArray("pic").size()>0){
            tvAsiPhoto.setText("门店照片：");
        }else {
            tvAsiPhoto.setText("门店照片：暂未上传");
        }
        for (int i = 0; i < jsonObject.getJSONArray("pic").size(); i++) {
            photoList.add(jsonObject.getJSONArray("pic").getString(i));
        }
        // The list was changed directly, so the adapter must be told before the grid redraws.
        photoAdapter.notifyDataSetChanged();
        tvAsiStoreNum.setText(jsonObject.getString("store_num"));
    }

    @Override
    public void storeInfoFailed(String code, String msg) {
        // On failure the edit button is hidden, so no edit can start without a loaded response.
        fl_toolbar_right.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen; the item still goes on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.iv_toolbar_right_btn)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        // The edit screen gets the whole cached response as a JSON string under "dataJson". This
        // relies on storeInfoSuccess having set jsonObject.
        bundle.putString("dataJson", jsonObject.toJSONString());
        startActivity(AddStoreActivity.class, bundle);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back to the foreground, for example after AddStoreActivity
        // finishes, and reloads the same store.
        p.storeInfo(storeNum);
    }


    /**
     * Read-only grid in which each item string is an image source passed to Glide.
     */
    private class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PhotoAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            // If loading fails, the failedto_load drawable is shown in the cell.
            Glide.with((Context) mContext).load(item).apply(new RequestOptions()
                    .error(StoreInfoActivity.this.getResources().getDrawable(com.hk.talrelin.R.drawable.failedto_load)))
                    .into((ImageView) helper.getView(com.hk.talrelin.R.id.iv_isp_img));
            // The item layout has a delete button, which this screen always hides.
            helper.getView(com.hk.talrelin.R.id.iv_isp_btn_delete).setVisibility(View.GONE);

        }
    }
}
