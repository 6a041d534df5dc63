/*
 * Lays out a hint line above a row holding a horizontally scrolling strip of PhotoItemView
 * thumbnails, an add button and an n/max counter. The add button opens
 * SelectGetPhotoDialogFragment for the free slots. Picked paths become Waiting items in
 * photoItems, and showItems rebuilds every thumbnail so that setting a Waiting item starts its
 * upload. Thumbnail events return through itemListener, which forwards them to the
 * PhotoSelectCallback and calls notifyChanged, where the list and a finished upload are reported
 * to the PhotoUploadCallback. The order of photoItems is the display order.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.photochooser.PhotoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图并上传的控件：提示文字、一排缩略图、"添加"按钮（旁边显示 已选/最多 张数）。
 * 新选的图片立即上传；图片列表变化和全部上传完成时通知 {@link PhotoUploadCallback}，
 * 单张的上传、删除、清空通知 {@link PhotoSelectCallback}。点缩略图可删除该图。
 */
public abstract class BasePhotoSelectView extends LinearLayout {

    /** 图片列表的监听，各方法默认不处理，按需实现 */
    public interface PhotoUploadCallback {
        /** 图片列表变了（增删或有图片上传完成） */
        default void onPhotosChanged(List<ImgUploadItemImpl> items) {
        }

        /** 全部图片都已上传 */
        default void onPhotosUploaded(List<ImgUploadItemImpl> items) {
        }
    }

    /**
     * 单张图片的监听，各方法默认不处理，按需实现。
     */
    public interface PhotoSelectCallback {
        default void onPhotoSelected(ImgUploadItemImpl item) {
        }

        default void onPhotoUploadStarted() {
        }

        /** 图片上传成功 */
        default void onPhotoUploaded(ImgUploadItemImpl item) {
        }

        default void onPhotoUploadFailed(ImgUploadItemImpl item) {
        }

        default void onPhotoDeleted(ImgUploadItemImpl item) {
        }

        default void onPhotoCleared() {
        }
    }

    /** 图片列表变化的内部监听 */
    protected interface ItemsListener {
        void onItemsChanged(List<ImgUploadItemImpl> items);
    }

    protected final Context context;
    protected final List<ImgUploadItemImpl> photoItems = new ArrayList<ImgUploadItemImpl>();
    /**
     * Same list object as photoItems, not a copy, so changes through either name are seen by both.
     */
    protected final List<ImgUploadItemImpl> photos = photoItems;
    /**
     * One dialog instance is reused for every pick, and its listener is set once in the
     * constructor.
     */
    protected final SelectGetPhotoDialogFragment photoDialog = new SelectGetPhotoDialogFragment();
    /**
     * Fragment tag used when showing the pick dialog.
     */
    protected String tag = "BasePhotoSelectView";
    protected PhotoSelectCallback listener;
    /**
     * Lets internal code report list changes; it simply runs notifyChanged.
     */
    protected ItemsListener selectListener = new ItemsListener() {
        @Override
        public void onItemsChanged(List<ImgUploadItemImpl> items) {
            notifyChanged();
        }
    };

    private final TextView hintView;
    private final LinearLayout thumbs;
    private final TextView addView;
    private final TextView countView;
    private PhotoUploadCallback uploadCallback;
    /**
     * Defaults to 9 until setMaxCount changes it.
     */
    private int maxCount = 9;

    public BasePhotoSelectView(Context context) {
        this(context, null);
    }

