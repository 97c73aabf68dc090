/*
 * The Builder stores an optional colour and size. create() puts the text into a new
 * SpannableStringBuilder and sets each chosen span over its full length. The builder itself is not
 * changed, so create() can be called again for another copy.
 */
package com.hk.talrelin.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Styles one piece of text: getBuilder(text).setForegroundColor(c).setAbsoluteSize(dp).create().
 */
public class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final CharSequence text;
        /**
         * Stays null until setForegroundColor is called, so any int, including 0, counts as a
         * chosen colour.
         */
        private Integer foregroundColor;
        /**
         * -1 means no size was set; create() applies any size of 0 or more.
         */
        private int absoluteSize = -1;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            return this;
        }

        /** Text size in dp. */
        public Builder setAbsoluteSize(int size) {
            absoluteSize = size;
            return this;
        }

        public SpannableStringBuilder create() {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int end = builder.length();
            if (foregroundColor != null) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (absoluteSize >= 0) {
                // The true flag makes AbsoluteSizeSpan read the size as dp rather than px.
                builder.setSpan(new AbsoluteSizeSpan(absoluteSize, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }
    }
}
