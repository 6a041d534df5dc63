package com.xw.common.adapter;

import android.content.Context;

import com.xw.base.adapter.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器：每行用同一布局（或 getLayoutId(position) 给出的布局），由子类把数据填到视图上。
 * 子类以不同的方法名填充一行：bindView、convert、bindItem、onBindData、fillItemView、bindData，
 * 依次转发，实现其中任意一个即可。
 */
public abstract class BaseListAdapter<T> extends AbsListAdapter<T> {

    public BaseListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, T item) {
        convert(holder, item);
    }

    public void convert(ViewHolder holder, T item) {
        bindItem(holder, item);
    }

    public void bindItem(ViewHolder holder, T item) {
        onBindData(holder, item);
    }

    public void onBindData(ViewHolder holder, T item) {
        fillItemView(holder, item);
    }

    public void fillItemView(ViewHolder holder, T item) {
        bindData(holder, item);
    }

    /** 链的末端：子类未实现任何一个名字时不填充 */
    public void bindData(ViewHolder holder, T item) {
    }
}
