// Stand-in for Glide's RoundedCorners transformation (see com/bumptech/glide/Glide.java for why Glide is
// stood in): it carries the corner radius in pixels; RequestBuilder clips the target view to it.
package com.bumptech.glide.load.resource.bitmap;

public final class RoundedCorners {
    public final int roundingRadius;

    public RoundedCorners(int roundingRadius) {
        this.roundingRadius = roundingRadius;
    }
}
