package com.hk.talrelin.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Finds files that DownloadManager already put into the public Downloads folder.
 */
public class DownloadUtil {

    private DownloadUtil() {
    }

    /** The file:// Uri of Downloads/fileName when a non-empty file is there, else null. */
    public static Uri isFileDownloaded(Context context, String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        return file.isFile() && file.length() > 0 ? Uri.fromFile(file) : null;
    }
}
