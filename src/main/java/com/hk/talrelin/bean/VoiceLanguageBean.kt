package com.hk.talrelin.bean

/**
 * A broadcast voice: display name, type (the VoiceType code saved as VOICE_LANGUAGE) and the
 * address of its sound pack; selected marks the voice in use.
 */
class VoiceLanguageBean(
    var name: String = "",
    var type: String = "",
    var url: String = ""
) {
    var selected: Boolean = false
}
