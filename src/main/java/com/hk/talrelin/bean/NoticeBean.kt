/*
 * Holds one notice and makes it Parcelable. writeToParcel writes five strings in a fixed order,
 * and CREATOR reads them back in that same order into a fresh instance.
 */
package com.hk.talrelin.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A notice of the notice list; status "0" means read. Parcelable for NoticeDetailsActivity.
 */
class NoticeBean : Parcelable {
    /**
     * Non-null, unlike the other fields, and defaults to an empty string.
     */
    var notice_id: String = ""
    var title: String? = null
    var message: String? = null
    var created_at: String? = null
    var status: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(notice_id)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(created_at)
        parcel.writeString(status)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoticeBean> = object : Parcelable.Creator<NoticeBean> {
            override fun createFromParcel(parcel: Parcel): NoticeBean = NoticeBean().apply {
                // readString can return null, so the elvis operator falls back to an empty string
                // to keep notice_id non-null.
                notice_id = parcel.readString() ?: ""
                title = parcel.readString()
                message = parcel.readString()
                created_at = parcel.readString()
                status = parcel.readString()
            }

            override fun newArray(size: Int): Array<NoticeBean?> = arrayOfNulls(size)
        }
    }
}
