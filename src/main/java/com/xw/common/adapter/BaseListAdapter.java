package com.xw.common.adapter;

import android.content.Context;

import com.xw.base.adapter.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器：每行用同一布局（或 getLayoutId(position) 给出的布局），由子类在 bindView 中把数据填到视图上。
 */
public abstract class BaseListAdapter<T> extends AbsListAdapter<T> {

    public BaseListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        super(context, data, layoutId);
    }
}
