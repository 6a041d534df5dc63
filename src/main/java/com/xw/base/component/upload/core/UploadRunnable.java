package com.xw.base.component.upload.core;

import com.xw.base.component.upload.ImgUploadItemImpl;

import java.util.List;

/**
 * 一组上传的管理者：等待上传的图片
 */
public interface UploadRunnable {

    /** 等待上传的图片（同步列表，操作时锁住它） */
    List<ImgUploadItemImpl> getUploadList();
}
