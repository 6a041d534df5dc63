/*
 * Lets the user pan, pinch-zoom and double-tap-zoom a bitmap behind a fixed 4:3 clip box centred
 * in the view, then cuts that box out as a new bitmap. On the first layout after setBitmap,
 * initBaseScale builds baseMatrix, which fits and centres the image against the box. Gestures
 * change only suppMatrix, and the drawn matrix is baseMatrix followed by suppMatrix. After each
 * change centerImage shifts suppMatrix so the image edges stay outside the box where possible.
 * ZoomAnimator steps double-tap zooms frame by frame.
 */
package com.xw.common.widget.dialog.photoselect.versionthree;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.xw.base.util.Logger;

/**
 * 被截取的ImageView
 *
 */
public class ClipImageView extends ImageView implements
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Bounds for getScale(), which is the zoom held in suppMatrix alone; initBaseScale recomputes
     * minScale for each bitmap.
     */
    private float minScale = 1f;
    private float midScale = 2.0f;
    private float maxScale = 4.0f;

    /**
     * False until initBaseScale has run for the current bitmap; setBitmap clears it so the next
     * global layout refits.
     */
    private boolean initialized;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix and reset to identity on each refit.
     */
    private final Matrix suppMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private int clipWidth;
    private int clipHeight;

    private Bitmap bitmap;
    private Context context;
    /**
     * Static, so one value is shared by all instances; every constructor and setBitmap set it to
     * zero, which makes the clip box as wide as the view.
     */
    private static int focusMargin = ClipView.focusMargin;
    private GestureHandler gestureHandler;
    private int focusWidth;

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        super.setScaleType(ImageView.ScaleType.MATRIX);

        this.context = context;
        setOnTouchListener(this);
        gestureHandler = new GestureHandler(context);
        focusMargin = 0;
    }

    public ClipImageView(Context context) {
        this(context, null);
        this.context = context;
        focusMargin = 0;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        baseMatrix.reset();
        initialized = false;
        // FIT_CENTER shows the new bitmap until the next layout, when initBaseScale switches back
        // to MATRIX.
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
        focusMargin = 0;
    }


    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

    }

    /**
     * Runs from the first global layout after each setBitmap, since it needs the view size; sets
     * baseMatrix and clears any user zoom or pan.
     */
    private void initBaseScale() {
        //将scaleType设置为Matrix
        super.setScaleType(ImageView.ScaleType.MATRIX);

        // Without a drawable nothing is fitted and initialized stays false, so the next layout
        // tries again.
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        final int drawableWidth = d.getIntrinsicWidth();
        final int drawableHeight = d.getIntrinsicHeight();

        float scale = 1f;
        float widthScale;
        float heightScale;
        // The box is the view width minus both margins, with a height of three quarters of that; a
        // 1080-pixel-wide view with margin 0 gives a 1080 x 810 box.
        focusWidth = (int) (viewWidth - focusMargin * 2);
        clipWidth = focusWidth;
        clipHeight = Float.valueOf((float) clipWidth * 3 / 4).intValue();

        //计算出最小的scale值
        heightScale = (float) clipHeight / bitmap.getHeight();
        // Uses the bitmap field, so setBitmap must have run first. Taking the larger ratio means
        // zooming out to minScale still covers the box: a 2000 x 1000 bitmap in a 1080 x 810 box
        // gives max(0.54, 0.81) = 0.81, which makes the image exactly 810 high.
        widthScale = (float) clipWidth / bitmap.getWidth();

        minScale = widthScale > heightScale ? widthScale : heightScale;

        // An image narrower than the clip box's 4:3 must fill its width, a wider one its height.
        if (drawableWidth * clipHeight <= drawableHeight * clipWidth) {
            //如果图片的宽度小于剪裁的框的宽度，那么需要进行放大
            if (drawableWidth < clipWidth) {
                //重置一下baseMatrix
                baseMatrix.reset();
                // A 540 x 540 drawable in a 1080 x 810 box gets scale 2, and minScale 1 then stops
                // the user zooming out below this fit.
                scale = (float) clipWidth / (float) drawableWidth;
                minScale = 1f;
                baseMatrix.postScale(scale, scale);
            }
        } else {
            //如果图片的高度小于剪裁的框的高度，那么需要进行放大
            if (drawableHeight < clipHeight) {
                //重置一下baseMatrix
                baseMatrix.reset();
                // A 1000 x 400 drawable in a 1080 x 810 box gets scale 810 / 400 = 2.025, which
                // fills the height and overflows the width.
                scale = (float) clipHeight / (float) drawableHeight;
                minScale = 1f;
                baseMatrix.postScale(scale, scale);
            }
        }

        Logger.debug("View","minScale:" + minScale);
        //在缩放后，将Bitmap居中到View
        float dx = (viewWidth - drawableWidth * scale) / 2f;
        // Centring in the whole view also centres the image on the box, since the box is centred;
        // the 540 x 540 example in a 1080 x 1500 view gives dx 0 and dy 210.
        float dy = (viewHeight - drawableHeight * scale) / 2f;
        //移动的dx、dy距离。
        baseMatrix.postTranslate(dx, dy);

        //重置
        resetSupportMatrix();

        initialized = true;

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The gesture handler reports every touch as consumed.
        return gestureHandler.handleTouch(event);
    }

    @TargetApi(16)
    private void postOnAnimationCompat(View view, Runnable animator) {
        // From API 16 the step runs on the next animation frame; older versions wait 16 ms, about
        // one frame at 60 Hz.
        if (Build.VERSION.SDK_INT >= 16) {
            final View v = view;
            v.postOnAnimation(animator);
        } else {
            view.postDelayed(animator, 16);
        }
    }

    public final float getScale() {
        // Reads only the user zoom in suppMatrix, so 1 means the fitted size; the X scale alone is
        // enough because every postScale here scales both axes equally.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires repeatedly; the flag limits fitting to the first pass after
        // setBitmap, so later layouts keep the user's zoom and pan.
        if (!initialized) {
            initBaseScale();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Zooms step by step towards the target scale
     */
    private class ZoomAnimator implements Runnable {

        private final float targetScale;
        private final float focalX;
        private final float focalY;
        private final float stepFactor;


        public ZoomAnimator(float currentScale, final float targetScale, float focalX,
                            float focalY) {
            this.targetScale = targetScale;
            this.focalX = focalX;
            this.focalY = focalY;
            if (currentScale < targetScale) {
                stepFactor = 1.07f;
            } else {
                stepFactor = 0.93f;
            }
        }

        @Override
        public void run() {

            suppMatrix.postScale(stepFactor, stepFactor, focalX, focalY);
            updateImageMatrix();

            final float currentScale = getScale();
            // Steps until the target is reached or passed, then the else branch applies the exact
            // ratio: from 1 towards 2, eleven steps give about 2.105, and a last postScale of 2 /
            // 2.105 ≈ 0.95 lands on 2.
            if ((stepFactor > 1f && currentScale < targetScale)
                    || (stepFactor < 1f && targetScale < currentScale)) {
                postOnAnimationCompat(ClipImageView.this, this);
            } else {
                float scale = targetScale / currentScale;
                suppMatrix.postScale(scale, scale, focalX, focalY);
                updateImageMatrix();
            }
        }
    }

    private void updateImageMatrix() {
        centerImage();
        setImageMatrix(getDisplayMatrix());
    }

    private void centerImage() {
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (rect != null) {

            final float viewWidth = getWidth();
            final float viewHeight = getHeight();

            float deltaX = 0, deltaY = 0;
            // The box top is (viewHeight - clipHeight) / 2: a 1500-high view and an 810-high box
            // put it at 345, so an image top at 400 gives deltaY -55. The bottom check runs second
            // and wins when the image is shorter than the box.
            if (rect.top > (viewHeight - clipHeight) / 2) {
                deltaY = (viewHeight - clipHeight) / 2 - rect.top;
            }
            if (rect.bottom < (viewHeight + clipHeight) / 2) {
                deltaY = (viewHeight + clipHeight) / 2 - rect.bottom;
            }

            if (rect.left > (viewWidth - clipWidth) / 2) {
                deltaX = (viewWidth - clipWidth) / 2 - rect.left;
            }
            if (rect.right < (viewWidth + clipWidth) / 2) {
                deltaX = (viewWidth + clipWidth) / 2 - rect.right;
            }
            suppMatrix.postTranslate(deltaX, deltaY);

        }
    }

    /**
     * Returns the shared displayRect, which the next call overwrites, mapped from the drawable's
     * intrinsic bounds; returns null when there is no drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d != null) {
            displayRect.set(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }

        return null;
    }

    private void resetSupportMatrix() {
        if (suppMatrix != null) {
            suppMatrix.reset();
            setImageMatrix(getDisplayMatrix());
        }
    }

    protected Matrix getDisplayMatrix() {
        // Rebuilds the shared displayMatrix on each call: base fit first, then the user's changes
        // in view coordinates.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * 获取剪裁后的图片
     */
    public Bitmap getClipBitmap() {
        // Renders the whole view and then cuts out the centred box; the view must be laid out,
        // because a bitmap of width zero cannot be created.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        draw(c);
        //输出一张宽度为600的图片
        float scale = 600f / (float) clipWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(b, (getWidth() - clipWidth) / 2,
                (getHeight() - clipHeight) / 2, clipWidth, clipHeight, matrix, true);
    }

    /**
     * Routes touches: double taps go to GestureDetector, pinches to ScaleGestureDetector, and
     * drags with any number of fingers are tracked here by the pointer centroid.
     */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        private final GestureDetector gestureDetector;
        private final ScaleGestureDetector scaleDetector;
        private VelocityTracker velocityTracker;

        private boolean isDragging;
        private float lastX;
        private float lastY;
        private final float touchSlop;

        private float lastPointerCount;

        public GestureHandler(Context context) {
            scaleDetector = new ScaleGestureDetector(context, this);
            gestureDetector = new GestureDetector(context, this);
            gestureDetector.setOnDoubleTapListener(this);

            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale();
            float scaleFactor = detector.getScaleFactor();

            // Scales only when moving away from a bound not yet reached, then clamps: at scale 3.8
            // a factor of 1.1 would give 4.18, so the factor becomes 4 / 3.8 ≈ 1.053 and the zoom
            // lands on maxScale.
            if (getDrawable() != null &&
                    ((scale < maxScale && scaleFactor > 1f) || (scale > minScale && scaleFactor < 1f))) {
                //缩放到最小值
                if (scaleFactor * scale < minScale) {
                    scaleFactor = minScale / scale;
                }
                //缩放到最大值
                if (scaleFactor * scale > maxScale) {
                    scaleFactor = maxScale / scale;
                }
                // The zoom pivots on the view centre, not on the fingers' focus point.
                suppMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight() / 2);
                updateImageMatrix();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }

        public boolean handleTouch(MotionEvent ev) {
            //处理双击的Point
            if (!gestureDetector.onTouchEvent(ev)) {
                // Reached only when the gesture detector did not consume the event, as it does on
                // a double tap; pinch and drag handling run only then.
                scaleDetector.onTouchEvent(ev);

                final int action = ev.getAction();
                float x = 0, y = 0;
                final int pointerCount = ev.getPointerCount();
                // Averages all pointers, so a pinch also pans by the movement of its centroid.
                for (int i = 0; i < pointerCount; i++) {
                    x += ev.getX(i);
                    y += ev.getY(i);
                }
                x = x / pointerCount;
                y = y / pointerCount;

                // Adding or lifting a finger moves the centroid; re-anchoring here stops that jump
                // from becoming a pan, and the new drag must pass the touch slop again.
                if (pointerCount != lastPointerCount) {
                    isDragging = false;
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                    }
                    lastX = x;
                    lastY = y;
                }
                lastPointerCount = pointerCount;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        velocityTracker.addMovement(ev);

                        lastX = x;
                        lastY = y;
                        isDragging = false;

                        break;
                    case MotionEvent.ACTION_MOVE: {
                        final float dx = x - lastX;
                        final float dy = y - lastY;

                        if (!isDragging) {
                            // The slop is measured from the anchor, so small jitters before a drag
                            // are ignored; once dragging, each move pans by its full delta.
                            isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                        }

                        if (isDragging) {
                            if (getDrawable() != null) {
                                suppMatrix.postTranslate(dx, dy);
                                updateImageMatrix();
                            }

                            lastX = x;
                            lastY = y;

                            if (velocityTracker != null) {
                                velocityTracker.addMovement(ev);
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        lastPointerCount = 0;

                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        break;
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {
                float scale = getScale();
                float x = getWidth() / 2;
                float y = getHeight() / 2;

                // Double taps cycle the zoom: below midScale goes to midScale, from midScale up to
                // maxScale goes to maxScale, and at or above maxScale goes back to minScale, each
                // centred on the view.
                if (scale < midScale) {
                    post(new ZoomAnimator(scale, midScale, x, y));
                } else if (scale >= midScale && scale < maxScale) {
                    post(new ZoomAnimator(scale, maxScale, x, y));
                } else {
                    post(new ZoomAnimator(scale, minScale, x, y));
                }
            } catch (Exception ex) {

            }

            return true;
        }

    }

}
