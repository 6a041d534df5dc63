package com.xw.common.adapter;

/**
 * 能把加载更多的结果交给列表控件的适配器，同 {@link RefreshAdapter}
 */
public interface LoadMoreAdapter extends RefreshAdapter {
}
