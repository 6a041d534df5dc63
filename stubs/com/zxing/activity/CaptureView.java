// Stand-in for the app's QR capture view library (com.zxing.activity, not served): the camera is a
// device that the host has not got, so frames are handed in through decodeFrame(Bitmap); each is
// read with ZXing core and a code found while previewing goes to the CaptureCallBack. After a
// result, decoding waits for restartPreviewAfterDelay (or onResume), as with a camera scanner.
package com.zxing.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class CaptureView extends View {

    /** Told the text of each code read. */
    public interface CaptureCallBack {
        void onCaptured(String content);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint();
    private CaptureCallBack callBack;
    private boolean previewing;
    private boolean decoding = true;

    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            decoding = true;
        }
    };

    public CaptureView(Context context) {
        this(context, null);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCaptureCallBack(CaptureCallBack callBack) {
        this.callBack = callBack;
    }

    /** Opens the (absent) camera: frames are decoded from now on. */
    public void onResume() {
        previewing = true;
        decoding = true;
    }

    /** Closes the camera: frames are ignored until onResume. */
    public void onPause() {
        previewing = false;
    }

    /** Releases the view for good. */
    public void onDestroy() {
        previewing = false;
        callBack = null;
        handler.removeCallbacks(restart);
    }

    /** Decodes again after delayMs; until then frames are ignored. */
    public void restartPreviewAfterDelay(long delayMs) {
        decoding = false;
        handler.removeCallbacks(restart);
        handler.postDelayed(restart, delayMs);
    }

    /**
     * A frame from the camera device: when previewing and a code is found in it, its text goes to
     * the callback and decoding stops until restartPreviewAfterDelay or onResume. Returns whether a
     * code was read.
     */
    public boolean decodeFrame(Bitmap frame) {
        if (!previewing || !decoding || callBack == null) {
            return false;
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        } catch (NotFoundException e) {
            return false;
        }
        decoding = false;
        callBack.onCaptured(result.getText());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 取景框：居中的正方形
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }
}
