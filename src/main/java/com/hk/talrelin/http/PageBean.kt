package com.hk.talrelin.http

import com.alibaba.fastjson.annotation.JSONField

/**
 * 带分页信息的数据
 */
data class PageBean<T>(
        val list: List<T>?,
        @JSONField(alternateNames = ["total_record", "total_records"], name = "total")
        val total: Int? = 0,
        val page: Int?,
        @JSONField(alternateNames = ["size"], name = "page_size")
        val size: Int?
)
