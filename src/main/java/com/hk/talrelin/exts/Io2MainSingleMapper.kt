/*
 * Unwraps a BaseBean into a Single: code "000000" yields its data, other codes fail with a
 * CodeThrowable.
 */
package com.hk.talrelin.exts

import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.CodeThrowable
import io.reactivex.Single
import io.reactivex.functions.Function

internal object Io2MainSingleMapper : Function<BaseBean<*>, Single<*>> {
    override fun apply(it: BaseBean<*>): Single<*> {
        if ("000000" == it.code && null != it.data) {
            return Single.just(it.data)
        } else if ("000000" == it.code && null == it.data) {
            // A Single must deliver one value, so success without data yields the message string
            // instead.
            return Single.just(it.message)
        } else {//返回错误信息
            return Single.error<Any>(CodeThrowable(it.code, it.message))
        }
    }
}
