/*
 * Opens the album through ImagePickHelper, allowing at most max images, and passes the chosen
 * paths to the callback.
 */
package com.xw.common.widget.dialog.photoselect.versionthree;

import android.app.Activity;

import com.xw.common.widget.photochooser.ImagePickHelper;

import java.util.List;

/**
 * 从相册选图，选好后把图片路径交给 {@link PhotoSelectCallback}
 */
public class PhotoSelector {

    public interface PhotoSelectCallback {
        void onSelected(List<String> paths);
    }

    private final Activity activity;
    private PhotoSelectCallback callback;

    public PhotoSelector(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PhotoSelectCallback callback) {
        this.callback = callback;
    }

    /** 打开相册，最多选 max 张 */
    public void select(int max) {
        // The callback field is read when the paths arrive, so a callback set after select but
        // before the result still receives it; with none set, the paths are dropped.
        ImagePickHelper.pickImages(activity, max, new ImagePickHelper.PathsCallback() {
            @Override
            public void onPaths(List<String> paths) {
                if (callback != null) {
                    callback.onSelected(paths);
                }
            }
        });
    }
}
