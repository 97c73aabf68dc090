/*
 * Stand-in for rxbinding3's RxToolbar (static form of Toolbar.navigationClicks()): rxbinding3 is
 * served only as an AAR.
 */
package com.jakewharton.rxbinding3.appcompat;

import androidx.appcompat.widget.Toolbar;

import io.reactivex.Observable;
import kotlin.Unit;

public final class RxToolbar {

    private RxToolbar() {
    }

    public static Observable<Unit> navigationClicks(Toolbar toolbar) {
        return ToolbarNavigationClicksKt.navigationClicks(toolbar);
    }
}
