package com.xw.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * 单一布局的列表适配器：子类实现 {@link #bindView} 或直接重写 {@link #convert} 之一
 */
public abstract class SimpleListAdapter<T> extends BaseViewAdapter<T> {

    public SimpleListAdapter(Context context, List<T> list, int layoutId) {
        super(context, list, layoutId);
    }

    /** 默认什么也不填；不重写 convert 的子类须重写它 */
    @Override
    public void bindView(ViewHolder holder, T item) {
    }
}
