/*
 * Stand-in for rxbinding3's View.systemUiVisibilityChanges(): rxbinding3 is served only as an AAR.
 * Sets the view's real OnSystemUiVisibilityChangeListener on subscribe (emitting the new flags)
 * and clears it on dispose.
 */
@file:Suppress("DEPRECATION")

package com.jakewharton.rxbinding3.view

import android.view.View
import io.reactivex.Observable

fun View.systemUiVisibilityChanges(): Observable<Int> = Observable.create { emitter ->
    setOnSystemUiVisibilityChangeListener { emitter.onNext(it) }
    emitter.setCancellable { setOnSystemUiVisibilityChangeListener(null) }
}
