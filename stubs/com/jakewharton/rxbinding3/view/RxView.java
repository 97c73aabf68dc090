/*
 * Stand-in for rxbinding3's RxView (static form of View.clicks()): rxbinding3 is served only as an AAR.
 */
package com.jakewharton.rxbinding3.view;

import android.view.View;

import io.reactivex.Observable;
import kotlin.Unit;

public final class RxView {

    private RxView() {
    }

    public static Observable<Unit> clicks(View view) {
        return ViewClicksKt.clicks(view);
    }
}
