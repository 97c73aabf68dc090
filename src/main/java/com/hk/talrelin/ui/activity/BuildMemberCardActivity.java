/*
 * Lets a user create a member card, or view and edit an existing one, with a live preview of how
 * the card will look. The intent's "title" extra picks the mode: "会员卡" loads the card through the
 * presenter, and "创建会员卡" starts a blank card. The user sets the name, open status, face flag,
 * detail text and a background (either a colour from MemberPreviewActivity or a picked and cropped
 * photo), and edits benefits in MemberBenefitsActivity. Saving builds a parameter map for the
 * presenter, first compressing a new photo with Luban. Two fields drive the flow: cardColor, where
 * empty means an image background, and isUpdate, which puts a confirm dialog in front of leaving.
 */
package com.hk.talrelin.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.R;
import com.hk.talrelin.app.App;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.MemberCardInfoBean;
import com.hk.talrelin.config.Roles;
import com.hk.talrelin.mvp.p.BuildMemberCardActivityPresenter;
import com.hk.talrelin.mvp.v.IBuildMemberCardActivityView;
import com.hk.talrelin.util.Glide4Engine;
import com.hk.talrelin.util.SPUtils;
import com.hk.talrelin.util.SizeUtils;
import com.hk.talrelin.util.ToastUtils;
import com.hk.talrelin.widget.CardBgDialog;
import com.hk.talrelin.widget.FilletLayout;
import com.hk.talrelin.widget.HkLinearLayout;
import com.hk.talrelin.widget.ScrollEditText;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

/**
 * MVP view: the presenter in p does the network work and reports back through
 * memberCardInfoSuccess and updateMemberCardInfoSuccess, which update the form and preview.
 */
