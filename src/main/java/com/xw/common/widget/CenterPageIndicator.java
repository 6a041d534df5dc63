/*
 * Draws one tab per ViewPager page in a horizontal LinearLayout and slides that row so the tab
 * under the current scroll position stays centered in this FrameLayout. The indicator registers
 * itself as the pager's page change listener and forwards every event to an optional outside
 * listener. onPageScrolled only stores the position and offset and requests layout; onMeasure then
 * turns them into the row's left margin through computeTargetLeft. refreshTabs rebuilds the tabs
 * from the adapter through a ViewHolderCreator. Each tab's holder is kept in its tag for selection
 * updates and clicks, and setViewPager binds the pager that refreshTabs, notifyDataSetChanged and
 * setSelection read.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xw.base.util.Logger;
import in.srain.cube.views.pager.PageIndicator;
import in.srain.cube.views.pager.TabPageIndicator;

/**
 * A CenterPageIndicator is a {@link PageIndicator} that keeps the current tab centered.
 */
public class CenterPageIndicator extends FrameLayout implements PageIndicator {

    /**
     * Applied to the tab row each time it is rebuilt.
     */
    private int gravity = Gravity.CENTER_HORIZONTAL;
    private ViewPager viewPager;
    /**
     * The pager holds only this indicator as its listener, so outside code receives page events
     * through this field.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabPageIndicator.ViewHolderCreator viewHolderCreator;
    private TabPageIndicator.OnTabReselectedListener onTabReselectedListener;

    private LinearLayout tabContainer;   // tab容器

    private boolean smoothScroll = false;   //点击是否平滑滚动
    /**
     * Read only in refreshTabs, so a change takes effect at the next rebuild; smoothScroll, by
     * contrast, is read at each click and each setSelection.
     */
    private boolean indicatorClickable = false; //是否可点击标头

    /**
     * Starts at -1, so no tab is marked selected until refreshTabs or onPageSelected sets it.
     */
    private int selectedPosition = -1; //当前选中的页数，取自pager的页码
    private int scrollPosition = 0; //当前拖动到的页数
    private float positionOffset = 0;    //拖动偏移比例
    private int positionOffsetPixels = 0;   //偏移的像素

    /**
     * Set after the first draw with a nonzero size, so onDraw forces that extra layout only once.
     */
    private boolean layoutDone = false;

    public CenterPageIndicator(Context context) {
        super(context);
        initTabs();
    }

