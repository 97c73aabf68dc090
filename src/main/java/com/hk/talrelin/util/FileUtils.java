package com.hk.talrelin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Directory checks and unpacking of zip archives (the voice packs).
 */
public class FileUtils {

    private FileUtils() {
    }

    /** True when the directory exists afterwards (it is created with its parents if needed). */
    public static boolean createOrExistsDir(String dirPath) {
        return dirPath != null && createOrExistsDir(new File(dirPath));
    }

    public static boolean createOrExistsDir(File dir) {
        if (dir == null) {
            return false;
        }
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).isFile();
    }

    /** Unpacks the zip file at zipPath into destDir, replacing files already there. */
    public static void unzip(String zipPath, String destDir) throws IOException {
        try (InputStream in = new FileInputStream(zipPath)) {
            unzip(in, destDir, true);
        }
    }

    /** Unpacks the zip stream into destDir, replacing files already there, and closes it. */
    public static void unzip(InputStream in, String destDir) throws IOException {
        unzip(in, destDir, true);
    }

    /**
     * Unpacks the zip stream into destDir and closes it. With replace false, files already in
     * destDir are kept. Entries that would land outside destDir are refused.
     */
    public static void unzip(InputStream in, String destDir, boolean replace) throws IOException {
        File dest = new File(destDir);
        if (!createOrExistsDir(dest)) {
            in.close();
            throw new IOException("Cannot create " + destDir);
        }
        String root = dest.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    createOrExistsDir(file);
                    continue;
                }
                if (file.exists() && !replace) {
                    continue;
                }
                createOrExistsDir(file.getParentFile());
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
