/*
 * Bottom-anchored, full-width dialog with colour, photo and cancel buttons. The colour and photo
 * buttons pass the tapped view to one listener supplied by the caller, which tells them apart by
 * view id, while cancel only dismisses.
 */
package com.hk.talrelin.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.hk.talrelin.R;

/**
 * 会员卡背景设置对话框
 */
public class CardBgDialog extends AppCompatDialog {

  private OnDialogClickListener onDialogClickListener;

  public CardBgDialog(Context context) {
    super(context);
  }

  public CardBgDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_card_bg);

    // Window attributes are changed after setContentView so the layout is already in place;
    // MATCH_PARENT width stretches the dialog across the bottom of the screen.
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    window.setAttributes(params);

    // The listener field is read at click time, so setOnDialogClickListener must be called before
    // either button is tapped.
    findViewById(R.id.tv_dcb_btn_color).setOnClickListener(v -> {
      onDialogClickListener.onClick(v);
    });

    findViewById(R.id.tv_dcb_btn_photo).setOnClickListener(v -> {
      onDialogClickListener.onClick(v);
    });

    findViewById(R.id.tv_dcb_btn_cancel).setOnClickListener(v -> {
      dismiss();
    });
  }

  public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
    this.onDialogClickListener = onDialogClickListener;
  }

  public interface OnDialogClickListener{
    void onClick(View view);
  }
}