    public CenterPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    public CenterPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTabs();
    }

    private void initTabs() {
        // The row is the only child added here, and its left margin is what moves the tabs.
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams tabContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tabContainer, tabContainerParams);
        tabContainer.setGravity(gravity);
    }

    public void setViewHolderCreator(TabPageIndicator.ViewHolderCreator creator) {
        viewHolderCreator = creator;
    }

    public void setOnTabReselectedListener(TabPageIndicator.OnTabReselectedListener listener) {
        onTabReselectedListener = listener;
    }

    /**
     * 点击标头跳转页时是否使用平滑滚动
     *
     * @param smoothScroll
     */
    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * 设置标头是否可以点击
     *
     * @param indicatorClickable
     */
    public void setIndicatorClickable(boolean indicatorClickable) {
        this.indicatorClickable = indicatorClickable;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.v("CenterPageIndicator", "onPageScrolled>>>position=" + position + ",positionOffset=" + positionOffset + ",positionOffsetPixels=" + positionOffsetPixels);
        scrollPosition = position;
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;
        // Layout is requested on every scroll callback, so the row's margin follows the drag frame
        // by frame.
        requestLayout(); //重新测量并布局

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected look of the tabs changes here; centering follows scrollPosition from
        // onPageScrolled.
        selectedPosition = position;
        updateSelectedState(selectedPosition);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Returns the left edge the tab row needs so the container's center line falls inside tab
     * position: at the tab's center for offset 0, moving toward its right edge as the offset
     * grows. Example: width 400, tabs 100 wide, position 2, offset 0.5 gives 200 - 200 - 50 - 50 =
     * -100. Tab 2 then spans 100 to 200, so its right edge sits on the center line at 200. While
     * the width is still 0 it returns l unchanged.
     */
    private int computeTargetLeft(int l, int position, float positionOffset, int positionOffsetPixels) {
        int targetLeft = l;
        int size = getWidth();
        if (size <= 0) {
            Logger.debug("CenterPageIndicator", "computeTargetLeft>>>width is zero");
            return targetLeft;
        }
        View targetView = tabContainer.getChildAt(position);
        //容器按钮的中心位置
        int tabContainerButtonsCenterLeft = l + getWidth() / 2;

        int itemsWidth = 0;
        // Sums the widths of all tabs left of the target, as measured in their last layout.
        for (int i = 0; i < position; i++) {
            itemsWidth += tabContainer.getChildAt(i).getWidth();
        }

        // The offset is scaled by the target tab's width only, so the row moves at that tab's rate
        // even when the next tab is wider or narrower.
        targetLeft = tabContainerButtonsCenterLeft - itemsWidth - targetView.getWidth() / 2 - (int) (targetView.getWidth() * positionOffset);

        return targetLeft;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The margin is set after the superclass measure, from widths of the previous layout, and
        // the FrameLayout's layout step then places the row at the new margin.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getWidth();
        if (w > 0 && tabContainer.getChildCount() > 0) {
            int left = 0;
            // computeTargetLeft gets 0 as its base, so the margin is relative to this view's own
            // left edge.
            left = computeTargetLeft(left, scrollPosition, positionOffset, positionOffsetPixels);
            setMargetLeftOfLayoutButtons(left);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 设置页签容器的起始位置
     *
     * @param leftMargin
     */
    private void setMargetLeftOfLayoutButtons(int leftMargin) {
        // Only the margin field changes and no layout is requested here, since this runs inside
        // onMeasure.
        FrameLayout.LayoutParams params = (LayoutParams) tabContainer.getLayoutParams();
        params.leftMargin = leftMargin;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager is ignored, so the tabs are not rebuilt.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // The previous pager stops sending events here, before the new one is checked for an
            // adapter.
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // This replaces any listener the pager already had; outside listeners should go through
        // setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        refreshTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Tabs are first built for the pager's current item; setSelection then moves the pager,
        // and the selection callback updates the tabs.
        setSelection(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        refreshTabs();
    }

    /**
     * 根据数据重新生成标签
     */
    public void refreshTabs() {
        // Old tabs are dropped even when no creator is set, which leaves the row empty.
        tabContainer.removeAllViews();
        tabContainer.setGravity(gravity);
        if (viewHolderCreator == null) {
            // 没有给标头视图的构造器（如招商首页的轮播）：不生成标头
            return;
        }
        final PagerAdapter adapter = viewPager.getAdapter();
        final OnClickListener clickListener = tabClickListener;
        int pagerCount = adapter.getCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        //根据指定位置创建标头项目视图
        for (int i = 0; i < pagerCount; i++) {
            // A fresh holder is made per page and stored in the tab's tag, where
            // updateSelectedState and the click listener read it back.
            TabPageIndicator.ViewHolderBase viewHolder = viewHolderCreator.createViewHolder();
            View tabView = viewHolder.createView(inflater, i);

            if (indicatorClickable) {
                tabView.setFocusable(true);
                tabView.setOnClickListener(clickListener);
            } else {
                tabView.setFocusable(false);
                tabView.setOnClickListener(null);
            }

            tabView.setTag(viewHolder);
            // A tab with no layout params gets wrap-content width and match-parent height.
            if (tabView.getLayoutParams() == null) {
                tabContainer.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                tabContainer.addView(tabView);
            }
        }

        // Scroll state is reset to the pager's current item with no offset, so the next layout
        // centers that tab.
        selectedPosition = viewPager.getCurrentItem();
        scrollPosition = selectedPosition;
        positionOffset = 0;
        positionOffsetPixels = 0;
        updateSelectedState(selectedPosition);

        //注意，在调用refreshTabs后，需要requestLayout
        requestLayout();
    }

    /**
     * 更新标头状态
     *
     * @param selectedIndex
     */
    private void updateSelectedState(int selectedIndex) {
        // Every tab is told its index and whether it is the selected one; an index outside the tab
        // range marks none selected.
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = tabContainer.getChildAt(i);
            TabPageIndicator.ViewHolderBase viewHolder = (TabPageIndicator.ViewHolderBase) view.getTag();
            viewHolder.updateView(i, i == selectedIndex);
        }
    }

    public void setSelection(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item, smoothScroll);
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TabPageIndicator.ViewHolderBase viewHolder = (TabPageIndicator.ViewHolderBase) v.getTag();
            // Comparing the old and new item detects a tap on the tab already shown, which fires
            // onTabReselected after setCurrentItem.
            final int oldSelected = viewPager.getCurrentItem();
            // cube-sdk 1.0.44 keeps the holder's index private: the tab's place gives it
            final int newSelected = tabContainer.indexOfChild(v);
            viewPager.setCurrentItem(newSelected, smoothScroll);
            if (oldSelected == newSelected && onTabReselectedListener != null) {
                onTabReselectedListener.onTabReselected(newSelected);
            }
        }
    };

    /**
     * On draw.
     *
     * @param canvas
     * @see View#onDraw(Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tab widths are 0 before the first layout, so one more layout pass lets onMeasure center
        // the row with real widths.
        if (!layoutDone) {
            //在容器的宽度值和高度值都有的时候，重新刷新一次
            if (getWidth() > 0 && getHeight() > 0) {
                //强制刷新一次布局
                requestLayout();
                layoutDone = true;
            }
        }
    }
}
