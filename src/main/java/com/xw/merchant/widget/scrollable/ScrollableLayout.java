/*
 * Vertical layout whose first child is a collapsible header and whose last child is sized to fill
 * the layout once the header is scrolled out. The layout scrolls itself between 0 and the header
 * height, maxY. Interception claims vertical drags that canScroll allows, onTouchEvent applies
 * them with scrollBy, and the scrollTo override clamps the result. Upward drags are taken until
 * the header is hidden. Downward drags are taken only while the header is partly hidden and the
 * helper reports the inner content at its top.
 */
package com.xw.merchant.widget.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 头部可折叠的纵向布局：第一个子视图是头部，最后一个子视图占满剩余高度。
 * 向上滑动先把头部滚出，内容回到顶部后向下滑动再把头部拉回。
 */
public class ScrollableLayout extends LinearLayout {

    /** 滚动回调：当前滚动距离与最大滚动距离（头部高度） */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * The host must give this helper a container, or downward drags are judged by a missing view
     * (treated as top) and scrollToTop resets only this layout.
     */
    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float downY;
    private float lastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * 回到顶部：头部完全展开，内容滚回开头
     */
    public void scrollToTop() {
        View view = helper.getScrollableView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        } else if (view != null) {
            view.scrollTo(0, 0);
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Every child except the last is measured at its natural height.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int used = 0;
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, unspecified);
            used += child.getMeasuredHeight();
        }
        // maxY is the header height. With a single child there is no header, so nothing collapses.
        maxY = count > 1 ? getChildAt(0).getMeasuredHeight() : 0;
        // 内容高度 = 本布局高度 - 头部以外的固定部分，头部滚出后内容正好占满
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: layout 800, header 200 and a 50 tab bar give used 250 and content 800 - 50 =
        // 750. After scrolling 200, the tab bar plus the content fill exactly 800.
        int contentHeight = Math.max(0, height - (used - maxY));
        View content = getChildAt(count - 1);
        content.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                content.getLayoutParams().width), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        // The layout is maxY taller than its visible area, which is the room it scrolls through.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), used + contentHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // lastY starts at the touch-down point so the first delta is measured from there.
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                // Two conditions must hold: total travel since touch-down exceeds the slop, and
                // the direction is allowed. dy is negative when the finger moves down.
                if (Math.abs(ev.getY() - downY) > touchSlop && canScroll(dy)) {
                    // Moving lastY to the intercept point keeps onTouchEvent from applying the
                    // slop distance as one jump.
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Claiming the down event keeps the rest of the gesture coming here when no child
                // takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive dy (finger moving up) scrolls the header out. Once intercepted, the
                // whole gesture scrolls this layout, and only the clamp in scrollTo limits it.
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollBy(0, dy);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * dy大于0为手指上滑
     */
    private boolean canScroll(float dy) {
        if (dy > 0) {
            return getScrollY() < maxY;
        }
        // A zero dy never starts a scroll.
        return dy < 0 && getScrollY() > 0 && helper.isTop();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamp example with maxY 200: y 250 becomes 200 and y -30 becomes 0. Before the first
        // measure, maxY is 0, so no scroll takes effect.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new scrollY, between 0 and maxY.
            onScrollListener.onScroll(t, maxY);
        }
    }
}
