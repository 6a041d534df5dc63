/*
 * Horizontal scrolling tab bar that follows a ViewPager. setViewPager registers an internal page
 * listener and builds the tabs, either through a TabViewFactory or as one equal-width title view
 * per adapter page. Scroll events update the current position and offset, which onDraw uses to
 * slide an underline between neighbouring tabs. Selection restyles the tabs and scrolls the chosen
 * one toward the centre. Every page event is forwarded to an optional delegate, and tab clicks go
 * to the click listener or else switch the page.
 */
package com.xw.merchant.widget.scrollable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.merchant.widget.WidgetUtil;

/**
 * 跟随ViewPager的可滑动标签栏：标签来自适配器标题或TabViewFactory，
 * 当前标签高亮并在下方画指示线
 */
public class CustomPagerSlidingTabStrip extends HorizontalScrollView {

    /** 标签点击 */
    public interface OnClickTabListener {
        void onClickTab(View v, int position);
    }

    /** 自定义标签视图：一次把所有标签加入容器 */
    public interface TabViewFactory {
        void createTabView(ViewGroup parent, int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private OnClickTabListener onClickTabListener;
    private TabViewFactory tabViewFactory;

    private int currentPosition;
    private float currentOffset;
    private final int selectedColor = 0xfffe4049;
    private final int normalColor = 0xff666666;
    private final int indicatorHeight;

    public CustomPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to the strip's width, so the weighted tabs share
        // the full width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; clearing the flag lets the indicator be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes only one direct child, so all tabs go into this container.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = WidgetUtil.dp(context, 2);
        indicatorPaint.setAntiAlias(true);
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        this.onClickTabListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    public void setTabViewFactory(TabViewFactory factory) {
        this.tabViewFactory = factory;
    }

    public void setViewPager(ViewPager pager) {
        // Unregistering from the previous pager stops it from moving this strip's indicator after
        // a switch.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * 按适配器（或工厂）重建所有标签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Requires setViewPager to have run first, since pager is used directly here.
        currentPosition = pager.getCurrentItem();
        if (tabViewFactory != null) {
            // The factory receives the container and the current position, and must add every tab
            // itself. Click listeners are then attached by child index to whatever it added.
            tabViewFactory.createTabView(tabsContainer, currentPosition);
        } else {
            PagerAdapter adapter = pager.getAdapter();
            // A pager without an adapter produces no tabs.
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                TabTitleView tab = new TabTitleView(getContext());
                CharSequence title = adapter.getPageTitle(i);
                tab.setText(title == null ? "" : title);
                tab.setTextPadding(12, 0, 12, 0);
                // Zero width with weight 1 gives each generated tab an equal share of the width.
                tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Each click listener captures its own index through this final copy.
            final int position = i;
            tabsContainer.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickTabListener != null) {
                        onClickTabListener.onClickTab(v, position);
                    } else {
                        pager.setCurrentItem(position);
                    }
                }
            });
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // setSelected lets selector drawables in factory-made tabs respond. Only TextView tabs
            // get the colour change.
            tab.setSelected(i == currentPosition);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == currentPosition ? selectedColor : normalColor);
            }
        }
    }

    private void scrollToChild(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab. For example, with a strip width of 360 and a tab at left 500 with
            // width 120, the target is 500 - 120 = 380, which places the tab 120 px from each
            // edge.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Blends toward the next tab. For example, offset 0.25 with the current tab spanning 0–100
        // and the next 100–200 draws the line from 25 to 125.
        if (currentOffset > 0f && next != null) {
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        indicatorPaint.setColor(selectedColor);
        // The line is indicatorHeight (2 dp) tall and sits along the bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the indicator moves during a drag; tab colours change when a page is selected.
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Resetting the offset snaps the indicator fully onto the selected tab.
            currentOffset = 0f;
            updateTabStyles();
            scrollToChild(position);
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
