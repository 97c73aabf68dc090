/*
 * Shows a coupon QR image decoded from a Base64 string, with the store name in brackets and a
 * title above it. The save button passes the QR container view to the caller's callback. All
 * inputs come in through the constructor and are applied in onCreate.
 */
package com.hk.talrelin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.hk.talrelin.R;

/**
 * 优惠券二维码对话框
 */
public class CouponQrDialog extends AppCompatDialog {

  private TextView tvDcqTitle;
  private ImageView ivDcqQr;
  private TextView tvDcqBtnSave;
  private TextView tvDcqStoreName;
  private String qrStr;
  private OnCouponQrClick onCouponQrClick;
  private String storeName;
  private String title;

  public CouponQrDialog(Context context, int theme, String qrStr,String storeName,String title,OnCouponQrClick onCouponQrClick) {
    super(context, theme);
    this.qrStr = qrStr;
    this.onCouponQrClick = onCouponQrClick;
    this.storeName = storeName;
    this.title = title;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_coupon_qr);
    tvDcqTitle = findViewById(R.id.tv_dcq_title);
    ivDcqQr = findViewById(R.id.iv_dcq_qr);
    tvDcqBtnSave = findViewById(R.id.tv_dcq_btn_save);
    tvDcqStoreName = findViewById(R.id.tv_dcq_store_name);
    // The callback gets the ll_qr_code container rather than the button, so the caller can work
    // with the whole QR area.
    tvDcqBtnSave.setOnClickListener(v -> {
      onCouponQrClick.onClick(findViewById(R.id.ll_qr_code));
    });
    // The first 21 characters of qrStr are skipped, and only the rest is decoded as Base64 image
    // bytes, so qrStr must be at least 21 characters long.
    byte[] decodedString = Base64.decode(qrStr.substring(21), Base64.DEFAULT);
    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    ivDcqQr.setImageBitmap(bitmap);
    tvDcqStoreName.setText("["+storeName+"]");
    tvDcqTitle.setText(title);
  }

  public interface OnCouponQrClick{
    void onClick(View view);
  }
}
