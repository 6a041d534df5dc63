package com.xw.common.widget.filtermenu;

import android.content.Context;

import com.xw.base.adapter.ViewHolder;

import java.util.List;

/**
 * 多级筛选菜单（见 {@link BaseFilterMenu}）：数据由 loadLevelData 给出，行由 bindItem 填充
 */
public abstract class FilterTabAdapter<T> extends BaseFilterMenu<T> {

    public interface OnSelectListener extends SelectCallback {
    }

    public FilterTabAdapter(Context context, int[] layouts) {
        super(context, layouts);
    }

    public FilterTabAdapter(Context context, int[] weights, int[] layouts) {
        super(context, weights, layouts);
    }

    public abstract List<T> loadLevelData(int level, Object parent);

    public abstract void bindItem(int level, ViewHolder holder, Object item);

    @Override
    protected List<?> loadLevel(int level, Object parent) {
        return loadLevelData(level, parent);
    }

    @Override
    protected void bindLevelItem(int level, ViewHolder holder, Object item) {
        bindItem(level, holder, item);
    }
}
