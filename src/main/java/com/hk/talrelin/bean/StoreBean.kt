/*
 * Carries a store's number and name through a Parcel; writeToParcel writes code then name, and
 * CREATOR reads them back in the same order into a new StoreBean.
 */
package com.hk.talrelin.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The store a staff member belongs to: store number as code, and store name.
 */
class StoreBean : Parcelable {
    var code: String? = null
    var name: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreBean> = object : Parcelable.Creator<StoreBean> {
            override fun createFromParcel(parcel: Parcel): StoreBean = StoreBean().apply {
                code = parcel.readString()
                name = parcel.readString()
            }

            // newArray fills the array with nulls, hence the nullable element type.
            override fun newArray(size: Int): Array<StoreBean?> = arrayOfNulls(size)
        }
    }
}
