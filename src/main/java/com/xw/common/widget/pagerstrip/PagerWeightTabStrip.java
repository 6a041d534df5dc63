/*
 * Draws a row of equal-width text tabs for a ViewPager, with an underline that slides between tabs
 * as the pager scrolls and vertical dividers between tabs. setViewPager must be called first: it
 * registers the inner page-change handler and calls populateTabs, which builds one tab per adapter
 * page inside an inner horizontal container. Swipes reach the strip through that handler, which
 * stores the scroll position and offset for onDraw and restyles the tabs when a page is selected.
 * Tab clicks go the other way: they move the pager, and the pager's selection comes back through
 * the same handler. The style setters only change fields, so their effect appears on the next
 * highlight or draw.
 */
package com.xw.common.widget.pagerstrip;

import android.annotation.SuppressLint;
import com.xw.merchant.widget.scrollable.TabTitleView;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.R;

@SuppressLint("NewApi")
public class PagerWeightTabStrip extends LinearLayout {
    /**
     * Indexes 0 and 1 read in the constructor are positions in this array: textSize, then
     * textColor.
     */
    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    /**
     * Index of the page at the left edge of the current scroll, and the fraction from 0 up to 1
     * scrolled toward the next page. Both come from onPageScrolled and place the indicator in
     * onDraw.
     */
    private int currentPosition = 0;
    private float positionOffset = 0f;

    /**
     * Number of tabs built by the last populateTabs. It bounds the loops in highlightTab and
     * onDraw, and zero makes onDraw skip drawing.
     */
    private int pageCount;

    private Paint indicatorPaint;
    private Paint dividerPaint;
    /**
     * A single shared instance with width 0 and weight 1, so every tab gets an equal share of the
     * container width.
     */
    private LayoutParams tabLayoutParams;

    private LinearLayout tabContainer;
    private ViewPager viewPager;

    private final PageChangeHandler pageChangeHandler = new PageChangeHandler();

    /* 可设置的属性 */
    private int indicatorColor = getResources().getColor(R.color.color_80d033);
    private int dividerColor = getResources().getColor(R.color.color_d2d2d2);
    /**
     * indicatorHeight and dividerPadding start in dp, dividerWidth in px and tabTextSize in sp.
     * The constructor turns each of them into pixels.
     */
    private int indicatorHeight = 2;
    private int dividerPadding = 12;
    private int dividerWidth = 1;
    private int tabTextSize = 14;
    private int tabTextColorPress = getResources().getColor(R.color.color_80d033);
    private int tabTextColorNormal = getResources().getColor(R.color.color_888888);
    private int tabBgColorPress = getResources().getColor(R.color.transparent);
    private int tabBgColorNormal = getResources().getColor(R.color.transparent);

    /**
     * With a null typeface, setTypeface uses the default face for the given style.
     */
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.NORMAL;

    private boolean dividerVisible = true;
    private boolean indicatorVisible = true;

    private TabSelectedListener tabSelectedListener;

    public PagerWeightTabStrip(Context context) {
        this(context, null);
    }

    public PagerWeightTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inner container is this layout's only child and holds the tabs. Sizes are converted to
     * pixels before the XML attributes are read, so the pixel values act as defaults. For example,
     * an indicatorHeight of 2 dp at density 3 gives 6 px unless pstsIndicatorHeight is set.
     */
    public PagerWeightTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBackgroundColor(getResources().getColor(R.color.color_ffffff));

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(HORIZONTAL);
        LayoutParams containerLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(containerLayoutParams);
        addView(tabContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        indicatorHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);

        dividerPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);

        // COMPLEX_UNIT_PX returns the value unchanged, so the divider stays 1 pixel wide.
        dividerWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, dividerWidth, dm);

        tabTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

        //try get the AttributeSet values
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);

        // An XML textSize comes back already in pixels and replaces the converted sp default.
        tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
        // Both colors read index 1, textColor, so an XML textColor gives the pressed and normal
        // text the same color.
        tabTextColorPress = a.getColor(1, tabTextColorPress);
        tabTextColorNormal = a.getColor(1, tabTextColorNormal);

        a.recycle();

        //PagerSlidingTabStrip properties
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        indicatorColor = a.getColor(
                R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);

        dividerColor = a.getColor(
                R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);

        indicatorHeight = a.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);

        dividerPadding = a.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);

        a.recycle();

        //Paint initialization
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        // Dividers are drawn with drawLine, so this stroke width sets their thickness.
        dividerPaint.setStrokeWidth(dividerWidth);

        tabLayoutParams = new LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1f);

    }

    /**
     * Like the other tab style setters, this only stores the value. Tabs show it on the next
     * highlightTab call, which runs when a page is selected.
     */
    public void setTabTextColorPress(int tabTextColorPress) {
        this.tabTextColorPress = tabTextColorPress;
    }

    public void setTabTextColorNormal(int tabTextColorNormal) {
        this.tabTextColorNormal = tabTextColorNormal;
    }

    public void setTabBgColorPress(int tabBgColorPress) {
        this.tabBgColorPress = tabBgColorPress;
    }

    public void setTabBgColorNormal(int tabBgColorNormal) {
        this.tabBgColorNormal = tabBgColorNormal;
    }

    /**
     * Read in onDraw, so the change shows on the next redraw, such as during a page scroll.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setIndicatorVisibility(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
    }

    public void setDividerVisibility(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Stores the pager before checking it, then throws IllegalStateException if it has no adapter.
     * setOnPageChangeListener replaces any listener already set on the pager with this strip's
     * handler.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.setOnPageChangeListener(pageChangeHandler);
        populateTabs();
    }

    /**
     * Rebuilds every tab from the adapter titles; a null page title throws on toString. Highlights
     * the tab of the pager's current page.
     */
    public void populateTabs() {
        // Clears the old tabs so that repeated calls don't stack duplicates.
        tabContainer.removeAllViews();
        pageCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < pageCount; i++) {
            addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
        }

        // The pager may already be on a later page, so the highlight follows getCurrentItem rather
        // than index 0.
        highlightTab(viewPager.getCurrentItem());

        // One-shot listener: after the next layout pass it removes itself and moves the indicator
        // to the pager's current page.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // removeOnGlobalLayoutListener exists only from API 16; older versions use the
                // earlier method name.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                currentPosition = viewPager.getCurrentItem();
            }
        });

    }

    /**
     * Tabs are single-line and centered. The position is passed on to addTab for the click tag.
     */
    private void addTextTab(final int position, String title) {
        TabTitleView tab = new TabTitleView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        addTab(position, tab);
    }

    private void addTab(final int position, View tabView) {
        tabView.setLayoutParams(tabLayoutParams);
        tabView.setFocusable(true);
        // The page index is stored as a tag and read back by the click listener, which calls
        // setCurrentItem. The pager's onPageSelected then updates the highlight.
        tabView.setTag(position);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                viewPager.setCurrentItem(position);
            }
        });

        tabContainer.addView(tabView);
    }

    /**
     * Resets the size and typeface on every tab, gives the tab at position the pressed text and
     * background colors, and gives all other tabs the normal ones. Children that are not TextView
     * are skipped.
     */
    private void highlightTab(int position) {
        for (int i = 0; i < pageCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            if (tabView instanceof TextView) {
                TextView textView = (TextView) tabView;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                textView.setTypeface(tabTypeface, tabTypefaceStyle);

                if (position == i) {
                    textView.setTextColor(this.tabTextColorPress);
                    textView.setBackgroundColor(this.tabBgColorPress);
                } else {
                    textView.setTextColor(this.tabTextColorNormal);
                    textView.setBackgroundColor(this.tabBgColorNormal);
                }
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, getChildAt below would return null. Edit mode skips drawing in the layout
        // preview.
        if (isInEditMode() || pageCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw indicator line
        if (indicatorVisible) {
            indicatorPaint.setColor(indicatorColor);

            // default: line below current tab
            final View currentTab = tabContainer.getChildAt(currentPosition);
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();

            // if there is an offset, start interpolating left and right coordinates between current
            // and next tab
            if (positionOffset > 0f && currentPosition < pageCount - 1) {

                final View nextTab = tabContainer.getChildAt(currentPosition + 1);
                final float nextTabLeft = nextTab.getLeft();
                final float nextTabRight = nextTab.getRight();

                lineLeft = (positionOffset * nextTabLeft + (1 - positionOffset) * lineLeft);
                lineRight = (positionOffset * nextTabRight + (1 - positionOffset) * lineRight);
            }

            // The indicator is a filled bar along the bottom edge, indicatorHeight pixels tall.
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
        }

        // draw divider
        if (dividerVisible) {
            dividerPaint.setColor(dividerColor);
            // Draws one divider at the right edge of each tab except the last, inset by
            // dividerPadding from the top and the bottom.
            for (int i = 0; i < pageCount - 1; i++) {
                View tab = tabContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }
    }

    /**
     * Children added or removed here are not counted in pageCount, which only populateTabs sets.
     */
    public ViewGroup getTabContainer() {
        return tabContainer;
    }

    /**
     * Passes pager events to the strip: scroll updates drive the indicator, and selection drives
     * the tab styling and the listener.
     */
    private class PageChangeHandler implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            highlightTab(position);
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            PagerWeightTabStrip.this.positionOffset = positionOffset;
            // Requests onDraw so the indicator follows each scroll step.
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Registers the listener for tab selection, which fires from onPageSelected after the
     * highlight is updated.
     */
    public void setTabSelectedListener(TabSelectedListener onTabSelectedListener) {
        this.tabSelectedListener = onTabSelectedListener;
    }


    /**
     * Receives the index of the selected page.
     */
    public interface TabSelectedListener {
        public void onTabSelected(int position);
    }


}
