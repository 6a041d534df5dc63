/*
 * Holds the container that currently supplies the inner scrollable view for ScrollableLayout, and
 * reports whether that view is scrolled to its top. The check depends on the view type: list views
 * use the first item's position and offset, ScrollView uses scrollY, and any other view uses
 * canScrollVertically.
 */
package com.xw.merchant.widget.scrollable;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 记录ScrollableLayout当前要联动的可滚动内容，判断它是否已滚到顶部
 */
public class ScrollableHelper {

    /** 提供可滚动视图的容器（一般是页面中的Fragment） */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    public View getScrollableView() {
        return container == null ? null : container.getScrollableView();
    }

    /**
     * 内容是否在顶部（没有内容时视为在顶部）
     */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) {
                return true;
            }
            // At top means the first adapter item is showing and its top is not above the top
            // padding. For example, with paddingTop 8, a child top of 8 counts as top and 3 does
            // not.
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        if (view instanceof ScrollView) {
            return view.getScrollY() <= 0;
        }
        // Direction -1 asks whether the view can still scroll upward; if it cannot, it is at its
        // top.
        return !view.canScrollVertically(-1);
    }
}
