/*
 * Checks how each envelope mapper turns a BaseBean reply into an Rx stream. Code "000000" with
 * data emits that data. Without data, the mapper completes empty, falls back to the message, or
 * emits the whole bean, depending on which mapper it is. Any other code fails with a CodeThrowable
 * carrying the server's code and message.
 */
package com.hk.talrelin.exts

import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.CodeThrowable
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test

/** The envelope rules every Rx reply goes through: "000000" with data, without data, and any other code. */
class MapperTest {

    /**
     * The message is "msg-" plus the code, so "100000" gives "msg-100000" and an assertion can
     * tell which bean's message came through.
     */
    private fun bean(code: String, data: Any?) = BaseBean<Any>().apply {
        this.code = code
        this.message = "msg-$code"
        this.data = data
    }

    /**
     * Nothing here awaits termination, so these assertions rely on each mapper emitting while it
     * is subscribed.
     */
    private fun Observable<*>.values() = test().values().toList()

    private fun Single<*>.values() = test().values().toList()

    /**
     * single() throws unless exactly one error was raised, and the cast fails if that error is not
     * a CodeThrowable.
     */
    private fun Observable<*>.error() = test().errors().single() as CodeThrowable

    @Test
    fun successWithDataPassesTheDataOn() {
        assertEquals(listOf("x"), Io2MainObservableMapper.apply(bean("000000", "x")).values())
        assertEquals(listOf("x"), ResultObservableMapper.apply(bean("000000", "x")).values())
        assertEquals(listOf("x"), ResultSingleMapper.apply(bean("000000", "x")).values())
        assertEquals(listOf("x"), Io2MainSingleMapper.apply(bean("000000", "x")).values())
    }

    @Test
    fun successWithoutDataCompletesOrFallsBack() {
        Io2MainObservableMapper.apply(bean("000000", null)).test().assertNoValues().assertComplete()
        // ResultSingleMapper falls back to the bean's message instead of completing empty.
        assertEquals(listOf("msg-000000"), ResultSingleMapper.apply(bean("000000", null)).values())
        val whole = bean("000000", null)
        // EmptyIo2MainMapper passes on the envelope itself, not its data.
        assertEquals(listOf(whole), EmptyIo2MainMapper.apply(whole).values())
    }

    @Test
    fun otherCodesFailWithTheServersCodeAndMessage() {
        for (mapper in listOf(Io2MainObservableMapper, ResultObservableMapper, EmptyIo2MainMapper)) {
            val error = mapper.apply(bean("100000", "x")).error()
            assertEquals("100000", error.code)
            assertEquals("msg-100000", error.errorMessage)
        }
        val single = ResultSingleMapper.apply(bean("200001", null)).test().errors().single() as CodeThrowable
        assertEquals("200001", single.code)
    }
}
