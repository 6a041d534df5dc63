/*
 * Callback pair a pull-to-load list calls: one to refresh, one to load more.
 */
package com.xw.common.widget;

/**
 * 下拉刷新、上拉加载更多的监听
 */
public interface LoadListener {

    void onRefresh();

    void onLoadMore();
}
