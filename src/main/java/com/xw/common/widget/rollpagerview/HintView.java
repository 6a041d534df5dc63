package com.xw.common.widget.rollpagerview;

/**
 * 轮播的页码指示
 */
public interface HintView {

    /** @param length 页数 @param current 当前页 */
    void initView(int length, int current);

    void setCurrent(int current);
}
