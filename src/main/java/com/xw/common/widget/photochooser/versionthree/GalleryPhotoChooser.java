/*
 * Wraps ImagePickHelper: choose opens the gallery and either reports a non-empty list of cached
 * local paths via onChosen or calls onCancel.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.app.Activity;

import com.xw.common.widget.photochooser.ImagePickHelper;

import java.util.List;

/**
 * 从相册选图，选好后把图片路径交给 {@link ChooserListener}，未选时 onCancel
 */
public class GalleryPhotoChooser {

    public interface ChooserListener {
        void onChosen(List<String> paths);

        void onCancel();
    }

    private final Activity activity;
    private ChooserListener listener;

    public GalleryPhotoChooser(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ChooserListener listener) {
        this.listener = listener;
    }

    /** 打开相册，最多选 max 张 */
    public void choose(int max) {
        ImagePickHelper.pickImages(activity, max, new ImagePickHelper.PathsCallback() {
            @Override
            public void onPaths(List<String> paths) {
                // The listener is read when the result arrives, so it may be set after choose.
                if (listener == null) {
                    return;
                }
                // An empty list means either the user cancelled or every copy failed; both end in
                // onCancel.
                if (paths.isEmpty()) {
                    listener.onCancel();
                } else {
                    listener.onChosen(paths);
                }
            }
        });
    }
}
