package com.xw.base.component.upload;

import com.xw.base.component.upload.manager.UploadManager;

import java.util.List;

/**
 * 一组图片的上传：全部上传后调用 {@link #onAllUploaded}
 */
public abstract class BatchUploadManager extends UploadManager {

    public BatchUploadManager(List<ImgUploadItemImpl> items) {
        super(items);
    }

    public abstract void onAllUploaded(List<ImgUploadItemImpl> items);

    @Override
    protected void onAllItemsUploaded(List<ImgUploadItemImpl> items) {
        onAllUploaded(items);
    }
}
