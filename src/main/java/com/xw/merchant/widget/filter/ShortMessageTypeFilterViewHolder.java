/*
 * Wraps a TypeFilterView attached to an anchor text view. It converts the filter's selected items
 * into this class's own TypeItem list before passing them to an OnConfirmListener.
 */
package com.xw.merchant.widget.filter;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏短信的类型筛选，弹出与TypeFilterView相同的类型多选
 */
public class ShortMessageTypeFilterViewHolder {

    /** 一个模板类型 */
    public static class TypeItem {
        public final int id;
        public final String name;

        public TypeItem(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(List<TypeItem> list);
    }

    private final TypeFilterView filterView;

    public ShortMessageTypeFilterViewHolder(Context context, TextView anchor) {
        filterView = new TypeFilterView(context, anchor);
    }

    public void setOnConfirmListener(final OnConfirmListener listener) {
        // Each call installs a new wrapper on the filter and replaces any earlier one. With a null
        // listener the wrapper still runs, but the converted list is discarded.
        filterView.setOnConfirmListener(new TypeFilterView.TypeFilterConfirmListener() {
            @Override
            public void onConfirm(List<TypeFilterView.TypeFilterItem> selectedItems) {
                // Items are copied in the filter's order, keeping each id and name. An empty
                // selection produces an empty list, not null.
                List<TypeItem> list = new ArrayList<TypeItem>();
                for (TypeFilterView.TypeFilterItem item : selectedItems) {
                    list.add(new TypeItem(item.id, item.name));
                }
                if (listener != null) {
                    listener.onConfirm(list);
                }
            }
        });
    }
}
