/*
 * Callback for a tapped carousel image, with its position, URL, resource and data.
 */
package com.xw.common.widget;

import android.view.View;

/**
 * 轮播图片被点击的监听：视图、位置、图片地址、图片资源、附带数据。
 */
public interface OnPagerItemClickListener {

    void onItemClick(View view, int position, String url, int resId, Object data);
}
