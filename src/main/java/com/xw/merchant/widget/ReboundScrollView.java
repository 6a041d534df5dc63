/*
 * A ScrollView that lets its single child be dragged past the top or bottom edge and springs it
 * back on release. onLayout records the child's resting bounds. On finger-down, dispatchTouchEvent
 * notes whether the view is at an edge; while pulling, it moves the child by half the finger
 * distance; on release, it animates the child back and restores the recorded bounds. Every event
 * still goes on to normal ScrollView handling.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 *      描述： 实现上拉和下拉回弹效果
 */

public class ReboundScrollView extends ScrollView {
    private View content;
    /**
     * Resting bounds of the child, refreshed on every layout. They serve as both the drag origin
     * and the place to snap back to.
     */
    private Rect originalRect = new Rect();
    private float touchStartY;
    private boolean wasAtTop = false,wasAtBottom = false;
    private boolean pulling;
    private boolean canPullDown = true,canPullUp = true;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the first child is tracked. Without children, content stays null and touch handling
     * falls straight through to ScrollView.
     */
    @Override
    protected void onFinishInflate() {
        //ScrollView的孩子只能有一个Viewgroup
        if (getChildCount() > 0)
            content = getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (content != null) {
            originalRect.set(content.getLeft(), content.getTop(),
                    content.getRight(), content.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                wasAtTop = isAtTop();
                wasAtBottom = isAtBottom();
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The animation is created before content is laid back, because it reads the
                // dragged top from content.getTop(). It then slides over 300 ms toward the resting
                // top.
                if (pulling) {
                    //回弹动画
                    final TranslateAnimation animation = new TranslateAnimation(0, 0, content.getTop(), originalRect.top);
                    animation.setDuration(300);
                    content.startAnimation(animation);

                    //移动到原来的布局位置
                    content.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);


                    // With the edge flags cleared, the next pull needs a fresh ACTION_DOWN, or a
                    // MOVE that finds an edge again.
                    wasAtTop = false;
                    wasAtBottom = false;
                    pulling = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (wasAtTop || wasAtBottom) {
                    int distance = (int) (ev.getY() - touchStartY);
                    // Pulling down counts only at the top, and pulling up only at the bottom. When
                    // the content is shorter than the view, both flags hold and either direction
                    // moves it.
                    boolean shouldMove = (wasAtTop && distance > 0)
                            || (wasAtBottom && distance < 0)
                            || (wasAtTop && wasAtBottom);
                    // For example, with the finger 80 px below touchStartY while at the top,
                    // distance 80 is halved to 40, and the child is laid out 40 px lower than its
                    // resting bounds.
                    if (shouldMove) {
                        //缩小一半，实现拖拽效果
                        distance *= .5f;
                        //根据手指拖动距离，实时移动子View
                        content.layout(originalRect.left,
                                originalRect.top + distance,
                                originalRect.right,
                                originalRect.bottom + distance);
                        pulling = true;
                    }
                } else {
                    // While not at an edge, the start point keeps following the finger, so a pull
                    // is measured from where the edge was reached rather than from the first
                    // touch.
                    touchStartY = ev.getY();
                    wasAtTop = isAtTop();
                    wasAtBottom = isAtBottom();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both the scroll-to-0 case and the short-content case count only while canPullDown is true.
     */
    private boolean isAtTop() {
        //ScrollView滚动到顶端或者子View的高度小于ScrollView的高度
        return (getScrollY() == 0 || content.getHeight() < getHeight()
                + getScrollY()) && canPullDown;
    }

    /**
     * Content shorter than the view also counts as at the bottom at scroll 0. With canPullUp
     * false, this always returns false.
     */
    private boolean isAtBottom() {
        //子View高度小于ScrollView的高度加顶部滚出屏幕的高度
        return content.getHeight() <= getHeight() + getScrollY() && canPullUp;
    }


    //下拉时是否需要有回弹效果
    public void setCanPullDown(boolean canPullDown) {
        // The flag is read at the next edge check, so a change made during a drag takes effect the
        // next time isAtTop runs.
        this.canPullDown = canPullDown;
    }
    //上拉时是否需要有回弹效果
    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }
}
