/*
 * Lets the user pick photos through a SelectGetPhotoDialogFragment, shows them as thumbnail cells
 * in one of four DisplayMode layouts, and uploads each through one shared ImgUploadRunnable. The
 * dialog's deliverResult feeds addImages, which builds cells, loads each path with ImageLoader
 * and, once a bitmap arrives, starts that cell's upload and appends the returned item to items.
 * GalleryView callbacks report upload results, image clicks and add clicks. An image click opens
 * the full-screen popup, which exists only after setTitleBarInfo. A delete from that popup removes
 * the item and its cell. The items list is shared by the uploader, the popup and each mode's
 * bookkeeping.
 */
package com.xw.common.widget.dialog.photoselect;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.component.image.ImageLoader;
import com.xw.base.component.image.ImageResult;
import com.xw.base.component.upload.UploadItem.UploadState;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.ImgUploadRunnable;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.R;
import com.xw.common.widget.dialog.FullScreenSlideLocalPopupWindow;
import com.xw.common.widget.dialog.photoselect.versiontwo.SelectGetPhotoDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class UpLoadGallery extends LinearLayout {
    /**
     * Passed to performItemClick on the photo dialog on every add click; set through
     * setAddPriceModle.
     */
    private int selectLimit = 2;
    private FullScreenSlideLocalPopupWindow fullScreenPopup = null;
    /**
     * Items in the order their images finished loading, not the order picked; the popup's
     * positions index into this list.
     */
    private final List<ImgUploadItemImpl> items = new ArrayList<ImgUploadItemImpl>();
    private ImgUploadRunnable uploader;
    private boolean isPrivate;
    private TitleBar2 titleBarInfo;
    private LinearLayout contentLayout;
    private LinearLayout containerLayout;
    private LinearLayout.LayoutParams imageParams;
    private TextView countText;
    private GalleryView oneGalleryView;
    private GalleryView numGalleryView;
    private DisplayMode displayMode = DisplayMode.ONE;
    private SelectGetPhotoDialogFragment photoDialog;
    /**
     * Incremented per successful upload in NUM mode and divided by totalCount to get the progress
     * percent.
     */
    private int uploadedCount = 0;
    private int maxCount = 1;//上传图片上限
    /**
     * A float, so the division in onUploadSuccess yields a fraction rather than truncating to
     * zero.
     */
    private float totalCount;
    private Callback callback;
    /**
     * Fragment tag for the photo dialog; when null, the lookup falls back to the dialog's class
     * name.
     */
    protected String tag = null;
    private Context context;

    /**
     * SROLL appends one cell per image; NUM shows every image in a single cell plus a count label;
     * ONE keeps one cell, rebuilt on each pick; SROLL_DESCRIBE appends full-width
     * DescribeGalleryView rows.
     */
    public enum DisplayMode {
        SROLL,
        NUM,
        ONE,
        SROLL_DESCRIBE
    }

    public UpLoadGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public UpLoadGallery(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UpLoadGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Stores the value that onAddClick forwards to performItemClick.
     */
    public void setAddPriceModle(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public List<ImgUploadItemImpl> getItems() {
        return items;
    }

    /**
     * Builds the add cell, then reuses a dialog already attached under the tag, so that dialog
     * gets this view's listener instead of a second one being created; the inflated layout must
     * provide the ids content and gallery.
     */
    protected void init() {
        // 70dp square with a 5dp left margin; this one object is shared by the SROLL and NUM
        // cells.
        this.imageParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(70), DisplayUtil.dpToPx(70));
        this.imageParams.setMargins(DisplayUtil.dpToPx(5), 0, 0, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.xw_upload_image_gallery, this, true);
        contentLayout = (LinearLayout) view.findViewById(R.id.content);
        containerLayout = (LinearLayout) view.findViewById(R.id.gallery);
        countText = new TextView(context);
        // The add cell becomes child 0 of containerLayout, the offset the delete handler relies
        // on.
        addGalleryView();

        // Field initializers have already run, so tag is null here and the lookup uses the default
        // name.
        photoDialog = findExistingPhotoDialog();
        if (null == photoDialog) {
            photoDialog = new SelectGetPhotoDialogFragment();
        }
        photoDialog.setListener(photoDialogCallback);

        // init uploader
        uploader = new ImgUploadRunnable(items) {
            @Override
            public void onAllUploaded(List<ImgUploadItemImpl> uploadItems) {
                // Reports the full items list, not only uploadItems, to the callback.
                if (callback != null)
                    callback.onItemsChanged(items);
                for (ImgUploadItemImpl imgItem : uploadItems) {
                    Logger.debug((Object) ("========" + imgItem.getUrl()));
                }
            }
        };
    }

    private SelectGetPhotoDialogFragment findExistingPhotoDialog() {
        // Reuse a dialog fragment that is already attached under the tag
        String targetTag;
        if (null == (targetTag = tag)) {
            targetTag = "SelectGetPhotoDialogFragment";
        }
        Context context;
        // Only a FragmentActivity has a support FragmentManager; for any other context this
        // returns null and init creates a new dialog.
        if ((context = getContext()) instanceof FragmentActivity) {
            FragmentActivity activity = ((FragmentActivity) context);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(targetTag);
            if (fragment instanceof SelectGetPhotoDialogFragment) {
                return (SelectGetPhotoDialogFragment) fragment;
            }
        }
        return null;
    }

    public void setTitleBarInfo(TitleBar2 titleBarInfo) {
        this.titleBarInfo = titleBarInfo;
        // The popup is created only here, so without this call image clicks open nothing.
        this.fullScreenPopup = new FullScreenSlideLocalPopupWindow(context, titleBarInfo);
        this.fullScreenPopup.setItemDeleteListener(popupCallback);
    }

    private void addGalleryView() {
        GalleryView view = new GalleryView(context, galleryCallback);
        // Privacy is read once at creation; a later setPrivate does not change cells that already
        // exist.
        view.setPrivate(isPrivate());
        view.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(70), DisplayUtil.dpToPx(70)));
        containerLayout.addView(view);
    }

    /**
     * 添加图片
     *
     * @param imagePaths 根据路径添加
     */
    private void addImages(List<String> imagePaths) {
        // An empty selection changes nothing.
        if (imagePaths.size() > 0) {
            // init
            switch (displayMode) {
                case SROLL:
                    // Each path gets its own cell appended after the add cell; its item is added
                    // only when its image finishes loading.
                    for (int i = 0, len = imagePaths.size(); i < len; i++) {
                        final GalleryView view = new GalleryView(context, galleryCallback);
                        view.setPrivate(isPrivate());
                        view.setLayoutParams(imageParams);
                        containerLayout.addView(view);
                        final String imagePath = imagePaths.get(i);
                        ImageLoader.getInstance().load(imagePath, new ImageLoader.OnLoadListener() {
                            @Override
                            public void onLoaded(Object o) {
                                ImageResult uploadItem = (ImageResult) o;
                                view.setBitmap(uploadItem.getBitmap());
                                // The upload starts only after the bitmap is shown, and its item
                                // joins the shared list.
                                ImgUploadItemImpl item = view.upload(uploadItem, uploader);
                                items.add(item);
                            }
                        });
                    }
                    break;
                case NUM:
                    numGalleryView = new GalleryView(context, galleryCallback);
                    numGalleryView.setPrivate(isPrivate());
                    // Adds the cell and label only while the container holds just the add cell, so
                    // they are added once and the label makes three children.
                    if (containerLayout.getChildCount() < 2) {
                        numGalleryView.setLayoutParams(imageParams);
                        containerLayout.addView(numGalleryView);
                        // Gravity is set on the shared imageParams object, so it applies to the
                        // NUM cell as well as the label.
                        imageParams.gravity = Gravity.BOTTOM;
                        countText.setLayoutParams(imageParams);
                        countText.setTextColor(getResources().getColor(R.color.color_888888));
                        countText.setTextSize(DisplayUtil.dpToPx(7));
                        countText.setGravity(Gravity.BOTTOM);
                        containerLayout.addView(countText);
                    }
                    // Batch size used for progress; e.g. 4 paths with 3 successes gives
                    // (int)(3/4f*100) = 75 percent.
                    totalCount = imagePaths.size();
                    for (int i = 0, len = imagePaths.size(); i < len; i++) {
                        ImageLoader.getInstance().load(imagePaths.get(i), new ImageLoader.OnLoadListener() {
                            @Override
                            public void onLoaded(Object o) {
                                ImageResult uploadItem = (ImageResult) o;
                                numGalleryView.setBitmap(uploadItem.getBitmap());
                                ImgUploadItemImpl item = numGalleryView.upload(uploadItem, uploader);
                                items.add(item);
                                // The label counts all items, across batches.
                                countText.setText(items.size() + "张图");
                            }
                        });
                    }
                    break;
                case ONE:
                    // Clears every child, the add cell included, and shows a single cell filled
                    // from only the first path; any other paths are not loaded.
                    containerLayout.removeAllViews();
                    oneGalleryView = new GalleryView(context, galleryCallback);
                    oneGalleryView.setPrivate(isPrivate());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(70), DisplayUtil.dpToPx(70));
                    oneGalleryView.setLayoutParams(layoutParams);
                    containerLayout.addView(oneGalleryView);
                    // fill
                    ImageLoader.getInstance().load(imagePaths.get(0), new ImageLoader.OnLoadListener() {
                        @Override
                        public void onLoaded(Object o) {
                            ImageResult uploadItem = (ImageResult) o;
                            oneGalleryView.setBitmap(uploadItem.getBitmap());
                            ImgUploadItemImpl item = oneGalleryView.upload(uploadItem, uploader);
                            items.add(item);
                        }
                    });
                    break;
                case SROLL_DESCRIBE:
                    for (int i = 0, len = imagePaths.size(); i < len; i++) {
                        final DescribeGalleryView view = new DescribeGalleryView(context, galleryCallback);
                        // Replaces the imageParams field with full-width params and a 5dp top
                        // margin, so later SROLL or NUM cells would use these.
                        imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        imageParams.setMargins(0, DisplayUtil.dpToPx(5), 0, 0);
                        view.setLayoutParams(imageParams);
                        containerLayout.addView(view);
                        ImageLoader.getInstance().load(imagePaths.get(i), new ImageLoader.OnLoadListener() {
                                    @Override
                                    public void onLoaded(Object o) {
                                        ImageResult uploadItem = (ImageResult) o;
                                        view.setBitmap(uploadItem.getBitmap());
                                        // Here privacy is passed to the upload call, while the
                                        // other modes set it on the view.
                                        ImgUploadItemImpl item = view.upload(uploadItem, uploader, isPrivate());
                                        items.add(item);
                                    }
                                }

                        );
                    }
                    break;
            }
        }
    }


    /**
     * Handle callbacks from GalleryView
     */
    private final GalleryView.UploadCallback galleryCallback = new GalleryView.UploadCallback() {
        @Override
        public void onUploadSuccess(ImgUploadItemImpl item) {
            // forward callback
            if (callback != null)
                callback.onItemAdded(item);
            // Only NUM mode tracks progress; other modes just forward the callback.
            switch (displayMode) {
                case NUM:
                    uploadedCount++;
                    int percent = (int) (((float) uploadedCount / totalCount) * 100);
                    numGalleryView.setPercent(percent);
                    break;
            }
        }

        @Override
        public void onUploadFailed(ImgUploadItemImpl item) {
            // forward callback
            if (callback != null)
                callback.onItemUpdated(item);
        }

        @Override
        public void onImageClick(ImgUploadItemImpl item) {
            int position = items.indexOf(item);
            // In NUM mode every image shares one cell, so indexOf would be meaningless and the
            // popup opens at the first image.
            if (displayMode == DisplayMode.NUM) {
                position = 0;
            }
            if (fullScreenPopup != null) {
                // show title and full image
                fullScreenPopup.show(position, items);
            } else {
                new RuntimeException("fullScreenSlidePopupWindow is null,title is no init!!!");
            }
        }

        @Override
        public void onAddClick() {
            // Remaining slots equal the limit minus the items already in the list; e.g. with
            // maxCount 1 and one item this is 0, so a toast names the limit instead of opening the
            // dialog.
            int maxSelect = maxCount - items.size();
            if (maxSelect < 1) {
                ViewConfig.getInstance().showToast("只能上传" + maxCount + "张图片");
            } else {
                // The context must be a FragmentActivity, otherwise this cast throws
                // ClassCastException.
                FragmentActivity mAttach = (FragmentActivity) context;
                // Shows the dialog under the tag, which may be null, with the remaining slot count
                // as the selection maximum.
                photoDialog.showDialogWithTag(mAttach.getSupportFragmentManager(), maxCount - items.size(), tag);//设置最大选择图片数量
                photoDialog.performItemClick(selectLimit);
            }
        }
    };

    private final FullScreenSlideLocalPopupWindow.OnItemDeleteListener popupCallback = new FullScreenSlideLocalPopupContext();

    private final SelectGetPhotoDialogFragment.OnPhotoSelectedListener photoDialogCallback = new SelectGetPhotoDialogFragment.OnPhotoSelectedListener() {
        @Override
        public void deliverResult(List<String> selected) {
            // Selected paths go straight into the mode-specific cell building.
            addImages(selected);
        }
    };

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    /**
     * 当添加或修改一个ImgUploadItem时会回调此接口
     */
    public interface Callback {
        /**
         * @param item 已更新的
         */
        public void onItemUpdated(ImgUploadItemImpl item);

        /**
         * Called from the uploader's onAllUploaded with the whole items list.
         */
        public void onItemsChanged(List<ImgUploadItemImpl> items);

        /**
         * 当添加完成时会回调到这个方法
         *
         * @param uploadItem
         */
        public void onItemAdded(ImgUploadItemImpl uploadItem);

        /**
         * 当删除一个item时
         *
         * @param uploadItem
         */
        public void onItemDeleted(ImgUploadItemImpl uploadItem);
    }


    /**
     * Applies a delete chosen in the full-screen popup to the list, the callback and the cells.
     */
    private class FullScreenSlideLocalPopupContext implements FullScreenSlideLocalPopupWindow.OnItemDeleteListener {
        @SuppressWarnings("unused")
        @Override
        public void onItemDeleted(int position) {
            // Nothing is removed unless a callback is set and the list is non-empty.
            if (items.size() > 0 && callback != null) {


                ImgUploadItemImpl deleteImg = items.get(position);//当前删除图片数据
                // An item still uploading cannot be deleted; a toast is shown instead and the list
                // is left unchanged.
                if (deleteImg.getStatus() == UploadState.Uploading) {
                    ViewConfig.getInstance().showToast("上传过程中不能删除");
                } else {
                    if (deleteImg != null) {
                        // Marks the removed item as cancelled before the callback receives it.
                        items.remove(position).setCanCel(true);//标识已删除的图片
                        callback.onItemDeleted(deleteImg);//回调删除的图片
                        switch (displayMode) {
                            case SROLL:
                                // The +1 skips the add cell at child 0; e.g. deleting item 0
                                // removes child 1.
                                containerLayout.removeViewAt(position + 1);
                                break;
                            case NUM:
                                // When the last item goes, the NUM cell and label are removed, so
                                // the next NUM pick passes the under-2-children check and adds
                                // them again.
                                if (items.size() == 0) {
                                    containerLayout.removeViewAt(1);
                                    containerLayout.removeView(countText);
                                } else {
                                    countText.setText(items.size() + "张图");
                                }
                                break;
                            case ONE:
                                // The single cell returns to showing its child 0.
                                oneGalleryView.setDisplayedChild(0);
                                break;
                            case SROLL_DESCRIBE:
                                containerLayout.removeViewAt(position + 1);
                                break;
                        }
                    }
                }
            }
        }
    }
}
