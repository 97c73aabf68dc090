// Stand-in for Glide's RequestOptions (see com/bumptech/glide/Glide.java for why Glide is stood in): it
// carries the error drawable and the rounded-corner transformation that RequestBuilder.apply takes over.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class RequestOptions {
    public Drawable errorDrawable;
    public RoundedCorners roundedCorners;

    public static RequestOptions bitmapTransform(RoundedCorners transformation) {
        RequestOptions options = new RequestOptions();
        options.roundedCorners = transformation;
        return options;
    }

    public RequestOptions error(Drawable drawable) {
        errorDrawable = drawable;
        return this;
    }
}
