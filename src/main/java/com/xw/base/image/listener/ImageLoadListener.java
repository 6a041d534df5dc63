package com.xw.base.image.listener;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 网络图片加载的监听者
 */
public interface ImageLoadListener {

    /** 开始加载 */
    void onStart();

    /** 加载失败 */
    void onError(VolleyError error);

    /**
     * 加载成功（或先以缓存立即回调，isImmediate 为真时 bitmap 可能还没有）
     */
    void onSuccess(ImageLoader.ImageContainer response, boolean isImmediate);
}
