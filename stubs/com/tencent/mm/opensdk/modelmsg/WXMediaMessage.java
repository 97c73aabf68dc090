/*
 * Stand-in for the WeChat open SDK's WXMediaMessage: the WeChat open SDK is served only as an AAR (and WeChat itself is not here).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String mediaTagName;
    public IMediaObject mediaObject;
}