public class BuildMemberCardActivity extends BaseMvpActivity<BuildMemberCardActivityPresenter> implements IBuildMemberCardActivityView {

    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tv_amd_error)
    TextView tvAmdError;
    @BindView(R.id.tv_abmc_card_close)
    TextView tvAbmcCardClose;
    @BindView(R.id.switch_abmc_card_status)
    Switch switchAbmcCardStatus;
    @BindView(R.id.ll_abmc_card_open)
    LinearLayout llAbmcCardOpen;
    @BindView(R.id.et_abmc_card_name)
    EditText etAbmcCardName;
    @BindView(R.id.switch_abmc_face)
    Switch switchAbmcFace;
    @BindView(R.id.set_abmc_detail)
    ScrollEditText setAbmcDetail;
    @BindView(R.id.rv_abmc)
    RecyclerView rvAbmc;
    /**
     * The small swatch in the form is this layout plus ivAbmcLittleCardColor; the large preview is
     * flAmdFillet plus ivLmcCardBg. A colour background is painted on the FilletLayout, and an
     * image background is loaded into the ImageView over a transparent fillet.
     */
    @BindView(R.id.fl_abmc_little_card_color)
    FilletLayout flAbmcLittleCardColor;
    @BindView(R.id.hkll_abmc)
    HkLinearLayout hkllAbmc;
    @BindView(R.id.iv_lmc_card_bg)
    ImageView ivLmcCardBg;
    @BindView(com.hk.talrelin_union.R.id.fl_amd_fillet)
    FilletLayout flAmdFillet;
    @BindView(R.id.tv_amd_card_no)
    TextView tvAmdCardNo;
    @BindView(R.id.tv_amd_name)
    TextView tvAmdName;
    @BindView(R.id.tv_amd_phone)
    TextView tvAmdPhone;
    @BindView(R.id.iv_abmc_little_Card_color)
    ImageView ivAbmcLittleCardColor;

    //上传图片的请求码
    public static final int PHOTO_REQUEST_CODE = 10001;

    //裁剪图片的请求码
    public static final int CROP_REQUEST_CODE = 10002;

    /**
     * Used both as the request code for the benefits editor and as the result code it must return
     * for onActivityResult to accept the data.
     */
    public static final int EDIT_REQUEST_CODE = 10003;

    private MemberBenefitsAdapter memberBenefitsAdapter;
    /**
     * Benefit summary lines shown by memberBenefitsAdapter; the lines are built from
     * memberCardInfoBean's register, consume and recharge fields.
     */
    private List<String> memberBenefitsStr;
    /**
     * Holds trans_id and the benefit values sent on save; it is replaced by the loaded card or by
     * the bean the benefits editor returns.
     */
    private MemberCardInfoBean memberCardInfoBean = new MemberCardInfoBean();
    /**
     * "1" is open and "0" is closed; it is only sent when the save is an update.
     */
    private String cardStatus = "1";
    private String is_face = "1";
    /**
     * Hex colour without the leading '#', so "171B63" is parsed as "#171B63". An empty string
     * means the card uses an image background instead.
     */
    private String cardColor = "171B63";
    /**
     * cardBgImg is what the preview reloads when the status switch changes, either a cover URL or
     * a local path. cardBgPath is only set to a newly cropped local file that still has to be
     * uploaded.
     */
    private String cardBgImg = "";
    private String cardBgPath = "";
    private String title;
    private Menu menu;
    /**
     * Unsaved-changes flag: set by the status switch and by every activity result, and cleared
     * after a successful save.
     */
    private boolean isUpdate;

    @Override
    protected void initPresenter() {
        p = new BuildMemberCardActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_member_card;
    }

    @Override
    public void initView() {
        title = getIntent().getStringExtra("title");
        tbToolbar.setTitle(title);
        setSupportActionBar(tbToolbar);

        // View/edit mode asks the presenter for the existing card. Create mode hides the
        // load-error text and the closed notice and locks the status switch, so cardStatus stays
        // "1".
        if (title.equals("会员卡")) {
            p.memberCardInfo("0");
        } else {
            if (title.equals("创建会员卡")) {
                //隐藏失败提示，关闭卡片状态
                tvAmdError.setVisibility(View.GONE);
                tvAbmcCardClose.setVisibility(View.GONE);
                switchAbmcCardStatus.setEnabled(false);
            }
        }

        // The adapter keeps this same list instance, so later code clears and refills it and then
        // calls notifyDataSetChanged instead of creating a new list.
        memberBenefitsStr = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvAbmc.setLayoutManager(linearLayoutManager);
        memberBenefitsAdapter = new MemberBenefitsAdapter(R.layout.item_member_benefits_info, memberBenefitsStr);
        rvAbmc.setAdapter(memberBenefitsAdapter);
        etAbmcCardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are removed as they are typed: "Gold Card" becomes "GoldCard". setText
                // fires this watcher again, but the new text has no spaces, so the second pass
                // does nothing; the cursor goes back to start, the offset where the edit began.
                if (s.toString().contains(" ")) {
                    String[] st = s.toString().split(" ");
                    String text = "";
                    for (int i = 0; i < st.length; i++) {
                        text += st[i];
                    }
                    etAbmcCardName.setText(text);
                    etAbmcCardName.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the name into the large card preview on every change, including the
                // setText during loading.
                tvAmdName.setText(s.toString());
            }
        });
        switchAbmcCardStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isUpdate = true;
            cardStatus = isChecked ? "1" : "0";
            llAbmcCardOpen.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            tvAbmcCardClose.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            // An image card just reloads its picture with 3dp corners. A colour card shows its
            // colour when open and the divider colour when closed; for example, with cardColor
            // "171B63", checking the switch paints #171B63.
            if (cardColor.isEmpty()) {
                Glide.with(mContext).load(cardBgImg).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(3)))).into(ivLmcCardBg);
            } else {
                flAmdFillet.setBgColor(isChecked ? Color.parseColor("#" + cardColor) : getResources().getColor(R.color.colorDividingLine));
            }
        });
        switchAbmcFace.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Kept as the string flag the save request sends.
            is_face = isChecked ? "1" : "0";
        });
        //只有角色"5"可以编辑此页面
        hkllAbmc.setIntercep(!Roles.getRole().equals("5"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // invalidateOptionsMenu in memberCardInfoSuccess runs this again, so in view mode the save
        // item appears once trans_id has been filled in.
        this.menu = menu;
        //只有角色"5"显示保存菜单：创建会员卡时，或会员卡加载之后
        if (Roles.getRole().equals("5") && (title.equals("创建会员卡") || !TextUtils.isEmpty(memberCardInfoBean.getTrans_id()))) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_build_member_card, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the hardware back key in onKeyDown: a confirm
            // dialog if there are unsaved changes, otherwise it finishes.
            case android.R.id.home:
                if (isUpdate){
                    buildBackDialog();
                }else {
                    finish();
                }
                break;
            case R.id.menu_build_member_card_save:
                Map<String, String> data = new HashMap<>();
                String name = etAbmcCardName.getText().toString();
                // An empty name stops the save before any map entry or request is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.getInstance().showShortToast("请输入会员卡名称");
                    return super.onOptionsItemSelected(item);
                }

                data.put("name", name);
                // "1" creates a card and "2" updates one. The stored CARD_STATUS decides: "1" or
                // "2" gives an update, which also sends trans_id and status; a missing or any
                // other value gives a create.
                String operation_type = "1";
                if (TextUtils.equals(SPUtils.getInstance().getString("CARD_STATUS"), "1") || TextUtils.equals(SPUtils.getInstance().getString("CARD_STATUS"), "2")) {
                    operation_type = "2";
                }
                data.put("operation_type", operation_type);
                if (operation_type.equals("2")) {
                    data.put("trans_id", memberCardInfoBean.getTrans_id());
                }
                data.put("register_give", memberCardInfoBean.getRegister_give());
                data.put("consume_money", memberCardInfoBean.getConsume_money());
                data.put("integral_give", memberCardInfoBean.getIntegral_give());
                // The recharge tiers go to the server as one JSON array string made by fastjson.
                data.put("recharge", JSONObject.toJSONString(memberCardInfoBean.getRecharge()));
                data.put("detail", setAbmcDetail.getText().toString());
                data.put("is_face", is_face);
                if (operation_type.equals("2")) {
                    data.put("status", cardStatus);
                }
                // There are three save paths. An image card with a new local file compresses it
                // and uploads it with the data. An image card without a new file sends only the
                // data, with no area_color. A colour card sends area_color.
                if (cardColor.isEmpty()) {
                    if (!cardBgPath.isEmpty()) {
                        // Compressed output is written to the "上传图片" folder under the app's
                        // external files directory.
                        final String filePath = mContext.getExternalFilesDir("上传图片").getPath();

                        // Compression runs on the io scheduler and the upload call goes back to
                        // the main thread; any error only shows a toast. The disposable is handed
                        // to the presenter so the presenter can dispose of it.
                        Disposable disposable = Flowable.just(cardBgPath)
                                .subscribeOn(Schedulers.io())
                                .map(new Function<String, List<File>>() {
                                    @Override
                                    public List<File> apply(String s) throws Exception {
                                        return Luban.with(mContext).load(s).setTargetDir(filePath).get();
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<File>>() {
                                    @Override
                                    public void accept(List<File> files) throws Exception {
                                        // Only one source path was loaded, so the first compressed
                                        // file is the one uploaded.
                                        p.updateMemberCardInfoAndImg(data, files.get(0));
                                    }
                                }, throwable -> ToastUtils.getInstance().showShortToast("图片处理失败"));
                        p.addDisposable(disposable);

                    } else {
                        p.updateMemberCardInfo(data);
                    }
                } else {
                    data.put("area_color", cardColor);
                    p.updateMemberCardInfo(data);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the positive button finishes the screen; dismissing the dialog any other way keeps the
     * edits on screen.
     */
    private void buildBackDialog(){
        new MaterialDialog.Builder(mContext)
                .title("提示")
                .content("是否放弃修改内容？")
                .positiveText("确认")
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    finish();
                }).show();
    }

    @OnClick({R.id.fl_abmc_btn_card_bg, R.id.tv_abmc_btn_card_welfare, R.id.tv_amd_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_abmc_btn_card_bg:
                showCardBgDialog();
                break;
            case R.id.tv_abmc_btn_card_welfare:
                // The benefits editor gets the whole bean and is expected to return an edited copy
                // under EDIT_REQUEST_CODE.
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", memberCardInfoBean);
                startActivityForResult(MemberBenefitsActivity.class, bundle, EDIT_REQUEST_CODE);
                break;
            case R.id.tv_amd_error:
                // Tapping the error text retries the same load used in view mode.
                p.memberCardInfo("0");
                break;
        }
    }

    /**
     * Created on first use and then reused, so the click listener is attached only once.
     */
    private CardBgDialog cardBgDialog;

    void showCardBgDialog() {
        if (cardBgDialog == null) {
            cardBgDialog = new CardBgDialog(mContext, R.style.Dialog_TransparentBottomSheetDialog);
            cardBgDialog.setOnDialogClickListener(new CardBgDialog.OnDialogClickListener() {

                @Override
                public void onClick(View v) {
                    cardBgDialog.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_dcb_btn_color:
                            // The colour picker must answer with result code 10000 for
                            // onActivityResult to apply the colour.
                            startActivityForResult(MemberPreviewActivity.class, null, 10000);
                            break;
                        case R.id.tv_dcb_btn_photo:
                            // One image from the gallery or camera. Captured photos go through the
                            // "com.hk.talrelin_union.provider" file provider, and the result arrives
                            // under PHOTO_REQUEST_CODE.
                            Matisse.from(BuildMemberCardActivity.this)
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .maxSelectable(1)
                                    .spanCount(3)
                                    .gridExpectedSize(SizeUtils.dp2px(150))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(0.85f)
                                    .theme(R.style.Matisse_Dracula)
                                    .imageEngine(new Glide4Engine())
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "com.hk.talrelin_union.provider"))
                                    .forResult(PHOTO_REQUEST_CODE);
                            break;
                    }
                }
            });
        }
        cardBgDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches below are separate checks, and isUpdate is set at the end after every
        // result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
        // The colour arrives with its '#', for example "#171B63". It is stored without the '#',
        // cardBgPath is cleared so a save takes the colour path, and both image views are hidden
        // so the fillet colour shows.
        if (requestCode == 10000 && resultCode == 10000) {
            flAbmcLittleCardColor.setBgColor(Color.parseColor(data.getStringExtra("color")));
            flAmdFillet.setBgColor(Color.parseColor(data.getStringExtra("color")));
            cardColor = data.getStringExtra("color").substring(1);
            cardBgPath = "";
            ivAbmcLittleCardColor.setVisibility(View.GONE);
            ivLmcCardBg.setVisibility(View.GONE);
        }

        if (requestCode == PHOTO_REQUEST_CODE) {
            //照片选择完毕回调
            if (resultCode == RESULT_OK && data != null) {
                // The single picked image is handed to PhotoCutActivity for cropping.
                List<String> path = Matisse.obtainPathResult(data);
                PhotoCutActivity.startForResult(this, path.get(0), 2);
            }
        }

        // Handles a result carrying an "outPath" extra. The fillets turn transparent so the image
        // shows, and the empty cardColor switches the save to the upload path; cardBgImg and
        // cardBgPath both point to that file.
        if (requestCode == 1 && resultCode == 1) {
            flAbmcLittleCardColor.setBgColor(Color.parseColor("#00000000"));
            flAmdFillet.setBgColor(Color.parseColor("#00000000"));
            cardColor = "";
            cardBgImg = cardBgPath = data.getStringExtra("outPath");

            ivAbmcLittleCardColor.setVisibility(View.VISIBLE);
            ivLmcCardBg.setVisibility(View.VISIBLE);
            // 10dp corners for the small swatch and 3dp for the large preview, the same radii used
            // when a card loads.
            Glide.with(mContext).load(cardBgPath).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px((10))))).into(ivAbmcLittleCardColor);
            Glide.with(mContext).load(cardBgPath).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px((3))))).into(ivLmcCardBg);
        }

        if (requestCode == EDIT_REQUEST_CODE && resultCode == EDIT_REQUEST_CODE) {
            // The summary is rebuilt from the returned bean. For example, register_give "10" adds
            // "注册即送10元"; consume_money "100" with integral_give "5" adds the spend line, and a
            // zero in either skips it; a recharge tier with charge "500" and give "50" adds
            // "充值满500元，即送50元".
            memberBenefitsStr.clear();
            memberCardInfoBean = (MemberCardInfoBean) data.getSerializableExtra("data");

            if (!TextUtils.isEmpty(memberCardInfoBean.getRegister_give() + "")) {
                memberBenefitsStr.add("注册即送" + memberCardInfoBean.getRegister_give() + "元");
            }

            if (!TextUtils.isEmpty(memberCardInfoBean.getConsume_money() + "")) {
                if (Double.parseDouble(memberCardInfoBean.getConsume_money()) != 0) {
                    if (Double.parseDouble(memberCardInfoBean.getIntegral_give()) != 0) {
                        memberBenefitsStr.add("会员卡消费" + memberCardInfoBean.getConsume_money() + "元，即送" + memberCardInfoBean.getIntegral_give() + "积分");
                    }
                }
            }

            for (MemberCardInfoBean.Recharge recharge : memberCardInfoBean.getRecharge()) {
                if (Double.parseDouble(recharge.getCharge()) != 0) {
                    if (Double.parseDouble(recharge.getGive()) != 0) {
                        memberBenefitsStr.add("充值满" + recharge.getCharge() + "元，即送" + recharge.getGive() + "元");
                    }
                }
            }

            // The list is shown once there are lines; nothing here hides it again.
            if (memberBenefitsStr.size() > 0) {
                rvAbmc.setVisibility(View.VISIBLE);
            }
            memberBenefitsAdapter.notifyDataSetChanged();
        }
        isUpdate = true;
    }

    @Override
    public void memberCardInfoSuccess(MemberCardInfoBean bean) {
        // Kept so a save can send trans_id and the benefit values, and so the benefits editor
        // starts from them.
        memberCardInfoBean = bean;
        tvAmdError.setVisibility(View.GONE);
        // In view mode the menu is rebuilt once the card has loaded, so onCreateOptionsMenu adds
        // the save item (the reply may come before the menu is first built).
        invalidateOptionsMenu();

        // An empty area_color marks an image card that uses cover_url; otherwise the colour is
        // kept in cardColor for the save and the switch listener.
        cardColor = bean.getArea_color();
        switchAbmcCardStatus.setChecked(bean.getStatus().equals("1"));
        llAbmcCardOpen.setVisibility(bean.getStatus().equals("1") ? View.VISIBLE : View.GONE);
        tvAbmcCardClose.setVisibility(bean.getStatus().equals("1") ? View.GONE : View.VISIBLE);
        // Setting the switch above may already have run its listener, which also sets cardStatus
        // and isUpdate; these lines then put the state back to the loaded values.
        cardStatus = bean.getStatus();
        is_face = bean.is_face();
        tvAmdName.setText(bean.getName());
        tvAmdPhone.setText(SPUtils.getInstance().getString("STORE_NAME"));
        tvAmdCardNo.setText("NO.8888 8888");
        // Image card: both image views load the cover, and the fillets turn transparent so the
        // picture is not covered.
        if (TextUtils.isEmpty(bean.getArea_color())) {
            cardBgImg = bean.getCover_url();
            Glide.with(mContext).load(bean.getCover_url())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px((10))))).into(ivAbmcLittleCardColor);
            Glide.with(mContext).load(bean.getCover_url())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px((3))))).into(ivLmcCardBg);
            flAbmcLittleCardColor.setBgColor(Color.parseColor("#00000000"));
            flAmdFillet.setBgColor(Color.parseColor("#00000000"));
        } else {
            flAbmcLittleCardColor.setBgColor(Color.parseColor("#" + bean.getArea_color()));
            // A closed card previews in the divider colour, matching the status switch listener.
            flAmdFillet.setBgColor(bean.getStatus().equals("0") ? getResources().getColor(R.color.colorDividingLine) : Color.parseColor("#" + bean.getArea_color()));
        }

        etAbmcCardName.setText(bean.getName());
        switchAbmcFace.setChecked(bean.is_face().equals("1"));
        setAbmcDetail.setText(bean.getDetail());
        // Same benefit rules as in onActivityResult; the lines are added to whatever the list
        // already holds.
        if (!TextUtils.isEmpty(bean.getRegister_give() + "")) {
            memberBenefitsStr.add("注册即送" + bean.getRegister_give() + "元");
        }

        if (!TextUtils.isEmpty(bean.getConsume_money())) {
            if (Double.parseDouble(bean.getConsume_money()) != 0) {
                if (Double.parseDouble(bean.getIntegral_give()) != 0) {
                    memberBenefitsStr.add("会员卡消费" + bean.getConsume_money() + "元，即送" + bean.getIntegral_give() + "积分");
                }
            }
        }

        for (MemberCardInfoBean.Recharge recharge : bean.getRecharge()) {
            if (Double.parseDouble(recharge.getCharge()) != 0) {
                if (Double.parseDouble(recharge.getGive()) != 0) {
                    memberBenefitsStr.add("充值满" + recharge.getCharge() + "元，即送" + recharge.getGive() + "元");
                }
            }
        }

        if (memberBenefitsStr.size() > 0) {
            rvAbmc.setVisibility(View.VISIBLE);
        }
        memberBenefitsAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateMemberCardInfoSuccess() {
        // A first successful save (CARD_STATUS not yet "1") finishes any open MemberCardActivity
        // and records "1", so later saves from this screen send operation_type "2". This screen
        // stays open, and leaving it no longer asks for confirmation.
        if (!TextUtils.equals(SPUtils.getInstance().getString("CARD_STATUS"), "1")) {
            App.finishActivity(MemberCardActivity.class);
            SPUtils.getInstance().putString("CARD_STATUS", "1");
        }
        ToastUtils.getInstance().showShortToast("保存成功");
        isUpdate = false;
    }

    /**
     * One row per summary string, written into tv_imbi.
     */
    class MemberBenefitsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MemberBenefitsAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_imbi, item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Catches the hardware back key only when there are unsaved changes; consuming it here
        // keeps the activity open behind the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && isUpdate) {
            buildBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
