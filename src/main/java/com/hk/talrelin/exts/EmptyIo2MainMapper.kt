/*
 * Passes a BaseBean through as an Observable: code "000000" re-emits the whole bean unchanged, and
 * any other code becomes an error carrying its code and message as a CodeThrowable.
 */
package com.hk.talrelin.exts

import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.CodeThrowable
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object EmptyIo2MainMapper : Function<BaseBean<*>, Observable<*>> {
    override fun apply(it: BaseBean<*>): Observable<*> {
        if ("000000" == it.code) {
            return Observable.just(it)
        } else {//返回错误信息
            return Observable.error<Any>(CodeThrowable(it.code, it.message))
        }
    }

}
