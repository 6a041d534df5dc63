/*
 * Lets the user edit an InformationBean's transfer details: the transfer content chosen from a
 * picker, a free-text reason and a negotiable yes/no radio. onCreate loads the bean from the
 * parameter bundle, or from saved state when that holds "key_data". onCreateContentView injects
 * the views, binds the picker, sets input limits and copies the bean into the widgets. The
 * navigation button runs saveData, which writes the trimmed texts and the radio choice back into
 * the bean and returns it under "BEAN" with RESULT_OK.
 */
package com.xw.merchant.view.opportunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.picker.OptionPicker;

public class InformationTransferbaseEditFragment extends BaseViewFragment {

	@ViewInject(R.id.tv_transfer_fee_content)
	private LeftLabelTextView transferContentView;
	/**
	 * Picker bound to transferContentView with the transfer-content strings; it is built in
	 * initViews once the view has been injected.
	 */
	private OptionPicker contentPicker;
	
	@ViewInject(R.id.ed_transfer_fee_why)
	private LeftLabelEditText transferReasonEdit;
	
	@ViewInject(R.id.mRGroup)
	private RadioGroup negotiableGroup;
	
	/**
	 * The bean under edit, shared by fillViews and saveData.
	 */
	private InformationBean informationBean;
	

	@Override
	protected void onRegisterControllerActions() {
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle customData) {

	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo error, Bundle customData) {

	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,
			Object restoreDataAfterCreate) {
		super.showNormalView();
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory()
				.createTitleBar(getActivity(), R.string.xw_dialog_confirm);
		titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
		titleBar.leftButton.text = "";
		titleBar.leftButtonEnabled = true;
		titleBar.setTitle(getTitle());
		return titleBar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getActivityIntent();
		if(null != intent){
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if(null != bundle){
				informationBean = (InformationBean) bundle.getSerializable("key_data");
			}
		}
		// A saved state that holds "key_data" replaces the bean that was read from the intent.
		if(savedInstanceState != null && savedInstanceState.containsKey("key_data")){
			informationBean = (InformationBean) savedInstanceState.getSerializable("key_data");
		}
		
		setTitle("转让信息");
		
	}
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup parent,
								Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_information_transfer_base_edit, null);
		initViews(view);
		initListeners();
		fillViews();
		return view;
	}

	/**
	 * 初始化视图
	 */
	private void initViews(View view) {
		// 初始化视图
		ViewUtils.inject(this, view);
		
		contentPicker = new OptionPicker(getActivity(), transferContentView,getResources().getStringArray(R.array.xwm_transfer_content),20);
		 // The transfer reason is capped at 300 typed characters.
		 transferReasonEdit.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
	}
	
	/**
	 * 初始化监听
	 */
	private void initListeners() {
		
	}
	
	/**
	 * 填充视图
	 */
	private void fillViews() {
		transferContentView.setContentText(informationBean.getTransferContent());
		transferContentView.setGotoArrowVisivility(true);
		transferContentView.setTriangleVisibility(false);
		// This limits the content text view to 20 characters, the same value passed to
		// OptionPicker.
		transferContentView.getContentTextView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		transferReasonEdit.setContentText(informationBean.getTransferReason());
		// The mapping runs against the radio order: negotiable 0 checks rbutton2 and any other
		// value checks rbutton1. saveData reverses this, so a stored 2, for example, comes back as
		// 1.
		negotiableGroup.check(informationBean.getNegotiable() == 0 ? R.id.rbutton2 : R.id.rbutton1);
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View view, int buttonId) {
		boolean isHandled = false;
		if (TitleBarButton.NAVIGATION_BUTTON == buttonId) {
			saveData();
			isHandled = true;
		}
		return isHandled;
	}
	
	private void saveData(){
		// Trimmed empty or whitespace-only text is saved as "" for both text fields.
		if(!TextUtils.isEmpty(transferContentView.getContent().trim())){
			try{
				informationBean.setTransferContent(transferContentView.getContent().trim());
			}catch(Exception e){
				informationBean.setTransferContent("");
				e.printStackTrace();
			}
		}else{
			informationBean.setTransferContent("");;
		}
		
		if(!TextUtils.isEmpty(transferReasonEdit.getContent().trim())){
			try{
				informationBean.setTransferReason(transferReasonEdit.getContent().trim());
			}catch(Exception e){
				informationBean.setTransferReason("");
				e.printStackTrace();
			}
		}else{
			informationBean.setTransferReason("");
		}
		
		if(negotiableGroup != null){
			try{
				// rbutton1 saves negotiable as 1; anything else, including no check, saves 0.
				if(negotiableGroup.getCheckedRadioButtonId() == R.id.rbutton1){
					informationBean.setNegotiable(1);
				}else{
					informationBean.setNegotiable(0);
				}
			}catch(Exception e){
				informationBean.setNegotiable(0);
				e.printStackTrace();
			}
		}else{
			informationBean.setNegotiable(0);
		}
		
		Intent intent = new Intent();
		// The bean is returned under "BEAN", with RESULT_OK set before the activity is finished.
		intent.putExtra("BEAN",informationBean);
		getActivity().setResult(Activity.RESULT_OK, intent);
		finishActivity();
	}
}
