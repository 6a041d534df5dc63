/*
 * Works like a LinearLayout but measures its height with the width's measure spec, so a view given
 * an exact width of 200px is also measured exactly 200px tall.
 */
package com.xw.common.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 正方形的线性布局
 */
public class SquareLinearLayout extends LinearLayout {


    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, and the incoming height spec is ignored,
        // so the parent's height limit has no effect on this view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
