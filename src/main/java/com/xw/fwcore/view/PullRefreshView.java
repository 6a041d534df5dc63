package com.xw.fwcore.view;

/**
 * 可下拉刷新、上拉加载更多的列表视图
 */
public interface PullRefreshView {

    /** 延迟（在当前布局之后）更新加载模式 */
    void updateModeDelayed(boolean pullDown, boolean pullUp);

    /** 是否支持下拉刷新 */
    boolean isPullDownEnabled();

    /** 是否支持上拉加载更多 */
    boolean isPullUpEnabled();
}
