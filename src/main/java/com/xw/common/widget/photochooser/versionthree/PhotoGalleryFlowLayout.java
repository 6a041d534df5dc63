/*
 * A photo wall that lays square tiles out in a FlowLayout, with an add tile kept last while the
 * count is below maxPhotoNumber. items and itemViews2 are parallel lists: the tile at index i
 * shows items.get(i), and removeItem relies on that to drop both together. New photos come from a
 * SelectGetPhotoDialogFragment capped at the remaining slots. Tapping a tile opens a
 * FullScreenPhotoPopupWindow over the same items list, and its deletes come back through
 * removeItem. Status changes and additions are forwarded to galleryCallback when one is set.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.merchant.widget.flowlayout.FlowLayout;
import com.xw.common.widget.photochooser.PhotoGalleryBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片墙
 *
 */
public class PhotoGalleryFlowLayout extends PhotoGalleryBase {

    public PhotoGalleryFlowLayout(Context context) {
        super(context);
        init2();
    }


    /**
     * successItems is reused: it is cleared and refilled on every call, so a list returned earlier
     * changes when this is called again.
     */
    @Override
    public List<ImgUploadItemImpl> getSuccessItems() {
        successItems.clear();
        for (ImgUploadItemImpl item : items) {
            if (UploadItem.UploadState.Uploaded.equals(item.getStatus())) {
                successItems.add(item);
            }
        }
        return successItems;
    }

