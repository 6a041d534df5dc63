/*
 * Opens the gallery through ImagePickHelper with a selection limit and forwards the chosen paths
 * to a ChooserListener. Calling setMaxSelect both sets that limit and starts the pick.
 */
package com.xw.common.widget.photochooser.versiontwo;

import android.app.Activity;

import com.xw.common.widget.photochooser.ImagePickHelper;

import java.util.List;

/**
 * 从相册选图：setMaxSelect 后打开相册，选好后把图片路径交给 {@link ChooserListener}
 */
public class PhotoChooser {

    public interface ChooserListener {
        void onPhotosChosen(List<String> paths);
    }

    private final Activity activity;
    private ChooserListener listener;

    public PhotoChooser(Activity activity) {
        this.activity = activity;
    }

    public void setChooserListener(ChooserListener listener) {
        this.listener = listener;
    }

    /** 最多选 max 张，并打开相册 */
    public void setMaxSelect(int max) {
        ImagePickHelper.pickImages(activity, max, new ImagePickHelper.PathsCallback() {
            @Override
            public void onPaths(List<String> paths) {
                // The listener is read when the callback fires, not when the pick starts, so one
                // set afterwards still gets the paths. With no listener set, the paths are
                // dropped.
                if (listener != null) {
                    listener.onPhotosChosen(paths);
                }
            }
        });
    }
}
