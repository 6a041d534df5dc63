/*
 * Puts subclass content into a ViewFlipper whose children stand for page states. By the indexes
 * used, child 0 is loading, child 1 is empty, child 2 is error and child 3 is normal content. The
 * content view is appended after the layout's own children. Each show method sets a status code on
 * the parent fragment, flips to its child, and all but the loading state hide the loading dialog.
 * Tapping the error child shows loading and calls onViewCreatedComplete again to retry.
 */
package com.xw.merchant.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.view.AbsXwViewFragment;
import com.xw.merchant.R;

/**
 * 加载界面Fragment基类
 * 
 */
public abstract class BaseViewFragment extends AbsXwViewFragment{

	private View mView;
	ViewFlipper vf;

	public abstract View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, 
			final Bundle savedInstanceState);
	@Override
	public final View onCreateViewIfNull(final LayoutInflater inflater, final ViewGroup container, 
			final Bundle savedInstanceState) {
		Logger.error(getClass().getSimpleName());
	    mView = inflater.inflate(R.layout.xwm_frag_base_ui, null);
	    vf = (ViewFlipper) mView.findViewById(R.id.xwm_base_ui_vf);
        View contentView = onCreateContentView(inflater, container, savedInstanceState);
	    if(contentView != null) {
	        // showNormalView displays index 3, so the content sits there only when the layout
	        // supplies exactly three children.
	        vf.addView(contentView);
	    }
	    initListener();
	    return mView;
	}
	
	private void initListener() {
		// Child 2 is the error view. Tapping it is the retry path.
		vf.getChildAt(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingView();
				// The retry passes a null bundle and null data.
				BaseViewFragment.this.onViewCreatedComplete(v, null, null);
			}
		});
	}
	
	public void showNormalView(){
		super.setViewStatus(200);
		super.hideLoadingDialog();
		vf.setDisplayedChild(3);
	}
	
	public void showLoadingView() {
		super.setViewStatus(100);
		vf.setDisplayedChild(0);
	}
	
	public void showEmptyView() {
		super.setViewStatus(300);
		super.hideLoadingDialog();
		vf.setDisplayedChild(1);
	}
	
	public void showErrorView(ErrorInfo error) {
		super.setViewStatus(400);
		super.hideLoadingDialog();
		vf.setDisplayedChild(2);
		// error must not be null. Its message is also toasted.
		ViewConfig.getInstance().showToast(error.getMessage());
	}
	
	public void setCustomerEmptyView(View v) {
		// The replacement goes in at index 1, so the indexes used by the show methods stay the
		// same.
		vf.removeViewAt(1);
		vf.addView(v, 1);
	}
	
	protected View getRootView() {
		return mView;
	}

}
