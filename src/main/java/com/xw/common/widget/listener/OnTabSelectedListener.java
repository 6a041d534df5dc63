/*
 * Single-method callback that hands the selected TabItem to its registered listener.
 */
package com.xw.common.widget.listener;

import com.xw.common.widget.TabItem;

/**
 * 底部 tab 被选中的监听
 */
public interface OnTabSelectedListener {

    void onTabSelected(TabItem tab);
}
