/*
 * An abstract LinearLayout that shows a row of photo tiles, opens a photo-selection dialog
 * fragment, hands the chosen paths to the subclass through onPhotosSelected, and relays upload
 * events to an outside PhotoGalleryListener. The items list is shared with the ImgUploadRunnable
 * built in init. The code also assumes that items and itemViews stay index-aligned, because
 * removal and retry address both lists by the same position. The full-screen popup exists only
 * after setTitleBarInfo, and its delete and retry actions come back through removeItem and
 * resetItem. On save, each item is copied into a parcelable ImageItem. On restore, the items are
 * rebuilt and the subclass redraws in onStateRestored.
 */
package com.xw.common.widget.photochooser;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem.UploadState;
import com.xw.base.component.upload.ImgUploadRunnable;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.common.widget.photochooser.versiontwo.SelectGetPhotoDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照,选图 控件基类
 * 定义选图,展示图片和删除图片的行为
 * 
 */

public abstract class PhotoGalleryBase extends LinearLayout {
    /**
     * 对话框的tag
     */
    protected String dialogTag = null;
    
    /**
     * Group the tiles are added to and removed from; by default createContainer returns this
     * layout itself.
     */
    protected ViewGroup photoContainer;
    /**
     * The same list instance is passed to the uploader in init, so adding or removing here changes
     * what the uploader sees.
     */
    protected final List<ImgUploadItemImpl> items = new ArrayList<>();
    /**
     * Indexed in step with items: resetItem and removeItem use one position for both lists, so
     * their order must match.
     */
    protected final List<PhotoItemView> itemViews = new ArrayList<>();
    /**
     * Upper bound on selected photos, checked in showPhotoPicker against items.size(); restored
     * from SavedState.
     */
    protected int maxPhotoNumber = 1;
    /**
     * Reused from the fragment manager when a dialog with the same tag already exists; otherwise a
     * new one is created in init.
     */
    protected SelectGetPhotoDialogFragment photoDialog;
    
    /**
     * Both flags are pushed to the popup on every showFullScreenItem call, so changes take effect
     * the next time it opens.
     */
    private boolean isDeleteIcon = true;//是否需要显示删除按钮
    private boolean hasDeletePermission = true;//是否有删除权限
    
    /**
     * 上传照片的管理器
     */
    protected ImgUploadRunnable uploader;
    
    /**
     * 点大图展示弹框
     */
    protected FullScreenPhotoPopupWindow fullScreenPopup = null;
    /**
     * Applied to an item when resetItem re-queues it.
     */
    protected boolean privateMode;
    protected PhotoGalleryListener galleryCallback;//回调监听
    /**
     * Kept for reference; the popup itself is built from it in setTitleBarInfo.
     */
    protected TitleBar2 titleBarInfo;
    
    /**
     * Parcelable snapshot of one upload item for saved state; status holds the UploadState
     * ordinal, not the enum.
     */
    public static class ImageItem implements Parcelable {
        public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
            @Override
            public ImageItem createFromParcel(Parcel in) {
                return new ImageItem(in);
            }

            @Override
            public ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };

        private String filePath;
        private String url;
        private String fileId;
        private int status;
        private boolean isPrivate;

