package com.hk.talrelin.bean

/**
 * A title/content row of the member detail list.
 */
class MemberDetailListBean(
    var title: String? = null,
    var content: String? = null
)
