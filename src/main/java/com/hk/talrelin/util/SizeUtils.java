package com.hk.talrelin.util;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the screen's density.
 */
public class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
