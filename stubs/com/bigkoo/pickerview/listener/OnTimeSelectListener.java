// Stand-in for Android-PickerView's OnTimeSelectListener: the library is served only as an AAR. The
// time picker calls it with the chosen date when its confirm button is pressed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
