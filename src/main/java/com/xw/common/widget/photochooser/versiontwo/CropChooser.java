/*
 * Crops the image at a path to a centred square no larger than MAX_SIDE pixels using
 * ImagePickHelper. The cropped path goes to the listener, but nothing is reported when the helper
 * returns null or no listener is set.
 */
package com.xw.common.widget.photochooser.versiontwo;

import android.app.Activity;

import com.xw.common.widget.photochooser.ImagePickHelper;

/**
 * 裁剪图片：裁出中间的正方形，把裁剪后的图片路径交给 {@link CropListener}（读不了原图时不通知）
 */
public class CropChooser {

    public interface CropListener {
        void onCropped(String croppedPath);
    }

    /** 裁剪后的最大边长（像素） */
    private static final int MAX_SIDE = 800;

    private final Activity activity;
    private CropListener listener;

    public CropChooser(Activity activity) {
        this.activity = activity;
    }

    public void setCropListener(CropListener listener) {
        this.listener = listener;
    }

    public void startCrop(String path) {
        String cropped = ImagePickHelper.cropCenterSquare(activity, path, MAX_SIDE);
        if (cropped != null && listener != null) {
            listener.onCropped(cropped);
        }
    }
}
