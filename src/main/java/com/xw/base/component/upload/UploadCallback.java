package com.xw.base.component.upload;

import java.util.List;

/**
 * 一组图片的上传：全部上传后调用 {@link #onSuccess}
 */
public abstract class UploadCallback extends ImgUploadRunnable {

    public UploadCallback(List<ImgUploadItemImpl> items) {
        super(items);
    }

    public abstract void onSuccess(List<ImgUploadItemImpl> items);

    @Override
    protected void onAllItemsUploaded(List<ImgUploadItemImpl> items) {
        onSuccess(items);
    }
}
