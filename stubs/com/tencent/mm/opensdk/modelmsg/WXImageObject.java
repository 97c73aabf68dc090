/*
 * Stand-in for the WeChat open SDK's WXImageObject: the WeChat open SDK is served only as an AAR
 * (and WeChat itself is not here). An image to share; since IWXAPI.sendReq shares nothing here,
 * the image isn't kept.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public WXImageObject(Bitmap bitmap) {
    }
}