    public BasePhotoSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePhotoSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(VERTICAL);
        hintView = new TextView(context);
        addView(hintView);
        LinearLayout row = new LinearLayout(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        thumbs = new LinearLayout(context);
        scroll.addView(thumbs);
        // Zero width with weight 1 lets the scroll strip take the space left beside the add button
        // and the counter.
        row.addView(scroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView = new TextView(context);
        addView.setText("添加图片");
        countView = new TextView(context);
        row.addView(addView);
        row.addView(countView);
        addView(row);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectClicked();
            }
        });
        photoDialog.setListener(new SelectGetPhotoDialogFragment.OnPhotosSelectedListener() {
            @Override
            public void onPhotosSelected(List<String> paths) {
                onPhotosPicked(paths);
            }
        });
        // Shows 0/9 before any photo is added.
        updateCount();
    }

    // ---- 设置 ----

    public void setHintText(String text) {
        hintView.setText(text);
        hintView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setMaxCount(int maxCount) {
        // Changes the limit used by later picks and by the counter; current items stay as they
        // are.
        this.maxCount = maxCount;
        updateCount();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setPhotoUploadCallback(PhotoUploadCallback callback) {
        this.uploadCallback = callback;
    }

    public void setSinglePhotoCallback(PhotoSelectCallback callback) {
        this.listener = callback;
    }

    /** "添加"按钮旁的张数文字 */
    protected void setCountTextView(String text) {
        countView.setText(text);
    }

    /** "添加"按钮的文字 */
    protected void setEditTextView(String text) {
        addView.setText(text);
    }

    private void updateCount() {
        // Counter text is the current count over the limit, e.g. 3/9.
        setCountTextView(photoItems.size() + "/" + maxCount);
    }

    // ---- 选图 ----

    /** 点了"添加"按钮 */
    protected void onSelectClicked() {
        showItemSelector();
    }

    /** 按当前图片选图 */
    protected void showItemSelector() {
        List<String> paths = new ArrayList<String>();
        for (ImgUploadItemImpl item : photoItems) {
            paths.add(item.getFilePath());
        }
        showPathSelector(paths);
    }

    /** 打开选图框，最多再选 getMaxCount() - 已有张数 */
    protected void showPathSelector(List<String> currentPaths) {
        // Example: a limit of 9 with 3 current paths leaves 6; with none left, or outside a
        // FragmentActivity, no dialog is shown.
        int remaining = maxCount - (currentPaths != null ? currentPaths.size() : 0);
        if (remaining < 1 || !(getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        // Removes a still-attached dialog first so the same instance can be shown again for this
        // pick.
        if (photoDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().remove(photoDialog).commitAllowingStateLoss();
        }
        photoDialog.showDialogWithTag(activity.getSupportFragmentManager(), remaining, tag);
    }

    /** 选好了图片：加入列表并开始上传 */
    protected void onPhotosPicked(List<String> paths) {
        for (String path : paths) {
            // Paths beyond the limit are dropped once photoItems is full.
            if (photoItems.size() >= maxCount) {
                break;
            }
            // Items are created with a null uploader and start as Waiting; the upload begins when
            // showItems sets them on their views.
            ImgUploadItemImpl item = new ImgUploadItemImpl(null);
            item.setFilePath(path);
            item.setStatus(UploadItem.UploadState.Waiting);
            photoItems.add(item);
            if (listener != null) {
                listener.onPhotoSelected(item);
            }
        }
        showItems(photoItems);
        if (listener != null) {
            // Called once per pick after the thumbnails are rebuilt, whether or not any path was
            // added.
            listener.onPhotoUploadStarted();
        }
        notifyChanged();
    }

    // ---- 显示 ----

    /** 显示这些图片（等待上传的开始上传） */
    protected void showItems(List<ImgUploadItemImpl> items) {
        thumbs.removeAllViews();
        // Thumbnails are 70dp square with a right margin of a tenth of that, e.g. 210px and 21px
        // at density 3.
        int size = (int) (70 * getResources().getDisplayMetrics().density);
        for (final ImgUploadItemImpl item : items) {
            PhotoItemView view = new PhotoItemView(getContext());
            view.setCallback(itemListener);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 10;
            thumbs.addView(view, lp);
            // Set after the view is attached; a Waiting item starts uploading here.
            view.setImageItem(item);
        }
        updateCount();
    }

    /** 清空全部图片 */
    protected void clearAll() {
        // Clears the list in place, so photos, the alias, empties too.
        photoItems.clear();
        showItems(photoItems);
        if (listener != null) {
            listener.onPhotoCleared();
        }
    }

    private final PhotoItemView.ItemListener itemListener = new PhotoItemView.ItemListener() {
        @Override
        public void onItemUploaded(ImgUploadItemImpl item) {
            if (listener != null) {
                listener.onPhotoUploaded(item);
            }
            // A finished upload may complete the list, so notifyChanged rechecks whether all
            // photos are uploaded.
            notifyChanged();
        }

        @Override
        public void onItemUploadFailed(ImgUploadItemImpl item) {
            if (listener != null) {
                listener.onPhotoUploadFailed(item);
            }
        }

        @Override
        public void onSelectPhotoRequested() {
            onSelectClicked();
        }

        @Override
        public void onFullScreenRequested(final ImgUploadItemImpl item) {
            // Tapping a thumbnail asks to delete it, and the item is removed only when the dialog
            // reports the negative button.
            AlertDialog2 dialog = new AlertDialog2(getContext());
            dialog.setMessage("删除这张图片？");
            dialog.setButtonListener(new DialogButtonListener() {
                @Override
                public void onButtonClick(DialogInterface d, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        photoItems.remove(item);
                        showItems(photoItems);
                        if (listener != null) {
                            listener.onPhotoDeleted(item);
                        }
                        notifyChanged();
                    }
                }
            });
            dialog.show();
        }
    };

    /** 通知图片列表变化；全部上传完成时另外通知 onPhotosUploaded */
    protected void notifyChanged() {
        // With no upload callback set, nothing is computed.
        if (uploadCallback == null) {
            return;
        }
        // The callback gets a snapshot, so it cannot change photoItems through the list it
        // receives.
        List<ImgUploadItemImpl> copy = new ArrayList<ImgUploadItemImpl>(photoItems);
        uploadCallback.onPhotosChanged(copy);
        // Starts false for an empty list, so clearing every photo never reports all uploaded;
        // three items with one Failed also give false.
        boolean allUploaded = !copy.isEmpty();
        for (ImgUploadItemImpl item : copy) {
            allUploaded &= item.getStatus() == UploadItem.UploadState.Uploaded;
        }
        if (allUploaded) {
            uploadCallback.onPhotosUploaded(copy);
        }
    }
}
