/*
 * A single-image variant of BasePhotoSelectView. A picked photo replaces any previous one, is
 * wrapped in a private ImgUploadItemImpl and is uploaded at once, and the listener hears of the
 * selection, the upload start and then success or failure. Two flags steer onSelectClicked: when
 * idle is false, a click only shows a toast, and when needReupload is true, a click retries the
 * failed upload instead of opening the photo dialog. Upload callbacks act only on items still held
 * in photos, so a late result for a replaced photo is ignored.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;
import com.xw.base.component.upload.Uploader;
import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;

import java.util.List;

public class SinglePhotoSelectView extends BasePhotoSelectView {
    /**
     * Cleared when a retry starts; set back by either the success or the failure callback.
     */
    private boolean idle = true;
    /**
     * Set by a failed upload, cleared by a successful one.
     */
    private boolean needReupload = false;

    public SinglePhotoSelectView(Context context) {
        super(context);
        init(context);
    }

    public SinglePhotoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SinglePhotoSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        // A single image needs no count label, so it is blanked.
        setCountTextView("");
    }

    @Override
    protected void onPhotosPicked(List<String> picPaths) {
        // Only one photo is kept, and only the first picked path is used; picPaths must not be
        // empty.
        photos.clear();
        ImgUploadItemImpl item = new ImgUploadItemImpl(null);
        item.setFilePath(picPaths.get(0));
        item.setStatus(UploadItem.UploadState.Waiting);
        item.setUrl("");
        // The private flag also selects which uploader uploadPhoto asks ComponentFactory for.
        item.setIsPrivate(true);
        photos.add(item);
        // 同多图的选图：先告诉监听者选了哪张图
        if (listener != null) {
            listener.onPhotoSelected(item);
        }
        // The listener learns of the selection before the upload starts, and of the upload start
        // only after the thumbnails are redrawn.
        uploadPhoto(item);

        showItems(photos);

        if (listener != null) {
            listener.onPhotoUploadStarted();
        }
    }

    private void uploadPhoto(ImgUploadItemImpl item){
        ComponentFactory.getInstance().getUploader(Boolean.valueOf(item.isPrivate()))
                .upload(item, uploadListener);
    }

    private Uploader.UploadListener uploadListener = new Uploader.UploadListener() {
        @Override
        public void onSuccess(Object item) {
            // The contains check drops results for a photo that was replaced by a newer pick.
            if(item != null && item instanceof ImgUploadItemImpl && photos.contains(item)){
                idle = true;
                needReupload = false;
                ImgUploadItemImpl imgUploadItem = (ImgUploadItemImpl) item;

                setEditTextView("编辑图片");
                // 缩略图显示上传完成（不再是"上传中"）
                showItems(photos);

                if (listener != null) {
                    listener.onPhotoUploaded(imgUploadItem);
                }

                Logger.debug((Object) ("dev upFileSuccess filePath:" + imgUploadItem.getFilePath() +
                    " url:" + imgUploadItem.getUrl() + " fileId:" + imgUploadItem.getFileId()));
            }
        }


        @Override
        public void onAllUploaded(List<ImgUploadItemImpl> photos) {
        }

        @Override
        public void onFailure(Object item) {
            Logger.error("upFileFalse");
            if(item != null && item instanceof ImgUploadItemImpl && photos.contains(item)){
                ImgUploadItemImpl imgUploadItem = (ImgUploadItemImpl) item;
                idle = true;
                // Makes the next select click retry this item instead of opening the dialog.
                needReupload = true;

                setEditTextView("重新上传");

                if (listener != null) {
                    listener.onPhotoUploadFailed(imgUploadItem);
                }

                Logger.debug((Object) ("dev upFileSuccess filePath:" + imgUploadItem.getFilePath() +
                    " url:" + imgUploadItem.getUrl() + " fileId:" + imgUploadItem.getFileId()));
            }
        }

        @Override
        public void onUploadStateChanged(Object item) {
            // Progress updates are cast but have no effect.
            if(item != null && item instanceof ImgUploadItemImpl){
                ImgUploadItemImpl imgUploadItem = (ImgUploadItemImpl) item;
            }
        }

        @Override
        public void onFinished() {
        }
    };



    @Override
    protected void onSelectClicked() {
        if (!idle) {
            ViewConfig.getInstance().showToast("图片正在上传中");
            return;
        } else if (needReupload) {
            ViewConfig.getInstance().showToast("正在重新上传");
            idle = false;
            uploadPhoto(photos.get(0));
            return;
        }

        FragmentActivity activity = (FragmentActivity) getContext();
        // Removes a still-attached instance first; commitAllowingStateLoss avoids an exception if
        // the activity state was already saved.
        if(photoDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().remove(photoDialog).commitAllowingStateLoss();
        }

        // Always single selection without cropping.
        photoDialog.showDialogWithTag(activity.getSupportFragmentManager(), 1, tag);
    }

    public void setPhoto(ImgUploadItemImpl photo){
        photos.clear();

        photos.add(photo);
        if (uploadListener != null) {
            // Reuses the success path for an already-uploaded photo: it resets both flags, sets
            // the edit label and reports onPhotoUploaded, since the photo was just added to
            // photos.
            uploadListener.onSuccess(photo);
        }
        showItems(photos);
    }
}
