/*
 * Shows every adapter item as a child of this LinearLayout. All children are rebuilt whenever the
 * adapter reports a change or invalidation. Only the current adapter and the observer registered
 * on it are kept.
 */
package com.xw.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 把适配器的全部项依次排成一行或一列的 LinearLayout（不滚动，放在滚动容器中使用），
 * 适配器数据变化时重新排列
 */
public class BaseListView extends LinearLayout {

    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public BaseListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        // This constructor keeps the orientation from XML or LinearLayout's default horizontal,
        // unlike the one above, which sets vertical.
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        layoutItems();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** 排列方向：LinearLayout.HORIZONTAL 或 VERTICAL */
    public void setListOriention(int orientation) {
        setOrientation(orientation);
    }

    private void layoutItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every view is created anew with a null convertView, so nothing is recycled and each
            // change costs one getView call per item.
            View view = adapter.getView(i, null, this);
            addView(view);
        }
    }
}
