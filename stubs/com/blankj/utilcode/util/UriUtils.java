/*
 * Stand-in for blankj utilcode's UriUtils: utilcode is served only as an AAR (and its file2Uri goes
 * through androidx FileProvider, which is not served either). Gives the file: Uri of the file.
 */
package com.blankj.utilcode.util;

import android.net.Uri;

import java.io.File;

public final class UriUtils {

    private UriUtils() {
    }

    public static Uri file2Uri(File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
