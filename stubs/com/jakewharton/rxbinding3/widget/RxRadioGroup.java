/*
 * Stand-in for rxbinding3's RxRadioGroup (static form of RadioGroup.checkedChanges()): rxbinding3
 * is served only as an AAR.
 */
package com.jakewharton.rxbinding3.widget;

import android.widget.RadioGroup;

import com.jakewharton.rxbinding3.InitialValueObservable;

public final class RxRadioGroup {

    private RxRadioGroup() {
    }

    public static InitialValueObservable<Integer> checkedChanges(RadioGroup view) {
        return RadioGroupCheckedChangesKt.checkedChanges(view);
    }
}
