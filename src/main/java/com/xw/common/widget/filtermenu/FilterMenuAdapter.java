/*
 * A BaseFilterMenu whose subclasses work with typed items: the base class's Object arguments are
 * cast to T before they reach getItems and bindItem.
 */
package com.xw.common.widget.filtermenu;

import android.content.Context;

import com.xw.base.adapter.ViewHolder;

import java.util.List;

/**
 * 多级筛选菜单（见 {@link BaseFilterMenu}）：数据由 getItems 给出，行由 bindItem 填充
 */
public abstract class FilterMenuAdapter<T> extends BaseFilterMenu<T> {

    public FilterMenuAdapter(Context context, int[] layouts) {
        super(context, layouts);
    }

    public FilterMenuAdapter(Context context, int[] weights, int[] layouts) {
        super(context, weights, layouts);
    }

    /** 第 level 列的数据，parent 为上一列选中的项 */
    public abstract List<T> getItems(int level, T parent);

    public abstract void bindItem(int level, ViewHolder holder, T item);

    @Override
    @SuppressWarnings("unchecked")
    protected List<?> loadLevel(int level, Object parent) {
        // The cast is unchecked because of erasure; an item of the wrong type fails only where the
        // subclass uses it as T. Column 0 passes a null parent.
        return getItems(level, (T) parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindLevelItem(int level, ViewHolder holder, Object item) {
        // The same unchecked cast applies to every row item before it is bound.
        bindItem(level, holder, (T) item);
    }
}
