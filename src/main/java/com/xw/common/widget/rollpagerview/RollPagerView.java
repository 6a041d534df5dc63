/*
 * Wraps a ViewPager in a FrameLayout, advances it one page every playDelay ms while playing, and
 * overlays a page hint at bottom centre. playTask reposts itself on the main-looper handler until
 * stopPlay clears playing and removes it; startPlay and detaching from the window both go through
 * stopPlay. The hint view hears from the pager only through the HintDelegate: page selections,
 * adapter data changes, setAdapter and setHintView call the delegate with the hint view, so with
 * no delegate set the hint receives no calls. Page events are also forwarded to one outer
 * OnPageChangeListener.
 */
package com.xw.common.widget.rollpagerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 自动轮播的 ViewPager：每 playDelay 毫秒翻到下一页，底部有页码圆点（可用 setHintView 替换或去掉）。
 * 页码由 {@link HintDelegate} 从适配器的页位置换算。
 */
public class RollPagerView extends FrameLayout {

    /** 把 ViewPager 的页位置换算到页码指示上 */
    public interface HintDelegate {
        void setCurrentPosition(int position, HintView hintView);

        void initView(int length, int current, HintView hintView);
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HintView hintView;
    private HintDelegate hintDelegate;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int playDelay = 3000;
    private boolean playing;

    /**
     * Pages move only when an adapter holds more than one page, but the task keeps rescheduling
     * while playing, so paging starts once pages are added.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (playing && adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            if (playing) {
                handler.postDelayed(this, playDelay);
            }
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Views without an id skip saving and restoring instance state, so the pager gets a
        // generated one.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This internal listener is always attached, so setOnPageChangeListener only sets a
        // forwarding target and cannot detach the hint updates.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintDelegate != null) {
                    hintDelegate.setCurrentPosition(position, hintView);
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        setHintView(new DotHintView(context));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // Every data change in the adapter re-runs initHint, so the hint follows the new page
        // count.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                initHint();
            }
        });
        initHint();
    }

    public void setHintViewDelegate(HintDelegate delegate) {
        this.hintDelegate = delegate;
    }

    /** 页码指示，为 null 时不显示 */
    public void setHintView(HintView hint) {
        // The old hint is removed only if it was added as a View. A non-View hint is kept as a
        // callback target but never shown, and null just removes the hint.
        if (hintView instanceof View) {
            removeView((View) hintView);
        }
        hintView = hint;
        if (hint instanceof View) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            addView((View) hint, lp);
        }
        initHint();
    }

    private void initHint() {
        if (hintDelegate != null && viewPager.getAdapter() != null) {
            // Builds the hint for the current count and item, then marks the current item; it
            // needs both a delegate and an adapter, otherwise it does nothing.
            hintDelegate.initView(viewPager.getAdapter().getCount(), viewPager.getCurrentItem(), hintView);
            hintDelegate.setCurrentPosition(viewPager.getCurrentItem(), hintView);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /** 翻页间隔（毫秒） */
    public void setPlayDelay(int delay) {
        // Takes effect the next time playTask is posted.
        this.playDelay = delay;
    }

    public void startPlay() {
        // Stopping first removes any pending playTask, so repeated calls leave a single posted
        // task; the first turn comes one full playDelay later.
        stopPlay();
        playing = true;
        handler.postDelayed(playTask, playDelay);
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(playTask);
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the posted task once the view leaves the window; playback does not restart on
        // its own after reattach.
        stopPlay();
    }

    /** 默认的页码圆点 */
    private static class DotHintView extends LinearLayout implements HintView {

        DotHintView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        @Override
        public void initView(int length, int current) {
            removeAllViews();
            // Dot size is 6 dp in pixels. At density 2 that is 12 px, with 6 px margins left and
            // right and 12 px above and below.
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < length; i++) {
                View dot = new View(getContext());
                LayoutParams lp = new LayoutParams(size, size);
                lp.setMargins(size / 2, size, size / 2, size);
                addView(dot, lp);
            }
            setCurrent(current);
        }

        @Override
        public void setCurrent(int current) {
            // Each dot gets a fresh oval: opaque white for the current index and half-transparent
            // white for the rest. An index outside 0..count-1 leaves every dot dim.
            for (int i = 0; i < getChildCount(); i++) {
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.OVAL);
                d.setColor(i == current ? Color.WHITE : 0x88ffffff);
                getChildAt(i).setBackground(d);
            }
        }
    }
}
