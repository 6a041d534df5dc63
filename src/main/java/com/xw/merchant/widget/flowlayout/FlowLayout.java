package com.xw.merchant.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.xw.merchant.widget.WidgetUtil;

/**
 * 流式布局：子视图从左到右排列，放不下时换行。间距单位为dp。
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;
    private int dividerWidth;
    private int gravity = Gravity.LEFT;
    private int totalLines;
    private int childHeights;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = WidgetUtil.dp(context, 8);
        verticalSpacing = WidgetUtil.dp(context, 8);
    }

    public void setHorizontalSpacing(int dp) {
        this.horizontalSpacing = WidgetUtil.dp(getContext(), dp);
        requestLayout();
    }

    public void setVerticalSpacing(int dp) {
        this.verticalSpacing = WidgetUtil.dp(getContext(), dp);
        requestLayout();
    }

    /**
     * 行首、行尾留出的宽度
     */
    public void setDividerWidth(int dp) {
        this.dividerWidth = WidgetUtil.dp(getContext(), dp);
        requestLayout();
    }

    /**
     * 每行的对齐方式：Gravity.LEFT / CENTER / RIGHT
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    /** 行数 */
    public int getTotalLines() {
        return totalLines;
    }

    /** 各行高度之和（dp，不含行间距） */
    public int getChildHeights() {
        return (int) (childHeights / getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - 2 * dividerWidth;
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int lines = 0;
        int heights = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lines == 0 || (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth)) {
                heights += lineHeight;
                lines++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += horizontalSpacing + w;
                lineHeight = Math.max(lineHeight, h);
            }
            widest = Math.max(widest, lineWidth);
        }
        heights += lineHeight;
        totalLines = lines;
        childHeights = heights;
        int contentHeight = heights + Math.max(0, lines - 1) * verticalSpacing;
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight() + 2 * dividerWidth, widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight() - 2 * dividerWidth;
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // 找出这一行的子视图
            int end = start;
            int lineWidth = 0;
            int lineHeight = 0;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    int w = child.getMeasuredWidth();
                    if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
                        break;
                    }
                    lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                }
                end++;
            }
            int left = getPaddingLeft() + dividerWidth;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left += (maxWidth - lineWidth) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                left += maxWidth - lineWidth;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + horizontalSpacing;
            }
            top += lineHeight + verticalSpacing;
            start = end;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** 子视图的布局参数 */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
