/*
 * A ViewPager whose onInterceptTouchEvent returns true for every event. The pager therefore takes
 * each touch gesture from its first event, and the views inside its pages receive no touch events.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *      自定义ViewPager，重写onInterceptTouchEvent方法，使ViewPager绑定的Fragment不可滑动
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
