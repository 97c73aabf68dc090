/*
 * Shows the merchant's coupons in four status tabs and lets a coupon be shared as a QR image or
 * sent as an image through the WeChat SDK. initView builds the tabs, the list and the refresh
 * listeners, then asks the presenter for page 1. Every list request reuses the single requestMap,
 * whose status and page entries are rewritten in place before each call. The presenter answers
 * through couponListSuccess or couponListFailed, which merge pages into couponListBeans and settle
 * the refresh layout. A tap on a row's share button asks the presenter for spread data, and
 * couponSpreadSuccess then opens the share dialog.
 */
package com.hk.talrelin.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.AddMemberBean;
import com.hk.talrelin.bean.CouponListBean;
import com.hk.talrelin.config.AppKeys;
import com.hk.talrelin.mvp.p.CouponActivityPresenter;
import com.hk.talrelin.mvp.v.ICouponActivityView;
import com.hk.talrelin.util.CommonSchedulers;
import com.hk.talrelin.util.FileUtils;
import com.hk.talrelin.util.SPUtils;
import com.hk.talrelin.util.ToastUtils;
import com.hk.talrelin.widget.CouponQrDialog;
import com.hk.talrelin.widget.ShareDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 优惠券功能
 */


public class CouponActivity extends BaseMvpActivity<CouponActivityPresenter> implements ICouponActivityView {
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tl_coupon_tablayout)
    TabLayout tlCouponTablayout;
    @BindView(R.id.rv_coupon)
    RecyclerView rvCoupon;
    @BindView(R.id.srl_coupon)
    SmartRefreshLayout srlCoupon;

    /**
     * Tab labels, where the index in this list equals the tab position used by getTabView.
     */
    private List<String> tabLayoutStrs;
    /**
     * 1-based page number of the last request. It is reset to 1 on tab change or pull-to-refresh,
     * raised before load-more, and lowered again if that request fails.
     */
    private int page = 1;
    /**
     * Status value sent to the server, always the selected tab position plus one. CouponAdapter
     * also reads it when binding rows.
     */
    private String coupon_status = "1";
    /**
     * One map shared by every couponList call. "type" is set once in initView, while "status" and
     * "page" are overwritten before each request.
     */
    private Map<String,String> requestMap = new HashMap<>();
    /**
     * The same list instance is handed to CouponAdapter, so callers change it with clear or addAll
     * and then call notifyDataSetChanged instead of replacing it.
     */
    private List<CouponListBean.Data> couponListBeans;
    private CouponAdapter couponAdapter;
    private IWXAPI api;
    private ShareDialog shareDialog;
    /**
     * Created on first use in the QR save handler and reused for later requests.
     */
    RxPermissions rxPermissions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initPresenter() {
        p = new CouponActivityPresenter(this, this);
    }

    /**
     * Inflates one tab's custom view with its label. Only position 0 starts bold, because the tab
     * listener is added after the tabs and so never fires for the first, already-selected tab.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tablayout_order_record, null);
        TextView tv = view.findViewById(R.id.tv_itor);
        tv.setText(tabLayoutStrs.get(position));
        if (position == 0){
            tv.getPaint().setFakeBoldText(true);
        }
        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item closes the screen; other items fall through to the superclass.
        if(item.getItemId()==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("优惠券");
        setSupportActionBar(tbToolbar);
        tabLayoutStrs = new ArrayList<>();
        tabLayoutStrs.add("未开始");
        tabLayoutStrs.add("进行中");
        tabLayoutStrs.add("已结束");
        tabLayoutStrs.add("已下架");

        // The first request uses status "1", which matches tab 0, the tab selected when the screen
        // opens.
        requestMap.put("status",coupon_status);
        // The user type comes from the launching intent's "userType" extra and stays fixed for the
        // life of the screen.
        requestMap.put("type",getIntent().getStringExtra("userType"));
        requestMap.put("page",page+"");
        p.couponList(requestMap);

        for (int i = 0; i < tabLayoutStrs.size(); i++) {
            tlCouponTablayout.addTab(tlCouponTablayout.newTab());
            TabLayout.Tab tab = tlCouponTablayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }

        tlCouponTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_itor);
                tv.getPaint().setFakeBoldText(true);
                // Maps tab position to status, for example position 2 gives "3".
                coupon_status = (tab.getPosition()+1)+"";
                page = 1;
                requestMap.put("status",coupon_status);
                requestMap.put("page",""+page);
                p.couponList(requestMap);
                // Clears the old tab's rows at once so they do not show while the new request is
                // pending. Load-more stays off until a page-1 success turns it back on.
                couponListBeans.clear();
                couponAdapter.notifyDataSetChanged();
                srlCoupon.setEnableLoadMore(false);
                srlCoupon.setNoMoreData(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_itor);
                tv.getPaint().setFakeBoldText(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvCoupon.setLayoutManager(manager);
        // The list and adapter are created after the tab listener is registered. That listener
        // only runs on a user's tab change, and by then both exist.
        couponListBeans = new ArrayList<>();
         couponAdapter = new CouponAdapter(R.layout.item_coupon,couponListBeans);
        rvCoupon.setAdapter(couponAdapter);
        couponAdapter.setEmptyView(R.layout.layout_default_list, rvCoupon);
        // Fires for the share button that convert registers on each row. The coupon id goes to the
        // presenter, and success arrives in couponSpreadSuccess.
        couponAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            p.couponSpread(couponListBeans.get(position).getId());
        });

        srlCoupon.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pre-increments, so after page 1 this requests page 2. couponListFailed undoes
                // the increment if the call fails.
                requestMap.put("page",""+(++page));
                p.couponList(requestMap);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestMap.put("page",""+page);
                p.couponList(requestMap);
            }
        });
        // The WeChat API handle used by shareLittleApp. It is built with the app id from AppKeys.
        api = WXAPIFactory.createWXAPI(this, AppKeys.getWxAppId(), true);
    }

    @Override
    public void couponListSuccess(CouponListBean datas) {
        if (page == 1){
            couponListBeans.clear();
            srlCoupon.setEnableLoadMore(true);
        }
        couponListBeans.addAll(datas.getData());
        couponAdapter.notifyDataSetChanged();
        if (datas.getData().size()<15){
            srlCoupon.finishLoadMoreWithNoMoreData();
        }
        // Both finish calls run because a result may answer either a refresh or a load-more, and
        // only one of them is active.
        srlCoupon.finishLoadMore(true);
        srlCoupon.finishRefresh(true);
    }

    @Override
    public void couponListFailed() {
        if (page > 1) {
            page--;
        }
        srlCoupon.finishLoadMore(false);
        srlCoupon.finishRefresh(false);
    }

    @Override
    public void couponSpreadSuccess(AddMemberBean data) {
        showShareDialog(data);
    }

    /**
     * Binds one coupon row. It reads the activity's coupon_status, so every row is styled for the
     * currently selected tab.
     */
    private class CouponAdapter extends BaseQuickAdapter<CouponListBean.Data, BaseViewHolder>{
        public CouponAdapter(int layoutResId, List<CouponListBean.Data> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponListBean.Data item) {
            // Registers the share button so taps reach the activity's item-child listener along
            // with the row position.
            helper.addOnClickListener(R.id.ll_icoupon_btn_share);
            String couponTypeName = "";
            // Coupon types 1 to 3 get a label. Any other value leaves the label empty.
            switch (item.getCouponType()){
                case 1:
                    couponTypeName = "折扣券";
                    break;
                case 2:
                    couponTypeName = "代金券";
                    break;
                case 3:
                    couponTypeName = "兑换券";
                    break;
            }
            helper.setText(R.id.tv_ic_coupon_type_name,couponTypeName);
            helper.setText(R.id.tv_ic_coupon_name,item.getTitle());
            // termType "1" shows a fixed begin–end range. Otherwise fixedTerm days after claiming
            // apply, and 0 means the coupon is effective at once.
            if (item.getTermType().equals("1")){
                helper.setText(R.id.tv_ic_coupon_effective,"有效期："+ item.getBeginTimestamp()+"至"+ item.getEndTimestamp());
            } else {
                if (item.getFixedTerm()==0){
                    helper.setText(R.id.tv_ic_coupon_effective,"领取后立即生效");
                } else {
                    helper.setText(R.id.tv_ic_coupon_effective,"领取后"+ item.getFixedTerm() +"天生效");
                }
            }
            // Shows claimed over total, where total is remaining stock plus claimed. For example,
            // 30 claimed with 70 in stock shows "30/100".
            helper.setText(R.id.tv_ic_coupon_stock,item.getHaveReceive()+"/"+(item.getStock()+item.getHaveReceive()));
            helper.setText(R.id.tv_ic_coupon_have_use,item.getHaveUse());
            // Statuses "3" and "4" (the third and fourth tabs) hide sharing and use the invalid
            // style. Both branches set visibility because row views are recycled.
            if (coupon_status.equals("3") || coupon_status.equals("4")){
                helper.setBackgroundRes(R.id.tv_ic_coupon_type_name,R.drawable.shape_coupon_invalid);
                helper.getView(R.id.ll_icoupon_btn_share).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.ll_icoupon_btn_share).setVisibility(View.VISIBLE);
                switch (item.getCouponType()){
                    case 1:
                        helper.setBackgroundRes(R.id.tv_ic_coupon_type_name,R.drawable.shape_coupon_discount);
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.tv_ic_coupon_type_name,R.drawable.shape_coupon_voucher);
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.tv_ic_coupon_type_name,R.drawable.shape_coupon_exchange);
                        break;
                }
            }
        }

    }

    /**
     * Builds a new share dialog for each spread result. The QR option opens a save-able QR dialog,
     * and the WeChat option sends the QR image directly.
     */
    private void showShareDialog(AddMemberBean data) {
        shareDialog = new ShareDialog(mContext);
        shareDialog.setOnShareDialogClickListener(v -> {
            switch (v.getId()){
                case R.id.tv_share_qr_code:
                    shareDialog.dismiss();
                    // The QR dialog gets the spread QR data, the stored merchant name and a
                    // caption. Its click callback receives the view to be saved.
                    new CouponQrDialog(mContext, R.style.Dialog, data.getQr(), SPUtils.getInstance().getString("MERCHANT_NAME"), "扫码领取此优惠券",new CouponQrDialog.OnCouponQrClick() {
                        @Override
                        public void onClick(View imageView) {
                            if (rxPermissions == null){
                                rxPermissions = new RxPermissions(CouponActivity.this);
                            }
                            // Storage permission is asked for on each save tap. The bitmap is
                            // saved only if the permission is granted; otherwise a toast appears.
                            Disposable disposable = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(aBoolean -> {
                                        if (aBoolean) {
                                            // Saves the QR view under the stored merchant short
                                            // name, so a later save with the same name overwrites
                                            // the same file.
                                            saveImageView(getViewBitmap(imageView), SPUtils.getInstance().getString("MERCHANT_SHORT_NAME"));
                                        } else {
                                            ToastUtils.getInstance().showShortToast("权限不足，无法保存二维码");
                                        }
                                    });
                            p.addDisposable(disposable);
                        }
                    }).show();
                    break;
                case R.id.tv_share_wx:
                    shareLittleApp(data);
                    break;
            }
        });
        shareDialog.show();
    }


    /**
     * Writes the bitmap as a JPEG inside an observable, then runs a media scan and shows a toast
     * on success, or shows a failure toast on any error. A null bitmap reaches the error path
     * instead of the write.
     */
    final void saveImageView(Bitmap bitmap, String imgName) {
        final String PATH = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/"+"优惠券";
        Disposable disposable = Observable.create((ObservableOnSubscribe<File>) emitter -> {
            if (bitmap == null) {
                emitter.onError(new NullPointerException("imageview的bitmap获取为null"));
                return;
            }

            //创建文件存储的目录
            String dirName = "";
            // If the app folder cannot be created or found, the image goes straight into the
            // external storage root instead.
            if (FileUtils.createOrExistsDir(PATH)) {
                dirName = PATH;
            } else {
                dirName = Environment.getExternalStorageDirectory() + "";
            }
            //创建图片存储的文件
            try {
                File file = new File(dirName, imgName + ".jpg");
                FileOutputStream fos = new FileOutputStream(file);
                // Compresses as JPEG at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                //将文件返回到下一级
                emitter.onNext(file);
                //发送完成事件
                emitter.onComplete();
            } catch (IOException e) {
                emitter.onError(e);
            }

        }).compose(CommonSchedulers.io2main())
                .subscribe(file -> {
                    //文件保存成功的话，发送广播通知媒体库扫描该文件
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // Tells the media scanner about the new file so it appears in gallery apps.
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);

                    ToastUtils.getInstance().showShortToast("图片保存至"+ file);
                }, throwable -> ToastUtils.getInstance().showShortToast("图片保存失败"));

        p.addDisposable(disposable);
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, and returns null for a null
     * view.
     */
    final Bitmap getViewBitmap(View v) {
        if (v == null) {
            return null;
        }
        // Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0, for
        // example for a view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }


    private void shareLittleApp(AddMemberBean data) {
        // Drops the first 21 characters of the QR string before Base64-decoding the rest into
        // image bytes.
        byte[] decode = Base64.decode(data.getQr().substring(21), Base64.DEFAULT);
        Bitmap bitmap =  BitmapFactory.decodeByteArray(decode, 0, decode.length);
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaTagName = "收到一张优惠券";
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix makes each request's transaction string distinct.
        req.transaction = "imgshareappdata" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the image to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

}
