/*
 * Builds GradientDrawable rectangles in code: createRoundedRect sets rectangle shape, one radius
 * for all corners and a solid fill, and createRoundRect adds a stroke on top of that.
 */
package com.xw.common.util;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的形状背景
 */
public class ShapeDrawables {

    /** 圆角矩形：圆角半径（像素）、填充色、描边宽度（像素）与描边色 */
    public static GradientDrawable createRoundRect(float radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = createRoundedRect(radius, fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** 无描边的圆角矩形 */
    public static GradientDrawable createRoundedRect(float radius, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        return drawable;
    }
}
