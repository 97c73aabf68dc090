/*
 * Two no-argument callbacks that tell adding a store apart from editing one.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Add/edit store screen. */
interface IAddStoreActivityView : IBaseView {
    fun storeAddSuccess()
    fun storeEditSuccess()
}
