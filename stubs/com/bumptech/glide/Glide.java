// Stand-in for Glide's entry point: Glide 4.x is served (glide-4.16.0.jar) but cannot run without androidx
// (Glide and RequestManagerRetriever need androidx.fragment's FragmentActivity, its pools androidx.core's
// Pools, RequestManager androidx.vectordrawable), none of which is served; 3.7.0 has none of the calls
// used here (RequestOptions, apply, circleCrop, RoundedCorners). Loading is done by RequestBuilder.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }
}
