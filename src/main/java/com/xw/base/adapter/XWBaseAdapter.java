package com.xw.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * 单一布局的列表适配器，由 {@link #bindItem(ViewHolder, Object)} 填入数据
 */
public abstract class XWBaseAdapter<T> extends CommonAdapter<T> {

    public XWBaseAdapter(Context context, List<T> list, int layoutId) {
        super(context, list, layoutId);
    }

    public abstract void bindItem(ViewHolder holder, T item);

    @Override
    public void convert(ViewHolder holder, T item) {
        bindItem(holder, item);
    }
}
