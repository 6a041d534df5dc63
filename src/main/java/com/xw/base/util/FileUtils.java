/*
 * Checks whether external storage is mounted and opens local files as streams by path.
 */
package com.xw.base.util;

import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 文件与外部存储
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** 外部存储是否可读写 */
    public static boolean isStorageAvailable() {
        // Only the MEDIA_MOUNTED state counts, so read-only storage returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 打开本地文件 */
    public static InputStream getInputStream(String path) throws FileNotFoundException {
        // The caller owns the stream and must close it; a missing file throws
        // FileNotFoundException.
        return new FileInputStream(path);
    }
}
