/*
 * Creates photo and image folders and publishes their absolute paths in SettingsHolder for the
 * rest of the app.
 */
package com.xw.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用启动时的准备：照片与图片目录（SettingsHolder）
 */
public class AppInitializer {

    public static void init(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, and the folders
        // then go under internal storage instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        File photoDir = new File(base, "photo");
        File imageDir = new File(base, "image");
        photoDir.mkdirs();
        imageDir.mkdirs();
        com.xw.common.config.SettingsHolder.photoDir = photoDir.getAbsolutePath();
        com.xw.common.config.SettingsHolder.imageDir = imageDir.getAbsolutePath();
    }
}