        public ImageItem() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side requires
         * the same change on the other. A nonzero byte means private.
         */
        protected ImageItem(Parcel in) {
            filePath = in.readString();
            url = in.readString();
            fileId = in.readString();
            status = in.readInt();
            isPrivate = in.readByte() != 0;
        }
        
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(filePath);
            dest.writeString(url);
            dest.writeString(fileId);
            dest.writeInt(status);
            dest.writeByte((byte) (isPrivate ? 1 : 0));
        }
        
    }
    
    /**
     * Every constructor ends in init, so the uploader, dialog and first tile exist before any
     * setter runs.
     */
    public PhotoGalleryBase(Context context) {
        super(context);
        init();
    }
    
    public PhotoGalleryBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init();
    }
    
    @TargetApi(11)
    public PhotoGalleryBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        init();
    }

    /**
     * Order matters: dialogTag must be set before findExistingDialog so the lookup uses this
     * gallery's tag. The container must exist before the add tile is placed in it.
     */
    protected void init() {
        // The uploader works over the shared items list and fires onAllUploaded once every item is
        // done, not per item.
        uploader = new ImgUploadRunnable(items) {
            @Override
            public void onAllUploaded(List<ImgUploadItemImpl> items) {
                //上传多张图片时候，会等到全部上传之后统一反馈
                Logger.info("mika upAllFileSuccess");
                for (ImgUploadItemImpl i : items) {
                    Logger.debug("========" + i.getUrl());
                }
                if (galleryCallback != null) {
                    // Reports this gallery's own items list rather than the list passed to the
                    // callback.
                    galleryCallback.onAllUploadSuccess(PhotoGalleryBase.this.items);
                }
            }
        };
        // The tag is built from the view id at construction, so two galleries with the same id in
        // one activity share a dialog tag.
        dialogTag = "tag_" + getId();
        photoDialog = findExistingDialog();
        if (photoDialog == null) {
            photoDialog = new SelectGetPhotoDialogFragment();
        }
        photoDialog.setCallback(dialogCallback);
        photoContainer = createContainer();
        PhotoItemView photoItem = createAddItemView();
        // A subclass may return null from createAddItemView to show no add tile.
        if (photoItem != null) {
            photoContainer.addView(photoItem);
        }
    }
    
    /**
     * Returns null unless the context is a FragmentActivity and the fragment under the tag is a
     * SelectGetPhotoDialogFragment. The class-name fallback applies only when dialogTag is null,
     * which init never leaves it.
     */
    private SelectGetPhotoDialogFragment findExistingDialog() {
        Context ctx = getContext();
        if (ctx instanceof FragmentActivity) {
            String tag = dialogTag;
            if (tag == null) {
                tag = SelectGetPhotoDialogFragment.class.getSimpleName();
            }
            Fragment f = ((FragmentActivity) ctx).getSupportFragmentManager().findFragmentByTag(tag);
            if (f instanceof SelectGetPhotoDialogFragment) {
                return (SelectGetPhotoDialogFragment) f;
            }
        }
        return null;
    }
    
    /**
     * Receives the file paths picked in the dialog; the subclass is expected to turn them into
     * items and tiles.
     */
    protected abstract void onPhotosSelected(List<String> selections);

    //回调-选择照片的回调
    protected final SelectGetPhotoDialogFragment.PhotosSelectedListener dialogCallback = new SelectGetPhotoDialogFragment.PhotosSelectedListener() {
        @Override
        public void onPhotosSelected(List<String> selections) {
            // The subclass handles the selection first, and only then is the listener told that
            // photos were selected.
            PhotoGalleryBase.this.onPhotosSelected(selections);
            if (galleryCallback != null) {
                galleryCallback.onSelectPhotoRequested();
            }
        }
        
    };
    
    /**
     * 分别重置指定位置的imgItem数据和界面
     * @param location
     */
    private void resetItem(int location) {
        if (location >= 0 && location < items.size()) {

            ImgUploadItemImpl imgUploadItem = items.get(location);
            imgUploadItem.setStatus(UploadState.Waiting);
            imgUploadItem.setPercent(0);
            imgUploadItem.setIsPrivate(privateMode);
 
            itemViews.get(location).setImageItem(imgUploadItem);
        }
    }
    
    /**
     * Override to place tiles in a nested group instead of this layout.
     */
    protected ViewGroup createContainer() {
        return this;
    }
    
    protected PhotoItemView createAddItemView() {
        return createItemView();
    }
    
    /**
     * Size is held in dp and converted to pixels here; with the defaults each tile is 70 by 70 dp.
     */
    protected PhotoItemView createItemView() {
        final PhotoItemView view = new PhotoItemView(getContext());
        view.setLayoutParams(new LayoutParams(DisplayUtil.dpToPx(itemWidth), DisplayUtil.dpToPx(itemHeight)));
        view.setCallback(itemCallback);
        return view;
    }

    //PhotoItemView回调
    protected final PhotoItemView.ItemListener itemCallback = new PhotoItemView.ItemListener() {
        @Override
        public void onItemUploaded(ImgUploadItemImpl item) {
            Logger.debug("mika photoGallery uploadSuccess");
            if (galleryCallback != null) {
                galleryCallback.onItemUploaded(item);
            }
            
        }
        
        @Override
        public void onItemUploadFailed(ImgUploadItemImpl item) {
            Logger.debug("mika photoGallery uploadFail");
            if (galleryCallback != null) {
                galleryCallback.onItemUploadFailed(item);
            }
        }
        
        @Override
        public void onSelectPhotoRequested() {
            Logger.debug("mika photoGallery selectPhoto");
            showPhotoPicker();
        }

        @Override
        public void onFullScreenRequested(ImgUploadItemImpl item) {
            Logger.debug("mika photoGallery fullScreen");
            showFullScreenItem(item);
        }
    };
    
    /**
     * Remaining slots equal maxPhotoNumber minus items.size(); for example, a max of 3 with 1 item
     * passes 2 to the dialog, and a full gallery only shows a toast. Requires the context to be a
     * FragmentActivity.
     */
    protected void showPhotoPicker() {//弹出照片选择框
        int restCount = maxPhotoNumber;
        if (restCount - items.size() < 1) {
            ViewConfig.getInstance().showToast("只能上传" + maxPhotoNumber + "张图片");
        } else {
            FragmentActivity ctx = (FragmentActivity) getContext();
            // An already-added dialog is removed first so that showSelector can add it again under
            // the same tag.
            if (photoDialog.isAdded()) {
                ctx.getSupportFragmentManager().beginTransaction().remove(photoDialog).commitAllowingStateLoss();
            }
            photoDialog.showSelector(ctx.getSupportFragmentManager(), restCount - items.size(), dialogTag);
            photoDialog.selectItem(2);
        }
    }

    /**
     * 点击图片全屏展示
     * @param data
     */
    protected void showFullScreenItem(final ImgUploadItemImpl data) {
        // indexOf returns -1 when data is not in items; that value is passed to the popup
        // unchanged.
        int location = items.indexOf(data);
        // The popup exists only after setTitleBarInfo; until then a tap opens nothing.
        if (fullScreenPopup != null) {
            fullScreenPopup.setShowDelete(isDeleteIcon);
            fullScreenPopup.setCanModify(hasDeletePermission);
            fullScreenPopup.show(location, items);
        }
        else {
            new RuntimeException("fullScreenSlidePopupWindow is null,title is no init!!!");
        }
    }
    
    /**
     * Refuses while the item is uploading. Otherwise it cancels the item, notifies the listener,
     * drops the matching tile and appends a new tile from createAddItemView. For example, removing
     * the only photo with a max of 1 brings the add tile back.
     */
    protected void removeItem(int location) {
        if (location >= 0 && location < items.size()) {
            if (items.get(location).getStatus() == UploadState.Uploading) {
                ViewConfig.getInstance().showToast("上传过程中不能删除");
            } else {
                ImgUploadItemImpl item = items.remove(location);
                item.setCanCel(true);
                
                if (galleryCallback != null) {
                    galleryCallback.onItemRemoved(item);
                }
                
                PhotoItemView itemView = itemViews.remove(location);
                photoContainer.removeView(itemView);
                photoContainer.addView(createAddItemView());
            }
        }
    }

    /**
     * Returns true for an empty gallery, because there is no item whose status differs from
     * Uploaded.
     */
    public boolean allUploaded() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getStatus() != UploadState.Uploaded) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * Returns the live list used by the uploader, not a copy.
     */
    public List<ImgUploadItemImpl> getItems() {
        return items;
    }

    //返回上传成功的图片列表
    public List<ImgUploadItemImpl> getSuccessItems() {
        List<ImgUploadItemImpl> successItems = new ArrayList<>();
        if (null != items && 0 != items.size()) {
            for (ImgUploadItemImpl item : items) {
                if (!TextUtils.isEmpty(item.getFileId()) && !TextUtils.isEmpty(item.getUrl())) {
                    successItems.add(item);
                }
            }

        }
        return successItems;
    }
    
    /**
     * Each call builds a new popup wired to popupCallback; this must run before full-screen
     * viewing can work.
     */
    public void setTitleBarInfo(TitleBar2 title) {
        this.titleBarInfo = title;
        fullScreenPopup = new FullScreenPhotoPopupWindow(getContext(), title);
        fullScreenPopup.setActionListener(popupCallback);
    }
    
    /**
     * 设置图片gallery回调
     * @param callback
     */
    public void setPhotoGalleryCallback(PhotoGalleryListener callback) {
        this.galleryCallback = callback;
    }

    /**
     * Maps the popup's delete and retry actions, given as positions in items, back onto removeItem
     * and resetItem.
     */
    private final FullScreenPhotoPopupWindow.PhotoActionListener popupCallback = new FullScreenPhotoPopupWindow.PhotoActionListener() {
        
        @Override
        public void onPhotoRemoved(int location) {
            Logger.debug("mika onDelete location:" + location);
            removeItem(location);
        }

        @Override
        public void onPhotoRetry(int location) {
            resetItem(location);
        }
    };
    
    /**
     * Only read when an item is re-queued; items already queued keep their flag.
     */
    public void setPrivate(boolean isPrivate) {
        this.privateMode = isPrivate;
    }

    //实体类
    static class SavedState extends BaseSavedState {
        public List<ImageItem> photos;
        public int savedMaxNumber = 1;
        public int savedItemWidth;
        public int savedItemHeight;

        public SavedState(Parcel in) {
            super(in);
            photos = new ArrayList<>();
            in.readList(photos, ImageItem.class.getClassLoader());
            savedMaxNumber = in.readInt();
            savedItemWidth = in.readInt();
            savedItemHeight = in.readInt();
        }

        /**
         * Used when saving; photos stays null here until onSaveInstanceState fills it.
         */
        SavedState(Parcelable source) {
            super(source);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeList(photos);
            out.writeInt(savedMaxNumber);
            out.writeInt(savedItemWidth);
            out.writeInt(savedItemHeight);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        try {
            Parcelable superState = super.onSaveInstanceState();
            SavedState ss = new SavedState(superState);
            // With no items, photos stays null, which onRestoreInstanceState treats as an empty
            // gallery.
            if (items != null && items.size() > 0) {
                if (ss.photos == null) {
                    ss.photos = new ArrayList<>();
                } else {
                    ss.photos.clear();
                }
                for (int p = 0, c = items.size(); p < c; p++) {
                    ImgUploadItemImpl item = items.get(p);
                    ImageItem imgItem = new ImageItem();
                    imgItem.filePath = item.getFilePath();
                    imgItem.url = item.getUrl();
                    imgItem.fileId = item.getFileId();
                    imgItem.status = item.getStatus().ordinal();
                    imgItem.isPrivate = item.isPrivate();
                    ss.photos.add(imgItem);
                }
            }
            ss.savedMaxNumber = this.maxPhotoNumber;
            ss.savedItemWidth = itemWidth;
            ss.savedItemHeight = itemHeight;
            return ss;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The incoming state is expected to be the SavedState built by onSaveInstanceState.
        SavedState ss = (SavedState) state;
        if (ss != null) {
            super.onRestoreInstanceState(ss.getSuperState());
            // Only items is rebuilt here; itemViews and the container are left to onStateRestored.
            items.clear();
            if (ss.photos != null && ss.photos.size() > 0) {
                for (int p = 0, c = ss.photos.size(); p < c; p++) {
                    ImageItem savedImg = ss.photos.get(p);
                    // Each restored item is bound to this gallery's uploader instance.
                    ImgUploadItemImpl item = new ImgUploadItemImpl(uploader);
                    item.setFilePath(savedImg.filePath);
                    item.setUrl(savedImg.url);
                    item.setFileId(savedImg.fileId);
                    // Guards the ordinal: a value outside the enum's range leaves the item's
                    // default status instead of throwing.
                    if (savedImg.status >= 0 && savedImg.status < UploadState.values().length) {
                        item.setStatus(UploadState.values()[savedImg.status]);
                    }
                    item.setIsPrivate(savedImg.isPrivate);
                    items.add(item);
                }
            }
            this.maxPhotoNumber = ss.savedMaxNumber;
            itemWidth = ss.savedItemWidth;
            itemHeight = ss.savedItemHeight;
            // Called last, so the subclass sees the restored items, max count and tile size.
            onStateRestored();
        }
    }
    
    protected abstract void onStateRestored();
    
    /**
     * 清空所有图片
     */
    public void clearItems(){
       // Resets both lists and the container, then adds back one add tile when one is created and
       // a container exists.
       items.clear();
       if (photoContainer != null) {
           photoContainer.removeAllViews();
       }
       itemViews.clear();
       PhotoItemView photoItem = createAddItemView();
       if (null != photoItem && null != photoContainer) {
           photoContainer.addView(photoItem);
       }
    }
    
    /**
     * 每张图片显示的宽度
     */
    private int itemWidth = 70;
    /**
     * Width in dp, not pixels.
     */
    public int getItemWidth() {
        return itemWidth;
    }
    
    /**
     * 设置图片显示的尺寸 
     * @param itemWidth
     * @param itemHeight
     */
    public void setItemSize(int itemWidth,int itemHeight){
        // Sizes are in dp. Every PhotoItemView child already in the container is resized, other
        // children are left as they are, and tiles created later pick up the new size in
        // createItemView.
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        //修改itemViews的布局
        if (null != photoContainer && 0 < photoContainer.getChildCount()) {
            for (int i=0;i<photoContainer.getChildCount();i++) {
                View view = photoContainer.getChildAt(i);
                if(view instanceof PhotoItemView){
                    PhotoItemView photo = (PhotoItemView)view;
                    ViewGroup.LayoutParams params = photo.getLayoutParams();
                    // A tile without params gets new LinearLayout params built from the new size.
                    if(null==params){
                        params = new LayoutParams(DisplayUtil.dpToPx(itemWidth), DisplayUtil.dpToPx(itemHeight));
                    }else{
                        params.width = DisplayUtil.dpToPx(this.itemWidth);
                        params.height = DisplayUtil.dpToPx(this.itemHeight);
                    }
                    photo.setLayoutParams(params);
                }
            }
        }
        
    }
    
    /**
     * 每张图片显示的高度
     */
    private int itemHeight = 70;
    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * 设置是否需要显示删除按钮
     * @param isDeleteIcon
     */
    public void setIsDeleteIcon(boolean isDeleteIcon) {
        this.isDeleteIcon = isDeleteIcon;
    }

    /**
     * 设置是否有删除权限
     * @param hasDeletePermission
     */
    public void setIsHasDeletePermission(boolean hasDeletePermission) {
            this.hasDeletePermission = hasDeletePermission;
    }

    
    /**
     * 上传图片监听
     */
    public interface PhotoGalleryListener{
        /**
         * Implementers must supply the five abstract methods; the default methods below only
         * forward older names to them, for example onUploadFail calls onItemUploadFailed.
         */
        void onAllUploadSuccess(List<ImgUploadItemImpl> results);
        void onItemUploaded(ImgUploadItemImpl item);
        void onItemUploadFailed(ImgUploadItemImpl item);
        void onItemRemoved(ImgUploadItemImpl item);
        void onSelectPhotoRequested();

        default void onUploadSuccess(ImgUploadItemImpl item) {
            onItemUploaded(item);
        }

        default void onUploadFail(ImgUploadItemImpl item) {
            onItemUploadFailed(item);
        }

        /** 选好了图片（开始上传） */
        default void onPhotosAdded() {
            onSelectPhotoRequested();
        }
    }

}
