// Stand-in for Glide's RequestBuilder (see Glide.java for why Glide is stood in). into() shows the
// placeholder, then loads the model: a Drawable, a drawable resource id, a data: URI (base64 image) or a
// file path / file:// URI at once, decoded with BitmapFactory; an http(s) address is fetched off the main
// thread and its picture set on the main thread when it arrives, unless a newer load has taken the view
// meanwhile. A null model, a failed fetch or an undecodable file shows the error drawable. centerCrop sets
// the view's scale type; circleCrop and RoundedCorners clip the view to a circle / rounded rectangle
// (framework outline clipping).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder {
    /** The load each view shows last (touched on the main thread only). */
    private static final Map<ImageView, RequestBuilder> SHOWING = new WeakHashMap<>();
    private static final ExecutorService FETCHER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "glide-fetch");
        t.setDaemon(true);
        return t;
    });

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
        SHOWING.put(view, this);
        if (model instanceof String && ((String) model).matches("(?i)^https?://.*")) {
            Handler main = new Handler(Looper.getMainLooper());
            FETCHER.execute(() -> {
                Drawable fetched = fetch((String) model);
                main.post(() -> {
                    if (SHOWING.get(view) == this) show(view, fetched);
                });
            });
            return;
        }
        show(view, decode());
    }

    private void show(ImageView view, Drawable result) {
        if (result == null) result = errorDrawable != null ? errorDrawable
                : errorId != 0 ? context.getDrawable(errorId) : null;
        if (result != null) view.setImageDrawable(result);
    }

    private Drawable fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return toDrawable(BitmapFactory.decodeStream(in));
            }
        } catch (IOException e) {
            return null;
        }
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
