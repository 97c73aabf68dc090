package com.hk.talrelin.crop_view;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers for the crop screens.
 */
public class IOUtil {

    private IOUtil() {
    }

    /**
     * Closes the stream, if there is one, and ignores a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
