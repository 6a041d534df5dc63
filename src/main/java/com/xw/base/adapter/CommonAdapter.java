/*
 * A list adapter that shows each element of a list through one layout. getView obtains a
 * ViewHolder for the row, reusing the recycled view's holder when there is one, and passes it with
 * the element to the subclass's convert. It then returns the holder's root view. The list is kept
 * by reference, so getCount and getItem read whatever it holds at call time, and setData swaps the
 * list and asks the list view to redraw.
 */
package com.xw.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器：每项用 layoutId 的视图，由 {@link #convert(ViewHolder, Object)} 填入数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final int layoutId;
    protected List<T> dataList;

    /** @param list 数据（可为null，即空列表；按引用保存） */
    public CommonAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list becomes an empty one, so getCount and getItem never need a null check.
        this.dataList = list != null ? list : new ArrayList<T>();
    }

    /** 用项的数据填充项的视图 */
    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an element's id changes whenever the list is
        // reordered or shifted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /** 换为新数据并刷新（null 即空列表） */
    public void setData(List<T> list) {
        dataList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return dataList;
    }
}
