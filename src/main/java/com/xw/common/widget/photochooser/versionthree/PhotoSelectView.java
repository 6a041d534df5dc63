/*
 * A display control whose selection is edited in a PhotoSelector that is created on first use and
 * then reused. Every result from the selector, or from setSelectedItems, replaces photoItems,
 * redraws through showItems and is passed to selectListener when one is set.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.base.component.upload.ImgUploadItemImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示控件入口
 *
 */
public class PhotoSelectView extends BasePhotoSelectView {
    private PhotoSelector selector;

    private PhotoSelector.OnSelectListener selectorCallback = new PhotoSelector.OnSelectListener() {
        @Override
        public void onSelected(List<ImgUploadItemImpl> selected) {
            photoItems.clear();
            photoItems.addAll(selected);
            showItems(selected);
            if (selectListener != null) {
                selectListener.onItemsChanged(selected);
            }
        }

        @Override
        public void onCleared() {
            // Listeners get a new empty list rather than photoItems.
            photoItems.clear();
            PhotoSelectView.this.clearAll();//清除所有
            if (selectListener != null) {
                selectListener.onItemsChanged(new ArrayList<ImgUploadItemImpl>());
            }
        }

    };


    public PhotoSelectView(Context context) {
        super(context);
    }

    public PhotoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * selectedItems must not be null, because addAll throws on a null list.
     */
    public void setSelectedItems(List<ImgUploadItemImpl> selectedItems) {
        photoItems.clear();
        photoItems.addAll(selectedItems);
        showItems(selectedItems);
        if (selectListener != null) {
            selectListener.onItemsChanged(selectedItems);
        }
    }

    /**
     * Both selector entry points create the selector lazily with the same callback and cap it at
     * getMaxCount().
     */
    @Override
    protected void showPathSelector(List<String> currentItems) {
        if (this.selector == null) {
            this.selector = new PhotoSelector(getContext());
            this.selector.setListener(selectorCallback);
        }
        this.selector.showForPaths(getMaxCount(), currentItems);
    }

    @Override
    protected void showItemSelector() {
        if (this.selector == null) {
            this.selector = new PhotoSelector(getContext());
            this.selector.setListener(selectorCallback);
        }
        this.selector.showForItems(getMaxCount(), photoItems);

    }

}
