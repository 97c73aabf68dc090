/*
 * Stand-in for blankj utilcode's SPStaticUtils: utilcode is served only as an AAR.
 * Stores in the app's real SharedPreferences file "spUtils" (utilcode's default file).
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPStaticUtils {

    private SPStaticUtils() {
    }

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /** The stored string, "" when there is none. */
    public static String getString(String key) {
        return sp().getString(key, "");
    }
}
