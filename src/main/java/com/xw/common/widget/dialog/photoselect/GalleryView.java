/*
 * A single photo-upload tile: an add icon and two image icons inside a ViewFlipper, plus a
 * vertical progress bar. Clicks are sent to an UploadCallback. The add icon calls onAddClick, and
 * either image icon calls onImageClick with the current upload item. upload() switches to the
 * image child, creates a new ImgUploadItemImpl for the file, and hands it to the uploader chosen
 * by privateMode. Progress goes to the bar as 100 minus the percent, and success or failure goes
 * to the callback with the item's status updated. uploadItem is the view's state: each upload
 * replaces it, and setUploaditem can set it from outside.
 */
package com.xw.common.widget.dialog.photoselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.xw.base.component.image.LocalImage;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;
import com.xw.base.component.upload.Uploader;
import com.xw.base.component.upload.ImgUploadRunnable;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.KeyboardUtils;
import com.xw.common.R;
import com.xw.common.manager.ComponentFactory;

import java.util.List;

public class GalleryView extends LinearLayout {
    private ImageView imageIcon;
    private ImageView addIcon;
    private ImageView netIcon;
    /**
     * The bar shows the part still to upload: it starts at 100 and drops as the percent rises.
     */
    private VerticalProgressBar progressBar;
    private final Context context;
    private ViewFlipper viewFlipper;
    private ImgUploadItemImpl uploadItem;
    /**
     * Chooses which uploader upload() asks ComponentFactory for. It is false by default.
     */
    private boolean privateMode;
    private UploadCallback callback;

    public GalleryView(Context context, UploadCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    /**
     * The TitleBar2 argument is accepted but not stored. This constructor behaves like the
     * two-argument one.
     */
    public GalleryView(Context context, UploadCallback callback, TitleBar2 mTitleBar2) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    /**
     * The XML constructor leaves callback null, so clicks and upload results are dropped until
     * setCallBack is called.
     */
    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xw_photo_upload_view_layout, this, true);

        progressBar = (VerticalProgressBar) findViewById(R.id.pbar);
        progressBar.setCurrMode(2);
        progressBar.setVisibility(VISIBLE);
        // 100 on the inverted scale means nothing has been uploaded yet.
        progressBar.setProgress(100);
        addIcon = (ImageView) findViewById(R.id.mIV_add);
        imageIcon = (ImageView) findViewById(R.id.mIV);
        netIcon = (ImageView) findViewById(R.id.netIV);

        viewFlipper = (ViewFlipper) findViewById(R.id.vf);

