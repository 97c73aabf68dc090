/*
 * Stand-in for blankj utilcode's ImageUtils: utilcode is served only as an AAR.
 * view2Bitmap draws the view into a Bitmap; save2Album writes the bitmap as a file in the shared
 * Pictures folder under the app's name and tells the media scanner about it.
 */
package com.blankj.utilcode.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** The view as drawn now, or null when it has no size yet. */
    public static Bitmap view2Bitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The saved file, or null when the bitmap is empty or can't be written. */
    public static File save2Album(Bitmap src, Bitmap.CompressFormat format) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) return null;
        String appName = Utils.getApp().getApplicationInfo().loadLabel(Utils.getApp().getPackageManager()).toString();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
        String suffix = format == Bitmap.CompressFormat.JPEG ? "JPG" : format.name();
        File file = new File(dir, System.currentTimeMillis() + "." + suffix);
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!src.compress(format, 100, out)) return null;
        } catch (IOException e) {
            return null;
        }
        Utils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
