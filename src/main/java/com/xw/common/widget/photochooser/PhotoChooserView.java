/*
 * Contract for a photo upload widget; upload() and isUploaded() are default aliases that forward
 * to retryFailedItems() and isAllUploaded().
 */
package com.xw.common.widget.photochooser;

/**
 * 可选图并上传的控件
 */
public interface PhotoChooserView {

    void setIUploadPhotoListener(IUploadPhotoListener listener);

    /** 全部图片是否已上传 */
    boolean isAllUploaded();

    /** 重新上传失败的图片；没有失败的图片时直接报告成功 */
    void retryFailedItems();

    /** 开始上传（即重传失败的图片） */
    default void upload() {
        retryFailedItems();
    }

    default boolean isUploaded() {
        return isAllUploaded();
    }
}
