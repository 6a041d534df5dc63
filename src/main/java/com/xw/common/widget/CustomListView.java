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

        public void replaceItems(List<T> datas) {
            super.getData().clear();
            super.getData().addAll(datas);
            notifyDataSetChanged();
        }

        public void setRecords(List<T> datas) {
            replaceItems(datas);
        }

        public void clearItems() {
            super.getData().clear();
            notifyDataSetChanged();
        }
    }
}
