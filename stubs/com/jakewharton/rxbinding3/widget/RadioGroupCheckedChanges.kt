/*
 * Stand-in for rxbinding3's RadioGroup.checkedChanges(): rxbinding3 is served only as an AAR.
 * Emits the checked id (-1 for none), then each different checked id: sets a real
 * OnCheckedChangeListener on subscribe and clears it on dispose.
 */
package com.jakewharton.rxbinding3.widget

import android.widget.RadioGroup
import com.jakewharton.rxbinding3.InitialValueObservable
import io.reactivex.Observable

fun RadioGroup.checkedChanges(): InitialValueObservable<Int> {
    val view = this
    return object : InitialValueObservable<Int>() {
        override fun getInitialValue(): Int = view.checkedRadioButtonId

        override fun changes(): Observable<Int> = Observable.create { emitter ->
            var last = view.checkedRadioButtonId
            view.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId != last) {
                    last = checkedId
                    emitter.onNext(checkedId)
                }
            }
            emitter.setCancellable { view.setOnCheckedChangeListener(null) }
        }
    }
}
