package com.xw.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * 下拉刷新列表的适配器：子类在 bindView 中填充一行，在 onRefresh / onLoadMore 中发起请求
 */
public abstract class PullRefreshAdapter<T> extends AbsListAdapter<T> {

    public PullRefreshAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public PullRefreshAdapter(Context context, List<T> data, int layoutId) {
        super(context, data, layoutId);
    }
}
