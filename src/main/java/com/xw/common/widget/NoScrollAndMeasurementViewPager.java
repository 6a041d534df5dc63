/*
 * Sizes a ViewPager to the height of its current page and, until setCanScroll(true), never
 * intercepts touches from its children. onMeasure records each child's unbounded height by child
 * index and caps the pager at the entry for currentItem. setCurrentItem reads the same entries to
 * set the layout height, so it can resize only after a measure pass.
 */
package com.xw.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 可无滑动
 */
@SuppressWarnings("unused")
public class NoScrollAndMeasurementViewPager extends ViewPager {

    private int currentItem;
    /**
     * False by default.
     */
    private boolean canScroll;

    private Map<Integer, Integer> itemHeights = new HashMap<Integer, Integer>();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        return canScroll && super.onInterceptTouchEvent(arg0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int realWidthMeasureSpec = widthMeasureSpec;

        itemHeights.clear();
        for(int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each child report its full content height.
            child.measure(realWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeights.put(Integer.valueOf(i), Integer.valueOf(child.getMeasuredHeight()));
        }

        // A missing entry, such as no children or currentItem past the child count, gives 0. With
        // heights {0: 120, 1: 300} and currentItem 1, the pager is measured AT_MOST 300.
        Integer resultHeight = itemHeights.get(Integer.valueOf(currentItem));
        if(resultHeight == null) {
            resultHeight = Integer.valueOf(0);
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(resultHeight.intValue(), MeasureSpec.AT_MOST);
        super.onMeasure(realWidthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // When item has no stored height, the page still changes, but currentItem and the height
        // stay as they were.
        if(itemHeights.size() > item) {
            currentItem = item;

            // The cast needs the parent to supply LinearLayout.LayoutParams; any other type throws
            // ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            if(params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeights.get(item));
            } else {
                params.height = itemHeights.get(item);
            }
            setLayoutParams(params);
        }

        super.setCurrentItem(item, smoothScroll);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    protected NoScrollAndMeasurementViewPager() {
        super(null);
    }

    public NoScrollAndMeasurementViewPager(Context context) {
        super(context);
    }

    public NoScrollAndMeasurementViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
