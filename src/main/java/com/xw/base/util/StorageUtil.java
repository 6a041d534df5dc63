package com.xw.base.util;

/**
 * 外部存储，见 {@link FileUtils#isStorageAvailable()}
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static boolean isStorageReady() {
        return FileUtils.isStorageAvailable();
    }
}
