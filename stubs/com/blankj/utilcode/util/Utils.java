/*
 * Stand-in for blankj utilcode's Utils (internal part): utilcode is served only as an AAR.
 * Gives the other utilcode stand-ins the Application (the process's current one, as utilcode finds
 * it without an init call) and the live activities: those the framework has already launched when
 * this class is first used, then every one created later, through ActivityLifecycleCallbacks.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Utils {

    private static Application app;
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private Utils() {
    }

    static synchronized Application getApp() {
        Application current = ActivityThread.currentApplication();
        if (current != app) {
            app = current;
            ACTIVITIES.clear();
            ACTIVITIES.addAll(launchedActivities());
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    synchronized (Utils.class) {
                        if (!ACTIVITIES.contains(activity)) ACTIVITIES.add(activity);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (Utils.class) {
                        ACTIVITIES.remove(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
        return app;
    }

    /** Live activities, oldest first. */
    static synchronized List<Activity> getActivities() {
        getApp();
        List<Activity> live = new ArrayList<>();
        for (Activity activity : ACTIVITIES) {
            if (!activity.isFinishing() && !activity.isDestroyed()) live.add(activity);
        }
        return live;
    }

    /** The activities the framework's ActivityThread holds records for (as utilcode reads them). */
    private static List<Activity> launchedActivities() {
        List<Activity> list = new ArrayList<>();
        try {
            Field field = ActivityThread.class.getDeclaredField("mActivities");
            field.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) field.get(ActivityThread.currentActivityThread());
            for (Object record : records.values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null) list.add(activity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // No records to read: only activities created from now on are known.
        }
        return list;
    }
}
