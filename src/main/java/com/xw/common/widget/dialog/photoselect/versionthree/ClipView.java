/*
 * Draws a mask over the area outside a centred 4:3 box, whose width is the view width minus twice
 * focusMargin, and outlines the box in white. focusMargin is a public static that ClipImageView
 * reads for its starting value. Each constructor runs computeFocusMargin, which leaves it at zero,
 * so the box spans the full width.
 */
package com.xw.common.widget.dialog.photoselect.versionthree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

/**
 * 在图片上绘制遮罩层
 *
 */
public class ClipView extends View {

    private final Paint paint = new Paint();

    private int focusWidth;
    private int focusHeight;

    /**
     * Shared by every ClipView; 90 lasts only until a ClipView constructor runs.
     */
    public static int focusMargin = 90;

    private Context context;

    public ClipView(Context context) {
        this(context, null);
        this.context = context;
        computeFocusMargin();
    }

    /**
     * 计算focusMargin
     */
    private void computeFocusMargin() {
        // Reads context, which each constructor sets before calling this.
        int screenWidth = ClipView.getScreenWidth(context);
        if (screenWidth <= 480) {
            focusMargin = 120;
        } else if (screenWidth > 480 && screenWidth <= 720) {
            focusMargin = 180;
        } else if (screenWidth > 720 && screenWidth <= 1080) {
            focusMargin = 240;
        } else {
            focusMargin = screenWidth / 4;
        }
        // the computed margin is always overridden with zero
        focusMargin = 0;
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        computeFocusMargin();
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        computeFocusMargin();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        // Recomputed on each draw from the current size: a 1080 x 1500 view with margin 0 gives a
        // 1080 x 810 box from y 345 to 1155, so the left and right bands have zero width.
        focusWidth = width - focusMargin * 2;

        focusHeight = Float.valueOf((float) focusWidth * 3 / 4).intValue();

        paint.setColor(Color.parseColor("#88000000"));
        //上
        canvas.drawRect(0, 0, width, (height - focusHeight) / 2, paint);
        //下
        canvas.drawRect(0, (height + focusHeight) / 2, width, height, paint);
        //左
        canvas.drawRect(0, (height - focusHeight) / 2, focusMargin, (height + focusHeight) / 2, paint);
        //右
        canvas.drawRect(focusWidth + focusMargin, (height - focusHeight) / 2, width, (height + focusHeight) / 2, paint);

        //画边框
        paint.setColor(Color.WHITE);
        // Border lines run along the box edges, at x = focusMargin and at width - focusMargin.
        paint.setStrokeWidth(2);
        canvas.drawLine(focusMargin, (height - focusHeight) / 2, width - focusMargin, (height - focusHeight) / 2, paint);
        canvas.drawLine(focusMargin, (height + focusHeight) / 2, width - focusMargin, (height + focusHeight) / 2, paint);

        canvas.drawLine(focusMargin, (height - focusHeight) / 2, focusMargin, (height + focusHeight) / 2, paint);
        canvas.drawLine(width - focusMargin, (height - focusHeight) / 2, width - focusMargin, (height + focusHeight) / 2, paint);
    }

    /**
     * Both getters return 0 until the first onDraw has run.
     */
    public int getFocusWidth() {
        return focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth();
    }


}
