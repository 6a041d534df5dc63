package com.xw.base.component.upload;

import java.util.List;

/**
 * 一组图片的上传：全部上传后调用 {@link #onAllUploaded}
 */
public abstract class UploadGroupCallback extends ImgUploadRunnable {

    public UploadGroupCallback(List<ImgUploadItemImpl> items) {
        super(items);
    }

    public abstract void onAllUploaded(List<ImgUploadItemImpl> items);

    @Override
    protected void onAllItemsUploaded(List<ImgUploadItemImpl> items) {
        onAllUploaded(items);
    }
}
