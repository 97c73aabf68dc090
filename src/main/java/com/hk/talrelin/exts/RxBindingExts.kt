/*
 * Adds throttled click streams to View: throttleFirst passes the first click of each window (one
 * second by default) and drops the rest.
 */
package com.hk.talrelin.exts

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

fun View.clicksFirst(windowDuration: Long = 1, timeUnit: TimeUnit = TimeUnit.SECONDS): Observable<Unit> {
    return this.clicks().throttleFirst(windowDuration, timeUnit)
}

/**
 * Subscribes immediately; the caller owns the returned Disposable and must dispose it to stop
 * callbacks.
 */
fun View.clicksFirst(windowDuration: Long = 1, timeUnit: TimeUnit = TimeUnit.SECONDS, f: () -> Unit): Disposable {
    return this.clicks().throttleFirst(windowDuration, timeUnit).subscribe { f() }
}
