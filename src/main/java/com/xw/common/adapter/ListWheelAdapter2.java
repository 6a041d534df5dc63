/*
 * Wheel adapter backed by a list. The wheel asks for getItemsCount and getItem, and the base text
 * adapter then gets each item's text through getItemText and styles it through configureTextView,
 * which passes on to configureItemView for subclasses. Before delegating, getItem records the item
 * and index being built in currentItem and currentIndex, so the later hooks can read them.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 以列表为数据的滚轮适配器。每项的文字为 getItemText(index)（默认为该项的 toString()），
 * 样式先取滚轮的默认样式，再由子类在 configureItemView 中调整。
 */
public class ListWheelAdapter2<T> extends AbstractWheelTextAdapter {

    protected List<T> items = new ArrayList<T>();
    /** 正在生成视图的项及其序号（子类在 configureTextView / configureItemView 中读取） */
    protected T currentItem;
    protected int currentIndex;

    public ListWheelAdapter2(Context context) {
        super(context);
    }

    public ListWheelAdapter2(Context context, List<T> items) {
        super(context);
        if (items != null) {
            // The caller's list is kept, not copied, so changes the caller makes to it are seen by
            // this adapter.
            this.items = items;
        }
    }

    /** 替换数据并通知滚轮 */
    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataChangedEvent();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    /** 第 index 项，越界时为 null */
    public T itemAt(int index) {
        // The bounds check lets getItem and getItemText handle indexes outside the list. Example:
        // index 5 of a 5-item list yields null, and so no text.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Set before super.getItem so the configure hooks, which run inside that call, see this
        // item.
        currentItem = itemAt(index);
        currentIndex = index;
        return super.getItem(index, convertView, parent);
    }

    @Override
    protected CharSequence getItemText(int index) {
        T item = itemAt(index);
        return item == null ? null : item.toString();
    }

    @Override
    protected void configureTextView(int index, TextView view) {
        super.configureTextView(index, view);
        configureItemView(index, view);
    }

    /** 子类调整第 index 项的样式 */
    protected void configureItemView(int index, TextView view) {
    }
}
