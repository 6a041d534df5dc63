/*
 * Opens the album through ImagePickHelper, allowing at most max images, and passes the chosen
 * paths to the PickListener.
 */
package com.xw.common.widget.dialog.photoselect.versiontwo;

import android.app.Activity;

import com.xw.common.widget.photochooser.ImagePickHelper;

import java.util.List;

/**
 * 从相册选图，选好后把图片路径交给 {@link PickListener}
 */
public class ImagePicker {

    public interface PickListener {
        void onPicked(List<String> paths);
    }

    private final Activity activity;
    private PickListener listener;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setPickListener(PickListener listener) {
        this.listener = listener;
    }

    /** 打开相册，最多选 max 张 */
    public void pick(int max) {
        // The listener is read when the paths arrive; if none is set by then, the result is
        // dropped.
        ImagePickHelper.pickImages(activity, max, new ImagePickHelper.PathsCallback() {
            @Override
            public void onPaths(List<String> paths) {
                if (listener != null) {
                    listener.onPicked(paths);
                }
            }
        });
    }
}
