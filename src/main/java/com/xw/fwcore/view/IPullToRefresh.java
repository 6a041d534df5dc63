package com.xw.fwcore.view;

/**
 * 支持下拉刷新、上拉加载更多的列表容器
 */
public interface IPullToRefresh {

    /** 设置下拉刷新、上拉加载更多是否可用 */
    void setPullEnabled(boolean pullDown, boolean pullUp);

    /** 是否允许下拉刷新 */
    boolean canPullDown();

    /** 是否允许上拉加载更多 */
    boolean canPullUp();
}
