/*
 * Holds an image file path and its decoded bitmap in final fields that the constructor sets once;
 * neither value is checked for null.
 */
package com.xw.base.component.image;

import android.graphics.Bitmap;

/**
 * 已加载的本地图片：文件路径与解码的图
 */
public class LocalImage {
    private final String mFilePath;
    private final Bitmap mBitmap;

    public LocalImage(String filePath, Bitmap bitmap) {
        mFilePath = filePath;
        mBitmap = bitmap;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /** 解码失败时为null */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
