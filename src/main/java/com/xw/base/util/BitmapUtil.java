/*
 * Decodes image files in two passes. The first pass reads only the dimensions; the second decodes
 * with a power-of-two sample size chosen so the longer side fits within the limit.
 */
package com.xw.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码
 */
public final class BitmapUtil {
    /** 解码时长边不超过的像素数 */
    private static final int MAX_SIDE = 1280;

    private BitmapUtil() {
    }

    /** 解码本地图片，过大时按2的倍数缩小到长边不超过 1280；失败返回null */
    public static Bitmap decodeFile(String path) {
        return decodeFile(path, MAX_SIDE);
    }

    /** 解码本地图片，过大时按2的倍数缩小到长边不超过 maxSide；失败返回null */
    public static Bitmap decodeFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: for a 4000x3000 image with limit 1280, sample 2 still leaves 2000, so it
        // doubles to 4 and gives 1000. If reading the bounds fails, the sizes are not positive, so
        // sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
