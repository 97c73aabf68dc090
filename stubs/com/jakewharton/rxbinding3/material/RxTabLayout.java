/*
 * Stand-in for rxbinding3's RxTabLayout (static form of TabLayout.selections()): rxbinding3 is
 * served only as an AAR.
 */
package com.jakewharton.rxbinding3.material;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;

public final class RxTabLayout {

    private RxTabLayout() {
    }

    public static Observable<TabLayout.Tab> selections(TabLayout view) {
        return TabLayoutSelectionsKt.selections(view);
    }
}
