/*
 * Stand-in for rxbinding3's RxTextView (static form of TextView.textChanges()): rxbinding3 is
 * served only as an AAR.
 */
package com.jakewharton.rxbinding3.widget;

import android.widget.TextView;

import com.jakewharton.rxbinding3.InitialValueObservable;

public final class RxTextView {

    private RxTextView() {
    }

    public static InitialValueObservable<CharSequence> textChanges(TextView view) {
        return TextViewTextChangesKt.textChanges(view);
    }
}
