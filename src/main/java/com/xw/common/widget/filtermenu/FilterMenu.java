/*
 * A BaseFilterMenu whose subclasses supply data through getItems and fill rows through bindItem,
 * both taking items as Object.
 */
package com.xw.common.widget.filtermenu;

import android.content.Context;

import com.xw.base.adapter.ViewHolder;

import java.util.List;

/**
 * 多级筛选菜单（见 {@link BaseFilterMenu}）：数据由 getItems 给出，行由 bindItem 填充
 */
public abstract class FilterMenu<T> extends BaseFilterMenu<T> {

    public FilterMenu(Context context, int[] layouts) {
        super(context, layouts);
    }

    public FilterMenu(Context context, int[] weights, int[] layouts) {
        super(context, weights, layouts);
    }

    /** 第 level 列的数据，parent 为上一列选中的项 */
    public abstract List<T> getItems(int level, Object parent);

    public abstract void bindItem(int level, ViewHolder holder, Object item);

    @Override
    protected List<?> loadLevel(int level, Object parent) {
        // The list becomes the column's data; null is replaced with an empty list by the base
        // class.
        return getItems(level, parent);
    }

    @Override
    protected void bindLevelItem(int level, ViewHolder holder, Object item) {
        // Forwards the row fill unchanged to the subclass.
        bindItem(level, holder, item);
    }
}
