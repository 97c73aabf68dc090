/*
 * Stand-in for the WeChat open SDK's SendMessageToWX: the WeChat open SDK is served only as an AAR (and WeChat itself is not here).
 * The request to share a message into a chat (scene).
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;

        public WXMediaMessage message;
        public int scene;
    }
}
