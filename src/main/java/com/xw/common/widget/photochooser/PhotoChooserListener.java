package com.xw.common.widget.photochooser;

/**
 * 图片控件上传的监听，同 {@link IUploadPhotoListener}
 */
public interface PhotoChooserListener extends IUploadPhotoListener {
}
