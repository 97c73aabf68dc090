/*
 * Holds per-name figures as strings; @JvmOverloads lets Java pass only name.
 */
package com.hk.talrelin.bean

data class SmartBusinessListBean @JvmOverloads constructor(
    val name : String,
    val income : String = "0.00",
    val count : String = "0",
    val discount : String = "0.00",
    val member : String = "0"
)
