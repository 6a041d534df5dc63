package com.xw.common.widget;

/**
 * 轮播图片被点击的监听，同 {@link OnPagerItemClickListener}
 */
public interface ImageClickListener extends OnPagerItemClickListener {
}
