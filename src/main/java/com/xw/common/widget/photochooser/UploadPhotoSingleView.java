/*
 * A single-photo upload view on top of PhotoGalleryImpl that routes every gallery event into a
 * private SinglePhotoCallback, which relays to an IUploadPhotoListener. The public
 * setPhotoGalleryCallback is blocked so that routing cannot be replaced. It also offers a numeric
 * upload status and a retry that re-queues failed items or, when none failed, reports the current
 * items as finished.
 */
package com.xw.common.widget.photochooser;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem.UploadState;
import com.xw.base.util.Logger;
import com.xw.fwcore.bean.UploadPhotoResult;

import java.util.List;

/**
 * 处理单图上传的场景
 * 
 */
public class UploadPhotoSingleView extends PhotoGalleryImpl
        implements PhotoChooserView {

    /**
     * Package-private list read by the two result getters; it is null until assigned.
     */
    List<UploadPhotoResult> uploadSuccessResults;
    private SinglePhotoCallback callback;

    public UploadPhotoSingleView(Context context) {
        super(context);
        initView();
    }

    public UploadPhotoSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UploadPhotoSingleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Calls super.setPhotoGalleryCallback because this class's own override always throws.
     */
    private void initView() {
        setPrivate(false);
        callback = new SinglePhotoCallback(this);
        super.setPhotoGalleryCallback(callback);// 对所有图片都成功之后的回调
    }

    @Override
    public void setPhotoGalleryCallback(PhotoGalleryBase.PhotoGalleryListener callback) {
        // Any outside attempt to replace the gallery callback throws IllegalAccessError; use
        // setIUploadPhotoListener instead.
        throw new IllegalAccessError("setPhotoGalleryCallback() is NOT supported by this class");
    }

    // //////////////提供给外部的接口///////////////////////
    /**
     * 设置当前的回调
     * @param listener
     */
    @Override
    public void setIUploadPhotoListener(IUploadPhotoListener listener) {
        this.callback.setUploadPhotoListener(listener);
    }

    /**
     * 判断图片是否上传成功
     * @return
     */
    @Override
    public boolean isAllUploaded() {
        return super.allUploaded();
    }

    /**
     * Each Failed item is set back to Waiting with zero percent and the current privacy flag, and
     * its tile at the same index is rebound. If none failed, for example a single Uploaded item,
     * onAllUploadSuccess fires at once with the current items.
     */
    @Override
    public void retryFailedItems() {
        boolean found = false;
        for (int i = 0; i < items.size(); i++) {

            ImgUploadItemImpl item = items.get(i);
            if (item.getStatus() == UploadState.Failed) {
                item.setStatus(UploadState.Waiting);
                item.setPercent(0);
                item.setIsPrivate(this.privateMode);
                itemViews.get(i).setImageItem(item);
                found = true;
            }
        }

        /* 没有失败的图片时直接回调当前的结果 */
        if (!found) {
            callback.onAllUploadSuccess(items);
        }
    }

    public void setMaxPhotoNumber(int maxNumber) {
        // The requested number is ignored; only a warning is logged.
        Logger.warn(UploadPhotoSingleView.class.getSimpleName(), "setMaxPhotoNumber>>>This method is unsupported");
    }

    public List<UploadPhotoResult> getUploadPhotoSuccessResult() {
        return uploadSuccessResults;
    }

    public UploadPhotoResult getSuccessResult() {
        // Returns the first result, or null when the list is null or empty.
        return uploadSuccessResults != null && uploadSuccessResults.size() > 0 ? uploadSuccessResults.get(0) : null;
    }

    /*
     * @return 
     *  0 ：说明未选择图片 
     *  1 ：图片在上传状态，请等待 
     *  2 ：图片上传成功
     *  3 ：图片上传失败
     */
    public int getUploadStatus() {
        // The first Waiting, Uploading or Failed item decides the result and stops the scan, while
        // Uploaded lets it continue. For example, [Uploaded, Failed] gives 3, [Failed, Uploading]
        // also gives 3, and an empty list gives 0.
        int statusFinal = 0;
        for (int i = 0; i < items.size(); i++) {
            UploadState state = items.get(i).getStatus();
            if (state == UploadState.Waiting) {
                statusFinal = 1;
                break;
            } else if (state == UploadState.Uploading) {
                statusFinal = 1;
                break;
            } else if (state == UploadState.Failed) {
                statusFinal = 3;
                break;
            } else if (state == UploadState.Uploaded) {
                statusFinal = 2;
            }
        }
        return statusFinal;
    }

}
