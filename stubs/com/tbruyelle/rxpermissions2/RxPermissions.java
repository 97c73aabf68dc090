/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): served only as an AAR, built on androidx
 * fragments. request() answers from the platform's own permission state (Context.checkSelfPermission
 * on the activity; under Robolectric the shadows grant), emitting true only when every permission is
 * granted. No dialog is shown, so nothing is granted on the user's behalf.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
