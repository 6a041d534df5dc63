package com.xw.common.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 底部 tab 的基类：记住自己在 tab 栏中的位置
 */
public class Tab extends LinearLayout {

    private final int position;

    public Tab(Context context, int position) {
        super(context);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
