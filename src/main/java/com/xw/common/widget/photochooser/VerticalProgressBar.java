/*
 * A ProgressBar drawn rotated by a quarter turn so it reads vertically. Width and height are
 * swapped when its size changes, and orientation selects the rotation direction.
 */
package com.xw.common.widget.photochooser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {
    //用于实现垂直的ProgressBar
    
    // 1：顺时针旋转绘制；2：逆时针旋转绘制；其他值不绘制
    private int orientation = 2;
    
    public VerticalProgressBar(Context context) {
        super(context);
    }
    
    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    @Override 
    protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
        // Width and height are passed to super swapped, so the bar lays out its track along the
        // view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    } 

    @Override 
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
    }  

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Mode 1 rotates 90 degrees about the top-right corner and shifts 10 px; mode 2 rotates
        // -90 degrees about the origin and shifts back by the canvas height to stay in view. Any
        // other value skips drawing.
        switch(orientation){
            case 1:
                canvas.rotate(90,canvas.getWidth(),0);
                canvas.translate(10, 0);
                
                super.onDraw(canvas);
                
                break;
            case 2:
                canvas.rotate(-90);
                canvas.translate(-canvas.getHeight(), 0);
                
                super.onDraw(canvas);
                
                break;
        }
    }

    public void setCurrMode(int mode){
        // invalidate makes the new mode show on the next draw.
        this.orientation = mode;
        invalidate();
    }
    
}
