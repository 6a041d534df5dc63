package com.xw.common.widget;

import android.view.View;

/**
 * 轮播图片被点击的监听：视图、位置、图片地址、图片资源、附带数据。
 * 实现方以 onItemClick、onPageClick 或 onImageClick 接收，依次转发，实现其中任意一个即可。
 */
public interface OnPagerItemClickListener {

    default void onItemClick(View view, int position, String url, int resId, Object data) {
        onPageClick(view, position, url, resId, data);
    }

    default void onPageClick(View view, int position, String url, int resId, Object data) {
        onImageClick(view, position, url, resId, data);
    }

    /** 链的末端：未实现时不处理 */
    default void onImageClick(View view, int position, String url, int resId, Object data) {
    }
}
