package com.xw.common.widget.filtermenu;

import android.content.Context;

import com.xw.base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级筛选菜单（见 {@link BaseFilterMenu}）。数据依次由 getItems、getLevelData、getOptions 给出，
 * 行依次由 bindItem、bindItemView 填充，子类实现其中任意一个即可。
 */
public abstract class FilterMenuView<T> extends BaseFilterMenu<T> {

    public interface OnSelectListener extends SelectCallback {
    }

    public FilterMenuView(Context context, int[] layouts) {
        super(context, layouts);
    }

    public FilterMenuView(Context context, int[] weights, int[] layouts) {
        super(context, weights, layouts);
    }

    public List<T> getItems(int level, Object parent) {
        return getLevelData(level, parent);
    }

    public List<T> getLevelData(int level, Object parent) {
        return getOptions(level, castItem(parent));
    }

    public List<T> getOptions(int level, T parent) {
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
