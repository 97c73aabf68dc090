/*
 * Stand-in for com.google.android.material.tabs.TabItem: Google's material library is not
 * served here. Only a layout placeholder: a TabLayout that gets one as a child adds a tab with
 * its android:text instead.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class TabItem extends View {

    final CharSequence text;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getText(0);
        a.recycle();
    }
}
