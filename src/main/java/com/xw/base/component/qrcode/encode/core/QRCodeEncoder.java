/*
 * Renders text as a square QR code bitmap with ZXing. The writer produces a module matrix, and
 * each cell inside size by size is copied into an ARGB pixel array as black or the background
 * colour. An optional logo is then drawn centred over the code. The error correction level is
 * raised when a logo is present so that the covered centre can be lost.
 */
package com.xw.base.component.qrcode.encode.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片（zxing）
 */
public class QRCodeEncoder {

    /**
     * @param content         二维码内容
     * @param logo            放在中央的图标（占边长的 1/5），可为null
     * @param size            图片边长（像素）
     * @param backgroundColor 底色（码为黑色）
     * @return 二维码图片；内容无法编码时为null
     */
    public Bitmap encode(String content, Bitmap logo, int size, int backgroundColor) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // One module of quiet zone surrounds the code.
        hints.put(EncodeHintType.MARGIN, 1);
        // 有图标时用高纠错，遮住中央仍能识别
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        // Row-major pixel buffer at index y * size + x, so for size 200 the pixel at x 3, y 2 is
        // index 403.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null) {
            // The logo square is one fifth of the side and centred: for size 500 it is 100 pixels
            // wide and starts at (500 - 100) / 2 = 200, spanning 200 to 300 on both axes.
            int logoSize = size / 5;
            int left = (size - logoSize) / 2;
            // A null source rectangle takes the whole logo and scales it into the destination
            // square.
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        }
        return bitmap;
    }
}
