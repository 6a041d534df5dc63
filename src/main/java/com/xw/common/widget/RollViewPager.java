/*
 * A ViewPager that moves forward one page every 5000 ms, using a Handler that posts itself again,
 * stops while touched and starts again after release. It treats the first and last pages as wrap
 * pages: setAdapter opens on page 1, and landing on page 0 or on the last page jumps, without
 * animation, to the second-to-last page or to page 1 after 50 ms. Page-change events go through an
 * internal forwarder to the listener given to setOnPageChangeListener.
 */
package com.xw.common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动切换page的ViewPager<br/>
 * 在Activity onPause()时调用{@link #stopAutoScroll()}<br/>
 * 在Activity onResume()时调用{@link #startAutoScroll()}
 */
public class RollViewPager extends ViewPager {

    /**
     * Stored by the overridden setOnPageChangeListener; it gets every event from
     * PageChangeForwarder.
     */
    private OnPageChangeListener userPageChangeListener;

    private AutoScrollHandler autoScrollHandler = new AutoScrollHandler();

    public RollViewPager(Context context) {
        super(context);
        init();
    }

    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Auto-scroll starts as soon as the pager is built, with the first step 5000 ms later,
        // even if startAutoScroll is never called.
        autoScrollHandler.start();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Installed through super because the override only stores the caller's listener; it is
        // installed again on each setAdapter call.
        super.setOnPageChangeListener(new PageChangeForwarder());
        // Page 1 is the first real page, since page 0 is a wrap page.
        setCurrentItem(1);
    }

    /**
     * 开始自动滚屏
     */
    public void startAutoScroll() {
        // Restarting resets the wait to a full 5000 ms.
        autoScrollHandler.stop();
        autoScrollHandler.start();
    }

    /**
     * 停止自动滚屏
     */
    public void stopAutoScroll() {
        autoScrollHandler.stop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Down and move stop the timer and up or cancel restart it, so the page never advances
        // under the user's finger.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        userPageChangeListener = listener;
    }

    private class AutoScrollHandler extends Handler implements Runnable {

        /**
         * Clearing first keeps at most one step queued, however often start is called.
         */
        public void start() {
            stop();
            postDelayed(this, 5000);
        }

        @Override
        public void run() {
            // With 5 pages on page 4, it goes to 0; otherwise it goes forward by one. It posts
            // again only while an adapter is set, so with no adapter the loop ends until start
            // runs again.
            int viewIndex = getCurrentItem();
            if (getAdapter() != null) {
                if (viewIndex == getAdapter().getCount() - 1) {
                    setCurrentItem(0);
                } else {
                    setCurrentItem(viewIndex + 1);
                }
                this.postDelayed(this, 5000);
            }
        }

        public void stop() {
            // A null token removes every callback and message posted to this handler.
            removeCallbacksAndMessages(null);
        }
    }

    private class PageChangeForwarder implements OnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {
            // With 5 pages (0 to 4), landing on 0 jumps to 3 and landing on 4 jumps to 1, 50 ms
            // later and without animation. The user listener first sees 0 or 4, then the page from
            // the jump.
            if (position == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentItem(getAdapter().getCount() - 2, false);
                    }
                }, 50);
            } else if (position == getAdapter().getCount() - 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentItem(1, false);
                    }
                }, 50);
            }
            if (userPageChangeListener != null) {
                userPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
            if (userPageChangeListener != null) {
                userPageChangeListener.onPageScrolled(position, arg1, arg2);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (userPageChangeListener != null) {
                userPageChangeListener.onPageScrollStateChanged(state);
            }
        }

    }
}
