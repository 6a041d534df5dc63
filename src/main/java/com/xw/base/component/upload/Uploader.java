/*
 * Starts an image upload on a shared two-thread pool and turns the item's callbacks into listener
 * events. upload marks the item as uploading, installs a callback, registers the item with its
 * batch, fires the start event and then queues the item. On completion the listener hears success,
 * then a batch-complete event when the batch is done (or at once for an item with no batch), then
 * finished. On failure the batch is told first, then the listener gets failure and finished.
 */
package com.xw.base.component.upload;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台上传图片（{@link ImgUploadItemImpl#run()}），把开始、进度、成功、失败与整组完成告诉监听者（主线程）
 */
public class Uploader {
    /**
     * Shared by all Uploader instances, so at most two items upload at the same time in the
     * process.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Boolean mPrivate;

    /**
     * 上传的监听者：开始 onStart；进度 onProgress；状态改变（开始、进度、成功、失败时）onUploadStateChanged；
     * 成功 onSuccess；失败 onFailure；整组上传完 onAllUploaded；结束（成功或失败之后）onFinished。
     */
    public static abstract class UploadListener {

        public void onStart(Object item) {
        }

        public void onProgress(Object item) {
        }

        public void onUploadStateChanged(Object item) {
        }

        public void onSuccess(Object item) {
        }

        public void onFailure(Object item) {
        }

        public void onAllUploaded(List<ImgUploadItemImpl> items) {
        }

        public void onFinished() {
        }

        /**
         * Each dispatch calls the specific callback first and onUploadStateChanged after it.
         */
        final void dispatchStart(ImgUploadItemImpl item) {
            onStart(item);
            onUploadStateChanged(item);
        }

        final void dispatchProgress(ImgUploadItemImpl item) {
            onProgress(item);
            onUploadStateChanged(item);
        }

        final void dispatchSuccess(ImgUploadItemImpl item) {
            onSuccess(item);
            onUploadStateChanged(item);
        }

        final void dispatchFailure(ImgUploadItemImpl item) {
            onFailure(item);
            onUploadStateChanged(item);
        }

        final void dispatchAllUploaded(List<ImgUploadItemImpl> items) {
            onAllUploaded(items);
        }

        final void dispatchFinish() {
            onFinished();
        }
    }

    /** 按图片自己的私有设置上传 */
    public Uploader() {
        mPrivate = null;
    }

    /** 上传为私有（或公开）图片 */
    public Uploader(boolean isPrivate) {
        mPrivate = isPrivate;
    }

    /**
     * 在后台上传 item；它所在的组（创建时给的 ImgUploadRunnable）都上传完时通知 onAllUploaded
     */
    public void upload(final ImgUploadItemImpl item, final UploadListener listener) {
        // The batch is read once here, and the callback below uses this captured value.
        final ImgUploadRunnable group = item.getRunnable();
        if (mPrivate != null) {
            item.setIsPrivate(mPrivate);
        }
        // Reset before queuing so that an item uploaded again starts from zero percent.
        item.setCanCel(false);
        item.setPercent(0);
        item.setStatus(UploadItem.UploadState.Uploading);
        item.setCallBack(new UploadConfig.UploadCallBack() {
            @Override
            public void onProgress(ImgUploadItemImpl uploading) {
                listener.dispatchProgress(uploading);
            }

            @Override
            public void onComplete(ImgUploadItemImpl uploaded) {
                listener.dispatchSuccess(uploaded);
                if (group == null) {
                    // An item with no batch is treated as a batch of one, so the listener still
                    // gets a batch-complete event.
                    listener.dispatchAllUploaded(Collections.singletonList(uploaded));
                } else if (group.onItemFinished(uploaded)) {
                    listener.dispatchAllUploaded(group.items);
                }
                listener.dispatchFinish();
            }

            @Override
            public void onFailure(ImgUploadItemImpl failed) {
                if (group != null) {
                    // The return value is ignored, so a failure never raises the batch-complete
                    // event from here.
                    group.onItemFinished(failed);
                }
                listener.dispatchFailure(failed);
                listener.dispatchFinish();
            }
        });
        // Registered before queuing so the item is already listed before any callback can remove
        // it.
        if (group != null) {
            group.onItemStarted(item);
        }
        listener.dispatchStart(item);
        // The item's run performs the upload on a pool thread.
        EXECUTOR.execute(item);
    }
}
