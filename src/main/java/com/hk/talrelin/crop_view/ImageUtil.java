package com.hk.talrelin.crop_view;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the crop screens.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Cuts the largest centred circle out of the bitmap: the result is a square as wide as the
     * bitmap's shorter side, transparent outside the circle. The source is left as it is.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        int[] pixels = new int[side * side];
        bitmap.getPixels(pixels, 0, side, left, top, side, side);
        float radius = side / 2f;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                float dx = x + 0.5f - radius;
                float dy = y + 0.5f - radius;
                if (dx * dx + dy * dy > radius * radius) {
                    pixels[y * side + x] = 0;
                }
            }
        }
        Bitmap round = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        round.setPixels(pixels, 0, side, 0, 0, side, side);
        return round;
    }
}
