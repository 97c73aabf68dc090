/*
 * Chat callbacks: an outgoing message string, and an incoming message as a nullable String map.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Online customer service chat. */
interface IOnlineServiceView : IBaseView {
    fun sendMessage(t: String)
    fun receiveMessage(t: Map<String, String>?)
}
