/*
 * Builds a list of upload items from existing items or local paths, lets the user pick more from
 * the gallery into the free slots, and delivers the combined list. pick opens ImagePickHelper only
 * when slots remain and the context is an Activity; otherwise the existing list goes straight to
 * deliver. deliver reports an empty list as onCleared.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.app.Activity;
import android.content.Context;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;
import com.xw.common.widget.photochooser.ImagePickHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 在已有图片之后再从相册选图（总数不超过 max），把全部图片交给 {@link OnSelectListener}；
 * 新选的图片为等待上传。结果为空时 onCleared。
 */
public class PhotoSelector {

    public interface OnSelectListener {
        void onSelected(List<ImgUploadItemImpl> items);

        void onCleared();
    }

    private final Context context;
    private OnSelectListener listener;

    public PhotoSelector(Context context) {
        this.context = context;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** 已有这些图片，再选最多 max - 已有张数 */
    public void showForItems(int max, final List<ImgUploadItemImpl> current) {
        // Copies current into a new list so picking never changes the caller's list; existing
        // items keep their status.
        final List<ImgUploadItemImpl> result = new ArrayList<ImgUploadItemImpl>();
        if (current != null) {
            result.addAll(current);
        }
        pick(max, result);
    }

    /** 已有这些本地图片，再选最多 max - 已有张数 */
    public void showForPaths(int max, List<String> currentPaths) {
        List<ImgUploadItemImpl> result = new ArrayList<ImgUploadItemImpl>();
        if (currentPaths != null) {
            for (String path : currentPaths) {
                // Every existing path becomes a new Waiting item.
                result.add(newItem(path));
            }
        }
        pick(max, result);
    }

    private static ImgUploadItemImpl newItem(String path) {
        ImgUploadItemImpl item = new ImgUploadItemImpl(null);
        item.setFilePath(path);
        item.setStatus(UploadItem.UploadState.Waiting);
        return item;
    }

    private void pick(int max, final List<ImgUploadItemImpl> result) {
        // Example: max 9 with 9 existing items leaves 0, so the list is delivered without opening
        // the gallery.
        int remaining = max - result.size();
        if (remaining < 1 || !(context instanceof Activity)) {
            deliver(result);
            return;
        }
        ImagePickHelper.pickImages((Activity) context, remaining, new ImagePickHelper.PathsCallback() {
            @Override
            public void onPaths(List<String> paths) {
                // New picks are appended after the existing items, and a cancelled pick leaves the
                // list unchanged.
                for (String path : paths) {
                    result.add(newItem(path));
                }
                deliver(result);
            }
        });
    }

    private void deliver(List<ImgUploadItemImpl> result) {
        if (listener == null) {
            return;
        }
        if (result.isEmpty()) {
            listener.onCleared();
        } else {
            listener.onSelected(result);
        }
    }
}
