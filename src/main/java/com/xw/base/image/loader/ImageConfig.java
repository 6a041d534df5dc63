/*
 * Process-wide singleton around Volley's ImageLoader, backed by an in-memory LRU bitmap cache
 * sized in bytes. init must run before getInstance. Each display call tags the view with the
 * requested URL, starts the load, and applies the result only if the tag still matches, so a
 * recycled view doesn't get a stale image. An empty URL or the data-saving setting skips the
 * network and shows the default image. buildUrl separately appends thumbnail size parameters to an
 * address.
 */
package com.xw.base.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.xw.base.image.listener.ImageLoadListener;
import com.xw.common.manager.ComponentFactory;

/**
 * 网络图片的显示（volley，内存缓存最多 1/8 可用内存）；使用前须 {@link #init(Context)}；省流量模式下不取网络图片
 */
public class ImageConfig {
    private static ImageConfig sInstance;

    private final ImageLoader mLoader;

    private ImageConfig(Context context) {
        // The application context keeps the queue from holding an activity; the given context is
        // used only when there is no application context.
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
        // The cache budget is one eighth of the maximum heap in bytes, for example 32 MB from a
        // 256 MB heap, and sizeOf counts each bitmap's bytes against it.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        mLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized void init(Context context) {
        // Later calls are ignored, so the context of the first call is the one used.
        if (sInstance == null) {
            sInstance = new ImageConfig(context);
        }
    }

    public static synchronized ImageConfig getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("ImageConfig.init(Context) has not been called");
        }
        return sInstance;
    }

    /**
     * 缩略图地址：在图片地址后加上宽高参数（crop 为真时裁剪为该尺寸，否则等比缩放到其内）
     */
    public static String buildUrl(int width, int height, boolean crop, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Example: buildUrl(200, 100, true, "a.jpg") gives a.jpg?imageView2/1/w/200/h/100; an
        // address that already contains ? gets & instead.
        return url + (url.contains("?") ? "&" : "?") + "imageView2/" + (crop ? 1 : 2) + "/w/" + width + "/h/" + height;
    }

    /** 显示网络图片（没有默认图） */
    public void displayImage(ImageView view, String url) {
        displayImage(view, url, 0, null);
    }

    /** 显示网络图片，加载中与失败时显示 defaultRes */
    public void displayImage(ImageView view, String url, int defaultRes) {
        displayImage(view, url, defaultRes, null);
    }

    /** 同上，并通知 listener（可为null） */
    public void displayImage(ImageView view, String url, int defaultRes, ImageLoadListener listener) {
        displayImageWithOptions(view, url, defaultRes, false, listener);
    }

    /**
     * @param keepCurrent 为真时加载中保留视图原有的图，否则先显示 defaultRes
     * @param listener    可为null
     */
    public void displayImageWithOptions(final ImageView view, String url, final int defaultRes, final boolean keepCurrent,
            final ImageLoadListener listener) {
        if (listener != null) {
            // onStart fires even when no request follows.
            listener.onStart();
        }
        // 省流量模式（设置中的开关）：不取网络图片，显示默认图
        if (TextUtils.isEmpty(url) || ComponentFactory.getInstance().getImageModeSetting().isEnabled()) {
            // Clearing the tag makes any earlier pending response for this view fail its tag
            // check.
            view.setTag(null);
            if (defaultRes != 0) {
                view.setImageResource(defaultRes);
            }
            if (listener != null) {
                // The same error is reported when data-saving mode, and not an empty URL, caused
                // the skip.
                listener.onError(new VolleyError("Empty image url"));
            }
            return;
        }
        // 视图复用时以最后一次请求的地址为准
        view.setTag(url);
        final String requested = url;
        mLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley may answer at once from cache and then again later; each time, the view
                // is updated only if it is still waiting for this URL.
                if (requested.equals(view.getTag())) {
                    if (response.getBitmap() != null) {
                        view.setImageBitmap(response.getBitmap());
                    } else if (defaultRes != 0 && !keepCurrent) {
                        view.setImageResource(defaultRes);
                    }
                }
                if (listener != null) {
                    // The listener is told even when the view has moved on to another URL.
                    listener.onSuccess(response, isImmediate);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (requested.equals(view.getTag()) && defaultRes != 0) {
                    view.setImageResource(defaultRes);
                }
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
