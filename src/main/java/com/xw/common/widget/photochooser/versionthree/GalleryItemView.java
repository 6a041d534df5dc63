/*
 * Variant of PhotoItemView that takes a Callback with shorter method names and translates it into
 * the base ItemListener.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.content.Context;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.common.widget.photochooser.PhotoItemView;

/**
 * 图片墙中的一格，同 {@link PhotoItemView}，以 {@link Callback} 通知
 */
public class GalleryItemView extends PhotoItemView {

    public interface Callback {
        void onUploadSuccess(ImgUploadItemImpl item);

        void onUploadFail(ImgUploadItemImpl item);

        void onSelectPhoto();

        void onFullScreen(ImgUploadItemImpl item);
    }

    /**
     * Builds the same thumbnail and status layout as PhotoItemView and starts as an add button.
     */
    public GalleryItemView(Context context) {
        super(context);
    }

    public void setCallback(final Callback callback) {
        // A null Callback clears the listener; otherwise each ItemListener event is forwarded
        // one-to-one, e.g. onItemUploaded to onUploadSuccess and onFullScreenRequested to
        // onFullScreen.
        setCallback(callback == null ? null : new ItemListener() {
            @Override
            public void onItemUploaded(ImgUploadItemImpl item) {
                callback.onUploadSuccess(item);
            }

            @Override
            public void onItemUploadFailed(ImgUploadItemImpl item) {
                callback.onUploadFail(item);
            }

            @Override
            public void onSelectPhotoRequested() {
                callback.onSelectPhoto();
            }

            @Override
            public void onFullScreenRequested(ImgUploadItemImpl item) {
                callback.onFullScreen(item);
            }
        });
    }
}
