/*
 * Shows one gallery slot: an add button when no item is set, otherwise a thumbnail with an
 * upload-status bar. setImageItem loads the image from the local file or, failing that, from the
 * URL, starts an Uploader for Waiting items and refreshes. Clicks, upload success and upload
 * failure are reported through the ItemListener. refresh rereads the item's status to update the
 * bar after each change.
 */
package com.xw.common.widget.photochooser;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;
import com.xw.base.component.upload.Uploader;
import com.xw.common.manager.ComponentFactory;

/**
 * 图片墙中的一格：没有图片时是"添加"按钮（点击请求选图）；有图片时显示缩略图和上传状态，
 * 等待上传的图片在设入时开始上传，点击请求全屏查看。
 */
public class PhotoItemView extends FrameLayout {

    /**
     * Events raised by a slot; the view skips them when no listener is set.
     */
    public interface ItemListener {
        void onItemUploaded(ImgUploadItemImpl item);

        void onItemUploadFailed(ImgUploadItemImpl item);

        void onSelectPhotoRequested();

        void onFullScreenRequested(ImgUploadItemImpl item);
    }

    protected final ImageView imageView;
    protected final TextView statusView;
    protected ImgUploadItemImpl item;
    protected ItemListener callback;
    /**
     * View-level privacy flag; an upload is private when either this flag or the item's own flag
     * is set.
     */
    private boolean isPrivate;
    private int addImageResId = android.R.drawable.ic_input_add;

    public PhotoItemView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusView = new TextView(context);
        statusView.setTextColor(0xffffffff);
        statusView.setBackgroundColor(0x88000000);
        statusView.setGravity(Gravity.CENTER);
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }
                if (item == null) {
                    callback.onSelectPhotoRequested();
                } else {
                    callback.onFullScreenRequested(item);
                }
            }
        });
        // With no item yet, refresh shows the add image and hides the status bar.
        refresh();
    }

    public void setCallback(ItemListener callback) {
        this.callback = callback;
    }

    /** "添加"按钮的图片 */
    public void setAddImageResId(int resId) {
        this.addImageResId = resId;
        refresh();
    }

    /** 上传为私有图片 */
    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    /** 显示图片；状态为等待上传时开始上传 */
    public void setImageItem(ImgUploadItemImpl item) {
        this.item = item;
        if (item != null) {
            if (!TextUtils.isEmpty(item.getFilePath())) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 4 decodes at a quarter of the width and height, e.g. a 4000x3000
                // photo becomes 1000x750, enough for a thumbnail.
                options.inSampleSize = 4;
                imageView.setImageBitmap(BitmapFactory.decodeFile(item.getFilePath(), options));
            } else if (!TextUtils.isEmpty(item.getUrl())) {
                ComponentFactory.getInstance().getImageLoader().displayImage(imageView, item.getUrl(), 0);
            }
            // Only Waiting items start uploading here, so setting an item that is Uploaded, Failed
            // or Uploading just shows it.
            if (item.getStatus() == UploadItem.UploadState.Waiting) {
                startUpload();
            }
        }
        refresh();
    }

    public ImgUploadItemImpl getImageItem() {
        return item;
    }

    private void startUpload() {
        // The listener methods read the item field when they fire, and they notify the callback
        // after refreshing the status bar.
        new Uploader(isPrivate || item.isPrivate()).upload(item, new Uploader.UploadListener() {
            @Override
            public void onProgress(Object uploading) {
                refresh();
            }

            @Override
            public void onSuccess(Object uploaded) {
                refresh();
                if (callback != null) {
                    callback.onItemUploaded(item);
                }
            }

            @Override
            public void onFailure(Object failed) {
                refresh();
                if (callback != null) {
                    callback.onItemUploadFailed(item);
                }
            }
        });
        // Refreshes right away so the bar shows the starting state before any progress arrives.
        refresh();
    }

    /**
     * Does nothing when no item is set; otherwise it updates the item and redraws.
     */
    public void setStatus(UploadItem.UploadState status) {
        if (item != null) {
            item.setStatus(status);
            refresh();
        }
    }

    public UploadItem.UploadState getStatus() {
        return item != null ? item.getStatus() : null;
    }

    public String getUrl() {
        return item != null ? item.getUrl() : null;
    }

    public String getFileId() {
        return item != null ? item.getFileId() : null;
    }

    /** 按图片状态更新显示 */
    protected void refresh() {
        if (item == null) {
            imageView.setImageResource(addImageResId);
            statusView.setVisibility(GONE);
            return;
        }
        UploadItem.UploadState status = item.getStatus();
        // Waiting and Uploading show the same progress text built from item.getPercent().
        if (status == UploadItem.UploadState.Uploading || status == UploadItem.UploadState.Waiting) {
            statusView.setText("上传中 " + item.getPercent() + "%");
            statusView.setVisibility(VISIBLE);
        } else if (status == UploadItem.UploadState.Failed) {
            statusView.setText("上传失败");
            statusView.setVisibility(VISIBLE);
        } else {
            // Any other status, such as Uploaded, hides the bar.
            statusView.setVisibility(GONE);
        }
    }
}
