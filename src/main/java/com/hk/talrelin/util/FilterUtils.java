package com.hk.talrelin.util;

import android.text.InputFilter;

import java.util.regex.Pattern;

/**
 * Input filters that drop characters as they are typed.
 */
public class FilterUtils {

    /** Punctuation and symbols, ASCII and full-width. */
    private static final Pattern SPECIAL = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;\",\\[\\].<>/?\\\\\\-_·～！＠＃￥％…＆＊（）—＋｜｛｝【】‘；：”“’。，、？《》]");

    private FilterUtils() {
    }

    /** Drops emoji and other pictographs (surrogate pairs and symbol characters). */
    public static InputFilter getInputFilterProhibitEmoji() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            boolean dropped = false;
            for (int i = start; i < end; i++) {
                char ch = source.charAt(i);
                int type = Character.getType(ch);
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                        || type == Character.PRIVATE_USE || ch == '\u200D' || (ch >= '\uFE00' && ch <= '\uFE0F')) {
                    dropped = true;
                } else {
                    kept.append(ch);
                }
            }
            return dropped ? kept.toString() : null;
        };
    }

    /** Drops punctuation and special symbols. */
    public static InputFilter getInputFilterProhibitSP() {
        return (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            String kept = SPECIAL.matcher(text).replaceAll("");
            return kept.length() == text.length() ? null : kept;
        };
    }
}
