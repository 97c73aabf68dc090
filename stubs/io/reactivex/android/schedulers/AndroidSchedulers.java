/*
 * Stand-in for rxandroid's AndroidSchedulers: io.reactivex.rxjava2:rxandroid is served only as an
 * AAR. mainThread() is a real Scheduler that runs its work on the main Looper (through a Handler),
 * so observeOn(mainThread()) delivers when the main looper runs, as on a device.
 */
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class AndroidSchedulers {

    private static final Scheduler MAIN_THREAD =
            Schedulers.from(new Handler(Looper.getMainLooper())::post);

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
