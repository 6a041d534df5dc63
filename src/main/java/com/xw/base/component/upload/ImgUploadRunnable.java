/*
 * Tracks one batch of image uploads. items is the whole batch, while a synchronized list holds the
 * items that have started but not yet finished. A caller reports each item with onItemStarted and
 * then onItemFinished. Each finish call checks every item's status and invokes onAllUploaded when
 * all of them are Uploaded.
 */
package com.xw.base.component.upload;

import com.xw.base.component.upload.core.UploadRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一组图片的上传：记着等待上传的图片；组里的图片都已上传时调用 {@link #onAllUploaded}
 */
public abstract class ImgUploadRunnable implements UploadRunnable {
    /** 这一组图片（按引用保存，外面增删后以新的为准） */
    protected final List<ImgUploadItemImpl> items;
    /**
     * Items between onItemStarted and onItemFinished, wrapped with Collections.synchronizedList so
     * that single add, remove and contains calls from different threads are locked.
     */
    private final List<ImgUploadItemImpl> mUploadList = Collections.synchronizedList(new ArrayList<ImgUploadItemImpl>());
    private UploadConfig.UploadCallBack mCallBack;

    public ImgUploadRunnable(List<ImgUploadItemImpl> items) {
        this.items = items != null ? items : new ArrayList<ImgUploadItemImpl>();
    }

    @Override
    public List<ImgUploadItemImpl> getUploadList() {
        return mUploadList;
    }

    public void setCallBack(UploadConfig.UploadCallBack callBack) {
        mCallBack = callBack;
    }

    public UploadConfig.UploadCallBack getCallBack() {
        return mCallBack;
    }

    /** 开始上传 item */
    public void onItemStarted(ImgUploadItemImpl item) {
        // The contains check keeps an item that is started again from being listed twice.
        if (!mUploadList.contains(item)) {
            mUploadList.add(item);
        }
    }

    /**
     * item 上传结束（成功或失败）；组里的图片都已上传时返回true 并调用 {@link #onAllUploaded}
     */
    public boolean onItemFinished(ImgUploadItemImpl item) {
        mUploadList.remove(item);
        // A failed item leaves the list too, but its status is not Uploaded, so the batch is not
        // reported complete.
        if (!isAllUploaded()) {
            return false;
        }
        onAllUploaded(items);
        return true;
    }

    /** 组里的图片是否都已上传（空组为否） */
    public boolean isAllUploaded() {
        // An empty batch never counts as complete, so onAllUploaded is not called for it.
        if (items.isEmpty()) {
            return false;
        }
        for (ImgUploadItemImpl item : items) {
            if (item.getStatus() != UploadItem.UploadState.Uploaded) {
                return false;
            }
        }
        return true;
    }

    /** 组里的图片都已上传 */
    public abstract void onAllUploaded(List<ImgUploadItemImpl> items);
}
