// Stand-in for Glide's RequestBuilder (see Glide.java for why Glide is stood in). into() shows the
// placeholder, then loads at once what is local: a Drawable, a drawable resource id, a data: URI
// (base64 image) or a file path / file:// URI, decoded with BitmapFactory. Remote (http/https) images are
// not fetched: the placeholder stays, as while Glide is still loading. A null model or an undecodable
// file shows the error drawable. centerCrop sets the view's scale type; circleCrop and RoundedCorners clip
// the view to a circle / rounded rectangle (framework outline clipping).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public class RequestBuilder {
    private final Context context;
    private final Object model;
    private int placeholderId;
    private int errorId;
    private Drawable errorDrawable;
    private boolean centerCrop;
    private boolean circleCrop;
    private int roundingRadius = -1;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder apply(RequestOptions options) {
        if (options.errorDrawable != null) errorDrawable = options.errorDrawable;
        if (options.roundedCorners != null) roundingRadius = options.roundedCorners.roundingRadius;
        return this;
    }

    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder circleCrop() {
        circleCrop = true;
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public void into(ImageView view) {
        if (centerCrop) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (circleCrop || roundingRadius >= 0) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    if (circleCrop) outline.setOval(0, 0, v.getWidth(), v.getHeight());
                    else outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), roundingRadius);
                }
            });
            view.setClipToOutline(true);
        }
        view.setImageDrawable(placeholderId != 0 ? context.getDrawable(placeholderId) : null);
        if (model instanceof String && ((String) model).matches("(?i)^https?://.*")) return;
        Drawable result = decode();
        if (result == null) result = errorDrawable != null ? errorDrawable
                : errorId != 0 ? context.getDrawable(errorId) : null;
        if (result != null) view.setImageDrawable(result);
    }

    private Drawable decode() {
        if (model instanceof Drawable) return (Drawable) model;
        if (model instanceof Integer) return context.getDrawable((Integer) model);
        if (!(model instanceof String) || ((String) model).isEmpty()) return null;
        String path = (String) model;
        if (path.startsWith("data:")) {
            byte[] bytes = Base64.decode(path.substring(path.indexOf(',') + 1), Base64.DEFAULT);
            return toDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        if (path.startsWith("file://")) path = path.substring("file://".length());
        return toDrawable(BitmapFactory.decodeFile(path));
    }

    private Drawable toDrawable(android.graphics.Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
