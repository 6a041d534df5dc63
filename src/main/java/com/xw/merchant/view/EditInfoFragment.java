/*
 * A form screen built on the refreshable list. The form is the list header that the subclass
 * supplies. The adapter only shows an empty row, and auto-refresh and pulling are turned off.
 * Photos go through startUpload. When every photo is uploaded, submit is called; a failure hides
 * the loading dialog and shows a failure toast. Top, bottom and footer views and item clicks are
 * fixed as empty.
 */
package com.xw.merchant.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.widget.photochooser.PhotoChooserView;
import com.xw.fwcore.model.InfoItem;
import com.xw.merchant.R;

import java.util.ArrayList;
import java.util.List;

public abstract class EditInfoFragment extends BaseExRefreshableFragment<InfoItem>{
       
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, which runs before the view is built, so setPullMode sees both pull
		// flags false.
		super.setAutoRefresh(false);
		pullFromStart = false;
		pullFromEnd = false;
		loadingFlag = false;
	}

	/**
	 * Wraps one photo view in a single-item batch.
	 */
	public void uploadPhoto(PhotoChooserView pcv){
		List<PhotoChooserView> uploadPhotos = new ArrayList<PhotoChooserView>();
		uploadPhotos.add(pcv);
		super.startUpload(uploadPhotos);
	}
	
	@Override
	public void startUpload(List<PhotoChooserView> uploadPhotos) {
		super.startUpload(uploadPhotos);
	}
	
	@Override
	void onAllUploaded() {
		// Called from the upload listener once all photos in the batch report uploaded.
		submit();
	}
	
	
	@Override
	void onPhotoUploadFailed(PhotoChooserView photo) {
		showUploadFailed(photo);
	}
	
	protected void showUploadFailed(PhotoChooserView photo) {
		// Hides the dialog that startUpload showed.
		hideLoadingDialog();
		showToast(R.string.xw_upload_photo_tips_fail);
	}
	
    /**
     * 必须实现的
     * CreateHeaderView添加信息条目
     */
    @Override
    protected abstract View createHeaderView(LayoutInflater inflater, Bundle savedInstanceState);
       
    /**
     * 提交
     */
    public abstract void submit();
       
       
       
    @Override
    protected final View createTopView(LayoutInflater inflater, Bundle savedInstanceState) {
           return null;
    }
       
    @Override
    protected final View createBottomView(LayoutInflater inflater, Bundle savedInstanceState) {
           return null;
    }
       
    @Override
    protected final View createFooterView(LayoutInflater inflater, Bundle savedInstanceState) {
           return null;
    }
       
    @Override
    protected BaseListAdapter createAdapter() {
           return new InfoAdapter(getActivity());
    }
       
    @Override
    protected final void onItemClick2(View view, int position, long id) {}
       
    /**
     * 只显示空页面的适配器
     */
    private class InfoAdapter extends BaseListAdapter<InfoItem> {
           
           public InfoAdapter(Context context) {
                // Uses the empty layout. bindView does nothing, so the list shows no item content.
                super(context, R.layout.xw_view_empty);
           }
          
           @Override
           public void onRefresh() {
                // A refresh from the adapter goes to onRefreshView and then to loadData(true).
                EditInfoFragment.this.onRefreshView();
           }
          
           @Override
           public void onLoadMore() {}
          
           @Override
           public void bindView(ViewHolder viewHolder, InfoItem info) {}
    }
       
}
