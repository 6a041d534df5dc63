package com.xw.common.widget.indicator;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class ImageUtils {

    /** 模糊图片，同 {@link BlurUtil#blur(Bitmap, int, boolean)} */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseSource) {
        return BlurUtil.blur(source, radius, canReuseSource);
    }
}
