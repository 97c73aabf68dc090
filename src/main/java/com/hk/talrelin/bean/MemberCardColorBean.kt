package com.hk.talrelin.bean

/**
 * A card colour swatch ("#RRGGBB") and whether it is the chosen one.
 */
data class MemberCardColorBean(
    var color: String? = null,
    var selected: Boolean = false
)
