package com.xw.base.component.upload;

import com.xw.base.component.upload.core.UploadRunnable;

/**
 * 一个上传项：run 在调用的线程上完成上传
 */
public interface UploadItem extends Runnable {

    /** 上传状态 */
    enum UploadState {
        /** 等待上传 */
        Waiting,
        /** 上传中 */
        Uploading,
        /** 已上传 */
        Uploaded,
        /** 上传失败 */
        Failed
    }

    /** 上传结束后的处理结果（没有处理为null） */
    Boolean finishUploadFileCallBack();

    /** 管理它的一组上传 */
    UploadRunnable getDataRunnable();
}
