/*
 * Pairs a loaded image's file path and decoded bitmap, kept by LocalImage, with the path or
 * address the load was started from.
 */
package com.xw.base.component.image;

import android.graphics.Bitmap;

/**
 * {@link ImageLoader} 的加载结果：图片的本地文件（网络图片为缓存文件）与解码的图
 */
public class ImageResult extends LocalImage {
    private final String mSource;

    public ImageResult(String source, String filePath, Bitmap bitmap) {
        super(filePath, bitmap);
        mSource = source;
    }

    /** 加载时给出的路径或地址 */
    public String getSource() {
        return mSource;
    }
}
