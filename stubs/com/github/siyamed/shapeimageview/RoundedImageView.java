// Stand-in for android-shape-imageview's RoundedImageView: the library is served only as an AAR. It is an
// ImageView whose drawing is clipped to a rounded rectangle of the given corner radius (framework outline
// clipping).
package com.github.siyamed.shapeimageview;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    private int radius;

    public RoundedImageView(Context context) {
        super(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }
}
