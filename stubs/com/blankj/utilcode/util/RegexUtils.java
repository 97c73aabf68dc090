/*
 * Stand-in for blankj utilcode's RegexUtils: utilcode is served only as an AAR.
 */
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    private RegexUtils() {
    }

    /** Whether the whole (non-empty) input matches the regex. */
    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
