package com.xw.common.widget.filtermenu;

import android.content.Context;

import com.xw.base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级筛选菜单（见 {@link BaseFilterMenu}）：数据由 getItems（或 loadData）给出，行由 bindItem 填充
 */
public abstract class FilterMenu<T> extends BaseFilterMenu<T> {

    public interface OnSelectListener extends SelectCallback {
    }

    public interface SelectListener extends SelectCallback {
    }

    public FilterMenu(Context context, int[] layouts) {
        super(context, layouts);
    }

    public FilterMenu(Context context, int[] weights, int[] layouts) {
        super(context, weights, layouts);
    }

    public List<T> getItems(int level, Object parent) {
        return loadData(level, parent);
    }

    public List<T> loadData(int level, Object parent) {
        return new ArrayList<T>();
    }

    public abstract void bindItem(int level, ViewHolder holder, Object item);

    @Override
    protected List<?> loadLevel(int level, Object parent) {
        return getItems(level, parent);
    }

    @Override
    protected void bindLevelItem(int level, ViewHolder holder, Object item) {
        bindItem(level, holder, item);
    }
}
