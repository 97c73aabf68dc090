/*
 * Stand-in for rxbinding3's Toolbar.navigationClicks(): rxbinding3 is served only as an AAR.
 * Sets the toolbar's real navigation OnClickListener on subscribe (emitting Unit per tap on the
 * navigation icon) and clears it on dispose.
 */
package com.jakewharton.rxbinding3.appcompat

import androidx.appcompat.widget.Toolbar
import io.reactivex.Observable

fun Toolbar.navigationClicks(): Observable<Unit> = Observable.create { emitter ->
    setNavigationOnClickListener { emitter.onNext(Unit) }
    emitter.setCancellable { setNavigationOnClickListener(null) }
}
