/*
 * Displays the recruitment service detail layout. onCreateContentView inflates the layout, binds
 * its views through ViewUtils, then calls the listener and data hooks, and onViewCreatedComplete
 * switches to the normal view; no controller action is registered, and both result callbacks have
 * empty bodies.
 */
package com.xw.merchant.view.service.recruitmentmanage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

public class RecruitmentServiceFragment extends BaseViewFragment{

	@Override
	protected void onRegisterControllerActions() {
		
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType type, ResponseData responseData, Bundle reqCtx) {
		
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType type, ErrorInfo errorInfo, Bundle reqCtx) {
		
	}
	
	@Override
	public void onViewCreatedComplete(View rootView, Bundle savedInstanceState,
			Object result) {
		showNormalView();
	}



	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_recruitment_service_detail, null);
		
		
		// Views are bound first so that the listener and data steps that follow can use the
		// injected fields.
		bindViews(view);
		
		bindListeners();
		
		loadData();
		
		return view;
	}

	private void bindViews(View view) {
		ViewUtils.inject(this, view);
		
	}
	
	private void bindListeners() {
		
	}
	
	private void loadData() {
		
	}
	
	

}
