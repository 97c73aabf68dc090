package com.hk.talrelin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hk.talrelin.app.App;

/**
 * The app's session and login store (keys such as TOKEN, STORE_NUM, IS_REMEMBER_PWD), one
 * SharedPreferences file of the application context.
 */
public class SPUtils {

    private static final String FILE_NAME = "talrelin";

    private static SPUtils instance;

    private final Context context;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        Context context = App.Companion.getAppContext();
        if (context == null) {
            throw new IllegalStateException("SPUtils used before App.onCreate");
        }
        if (instance == null || instance.context != context) {
            instance = new SPUtils(context);
        }
        return instance;
    }

    /** The stored string, or null when the key was never written. */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /** The stored int, or 0 when the key was never written. */
    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /** The stored boolean, or false when the key was never written. */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** Removes every key. */
    public void clear() {
        sp.edit().clear().apply();
    }

    /** Removes just these keys. */
    public void clear(String... keys) {
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
