package com.hk.talrelin.bean

/**
 * A tile of the store photo grid: type 1 is the "add" tile, type 2 a photo, either a local file
 * (filePath) or one already on the server (imgHttpPath).
 */
class StorePhotoBean(
    var filePath: String? = null,
    var imgHttpPath: String? = null,
    var type: Int = 0
)
