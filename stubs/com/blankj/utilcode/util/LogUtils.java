/*
 * Stand-in for blankj utilcode's LogUtils: utilcode is served only as an AAR.
 * Writes to android.util.Log (a Throwable as its stack trace).
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object... contents) {
        Log.d(TAG, text(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, text(contents));
    }

    private static String text(Object[] contents) {
        if (contents == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(content instanceof Throwable ? Log.getStackTraceString((Throwable) content) : String.valueOf(content));
        }
        return sb.toString();
    }
}
