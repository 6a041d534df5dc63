/*
 * List adapter whose rows are SwipeLayouts. bindView gets each row's layout from bindSwipeLayout
 * and attaches one shared listener, which closes the previously opened row when another row starts
 * to open. The list given to setData is also kept in items and copied into dataList on every
 * notifyDataSetChanged, so a page that edits that same list only needs to call
 * notifyDataSetChanged.
 */
package com.xw.common.adapter;

import android.content.Context;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.xw.base.adapter.ViewHolder;

import java.util.List;

/**
 * 行可左滑（显示删除等按钮）的列表适配器：子类填充一行并返回该行的 SwipeLayout；
 * 同一时间只有一行处于滑开状态。
 */
public abstract class SwipeListAdapter<T> extends BaseListAdapter<T> {

    /**
     * The row that is open or opening, or null when none is; the listener keeps it up to date.
     */
    private SwipeLayout openedLayout;

    /** setData 交来的列表：页面改动它之后 notifyDataSetChanged 即显示（适配器与页面用同一个列表） */
    private List<T> items;

    private final SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Closing the other row first keeps at most one row open. Example: row 2 is open and
            // row 5 starts opening, so row 2 closes and row 5 becomes openedLayout.
            if (openedLayout != null && openedLayout != layout) {
                openedLayout.close();
            }
            openedLayout = layout;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (openedLayout == layout) {
                openedLayout = null;
            }
        }
    };

    public SwipeListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public SwipeListAdapter(Context context, List<T> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, T item) {
        SwipeLayout layout = bindSwipeLayout(holder, item);
        if (layout != null) {
            // Removing before adding keeps a recycled row from collecting the same listener twice.
            layout.removeSwipeListener(swipeListener);
            layout.addSwipeListener(swipeListener);
        }
    }

    @Override
    public void setData(List<T> list) {
        items = list;
        super.setData(list);
    }

    @Override
    public void notifyDataSetChanged() {
        // Skipped while items is null, that is before any setData call, so data given to the
        // constructor stays as it is.
        if (items != null && items != dataList) {
            dataList.clear();
            dataList.addAll(items);
        }
        super.notifyDataSetChanged();
    }

    /** 收起滑开的行 */
    public void closeAllItems() {
        if (openedLayout != null) {
            openedLayout.close();
            openedLayout = null;
        }
    }

    /** 填充一行并返回该行的滑动布局（默认取 getSwipeLayoutResourceId 给出的视图） */
    public SwipeLayout bindSwipeLayout(ViewHolder holder, T item) {
        return (SwipeLayout) holder.getView(getSwipeLayoutResourceId(holder.getPosition()));
    }

    /** 本行滑动布局的视图 id */
    public int getSwipeLayoutResourceId(int position) {
        // A subclass that keeps the default bindSwipeLayout must override this, or binding the
        // first row throws.
        throw new IllegalStateException("SwipeListAdapter subclasses must give the swipe layout id");
    }
}
