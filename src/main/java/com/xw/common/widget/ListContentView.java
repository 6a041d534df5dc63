/*
 * ListView subclass serving as the content list of the pull-to-load control; its constructors only
 * forward to ListView.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉加载控件中的内容列表
 */
public class ListContentView extends ListView {

    public ListContentView(Context context) {
        super(context);
    }

    public ListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
