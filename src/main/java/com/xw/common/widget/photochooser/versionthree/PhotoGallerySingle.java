/*
 * A gallery that holds at most one photo. Each picked photo or restored uploaded item clears
 * items, itemViews and the container before adding its single entry, so it replaces the previous
 * one. The picker always asks for one photo, and tiles use the base class item callback.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.common.R;
import com.xw.common.widget.photochooser.PhotoGalleryBase;
import com.xw.common.widget.photochooser.PhotoItemView;

import java.util.List;

/**
 * 单张图片入口
 *
 */
public class PhotoGallerySingle extends PhotoGalleryBase {
    private SelectGetPhotoDialogFragment selectDialog;

    public PhotoGallerySingle(Context context) {
        super(context);
        initDialog();
    }

    public PhotoGallerySingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDialog();
    }

    public PhotoGallerySingle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDialog();
    }

    /**
     * Reuses a dialog fragment that the FragmentManager has already restored, so that after
     * recreation the selection still reaches dialogCallback3.
     */
    private void initDialog() {
        selectDialog = findExistingDialog3();
        if (selectDialog == null) {
            selectDialog = new SelectGetPhotoDialogFragment();
        }
        selectDialog.setListener(dialogCallback3);
    }

    /**
     * 选择照片完成回调
     */
    protected final SelectGetPhotoDialogFragment.OnPhotosSelectedListener dialogCallback3 = new SelectGetPhotoDialogFragment.OnPhotosSelectedListener() {
        @Override
        public void onPhotosSelected(List<String> filePaths) {
            PhotoGallerySingle.this.onPhotosSelected(filePaths);
            if (galleryCallback != null) {
                galleryCallback.onPhotosAdded();
            }
        }
    };

    /**
     * Only the first path is used. The current photo is cleared before that path is checked, so an
     * empty first path leaves the gallery empty.
     */
    @Override
    protected void onPhotosSelected(List<String> filePaths) {
        if (filePaths == null || filePaths.size() <= 0) {
            return;
        }
        photoContainer.removeAllViews();
        this.items.clear();
        itemViews.clear();
        for (int i = 0; i < 1; i++) {
            String item = filePaths.get(i);
            Logger.warn("tom file path :" + i + " " + item);
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            PhotoItemView photoItem = createItemView();
            ImgUploadItemImpl uploadItem = new ImgUploadItemImpl(uploader);
            uploadItem.setFilePath(item);
            uploadItem.setStatus(UploadItem.UploadState.Waiting);
            uploadItem.setIsPrivate(privateMode);
            photoItem.setImageItem(uploadItem);
            // items and itemViews were cleared above, so after a replacement only the new entry
            // remains.
            this.items.add(uploadItem);
            itemViews.add(photoItem);
            photoContainer.addView(photoItem);
        }
    }

    /**
     * Only the first item counts, and one without a URL leaves the current photo in place. Its URL
     * and file id are copied into a new item bound to this gallery's uploader, with an empty file
     * path.
     */
    public void addUploadedItems(List<ImgUploadItemImpl> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (items != null && items.size() > 0) {
            ImgUploadItemImpl item = items.get(0);
            if (item == null || TextUtils.isEmpty(item.getUrl())) {
                return;
            }
            photoContainer.removeAllViews();
            this.items.clear();
            itemViews.clear();
            PhotoItemView photoItem = createItemView();
            ImgUploadItemImpl uploadItem = new ImgUploadItemImpl(uploader);
            uploadItem.setStatus(UploadItem.UploadState.Uploaded);
            uploadItem.setUrl(item.getUrl());
            uploadItem.setFilePath("");
            uploadItem.setFileId(item.getFileId());
            uploadItem.setIsPrivate(privateMode);
            photoItem.setImageItem(uploadItem);
            this.items.add(uploadItem);
            itemViews.add(photoItem);
            photoContainer.addView(photoItem);
        }
    }

    /**
     * Rebuilds the tile for the first item only. An item left Uploading is marked Failed.
     */
    @Override
    protected void onStateRestored() {
        if (items.size() > 0) {
            Logger.debug((Object) "tom refreshItems");
            photoContainer.removeAllViews();
            itemViews.clear();
            ImgUploadItemImpl item = items.get(0);
            PhotoItemView photoItem = createItemView();

            if (item.getStatus() == UploadItem.UploadState.Uploading) {
                item.setStatus(UploadItem.UploadState.Failed);
            }
            item.setIsPrivate(privateMode);
            photoItem.setImageItem(item);
            itemViews.add(photoItem);
            photoContainer.addView(photoItem);
        }
    }

    /**
     * There is no count check: a new pick replaces the existing photo, so the limit passed is
     * always 1. The context must be a FragmentActivity.
     */
    @Override
    public void showPhotoPicker() {
        FragmentActivity activity = (FragmentActivity) getContext();
        if (selectDialog.isAdded()) {
            //避免重复
            activity.getSupportFragmentManager().beginTransaction().remove(selectDialog).commitAllowingStateLoss();
        }
        selectDialog.showDialogWithTag(activity.getSupportFragmentManager(), 1, dialogTag);
    }

    private SelectGetPhotoDialogFragment findExistingDialog3() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            String tag = dialogTag;
            if (tag == null) {
                tag = "SelectGetPhotoDialogFragment";
            }
            FragmentActivity activity = (FragmentActivity) context;
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof SelectGetPhotoDialogFragment) {
                return (SelectGetPhotoDialogFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Tile size comes from the base class getItemWidth and getItemHeight, converted from dp to
     * pixels.
     */
    @Override
    protected PhotoItemView createItemView() {
        PhotoItemView item = new PhotoItemView(getContext());
        item.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx((float) getItemWidth()), DisplayUtil.dpToPx((float) getItemHeight())));
        item.setAddImageResId(R.drawable.xw_sl_photo_gallery_add);
        item.setCallback(itemCallback);
        return item;
    }
}
