/*
 * Lists the selectable voice packs, each pairing a stored code with a display label, and maps a
 * stored code back to its constant.
 */
package com.hk.talrelin.voice.constant

/**
 * @describ  语音类型
 *
 */
enum class VoiceType(type: String, title: String) {
    COMMON("common", "女声普通话"),
    YUEYU("yueyu", "动感广东话"),
    SICHUAN("sichuan","麻辣四川话");

    val type:String
    val title:String

    init {
        this.type = type
        this.title = title
    }

    companion object{
        /**
         * Scans all constants for an exact code match and returns null for an unknown code.
         */
        @JvmStatic
        fun getValue(type: String): VoiceType? {
            VoiceType.values().forEach {
                if (it.type == type){
                    return it
                }
            }
            return null
        }
    }
}
