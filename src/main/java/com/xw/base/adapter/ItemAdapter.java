package com.xw.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * 单一布局的列表适配器，同 {@link BaseViewAdapter}
 */
public abstract class ItemAdapter<T> extends BaseViewAdapter<T> {

    public ItemAdapter(Context context, List<T> list, int layoutId) {
        super(context, list, layoutId);
    }
}
