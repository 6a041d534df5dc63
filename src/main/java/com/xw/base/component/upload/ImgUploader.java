package com.xw.base.component.upload;

import java.util.List;

/**
 * 一组图片的上传：全部上传后调用 {@link #onUploaded}
 */
public abstract class ImgUploader extends UploadComponent {

    public ImgUploader(List<ImgUploadItemImpl> items) {
        super(items);
    }

    public abstract void onUploaded(List<ImgUploadItemImpl> items);

    @Override
    protected void onAllItemsUploaded(List<ImgUploadItemImpl> items) {
        onUploaded(items);
    }
}
