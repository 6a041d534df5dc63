package com.xw.base.component.image;

/**
 * 加载本地图片，见 {@link ImageLoader}；结果为 {@link LocalImage}
 */
public class LocalImageLoader {
    private static final LocalImageLoader INSTANCE = new LocalImageLoader();

    /** 加载完成的回调，object 为 {@link LocalImage} */
    public interface LoadCallback extends ImageLoader.OnLoadListener {
    }

    public static LocalImageLoader getInstance() {
        return INSTANCE;
    }

    private LocalImageLoader() {
    }

    /** @param fullSize 为真时按屏幕大小加载，否则加载缩略图 */
    public void load(String filePath, boolean fullSize, LoadCallback callback) {
        ImageLoader.getInstance().load(filePath, fullSize, callback);
    }
}
