/*
 * A camera focus marker that is hidden until startFocus. The caller calls startFocus at the touch
 * point, then onFocusSuccess or onFocusFailed. The result image stays visible for HIDE_DELAY ms
 * and is then hidden by a task on the main-thread handler. The three images come from styled
 * attributes and are 0 when missing.
 */
package com.xw.common.widget.dialog.photoselect.versiontwo.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.xw.common.R;

/**
 * 相机对焦框：在触点处显示"对焦中"图片，对焦成功或失败时换成对应图片，1 秒后隐藏。
 * 三张图片取自属性 focus_focusing_id、focus_success_id、focus_fail_id。
 */
public class FocusImageView extends ImageView {

    private static final long HIDE_DELAY = 1000;

    /**
     * On the main looper, so the hide task touches the view on the UI thread whatever thread
     * reports the focus result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int focusingImgRes;
    private int focusSucceedImgRes;
    private int focusFailImgRes;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FocusImageView);
        // Missing attributes give resource id 0.
        focusingImgRes = a.getResourceId(R.styleable.FocusImageView_focus_focusing_id, 0);
        focusSucceedImgRes = a.getResourceId(R.styleable.FocusImageView_focus_success_id, 0);
        focusFailImgRes = a.getResourceId(R.styleable.FocusImageView_focus_fail_id, 0);
        a.recycle();
        // Starts hidden; only startFocus makes it visible.
        setVisibility(View.GONE);
    }

    /** 在 point（父视图中的坐标）处显示对焦中的图片 */
    public void startFocus(Point point) {
        // Cancels a pending hide from the previous result, so an old timer cannot hide the new
        // focus marker.
        handler.removeCallbacks(hideTask);
        // Centres the view on the point using its current size; for example, a 60-pixel view at
        // (200, 300) is placed at (170, 270). Before the view has a size, its corner sits at the
        // point.
        setX(point.x - getWidth() / 2f);
        setY(point.y - getHeight() / 2f);
        setImageResource(focusingImgRes);
        setVisibility(View.VISIBLE);
    }

    public void onFocusSuccess() {
        showResult(focusSucceedImgRes);
    }

    public void onFocusFailed() {
        showResult(focusFailImgRes);
    }

    private void showResult(int imgRes) {
        setImageResource(imgRes);
        // Each result restarts the timer, so the marker hides 1 second after the last result, not
        // the first.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, HIDE_DELAY);
    }
}
