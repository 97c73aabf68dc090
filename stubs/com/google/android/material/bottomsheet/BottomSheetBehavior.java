/*
 * Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior: Google's material
 * library is not served here. There is no dragging; the sheet stays collapsed, so the peek
 * height is the height the sheet is laid out with.
 */
package com.google.android.material.bottomsheet;

import android.view.View;
import android.view.ViewGroup;

public class BottomSheetBehavior {

    private final View sheet;
    private int peekHeight;

    private BottomSheetBehavior(View sheet) {
        this.sheet = sheet;
    }

    public static BottomSheetBehavior from(View sheet) {
        return new BottomSheetBehavior(sheet);
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        params.height = peekHeight;
        sheet.setLayoutParams(params);
    }
}
