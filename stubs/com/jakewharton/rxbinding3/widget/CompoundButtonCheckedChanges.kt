/*
 * Stand-in for rxbinding3's CompoundButton.checkedChanges(): rxbinding3 is served only as an AAR.
 * Emits the checked state, then each change: sets a real OnCheckedChangeListener on subscribe and
 * clears it on dispose.
 */
package com.jakewharton.rxbinding3.widget

import android.widget.CompoundButton
import com.jakewharton.rxbinding3.InitialValueObservable
import io.reactivex.Observable

fun CompoundButton.checkedChanges(): InitialValueObservable<Boolean> {
    val view = this
    return object : InitialValueObservable<Boolean>() {
        override fun getInitialValue(): Boolean = view.isChecked

        override fun changes(): Observable<Boolean> = Observable.create { emitter ->
            view.setOnCheckedChangeListener { _, isChecked -> emitter.onNext(isChecked) }
            emitter.setCancellable { view.setOnCheckedChangeListener(null) }
        }
    }
}
