package com.hk.talrelin.util;

import java.util.regex.Pattern;

/**
 * Input checks for accounts, phone numbers and amounts. Each answers false for null.
 */
public class FormatUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern NUM_ABC = Pattern.compile("^[A-Za-z0-9]+$");
    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern DECIMAL = Pattern.compile("^\\d+\\.\\d+$");
    private static final Pattern SINGLE_DECIMAL = Pattern.compile("^\\d+\\.\\d$");
    private static final Pattern DOUBLE_DECIMAL = Pattern.compile("^\\d+\\.\\d{1,2}$");

    private FormatUtils() {
    }

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }

    public static boolean detectionEmail(String text) {
        return matches(EMAIL, text);
    }

    /** Letters and digits only. */
    public static boolean detectionNumABC(String text) {
        return matches(NUM_ABC, text);
    }

    public static boolean detectionPhone(String text) {
        return matches(PHONE, text);
    }

    /** A number with a decimal part, e.g. "8.5". */
    public static boolean detectionDecimal(String text) {
        return matches(DECIMAL, text);
    }

    /** A number with exactly one decimal place. */
    public static boolean detectionSingleDecimal(String text) {
        return matches(SINGLE_DECIMAL, text);
    }

    /** A number with one or two decimal places. */
    public static boolean detectionDoubleDecimal(String text) {
        return matches(DOUBLE_DECIMAL, text);
    }
}
