/*
 * Stand-in for rxbinding3's RxCompoundButton (static form of CompoundButton.checkedChanges()):
 * rxbinding3 is served only as an AAR.
 */
package com.jakewharton.rxbinding3.widget;

import android.widget.CompoundButton;

import com.jakewharton.rxbinding3.InitialValueObservable;

public final class RxCompoundButton {

    private RxCompoundButton() {
    }

    public static InitialValueObservable<Boolean> checkedChanges(CompoundButton view) {
        return CompoundButtonCheckedChangesKt.checkedChanges(view);
    }
}
