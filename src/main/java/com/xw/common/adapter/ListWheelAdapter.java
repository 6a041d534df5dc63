package com.xw.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以列表为数据的滚轮适配器，同 {@link ListWheelAdapter2}；
 * 另以 getItemCount()、getView(...) 的名字提供条数与视图，子类可覆盖。
 */
public class ListWheelAdapter<T> extends ListWheelAdapter2<T> {

    public ListWheelAdapter(Context context) {
        super(context);
    }

    public ListWheelAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    public int getItemsCount() {
        return getItemCount();
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        return super.getItem(index, convertView, parent);
    }

    /** 通知滚轮数据已变 */
    public void notifyDataChanged() {
        notifyDataChangedEvent();
    }
}
