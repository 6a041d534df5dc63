/*
 * Adapts gallery events to an IUploadPhotoListener: a select request is reported as upload start,
 * each failed item as upload failure, and overall success as upload success. For an
 * UploadPhotoSingleView it also stores the fileId/url results on success and drops them when an
 * item is removed.
 */
package com.xw.common.widget.photochooser;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.fwcore.bean.UploadPhotoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片控件的上传回调：全部上传成功时记下结果并通知 {@link IUploadPhotoListener#onUploadSuccess}，
 * 有图片失败时通知 onUploadFail，选了新图片开始上传时通知 onUploadStart
 */
public class SinglePhotoCallback implements PhotoGalleryBase.PhotoGalleryListener {

    private final PhotoChooserView view;
    private IUploadPhotoListener listener;

    public SinglePhotoCallback(PhotoChooserView view) {
        this.view = view;
    }

    public void setUploadPhotoListener(IUploadPhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAllUploadSuccess(List<ImgUploadItemImpl> items) {
        // Results are kept only for UploadPhotoSingleView; other views just get the success call.
        if (view instanceof UploadPhotoSingleView) {
            List<UploadPhotoResult> results = new ArrayList<UploadPhotoResult>();
            for (ImgUploadItemImpl item : items) {
                results.add(new UploadPhotoResult(item.getFileId(), item.getUrl()));
            }
            ((UploadPhotoSingleView) view).uploadSuccessResults = results;
        }
        if (listener != null) {
            listener.onUploadSuccess(view);
        }
    }

    @Override
    public void onItemUploaded(ImgUploadItemImpl item) {
        // 单张成功不单独通知，全部成功时由 onAllUploadSuccess 通知
    }

    @Override
    public void onItemUploadFailed(ImgUploadItemImpl item) {
        if (listener != null) {
            listener.onUploadFail(view);
        }
    }

    @Override
    public void onItemRemoved(ImgUploadItemImpl item) {
        if (view instanceof UploadPhotoSingleView) {
            ((UploadPhotoSingleView) view).uploadSuccessResults = null;
        }
    }

    @Override
    public void onSelectPhotoRequested() {
        if (listener != null) {
            listener.onUploadStart(view);
        }
    }
}
