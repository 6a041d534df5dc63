package com.xw.base.util;

/**
 * 外部存储，见 {@link FileUtils#isStorageAvailable()}
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static boolean isAvailable() {
        return FileUtils.isStorageAvailable();
    }

    public static boolean isStorageAvailable() {
        return FileUtils.isStorageAvailable();
    }
}
