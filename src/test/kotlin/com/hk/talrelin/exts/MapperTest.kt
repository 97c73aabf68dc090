package com.hk.talrelin.exts

import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.CodeThrowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The envelope rules every Rx reply goes through: "000000" with data, without data, and any other code. */
class MapperTest {

    private fun bean(code: String, data: Any?) = BaseBean<Any>().apply {
        this.code = code
        this.message = "msg-$code"
        this.data = data
    }

    @Test
    fun successWithDataPassesTheDataOn() {
        Io2MainObservableMapper.apply(bean("000000", "x")).test().assertValue("x")
        ResultObservableMapper.apply(bean("000000", "x")).test().assertValue("x")
        ResultSingleMapper.apply(bean("000000", "x")).test().assertValue("x")
        Io2MainSingleMapper.apply(bean("000000", "x")).test().assertValue("x")
    }

    @Test
    fun successWithoutDataCompletesOrFallsBack() {
        Io2MainObservableMapper.apply(bean("000000", null)).test().assertNoValues().assertComplete()
        ResultSingleMapper.apply(bean("000000", null)).test().assertValue("msg-000000")
        val whole = bean("000000", null)
        EmptyIo2MainMapper.apply(whole).test().assertValue(whole)
    }

    @Test
    fun otherCodesFailWithTheServersCodeAndMessage() {
        for (mapper in listOf(Io2MainObservableMapper, ResultObservableMapper, EmptyIo2MainMapper)) {
            val error = mapper.apply(bean("100000", "x")).test().errors().single()
            assertTrue(error is CodeThrowable)
            assertEquals("100000", (error as CodeThrowable).code)
            assertEquals("msg-100000", error.errorMessage)
        }
        val single = ResultSingleMapper.apply(bean("200001", null)).test().errors().single() as CodeThrowable
        assertEquals("200001", single.code)
    }
}
