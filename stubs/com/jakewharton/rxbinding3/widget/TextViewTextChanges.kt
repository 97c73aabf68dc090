/*
 * Stand-in for rxbinding3's TextView.textChanges(): rxbinding3 is served only as an AAR.
 * Emits the current text, then the text after each change: adds a real TextWatcher on subscribe
 * and removes it on dispose.
 */
package com.jakewharton.rxbinding3.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.jakewharton.rxbinding3.InitialValueObservable
import io.reactivex.Observable

fun TextView.textChanges(): InitialValueObservable<CharSequence> {
    val view = this
    return object : InitialValueObservable<CharSequence>() {
        override fun getInitialValue(): CharSequence = view.text

        override fun changes(): Observable<CharSequence> = Observable.create { emitter ->
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = emitter.onNext(s)
                override fun afterTextChanged(s: Editable) {}
            }
            view.addTextChangedListener(watcher)
            emitter.setCancellable { view.removeTextChangedListener(watcher) }
        }
    }
}
