/*
 * Models a response that Gson decodes using the JSON field names given in @SerializedName: an
 * is_open flag compared against NOT_OPEN or OPENED, plus an optional list of templates. Each
 * Template is a MultiItemEntity, so a multi-type list adapter chooses its row type from itemTypee.
 */
package com.hk.talrelin.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class WaiMaiDataBean(
    @SerializedName("is_open")
    val isOpen: Int,
    @SerializedName("templates")
    val templates: List<Template>?
) {
    companion object {
        //待开通
        val NOT_OPEN = 0
        //已开通
        var OPENED = 1
    }

    data class Template(
        @SerializedName("code")
        val code: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("intros")
        val intros: List<String>?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("open_at")
        val openAt: String?,
        @SerializedName("price")
        val price: String?,
        @SerializedName("status")
        val status: Int?,
        var itemTypee: Int = NOT_OPEN
    ): MultiItemEntity{
        /**
         * Returns itemTypee, which starts as NOT_OPEN (0) and is a var, so callers can set it to
         * OPENED (1) to switch the row type.
         */
        override fun getItemType(): Int {
           return itemTypee
        }

    }
}
