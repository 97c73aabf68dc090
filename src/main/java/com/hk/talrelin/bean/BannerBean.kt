package com.hk.talrelin.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * Banner Entity
 */

data class BannerBean(
    @JSONField(name = "created_at")
    val createdAt: String?,
    @JSONField(name = "id")
    val id: String?,
    @JSONField(name = "link")
    val link: String?,
    @JSONField(name = "photo")
    val photo: String?,
    @JSONField(name = "sort")
    val sort: String?,
    @JSONField(name = "type")
    val type: String?,
    @JSONField(name = "updated_at")
    val updatedAt: String?
)
