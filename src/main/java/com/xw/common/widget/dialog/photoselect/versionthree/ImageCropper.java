/*
 * Crops images exactly as the version-two cropper does; it is a subclass that adds nothing of its
 * own.
 */
package com.xw.common.widget.dialog.photoselect.versionthree;

import android.app.Activity;

/**
 * 裁剪图片，同 {@link com.xw.common.widget.dialog.photoselect.versiontwo.ImageCropper}
 */
public class ImageCropper extends com.xw.common.widget.dialog.photoselect.versiontwo.ImageCropper {

    public ImageCropper(Activity activity) {
        super(activity);
    }
}
