// Stand-in for Glide's RequestManager (see Glide.java for why Glide is stood in): it starts a
// RequestBuilder for the model the app loads.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(context, model);
    }
}
