/*
 * Carries an uploaded photo's file id in the inherited value field, together with the photo's url.
 */
package com.xw.fwcore.bean;

import com.xw.fwcore.model.SuccessResult;

/**
 * 图片上传成功的结果：文件编号（value）与图片地址
 */
public class UploadPhotoResult extends SuccessResult {
    public String url;

    public UploadPhotoResult(String fileId, String url) {
        super(fileId);
        this.url = url;
    }
}
