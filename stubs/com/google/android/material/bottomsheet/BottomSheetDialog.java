/*
 * Stand-in for com.google.android.material.bottomsheet.BottomSheetDialog: Google's material
 * library is not served here. A real Dialog filling the window; its content sits at the bottom
 * inside a FrameLayout with the id design_bottom_sheet, as in the library (the app looks that id
 * up, so R.id.design_bottom_sheet must be declared in res).
 */
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

public class BottomSheetDialog extends AppCompatDialog {

    public BottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout sheet = wrapInSheet();
        getLayoutInflater().inflate(layoutResID, sheet, true);
    }

    @Override
    public void setContentView(View view) {
        wrapInSheet().addView(view);
    }

    private FrameLayout wrapInSheet() {
        FrameLayout container = new FrameLayout(getContext());
        FrameLayout sheet = new FrameLayout(getContext());
        sheet.setId(com.hk.talrelin.R.id.design_bottom_sheet);
        container.addView(sheet, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        super.setContentView(container);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return sheet;
    }
}
