package com.hk.talrelin.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Money figures with the decimal part smaller than the whole part, e.g. 1234<small>.56</small>.
 */
public class DecimalStyleUtils {

    private static final float DECIMAL_SCALE = 0.7f;

    private DecimalStyleUtils() {
    }

    /** A missing amount shows as 0.00. */
    public static CharSequence decimalZoom(String amount) {
        String text = amount == null || amount.trim().isEmpty() ? "0.00" : amount.trim();
        int dot = text.indexOf('.');
        SpannableString span = new SpannableString(text);
        if (dot >= 0) {
            span.setSpan(new RelativeSizeSpan(DECIMAL_SCALE), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
