/*
 * An ImageSpan subclass that passes both arguments to ImageSpan unchanged and adds no behaviour.
 */
package com.xw.common.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 把图片嵌在文字中的 span；verticalAlignment 为 DynamicDrawableSpan.ALIGN_BOTTOM(0) 或 ALIGN_BASELINE(1)
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
