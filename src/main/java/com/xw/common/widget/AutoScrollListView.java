/*
 * ListView that advances one row at a time on a timer driven by two Handler messages. Message 11
 * scrolls to the next row and reposts itself after timeInterval. Once the end is reached it sends
 * 10, which returns to row 0 and posts 11 again. currentIndex is shared by the scroll steps,
 * resetScroll and getCurrentScrollIndex. The loop counts as running while a 10 or 11 message is
 * pending, so stopAutoScroll ends it by removing both, and detaching from the window pauses it
 * until the view is attached again.
 */
package com.xw.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.AutoScrollHelper;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 自动滚动ListView
 */
public class AutoScrollListView extends ListView {
    private AutoScrollHelper autoScrollHelper;

    private int timeInterval = 3 * 1000; // 默认每隔3s
    private int currentIndex = 0; // 当前itemIndex
    private int scrollDistance = 0; // item滚动距离
    private int scrollDistancePx = 0; // item滚动距离，单位为像素

    private int visibilityCount = 1; // 可显示个数

    private OnAutoScrollListener scrollListener;

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the view, and every scroll step runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                scrollToStart();

                // 发送滚动
                handler.sendEmptyMessageDelayed(11, timeInterval);
            } else if (msg.what == 11) {
                // Example: 5 items with visibilityCount 2 step from 0 to 1, 2 and 3. At index 3
                // the next tick finds 3 >= 5 - 2, so it jumps to the top at once and the cycle
                // starts over.
                if (scrollToNext()) {
                    // 发送下一个滚动
                    handler.sendEmptyMessageDelayed(11, timeInterval);
                } else {
                    // 发送滚动到第一个
                    handler.sendEmptyMessage(10);
                }
            }
        }
    };

    public AutoScrollListView(Context context) {
        super(context);
        initHelper();
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    @SuppressLint("NewApi")
    public AutoScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHelper();
    }

    private void initHelper() {
        autoScrollHelper = new ListViewAutoScrollHelper(this);
    }

    /**
     * Set on detach, so onAttachedToWindow restarts only a loop that was running.
     */
    private boolean resumeOnAttach;

    @Override
    protected void onDetachedFromWindow() {
        resumeOnAttach = isAutoScrolling();
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startAutoScroll();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A non-empty adapter starts the cycle, and an empty or null one stops it. Setting an
        // adapter again while running restarts the single cycle.
        super.setAdapter(adapter);
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * Moves to the top and begins a new cycle whose first step comes one timeInterval later.
     */
    public void restart() {
        resetScroll();
        startAutoScroll();
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // Removes pending messages first, so calling this twice still runs only one cycle.
        stopAutoScroll();
        handler.sendEmptyMessageDelayed(11, timeInterval);
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        handler.removeMessages(10);
        handler.removeMessages(11);
    }

    /**
     * 重置，滚到top
     */
    public void resetScroll() {
        stopAutoScroll();
        currentIndex = 0;
        // setSelection jumps without animation, unlike the smooth scroll used by the timer.
        setSelection(currentIndex);
    }

    /**
     * 是否正在自动滚动
     */
    public void startScroll() {
        startAutoScroll();
    }

    public void stopScroll() {
        stopAutoScroll();
    }

    public void restartScroll() {
        restart();
    }

    public boolean isRunning() {
        return isAutoScrolling();
    }

    public boolean isScrolling() {
        return isAutoScrolling();
    }

    public boolean isAutoScrolling() {
        // True only while a message is queued. Inside handleMessage, between dequeuing a message
        // and reposting, this reads false.
        return handler.hasMessages(10) || handler.hasMessages(11);
    }

    /**
     * 设置自动滚动的时间间隔，单位为毫秒
     */
    public void setTimeInterval(int timeInterval) {
        // The value is read each time a step is posted, so a change applies from the following
        // step.
        this.timeInterval = timeInterval;
    }

    /**
     * 设置item滚动距离
     */
    public void setScrollDistance(int scrollDistance) {
        this.scrollDistance = scrollDistance;
    }

    /**
     * 设置item滚动距离，单位为像素
     */
    public void setScrollDistancePx(int scrollDistancePx) {
        this.scrollDistancePx = scrollDistancePx;
    }

    /**
     * 设置可见item个数，并按item高度调整列表高度
     */
    public void setVisibilityCount(int visibilityCount) {
        // Also bounds scrollToNext, which stops stepping once the last visibilityCount rows are in
        // view.
        this.visibilityCount = visibilityCount;

        if (getAdapter() == null) {
            return;
        }

        if (getAdapter().getCount() < 1) {
            return;
        }

        // Every item view is built and measured unconstrained, and the height kept is the last
        // item's. For example, a 40px row with visibilityCount 3 gives a 120px list. Nothing is
        // resized when the adapter is null or empty.
        int itemHeight = 0;
        for (int i = 0; i < getAdapter().getCount(); i++) {
            View itemView = getAdapter().getView(i, null, this);
            itemView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemHeight = itemView.getMeasuredHeight();
            itemView.getLayoutParams().height = itemHeight;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = this.visibilityCount * itemHeight;
        setLayoutParams(params);
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    /**
     * 设置自动滚动事件监听
     */
    public void setOnAutoScrollListener(OnAutoScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 滚动到开始点
     */
    private void scrollToStart() {
        if (getAdapter() == null) {
            return;
        }
        currentIndex = 0;
        // A duration of 0 makes the return to the top immediate.
        smoothScrollToPositionFromTop(currentIndex, 0, 0);
        if (scrollListener != null) {
            scrollListener.onScrollToStart(currentIndex);
        }
    }

    /**
     * 滚动到下一个
     */
    private boolean scrollToNext() {

        if (getAdapter() == null) {
            return false;
        }

        // The last valid start index is count - visibilityCount. Returning false makes the handler
        // send 10 and jump back to the top.
        if (currentIndex >= getAdapter().getCount() - visibilityCount) {
            return false;
        }

        currentIndex++;

        if (scrollDistancePx > 0) {
            // Smoothly brings item currentIndex to the top edge over 200 ms.
            smoothScrollToPositionFromTop(currentIndex, 0, 200);
        } else if (scrollDistance > 0) {
            smoothScrollToPositionFromTop(currentIndex, 0, 200);
        } else {
            smoothScrollToPositionFromTop(currentIndex, 0, 200);
        }

        // The listener gets the new index right after the scroll is started, not when it finishes.
        if (scrollListener != null) {
            scrollListener.onScrollToNext(currentIndex);
        }

        return true;
    }

    /**
     * 获取当前滚动的Index
     */
    public int getCurrentScrollIndex() {
        return currentIndex;
    }

    /**
     * 自动滚动监听
     */

    public interface OnAutoScrollListener {
        /**
         * 滚到了列表头
         */
        void onScrollToStart(int pos);

        /**
         * 滚动到了下个item
         */
        void onScrollToNext(int pos);
    }
}
