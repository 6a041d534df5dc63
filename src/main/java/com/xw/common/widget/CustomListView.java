/*
 * Adds no behavior to BaseListView beyond its two constructors, and nests ListAdapter2, an
 * abstract BaseListAdapter that only passes context, data list and layout id to its superclass.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.common.adapter.BaseListAdapter;

import java.util.List;

public class CustomListView extends BaseListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class ListAdapter2<T> extends BaseListAdapter<T> {

        public ListAdapter2(Context context, List<T> datas, int layoutId) {
            super(context, datas, layoutId);
        }
    }
}
