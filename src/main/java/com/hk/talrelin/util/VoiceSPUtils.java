package com.hk.talrelin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hk.talrelin.app.App;

/**
 * Store of the voice broadcast settings (VOICE_LANGUAGE, VOICE_LANGUAGE_NAME) and of the push
 * channel: PUSH_TYPE (1 = JPush) and PUSH_ID (the registration id), sent as request headers.
 * Kept apart from SPUtils, so signing out (SPUtils.clear()) keeps them.
 */
public class VoiceSPUtils {

    private static final String FILE_NAME = "talrelin_voice";
    private static final String PUSH_TYPE = "PUSH_TYPE";
    private static final String PUSH_ID = "PUSH_ID";

    private VoiceSPUtils() {
    }

    public static SharedPreferences getSharedPreference() {
        Context context = App.Companion.getAppContext();
        if (context == null) {
            throw new IllegalStateException("VoiceSPUtils used before App.onCreate");
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSharedPreference().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSharedPreference().edit().putString(key, value).apply();
    }

    public static void savePushType(int type) {
        putString(PUSH_TYPE, String.valueOf(type));
    }

    /** "" until a push channel has been set up. */
    public static String getPushType() {
        return getString(PUSH_TYPE, "");
    }

    public static void savePushId(String pushId) {
        putString(PUSH_ID, pushId == null ? "" : pushId);
    }

    /** "" until a registration id is known. */
    public static String getPushId() {
        return getString(PUSH_ID, "");
    }
}
