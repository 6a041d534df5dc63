/*
 * Adds batch photo uploading to the refreshable list fragment. startUpload shows the loading
 * dialog, keeps its own copy of the given photo views, gives each one a new shared listener and
 * starts its upload. After each success, the listener checks whether every copied view reports
 * uploaded and, if so, calls onAllUploaded. A failure goes to onPhotoUploadFailed. Subclasses
 * override those two hooks. showUploadTip turns a status code into a toast.
 */
package com.xw.merchant.view;

import com.xw.common.widget.photochooser.IUploadPhotoListener;
import com.xw.common.widget.photochooser.PhotoChooserView;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExRefreshableFragment<ITEM extends ResponseData> extends BaseRefreshableFragment {
	
	private List<PhotoChooserView> uploadPhotos = null;
	private PhotoUploadListener uploadListener = null;

	/**
	 * 显示加载框并启动图片上传。图片全部上传成功后会调用onAllUploaded()。
	 */
	void startUpload(List<PhotoChooserView> uploadPhotos) {
		super.showLoadingDialog();
		// A new listener for each batch makes callbacks from an earlier batch's listener fail the
		// identity checks below, because uploadListener now refers to the new one.
		uploadListener = new PhotoUploadListener();
		// Keeps a separate list, so later changes to the caller's list do not change which views
		// isAllUploaded checks.
		this.uploadPhotos = new ArrayList<PhotoChooserView>();
		this.uploadPhotos.addAll(uploadPhotos);
		for (PhotoChooserView pcv : uploadPhotos) {
			pcv.setIUploadPhotoListener(uploadListener);
			pcv.upload();
		}
	}

	private class PhotoUploadListener implements IUploadPhotoListener {
		@Override
		public void onUploadStart(PhotoChooserView photoChooserView) {
			// Callbacks from a listener that a later startUpload replaced are ignored.
			if (uploadListener != this) {
				return;
			}
		}

		@Override
		public void onUploadSuccess(PhotoChooserView photoChooserView) {
			if (uploadListener != this) {
				return;
			}
			// With three photos, the first two successes still find a view not uploaded and
			// return. The third finds none and calls onAllUploaded.
			if (isAllUploaded()) {
				onAllUploaded();
			}
		}

		@Override
		public void onUploadFail(PhotoChooserView photoChooserView) {
			if (uploadListener != this) {
				return;
			}
			onPhotoUploadFailed(photoChooserView);
		}
	}

	void onAllUploaded() {
	}

	void onPhotoUploadFailed(PhotoChooserView photo) {
	}

	boolean isAllUploaded() {
		// If no upload was started (null list) or the list is empty, the result is true.
		if (uploadPhotos != null)
			for (PhotoChooserView p : uploadPhotos)
				if (!p.isUploaded()) {
					return false;
				}
		return true;
	}
	
	/**
	 * 0：未选择图片，1：正在上传，3：上传失败
	 */
	protected void showUploadTip(int type) {
		// Codes other than 0, 1 and 3, such as 2, leave id at 0, so no toast is shown.
		int id = 0;
		switch(type) {
		case 0:
			id = R.string.xw_upload_photo_tips_select;
			break;
		case 1:
			id = R.string.xw_upload_photo_tips_uploading;
			break;
		case 3:
			id = R.string.xw_upload_photo_tips_fail;
			break;
		}
		if(id != 0) {
			showToast(id);
		}
	}
}
