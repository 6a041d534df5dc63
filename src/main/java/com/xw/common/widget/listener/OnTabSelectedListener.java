package com.xw.common.widget.listener;

import com.xw.common.widget.Tab;
import com.xw.common.widget.TabItem;

/**
 * 底部 tab 被选中的监听。实现方以 onTabSelected(TabItem) 或 onTabSelected(Tab) 接收，
 * 前者默认转给后者，实现其中任意一个即可。
 */
public interface OnTabSelectedListener {

    default void onTabSelected(TabItem tab) {
        onTabSelected((Tab) tab);
    }

    /** 链的末端：未实现时不处理 */
    default void onTabSelected(Tab tab) {
    }
}
