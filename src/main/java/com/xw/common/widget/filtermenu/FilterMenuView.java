/*
 * Lets a subclass override either the Object form or the T form of each hook. getItems casts and
 * calls getOptions, and bindItem casts and calls bindItemView. Whichever name is overridden ends
 * the chain, and the base class only ever calls the Object forms.
 */
package com.xw.common.widget.filtermenu;

import android.content.Context;

import com.xw.base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级筛选菜单（见 {@link BaseFilterMenu}）。数据由 getItems（上一列的项为 Object）或 getOptions（为 T）给出，
 * 行由 bindItem（项为 Object）或 bindItemView（为 T）填充：两种参数类型都有子类在用，子类各实现每对中的一个。
 */
public abstract class FilterMenuView<T> extends BaseFilterMenu<T> {

    public FilterMenuView(Context context, int[] layouts) {
        super(context, layouts);
    }

    public FilterMenuView(Context context, int[] weights, int[] layouts) {
        super(context, weights, layouts);
    }

    public List<T> getItems(int level, Object parent) {
        // The cast is unchecked, so a null parent for column 0 passes through as null.
        return getOptions(level, castItem(parent));
    }

    public List<T> getOptions(int level, T parent) {
        // The default is an empty list, so a subclass that overrides neither hook gets empty
        // columns.
        return new ArrayList<T>();
    }

    public void bindItem(int level, ViewHolder holder, Object item) {
        bindItemView(level, holder, castItem(item));
    }

    /** 链的末端：子类未实现任何一个名字时不填充 */
    public void bindItemView(int level, ViewHolder holder, T item) {
    }

    @SuppressWarnings("unchecked")
    private T castItem(Object item) {
        return (T) item;
    }

    @Override
    protected List<?> loadLevel(int level, Object parent) {
        return getItems(level, parent);
    }

    @Override
    protected void bindLevelItem(int level, ViewHolder holder, Object item) {
        bindItem(level, holder, item);
    }
}
