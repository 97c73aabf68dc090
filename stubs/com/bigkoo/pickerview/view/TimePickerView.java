// Stand-in for Android-PickerView's TimePickerView: the library is served only as an AAR. It is a real
// android.app.Dialog with a cancel / confirm row and one framework NumberPicker per shown field (year,
// month, day, hour, minute, second, as setType chose), starting at the current time. Confirm calls the
// OnTimeSelectListener with the picked date and closes; the view keeps its values when shown again.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, int contentTextSize, int titleSize,
                          Integer submitColor, Integer cancelColor, boolean[] type) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextSize(titleSize);
        if (cancelColor != null) cancel.setTextColor(cancelColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTextSize(titleSize);
        if (submitColor != null) submit.setTextColor(submitColor);
        submit.setOnClickListener(v -> {
            listener.onTimeSelect(getTime().getTime(), null);
            dialog.dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(RANGES[i][0]);
            picker.setMaxValue(RANGES[i][1]);
            picker.setValue(now.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            picker.setTextSize(contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            picker.setOnValueChangedListener((p, oldValue, newValue) -> fitDays());
            picker.setVisibility(type[i] ? View.VISIBLE : View.GONE);
            pickers[i] = picker;
            wheels.addView(picker);
        }
        fitDays();
        root.addView(wheels);
        dialog.setContentView(root);
    }

    /** The day wheel never goes past the last day of the picked month. */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        pickers[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar getTime() {
        fitDays();
        Calendar time = Calendar.getInstance();
        time.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            time.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
        return time;
    }

    public void show() {
        dialog.show();
    }
}
