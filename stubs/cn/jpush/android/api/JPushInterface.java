/*
 * Stand-in for JPush's JPushInterface: the JPush SDK is not served (and no JPush server can be
 * reached here). init gives the device a registration id (kept in the app's SharedPreferences file
 * "jpush", with the tags) and hands it to the app's JPushMessageReceiver as the SDK does, by a
 * broadcast to the app's package. A custom message reaches the receiver the same way: a broadcast
 * with action ACTION_MESSAGE_RECEIVED and the message's extra JSON under EXTRA_EXTRA (the manifest's
 * receiver lists both actions).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String KEY_ID = "registration_id";
    private static final String KEY_TAGS = "tags";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        String id = sp(context).getString(KEY_ID, "");
        if (id.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 19; i++) sb.append(Character.forDigit(random.nextInt(16), 16));
            id = sb.toString();
            sp(context).edit().putString(KEY_ID, id).apply();
        }
        context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, id));
    }

    /** The registration id, "" before init. */
    public static String getRegistrationID(Context context) {
        return sp(context).getString(KEY_ID, "");
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        sp(context).edit().putStringSet(KEY_TAGS, new HashSet<>(tags)).apply();
    }

    public static void cleanTags(Context context, int sequence) {
        sp(context).edit().remove(KEY_TAGS).apply();
    }
}
