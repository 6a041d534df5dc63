/*
 * Blurs a bitmap with a box blur run across rows into a scratch array, then down columns back into
 * the pixel array, before writing the pixels into the bitmap.
 */
package com.xw.common.widget.indicator;

import android.graphics.Bitmap;

/**
 * 图片模糊（盒式模糊，横竖各一遍）
 */
public class BlurUtil {

    /**
     * @param source       原图
     * @param radius       模糊半径（像素），小于 1 时返回原图
     * @param canReuseSource 为 true 时可直接改写原图（原图须为可变位图），否则在副本上模糊
     * @return 模糊后的图
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseSource) {
        if (source == null || radius < 1) {
            return source;
        }
        // Falls back to a mutable copy when reuse is requested but the source is immutable, since
        // setPixels needs a mutable bitmap.
        Bitmap bitmap = canReuseSource && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, radius, true);
        boxBlur(tmp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 沿一个方向做盒式模糊，in 为输入，out 为输出 */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n varies: with r = 1 and len = 5, i = 0
                // averages k = 0..1 (n = 2) while i = 2 averages k = 1..3 (n = 3).
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // Using >>> keeps alpha unsigned, whereas >> would sign-extend pixels whose
                    // alpha is above 127.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
