// Stand-in for the banner library's ImageLoader: the library is served only as an AAR that needs the
// support/androidx libraries. The app subclasses it; Banner asks it for one view per image and to fill it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
