package com.xw.base.component.upload.manager;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.ImgUploadRunnable;

import java.util.List;

/**
 * 一组图片的上传，见 {@link ImgUploadRunnable}
 */
public abstract class UploadManager extends ImgUploadRunnable {

    public UploadManager(List<ImgUploadItemImpl> items) {
        super(items);
    }
}
