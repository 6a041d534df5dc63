/*
 * Process-wide holder for the upload address. It is kept in a volatile static so that a value set
 * on one thread is seen by uploads on other threads, and reading it before setUploadUrl throws.
 */
package com.xw.base.component.upload;

/**
 * 上传设置：上传地址，及单个图片上传进度/结果的回调
 */
public class UploadConfig {
    private static volatile String sUploadUrl;

    /** 单个图片上传的回调（主线程） */
    public interface UploadCallBack {
        void onProgress(ImgUploadItemImpl item);

        void onComplete(ImgUploadItemImpl item);

        void onFailure(ImgUploadItemImpl item);
    }

    private UploadConfig() {
    }

    /**
     * 上传地址，形如 "http://host/file/upload?SessionId=会话?private="（上传时在后面接上 true/false）
     */
    public static void setUploadUrl(String uploadUrl) {
        sUploadUrl = uploadUrl;
    }

    /** 未设置时抛出 IllegalStateException */
    public static String getUploadUrl() {
        if (sUploadUrl == null) {
            // Failing here means callers never receive a null address.
            throw new IllegalStateException("UploadConfig.setUploadUrl has not been called");
        }
        return sUploadUrl;
    }
}