    public PhotoGalleryFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2();
    }

    public PhotoGalleryFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init2();
    }

    private SelectGetPhotoDialogFragment selectDialog;
    private FullScreenPhotoPopupWindow fullScreenWindow = null;

    private GalleryItemView addButton;

    /**
     * Field initializers run before this body, so itemWidth2 and itemHeight2 are already computed.
     * Looking up an existing dialog by tag lets a fragment restored by the FragmentManager get its
     * listener back. With no view id, getId() returns View.NO_ID, so the tag is "tag_-1".
     */
    private void init2() {
        addButton = createAddButton();
        addButton.setLayoutParams(new ViewGroup.LayoutParams(itemWidth2, itemHeight2));

        dialogTag = "tag_" + getId();
        selectDialog = findExistingDialog2();
        if (selectDialog == null) {
            selectDialog = new SelectGetPhotoDialogFragment();
        }
        selectDialog.setListener(dialogCallback2);
    }

    /**
     * Pixel width for four tiles per row after 35dp of spacing. Example: a 1080px screen with 35dp
     * = 105px gives (1080 - 105) / 4 = 243px.
     */
    private int itemWidth2 = (DisplayUtil.screenWidth - DisplayUtil.dpToPx(35.0F)) / 4;

    private GalleryItemView createAddButton() {
        return createPhotoItem();
    }

    /**
     * Declared after itemWidth2 so the copy sees the computed width, which makes the tiles square.
     */
    private int itemHeight2 = itemWidth2;

    /**
     * The layout params set here run itemWidth2 through dpToPx again; the callers in this class
     * replace them with a plain itemWidth2 by itemHeight2 pixel size.
     */
    protected GalleryItemView createPhotoItem() {
        GalleryItemView item = new GalleryItemView(getContext());
        item.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx((float) itemWidth2), DisplayUtil.dpToPx((float) itemHeight2)));
        item.setCallback(itemCallback2);
        return item;
    }

    /**
     * Adds the FlowLayout as a child of this view and returns it as the container for the tiles.
     */
    @Override
    protected ViewGroup createContainer() {
        FlowLayout flowLayout = new FlowLayout(getContext());
        flowLayout.setHorizontalSpacing(14);
        flowLayout.setVerticalSpacing(14);
        flowLayout.setDividerWidth(0);
        flowLayout.setGravity(Gravity.LEFT);
        addView(flowLayout);
        return flowLayout;
    }

    private List<GalleryItemView> itemViews2 = new ArrayList<GalleryItemView>();
    private List<ImgUploadItemImpl> successItems = new ArrayList<>();
    /**
     * 页面item回调
     */
    protected final GalleryItemView.Callback itemCallback2 = new GalleryItemView.Callback() {

        @Override
        public void onUploadSuccess(ImgUploadItemImpl item) {
            Logger.info((Object) "tom photoGallery uploadSuccess");
            if (galleryCallback != null) {
                galleryCallback.onUploadSuccess(item);
            }
        }

        @Override
        public void onUploadFail(ImgUploadItemImpl item) {
            Logger.info((Object) "tom photoGallery uploadFail");
            if (galleryCallback != null) {
                galleryCallback.onUploadFail(item);
            }
        }

        @Override
        public void onSelectPhoto() {
            Logger.info((Object) "tom photoGallery selectPhoto");
            showPhotoPicker();
        }

        @Override
        public void onFullScreen(ImgUploadItemImpl item) {
            Logger.info((Object) "tom photoGallery fullScreen");
            showFullScreenItem(item);
        }
    };

    /**
     * The picker is capped at the remaining slots. Example: max 9 with 7 items lets 2 be picked;
     * with 9 items a toast is shown and no dialog opens. The context must be a FragmentActivity.
     */
    @Override
    protected void showPhotoPicker() {
        int maxCount = this.maxPhotoNumber;
        int curCount = items.size();
        int remainder = maxCount - curCount;
        if (remainder < 1) {
            ViewConfig.getInstance().showToast("只能上传" + maxCount + "张图片");
            return;
        }

        FragmentActivity activity = (FragmentActivity) getContext();
        if (this.selectDialog.isAdded()) {
            //避免重复
            activity.getSupportFragmentManager().beginTransaction().remove(this.selectDialog).commitAllowingStateLoss();
        }
        this.selectDialog.showDialogWithTag(activity.getSupportFragmentManager(), remainder, dialogTag);
    }

    /**
     * position comes from indexOf on the shared list. Nothing is shown until setTitleBarInfo has
     * created fullScreenWindow.
     */
    @Override
    protected void showFullScreenItem(ImgUploadItemImpl item) {
        int position = items.indexOf(item);
        if (fullScreenWindow != null) {
            fullScreenWindow.show(position, items);
        } else {
            new RuntimeException("fullScreenSlidePopupWindow is null,title is no init!!!");
        }
    }

    private final FullScreenPhotoPopupWindow.OnItemActionListener fullScreenCallback = new FullScreenPhotoPopupWindow.OnItemActionListener() {
        @Override
        public void onDeleteItem(int pos) {
            Logger.debug((Object) ("tom onDelete location:" + pos));
            removeItem(pos);
        }

        @Override
        public void onReuploadItem(int pos) {

        }
    };

    /**
     * 选择照片完成回调
     */
    protected final SelectGetPhotoDialogFragment.OnPhotosSelectedListener dialogCallback2 = new SelectGetPhotoDialogFragment.OnPhotosSelectedListener() {
        @Override
        public void onPhotosSelected(List<String> filePaths) {
            PhotoGalleryFlowLayout.this.onPhotosSelected(filePaths);
            if (galleryCallback != null) {
                galleryCallback.onPhotosAdded();
            }
        }
    };

    /**
     * The add tile is taken out first so new tiles append before it, then put back only if room
     * remains. Example: max 9, 7 held, 2 picked gives 9, so the add tile stays out. Empty paths
     * are skipped, and new items start as Waiting with an empty URL.
     */
    @Override
    protected void onPhotosSelected(List<String> filePaths) {
        if (filePaths == null || filePaths.isEmpty()) {
            return;
        }
        photoContainer.removeView(addButton);
        for (int i = 0; i < filePaths.size(); i++) {
            String item = filePaths.get(i);
            Logger.warn("wen file path :" + i + " " + item);
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            GalleryItemView photoItem = createPhotoItem();
            photoItem.setLayoutParams(new ViewGroup.LayoutParams(itemWidth2, itemHeight2));
            ImgUploadItemImpl uploadItem = new ImgUploadItemImpl(uploader);
            uploadItem.setFilePath(item);
            uploadItem.setStatus(UploadItem.UploadState.Waiting);
            uploadItem.setUrl("");
            uploadItem.setIsPrivate(privateMode);
            photoItem.setImageItem(uploadItem);

            items.add(uploadItem);
            itemViews2.add(photoItem);
            photoContainer.addView(photoItem);
        }

        if (items.size() < maxPhotoNumber && addButton.getParent() == null) {
            photoContainer.addView(addButton);
        }
    }

    /**
     * The parameter shadows the items field, so this.items is the gallery's own list. Entries that
     * are null or have no URL are skipped; the rest are bound to this uploader and marked
     * Uploaded.
     */
    public void addUploadedItems(List<ImgUploadItemImpl> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        photoContainer.removeView(addButton);

        for (int i = 0; i < items.size(); i++) {
            ImgUploadItemImpl item = items.get(i);
            if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                Logger.warn("wen file url :" + i + " " + item.getUrl());
                GalleryItemView photoItem = createPhotoItem();
                photoItem.setLayoutParams(new ViewGroup.LayoutParams(itemWidth2, itemHeight2));
                item.setRunnable(uploader);
                item.setStatus(UploadItem.UploadState.Uploaded);
                item.setFilePath(item.getFilePath());
                item.setIsPrivate(privateMode);
                photoItem.setImageItem(item);

                this.items.add(item);
                itemViews2.add(photoItem);
                photoContainer.addView(photoItem);
            }
        }

        if (this.items.size() < maxPhotoNumber && addButton.getParent() == null) {
            photoContainer.addView(addButton);
        }
    }

    /**
     * Items still Uploading cannot be removed and only raise a toast. Otherwise the item is
     * cancelled, reported, and its tile at the same index is dropped. The add tile is detached and
     * re-added so it stays last. An out-of-range location removes nothing but still runs the
     * add-tile check.
     */
    @Override
    protected void removeItem(int location) {
        if (location >= 0 && location < items.size()) {
            boolean cannotRemove = items.get(location).getStatus() == UploadItem.UploadState.Uploading;
            if (cannotRemove) {
                ViewConfig.getInstance().showToast("上传过程中不能删除");
            } else {
                ImgUploadItemImpl item = items.remove(location);
                item.setCanCel(true);
                if (this.galleryCallback != null) {
                    this.galleryCallback.onItemRemoved(item);
                }
                photoContainer.removeView(addButton);
                GalleryItemView itemView = itemViews2.remove(location);
                photoContainer.removeView(itemView);

            }
        }
        if (items.size() < maxPhotoNumber && addButton.getParent() == null) {
            photoContainer.addView(addButton);
        }
    }

    /**
     * In init2 dialogTag is set before this runs, so the fallback tag is used only if it is still
     * null.
     */
    private SelectGetPhotoDialogFragment findExistingDialog2() {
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
     * Rebuilds every tile from items. An item caught mid-upload is shown as Failed, which gives it
     * the retry button in the full-screen view. With no items the container is left untouched.
     */
    @Override
    protected void onStateRestored() {
        if (items.size() > 0) {
            Logger.debug((Object) "tom refreshItems");
            photoContainer.removeAllViews();
            itemViews2.clear();
            for (int i = 0; i < items.size(); i++) {
                ImgUploadItemImpl item = items.get(i);
                GalleryItemView photoItem = createPhotoItem();
                photoItem.setLayoutParams(new ViewGroup.LayoutParams(itemWidth2, itemHeight2));

                if (item.getStatus() == UploadItem.UploadState.Uploading) {
                    item.setStatus(UploadItem.UploadState.Failed);
                }
                item.setIsPrivate(privateMode);
                photoItem.setImageItem(item);
                itemViews2.add(photoItem);
                photoContainer.addView(photoItem);
            }
            if (items.size() < maxPhotoNumber && addButton.getParent() == null) {
                photoContainer.addView(addButton);
            }
        }
    }

    /**
     * The add tile is re-added right away, so an empty gallery still offers it.
     */
    @Override
    public void clearItems() {
        items.clear();
        if (photoContainer != null) {
            photoContainer.removeAllViews();
            photoContainer.addView(addButton);
        }
        itemViews2.clear();

    }

    public int getMaxCount() {
        return maxPhotoNumber;
    }


    /**
     * Values of 1 or less are ignored. Example: setMaxCount(1) keeps the previous maximum.
     */
    public void setMaxCount(int maxCount) {
        if (maxCount > 1) {
            this.maxPhotoNumber = maxCount;
        }
    }


    /**
     * Must be called before any tile opens full screen. Each call makes a new window that is
     * anchored to this gallery and reports deletes back to removeItem.
     */
    @Override
    public void setTitleBarInfo(TitleBar2 titleBarInfo) {
        fullScreenWindow = new FullScreenPhotoPopupWindow(getContext(), titleBarInfo);
        fullScreenWindow.setActionListener(fullScreenCallback);
        fullScreenWindow.setAnchorView(this);
    }
}
