package com.hk.talrelin.mvp.base

import com.hk.talrelin.http.APIFunctionKt
import com.hk.talrelin.http.NewRetrofitFactory

/**
 * The suspend endpoints (APIFunctionKt over NewRetrofitFactory) as the BasePresenterKt presenters
 * reach them: `data.x()` or `data().x()`, also `this@SomePresenter.data()` where a parameter
 * named data hides it.
 */
val BasePresenterKt<*>.data: APIFunctionKt
    get() = NewRetrofitFactory.instence.api()

fun BasePresenterKt<*>.data(): APIFunctionKt = data
