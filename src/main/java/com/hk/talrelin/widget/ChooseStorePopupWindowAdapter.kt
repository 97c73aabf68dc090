/*
 * Binds each store's name into a checked text view whose state mirrors the store's selected flag,
 * and writes the bound position of a selected store into the popup's lastPosition so that a later
 * tap clears the right entry.
 */
package com.hk.talrelin.widget

import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.bean.HomeStoreListBean
import com.hk.talrelin_union.R

class ChooseStorePopupWindowAdapter(private val popupWindow: ChooseStorePopupWindow, layoutResId: Int) :
        BaseQuickAdapter<HomeStoreListBean, BaseViewHolder>(layoutResId) {

        override fun convert(helper: BaseViewHolder?, item: HomeStoreListBean?) {
            helper!!.setText(R.id.store, item!!.storeName)
            val store = helper.getView<View>(R.id.store)
            (store as AppCompatCheckedTextView).isChecked = item.selected

            if (item.selected) {
                popupWindow.run {
                    lastPosition = helper.adapterPosition
                }
            }
        }
    }
