/*
 * Gates both touch entry points of ViewPager on one flag, which starts false. Until
 * setScroll(true), the pager neither intercepts touches nor turns drags into page swipes.
 */
package com.hk.talrelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping is off until setScroll(true); the report screens switch it on.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false passes touches on to the page content, so taps inside pages still work
        // while swiping is off.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
