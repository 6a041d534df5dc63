package com.xw.common.adapter;

import com.xw.common.widget.DataCallback;

/**
 * 能把数据结果交给下拉刷新控件的适配器
 */
public interface PullToRefreshAdapter {

    void bindPullToRefresh(DataCallback callback);
}
