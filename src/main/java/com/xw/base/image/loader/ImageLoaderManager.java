package com.xw.base.image.loader;

import android.widget.ImageView;

/**
 * 网络图片的显示，见 {@link ImageConfig}
 */
public class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    private ImageLoaderManager() {
    }

    public void displayImage(ImageView view, String url, int defaultRes) {
        ImageConfig.getInstance().displayImage(view, url, defaultRes);
    }
}
