package com.xw.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * 单一布局的列表适配器，由 {@link #bindView(ViewHolder, Object)} 填入数据
 */
public abstract class BaseViewAdapter<T> extends CommonAdapter<T> {

    public BaseViewAdapter(Context context, List<T> list, int layoutId) {
        super(context, list, layoutId);
    }

    /** 用项的数据填充项的视图 */
    public abstract void bindView(ViewHolder holder, T item);

    @Override
    public void convert(ViewHolder holder, T item) {
        bindView(holder, item);
    }
}
