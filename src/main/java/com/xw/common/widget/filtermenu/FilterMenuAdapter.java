package com.xw.common.widget.filtermenu;

import android.content.Context;

import com.xw.base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级筛选菜单（见 {@link BaseFilterMenu}）：数据由 getItems（或 getItemList）给出，行由 bindItem 填充
 */
public abstract class FilterMenuAdapter<T> extends BaseFilterMenu<T> {

    public interface FilterSelectListener extends SelectCallback {
    }

    public FilterMenuAdapter(Context context, int[] layouts) {
        super(context, layouts);
    }

    public FilterMenuAdapter(Context context, int[] weights, int[] layouts) {
        super(context, weights, layouts);
    }

    /** 第 level 列的数据，parent 为上一列选中的项 */
    public List<T> getItems(int level, T parent) {
        return getItemList(level, parent);
    }

    public List<T> getItemList(int level, T parent) {
        return new ArrayList<T>();
    }

    public abstract void bindItem(int level, ViewHolder holder, T item);

    @Override
    @SuppressWarnings("unchecked")
    protected List<?> loadLevel(int level, Object parent) {
        return getItems(level, (T) parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindLevelItem(int level, ViewHolder holder, Object item) {
        bindItem(level, holder, (T) item);
    }
}
