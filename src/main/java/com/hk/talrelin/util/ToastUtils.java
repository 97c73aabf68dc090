/*
 * Shows text in one custom toast centered on screen, created on the first getInstance() call and
 * reused for every message by setting its text and duration before each show.
 */
package com.hk.talrelin.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hk.talrelin.R;
import com.hk.talrelin.app.App;

public class ToastUtils {
    private Toast toast;
    private TextView tvToast;

    private static ToastUtils toastUtils;

    private ToastUtils() {
        toast = new Toast(App.Companion.getAppContext());
        View toastRoot = LayoutInflater.from(App.Companion.getAppContext()).
                inflate(R.layout.layout_toast, null);

        // The text view is kept so that each message only changes its text instead of inflating a
        // new layout.
        tvToast = (TextView) toastRoot.findViewById(R.id.tv_toast);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastRoot);
    }

    public static ToastUtils getInstance() {

        // Locking on every call, not only the first, keeps two threads from each building an
        // instance.
        synchronized (ToastUtils.class) {
            if (toastUtils == null) {
                toastUtils = new ToastUtils();
            }
        }
        return toastUtils;
    }

    public void showLongToast(String msg) {
        tvToast.setText(msg);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public void showShortToast(String msg) {
        tvToast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
