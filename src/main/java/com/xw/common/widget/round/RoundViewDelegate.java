/*
 * Builds a view's background as a GradientDrawable from a fill color, corner radius, stroke width
 * and stroke color read from the RoundView styled attributes. Each setter and each apply call
 * replaces the background with a new drawable, so host views call apply again after layout.
 */
package com.xw.common.widget.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.xw.common.R;

/**
 * 圆角视图的背景代理：按背景色、圆角半径、边框宽度和颜色生成 GradientDrawable 作为视图背景。
 * 属性见 declare-styleable "RoundView"。
 */
public class RoundViewDelegate {

    private final View view;
    private int backgroundColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    /** 圆角半径为高度的一半 */
    private boolean radiusHalfHeight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        // Missing attributes default to transparent colors and zero sizes: a transparent
        // background with square corners and no border.
        backgroundColor = ta.getColor(R.styleable.RoundView_rv_backgroundColor, 0x00000000);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundView_rv_strokeColor, 0x00000000);
        radiusHalfHeight = ta.getBoolean(R.styleable.RoundView_rv_isRadiusHalfHeight, false);
        ta.recycle();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        apply();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        apply();
    }

    /** 重新生成背景，在属性变化或尺寸变化后调用 */
    public void apply() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        // With radiusHalfHeight the radius is half the current height, so 40 px tall gives 20 px
        // and a pill shape. Before layout the height is 0, so corners stay square until apply runs
        // again.
        float radius = radiusHalfHeight ? view.getHeight() / 2f : cornerRadius;
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
    }
}
