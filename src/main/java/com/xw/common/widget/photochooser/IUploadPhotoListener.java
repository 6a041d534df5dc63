/*
 * Each callback receives the reporting PhotoChooserView, so one listener can serve several photo
 * views.
 */
package com.xw.common.widget.photochooser;

/**
 * 图片控件上传的监听：开始、全部成功、失败
 */
public interface IUploadPhotoListener {

    void onUploadStart(PhotoChooserView view);

    void onUploadSuccess(PhotoChooserView view);

    void onUploadFail(PhotoChooserView view);
}