        // All three icons share one listener, which tells them apart by view id.
        addIcon.setOnClickListener(clickListener);
        imageIcon.setOnClickListener(clickListener);
        netIcon.setOnClickListener(clickListener);
    }

    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The soft keyboard is hidden before any click is handled, including when no callback
            // is set.
            KeyboardUtils.hideSoftInput(context, GalleryView.this);
            if (R.id.mIV_add == v.getId()) {
                if (callback != null) {
                    callback.onAddClick();
                }
            } else if (R.id.mIV == v.getId()) {
                // Both image icons report the same uploadItem. It is null until upload() or
                // setUploaditem has run.
                if (callback != null) {
                    callback.onImageClick(uploadItem);
                }
            } else if (R.id.netIV == v.getId()) {
                if (callback != null) {
                    callback.onImageClick(uploadItem);
                }
            }
        }
    };

    /**
     * 执行上传功能
     *
     * @param bitmap
     * @param component
     *
     */
    public ImgUploadItemImpl upload(LocalImage bitmap, ImgUploadRunnable component) {
        // Only the LocalImage's file path is used. Its bitmap is not shown by this call.
        return uploadFile(bitmap.getFilePath(), component);
    }

    public void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored. Otherwise the flipper switches to child 1 so the image becomes
        // visible.
        if (bitmap != null) {
            viewFlipper.setDisplayedChild(1);
            imageIcon.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置图片显示进度条数据状态
     *
     * @param percent
     *
     */
    public void setPercent(int percent) {
        // The value is inverted: 30 percent done sets the bar to 70.
        progressBar.setProgress(100 - percent);
    }

    public void setDisplayedChild(int display) {
        viewFlipper.setDisplayedChild(display);
    }

    public ImgUploadItemImpl getUploaditem() {
        return uploadItem;
    }

    public void setUploaditem(ImgUploadItemImpl uploaditem) {
        this.uploadItem = uploaditem;
    }

    /**
     * 上传图片到服务器端
     *
     * @param filePath 图片路径
     * @param component 上传组件
     *
     */
    private ImgUploadItemImpl uploadFile(String filePath,
            ImgUploadRunnable component) {
        // The flipper shows child 1 whenever an upload starts, even if no bitmap has been set yet.
        if (viewFlipper.getDisplayedChild() != 1) {
            viewFlipper.setDisplayedChild(1);
        }

        // Each upload replaces uploadItem, so clicks report only the newest item and this view
        // drops the older one.
        this.uploadItem = new ImgUploadItemImpl(component);
        uploadItem.setFilePath(filePath);
        uploadItem.setStatus(UploadItem.UploadState.Waiting);


        // The uploader is picked from isPrivate() at the moment of the call, so setPrivate must
        // come before upload() to take effect.
        ComponentFactory.getInstance().getUploader(isPrivate()).upload(uploadItem, new Uploader.UploadListener() {

            @Override
            public void onSuccess(Object result) {
                // The uploader's result is cast to ImgUploadItemImpl. Its status is set to
                // Uploaded only when a callback exists, together with the notification.
                ImgUploadItemImpl mUploadItem = (ImgUploadItemImpl) result;
                if (callback != null) {
                    mUploadItem.setStatus(UploadItem.UploadState.Uploaded);
                    callback.onUploadSuccess(mUploadItem);
                }
            }

            @Override
            public void onFailure(Object result) {
                ImgUploadItemImpl mUploadItem = (ImgUploadItemImpl) result;
                if (callback != null) {
                    mUploadItem.setStatus(UploadItem.UploadState.Failed);
                    callback.onUploadFailed(mUploadItem);
                }
            }

            @Override
            public void onAllUploaded(List<ImgUploadItemImpl> arrayImgUploadItemImpl) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onProgress(Object result) {
                // Progress updates the bar even when no callback is set, and makes the bar visible
                // again in case it was hidden.
                ImgUploadItemImpl mUploadItem = (ImgUploadItemImpl) result;
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(100 - mUploadItem.getPercent());
            }
        });

        // The item is returned at once with status Waiting, before the uploader reports any
        // result.
        return uploadItem;
    }

    /**
     * 添加回调接口
     * 通知外面图片上传相关信息
     */
    public interface UploadCallback {
        /**
         * 添加图片
         */
        public void onAddClick();

        /**
         * 上传图片成功
         *
         * @param imgUploadItemImpl
         */
        public void onUploadSuccess(ImgUploadItemImpl imgUploadItemImpl);

        /**
         * 上传图片失败
         *
         * @param imgUploadItemImpl
         */
        public void onUploadFailed(ImgUploadItemImpl imgUploadItemImpl);

        /**
         * 图片查看
         *
         * @param imgUploadItemImpl
         */
        public void onImageClick(ImgUploadItemImpl imgUploadItemImpl);
    }

    public void setCallBack(UploadCallback callback) {
        // Replaces any callback given to the constructor. Passing null stops click and result
        // notifications.
        this.callback = callback;
    }

    /**
     * 是否私有上传
     */
    public boolean isPrivate() {
        return privateMode;
    }

    /**
     * 设置上传相关信息
     *
     * @param privateMode
     */
    public void setPrivate(boolean privateMode) {
        // Affects only later calls to upload(). An upload already started keeps the uploader it
        // was given.
        this.privateMode = privateMode;
    }
}
