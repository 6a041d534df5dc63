/*
 * Crops one image to its centre square, no more than MAX_SIDE pixels on a side, and sends the new
 * path to both listener kinds. When the helper returns null, neither one is called.
 */
package com.xw.common.widget.dialog.photoselect.versiontwo;

import android.app.Activity;

import com.xw.common.widget.photochooser.ImagePickHelper;

/**
 * 裁剪图片：裁出中间的正方形，把裁剪后的图片路径交给监听者（读不了原图时不通知）
 */
public class ImageCropper {

    public interface CropListener {
        void onCropped(String croppedPath);
    }

    public interface CropCallback {
        void onCropped(String croppedPath);
    }

    /** 裁剪后的最大边长（像素） */
    private static final int MAX_SIDE = 800;

    private final Activity activity;
    private CropListener cropListener;
    private CropCallback cropCallback;

    public ImageCropper(Activity activity) {
        this.activity = activity;
    }

    public void setCropListener(CropListener listener) {
        this.cropListener = listener;
    }

    public void setCropCallback(CropCallback callback) {
        this.cropCallback = callback;
    }

    public void crop(String path) {
        // The result arrives as this call's return value, so both listeners run inside crop
        // itself.
        String cropped = ImagePickHelper.cropCenterSquare(activity, path, MAX_SIDE);
        if (cropped == null) {
            return;
        }
        // The CropListener runs before the CropCallback; either may be unset, and both get the
        // same path.
        if (cropListener != null) {
            cropListener.onCropped(cropped);
        }
        if (cropCallback != null) {
            cropCallback.onCropped(cropped);
        }
    }
}
