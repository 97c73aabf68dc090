package com.hk.talrelin.exts

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on the io scheduler and delivers on the main thread; items pass unchanged (an
 * envelope stays an envelope).
 */
fun <T> Observable<T>.io2main(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** The same for a Single, e.g. a blocking SDK call wrapped in Single.create. */
fun <T> io2main(single: Single<T>): Single<T> =
    single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
