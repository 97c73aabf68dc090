/*
 * Stand-in for blankj utilcode's ActivityUtils: utilcode is served only as an AAR.
 * Works on the live activities that Utils tracks.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Finishes every live activity, newest first. */
    public static void finishAllActivities() {
        List<Activity> activities = Utils.getActivities();
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    /** Starts the activity from the newest live activity, or from the Application in a new task. */
    public static void startActivity(Class<? extends Activity> clz) {
        List<Activity> activities = Utils.getActivities();
        Context context = activities.isEmpty() ? Utils.getApp() : activities.get(activities.size() - 1);
        Intent intent = new Intent(context, clz);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
