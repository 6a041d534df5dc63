package com.xw.base.component.upload;

/**
 * 图片上传项，同 {@link UploadItem}
 */
public interface ImgUploadItem extends UploadItem {
}
