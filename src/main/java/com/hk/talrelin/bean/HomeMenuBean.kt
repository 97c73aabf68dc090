package com.hk.talrelin.bean

/**
 * A menu tile of the main tabs: drawable resource id and label.
 */
data class HomeMenuBean(
    var icon: Int = 0,
    var text: String = ""
)
