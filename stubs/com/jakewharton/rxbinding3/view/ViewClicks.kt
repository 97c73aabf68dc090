/*
 * Stand-in for rxbinding3's View.clicks(): rxbinding3 is served only as an AAR.
 * Sets the view's real OnClickListener on subscribe (emitting Unit per click) and clears it on dispose.
 */
package com.jakewharton.rxbinding3.view

import android.view.View
import io.reactivex.Observable

fun View.clicks(): Observable<Unit> = Observable.create { emitter ->
    setOnClickListener { emitter.onNext(Unit) }
    emitter.setCancellable { setOnClickListener(null) }
}
