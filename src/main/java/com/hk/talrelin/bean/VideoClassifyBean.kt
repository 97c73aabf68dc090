package com.hk.talrelin.bean

/**
 * A tutorial video category (product) with its id.
 */
class VideoClassifyBean() {
    var id: String? = null
    var product_name: String? = null

    constructor(id: String?, product_name: String?) : this() {
        this.id = id
        this.product_name = product_name
    }
}
