package com.xw.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * 下拉刷新列表的适配器，同 {@link BaseListAdapter}
 */
public abstract class BasePullToRefreshAdapter<T> extends BaseListAdapter<T> {

    public BasePullToRefreshAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public BasePullToRefreshAdapter(Context context, List<T> data, int layoutId) {
        super(context, data, layoutId);
    }
}
