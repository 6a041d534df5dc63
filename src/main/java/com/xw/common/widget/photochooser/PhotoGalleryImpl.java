/*
 * Fills the gallery base with upload items and their PhotoItemViews. Newly selected paths become
 * Waiting items, each with a fresh view, and restored state rebuilds one view per item.
 * rebuildViews then lays the views out in order and appends an add button while the count is below
 * maxPhotoNumber.
 */
package com.xw.common.widget.photochooser;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;

import java.util.List;

/**
 * 图片墙：选中的图片依次排在"添加"按钮前面并开始上传，满 maxPhotoNumber 张时不再显示"添加"按钮
 */
public class PhotoGalleryImpl extends PhotoGalleryBase {

    public PhotoGalleryImpl(Context context) {
        super(context);
    }

    public PhotoGalleryImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoGalleryImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onPhotosSelected(List<String> selections) {
        if (selections == null) {
            return;
        }
        for (String path : selections) {
            // Empty paths are skipped, as is anything past maxPhotoNumber, so a selection larger
            // than the free slots is trimmed.
            if (TextUtils.isEmpty(path) || items.size() >= maxPhotoNumber) {
                continue;
            }
            ImgUploadItemImpl uploadItem = new ImgUploadItemImpl(uploader);
            uploadItem.setFilePath(path);
            uploadItem.setStatus(UploadItem.UploadState.Waiting);
            uploadItem.setIsPrivate(privateMode);
            PhotoItemView view = createItemView();
            items.add(uploadItem);
            itemViews.add(view);
            // Setting a Waiting item on the view starts its upload right away.
            view.setImageItem(uploadItem);
        }
        rebuildViews();
    }

    @Override
    protected void onStateRestored() {
        itemViews.clear();
        for (ImgUploadItemImpl item : items) {
            // An upload interrupted by state loss is marked Failed, so it shows as failed rather
            // than stuck uploading.
            if (item.getStatus() == UploadItem.UploadState.Uploading) {
                item.setStatus(UploadItem.UploadState.Failed);
            }
            PhotoItemView view = createItemView();
            view.setImageItem(item);
            itemViews.add(view);
        }
        rebuildViews();
    }

    /** 按 itemViews 重排容器，未满时末尾放"添加"按钮 */
    protected void rebuildViews() {
        if (photoContainer == null) {
            return;
        }
        photoContainer.removeAllViews();
        for (PhotoItemView view : itemViews) {
            photoContainer.addView(view);
        }
        // The add button is appended only while there is room for another photo.
        if (items.size() < maxPhotoNumber) {
            PhotoItemView add = createAddItemView();
            if (add != null) {
                photoContainer.addView(add);
            }
        }
    }
}
