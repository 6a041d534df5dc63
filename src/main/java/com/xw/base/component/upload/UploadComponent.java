package com.xw.base.component.upload;

import java.util.List;

/**
 * 一组图片的上传组件，见 {@link ImgUploadRunnable}
 */
public abstract class UploadComponent extends ImgUploadRunnable {

    /** 上传的监听者，见 {@link Uploader.UploadListener} */
    public static abstract class UploadListener extends Uploader.UploadListener {
    }

    public UploadComponent(List<ImgUploadItemImpl> items) {
        super(items);
    }
}
