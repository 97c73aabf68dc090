/*
 * Shows a payment QR code image and lets the user edit its remark, save the image to external
 * storage, and unbind the code when it is a bound code. The image is loaded from the static field
 * QR, read once in initView and reset to empty in onDestroy. status, businCode and the starting
 * remark come from intent extras. Remark edits go to the presenter when the field loses focus.
 * Both success callbacks post a RefreshBusinCodeEvent so subscribers can reload.
 */
package com.hk.talrelin.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.eventbus.RefreshBusinCodeEvent;
import com.hk.talrelin.mvp.p.StaticCodeActivityPresenter;
import com.hk.talrelin.mvp.v.IStaticCodeActivityView;
import com.hk.talrelin.util.CommonSchedulers;
import com.hk.talrelin.util.FileUtils;
import com.hk.talrelin.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class StaticCodeActivity extends BaseMvpActivity<StaticCodeActivityPresenter> implements IStaticCodeActivityView {


    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.ivQr)
    ImageView ivQr;
    @BindView(R.id.et_asc_remark)
    EditText etAscRemark;
    @BindView(R.id.ll_asc_remark)
    LinearLayout llAscRemark;
    private String status;//当前二维码状态，为QR_CODE_BUSIN时表示为绑定二维码，需要显示解绑
    private String businCode;//当前二维码编码

    private String remark;//原始备注
    private boolean isUpdate = false;//true表示修改了备注

    /**
     * Being static, this value outlives any one activity instance and is shared by all of them.
     */
    static String QR = "";//二维码图片地址

    /**
     * Created on the first save tap and reused for later taps.
     */
    private RxPermissions rxPermissions;

    @Override
    protected void initPresenter() {
        p = new StaticCodeActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_static_code;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("收款码");
        setSupportActionBar(tbToolbar);
        // The values come from intent extras with no defaults. status is later compared with
        // QR_CODE_BUSIN to decide whether the release menu item appears and acts.
        status = getIntent().getStringExtra("status");
        businCode = getIntent().getStringExtra("businCode");

        etAscRemark.setText(getIntent().getStringExtra("remark"));

        Glide.with(ivQr).load(QR).into(ivQr);

        // The watcher is attached after the initial setText, so loading the remark does not count
        // as a change. Any later edit sets isUpdate, even one that restores the original text.
        etAscRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isUpdate = true;
            }
        });
        // The trimmed text is saved when the field gains focus and compared when it loses focus.
        // An edit request is sent only if the two differ. Example: the original is "shop A" and
        // the user leaves "shop A "; the trimmed values match, so no request is sent.
        etAscRemark.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                //获焦
                remark = etAscRemark.getText().toString().trim();
            } else {
                //失焦
                if (!remark.equals(etAscRemark.getText().toString().trim())) {
                    p.businCodeEdit(etAscRemark.getText().toString().trim(), businCode);
                }
            }
        });
    }


    @OnClick(R.id.tv_asc_btn_save)
    public void onClick() {

        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // The request emits one boolean for the single permission. The view is captured and saved
        // only when it is granted.
        Disposable disposable = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        //已经权限

                        saveImageView(getViewBitmap(ivQr));
                    } else {
                        //没有权限
                        ToastUtils.getInstance().showShortToast("权限不足，无法保存二维码");
                    }
                });
        p.addDisposable(disposable);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                //返回
                if (isUpdate) {
                    // With an unsaved change, finishing waits for the user to confirm discarding
                    // it; cancel just closes the dialog. isUpdate is cleared only in
                    // businCodeEditSuccess, so after a successful edit back exits directly.
                    new MaterialDialog.Builder(mContext)
                            .title("提示")
                            .content("是否放弃修改备注")
                            .positiveText("确认")
                            .onPositive((dialog, which) -> {
                                finish();
                            })
                            .negativeText("取消")
                            .negativeColor(getResources().getColor(R.color.colorGrayFont))
                            .show();
                } else {
                    finish();
                }
                break;
            case R.id.menu_static_code_release:
                // Release acts only for QR_CODE_BUSIN. For other statuses onCreateOptionsMenu
                // hides the item and this branch does nothing.
                if (status.equals("QR_CODE_BUSIN")) {
                    //弹出解绑消息
                    new MaterialDialog.Builder(mContext)
                            .title("提示")
                            .content("确认解除绑定吗？")
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                    p.businCodeUnbind(businCode);
                                }
                            })
                            .show();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 生成图片并保存
     */
    private void saveImageView(Bitmap view) {

        // The target folder is the app-name folder under external storage with the 收款码 subfolder.
        // If it cannot be created, the root of external storage is used instead (see filePath
        // below).
        String path = Environment.getExternalStorageDirectory() + "/" + getResources()
                .getString(R.string.app_name) + "/收款码";
        Disposable disposable = Observable.create(new ObservableOnSubscribe<File>() {  //生成图片
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                // A null bitmap is reported as an error, so the subscriber's error branch shows
                // the failure toast.
                if (view == null) {
                    //imageview的bitmap获取为null,请确认imageview显示图片了
                    emitter.onError(new NullPointerException("imageview的bitmap获取为null,请确认imageview显示图片了"));
                } else {
                    String filePath = FileUtils.createOrExistsDir(path) ? path : Environment
                            .getExternalStorageDirectory() + "";
                    try {
                        // Files are named by System.currentTimeMillis(), so repeated saves create
                        // new files instead of overwriting one.
                        File file = new File(filePath, System.currentTimeMillis() + ".jpg");
                        FileOutputStream stream = new FileOutputStream(file);
                        // Quality 100 is the highest JPEG setting. An IOException from opening or
                        // writing the stream goes to onError and becomes the failure toast.
                        view.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.flush();
                        stream.close();
                        emitter.onNext(file);
                        emitter.onComplete();

                    } catch (IOException e) {
                        emitter.onError(e);
                    }

                }
            }
        }).compose(CommonSchedulers.io2main())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File s) throws Exception {
                        // A media-scanner broadcast for the new file asks the system to index it,
                        // so it can appear in gallery apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(s);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        ToastUtils.getInstance().showShortToast("图片保存至" + s);
                    }
                }, throwable -> ToastUtils.getInstance().showShortToast("二维码保存失败"));

        p.addDisposable(disposable);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, capturing what it displays
     * on screen. The view must already be laid out, since createBitmap rejects a zero width or
     * height.
     */
    private Bitmap getViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);//使用 canvas接管
        return screenshot;
    }

    //解绑成功
    @Override
    public void businCodeUnbindSuccess() {
        ToastUtils.getInstance().showShortToast("解除成功");
        // Subscribers to the refresh event are notified before this screen closes.
        EventBus.getDefault().post(new RefreshBusinCodeEvent());
        finish();
    }

    //备注修改成功
    @Override
    public void businCodeEditSuccess() {
        ToastUtils.getInstance().showShortToast("备注修改成功");
        EventBus.getDefault().post(new RefreshBusinCodeEvent());
        // Clearing the flag lets back exit without the discard prompt until the remark is edited
        // again.
        isUpdate = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_static_code, menu);
        // Hides the release item for any status other than QR_CODE_BUSIN, matching the check in
        // onOptionsItemSelected.
        if (!status.equals("QR_CODE_BUSIN")) {
            menu.findItem(R.id.menu_static_code_release).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the shared static URL keeps a later instance from loading this code's image
        // unless QR is set again.
        QR = "";
    }
}
