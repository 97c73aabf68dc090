/*
 * Unwraps a BaseBean into an Observable: code "000000" emits its data, other codes fail with a
 * CodeThrowable built from code and message.
 */
package com.hk.talrelin.exts

import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.CodeThrowable
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object Io2MainObservableMapper : Function<BaseBean<*>, Observable<*>> {
    override fun apply(it: BaseBean<*>): Observable<*> {
        if ("000000" == it.code && null != it.data) {
            return Observable.just(it.data)
        } else if ("000000" == it.code && null == it.data) {
            // RxJava 2 rejects null in just, so success with no data completes without emitting.
            return Observable.empty<Any>()
        } else {//返回错误信息
            return Observable.error<Any>(CodeThrowable(it.code, it.message))
        }
    }

}
