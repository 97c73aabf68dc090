package com.hk.talrelin.http

/** The function form of result() that most suspend presenters call. */
fun <T> result(response: BaseResponse<T>): T = response.result()
