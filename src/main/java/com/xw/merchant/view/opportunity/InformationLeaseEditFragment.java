/*
 * Lets the user edit the lease part of an InformationBean and hands the edited bean back to the
 * calling activity. The bean arrives in the activity's parameter bundle under "key_data". onCreate
 * loads it, and onCreateContentView injects the views, builds three option pickers and copies the
 * bean's fields into the widgets. The title bar's navigation button runs saveData, which copies
 * the widget contents back into the same bean, returns it in a RESULT_OK intent and finishes the
 * activity. Every view step reads informationBean, so onCreate has to set it before the content
 * view is built.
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
import com.xw.common.constant.RentUnit;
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

public class InformationLeaseEditFragment extends BaseViewFragment {

	@ViewInject(R.id.tv_pay_way)
	private LeftLabelTextView payWayView;
	/**
	 * Picker bound to payWayView with pay-way strings from resources; it is created in initViews
	 * after injection, because payWayView is null until ViewUtils.inject runs.
	 */
	private OptionPicker payWayPicker;
	
	@ViewInject(R.id.ed_increasingStep)
	private LeftLabelEditText increasingStepEdit;
	
	@ViewInject(R.id.tv_deposit)
	private LeftLabelTextView depositView;
	private OptionPicker depositPicker;
	
	@ViewInject(R.id.tv_renewMode)
	private LeftLabelTextView renewModeView;
	private OptionPicker renewModePicker;
	
	@ViewInject(R.id.mRGroup)
	private RadioGroup rentTypeGroup;
	
	/**
	 * The bean under edit: loaded in onCreate, shown by fillViews, and overwritten field by field
	 * in saveData before it is returned.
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
		// No controller action is requested here, so the normal content view is shown at once
		// instead of a loading state.
		super.showNormalView();
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		// Uses the confirm string resource for the title bar; its navigation button is routed to
		// onTitleBarNavigationButtonClick, which saves and closes.
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory()
				.createTitleBar(getActivity(), R.string.xw_dialog_confirm);
		// The left button is reduced to a close icon by clearing its text.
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
		// A saved state that holds "key_data" takes priority, replacing the bean that was just
		// read from the intent.
		if(savedInstanceState != null && savedInstanceState.containsKey("key_data")){
			informationBean = (InformationBean) savedInstanceState.getSerializable("key_data");
		}
		
		setTitle("租约信息");
		
	}
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup parent,
								Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root is not attached here; the view is
		// returned for the base class to place.
		View view = inflater.inflate(R.layout.xwm_frag_information_lease_edit, null);
		// Order matters: initViews fills the injected fields and pickers, and fillViews then
		// writes bean values into those same views.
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
		
		// Each picker is given the view it fills and its option strings from an array resource.
		payWayPicker = new OptionPicker(getActivity(), payWayView,getResources().getStringArray(R.array.xwm_transfer_pay_way),20);
		depositPicker = new OptionPicker(getActivity(), depositView,getResources().getStringArray(R.array.xwm_transfer_deposite),20);
		renewModePicker = new OptionPicker(getActivity(), renewModeView,getResources().getStringArray(R.array.xwm_transfer_renew_mode),20);
	
		// All three picker rows show the go arrow and hide the triangle.
		payWayView.setGotoArrowVisivility(true);
		payWayView.setTriangleVisibility(false);
		
		depositView.setGotoArrowVisivility(true);
		depositView.setTriangleVisibility(false);
		
		renewModeView.setGotoArrowVisivility(true);
		renewModeView.setTriangleVisibility(false);
		
		// The renew-mode row is hidden only when the bean's type is 2. saveData still reads this
		// view, so the value fillViews put into it is saved back even while it is hidden.
		if(informationBean.getType() == 2){
			renewModeView.setVisibility(View.GONE);
		}else{
			renewModeView.setVisibility(View.VISIBLE);
		}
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
		// Typed input for the increasing step is capped at 10 characters.
		increasingStepEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		RentUnit.setUnit(informationBean.getRentMeasure());

		payWayView.setContentText(informationBean.getPayMode());
		increasingStepEdit.setContentText(informationBean.getIncreasingStep());
		// The step field is visible only when increasingRent is non-zero; for example, 0 hides it
		// and 1 shows it.
		increasingStepEdit.setVisibility(informationBean.getIncreasingRent() == 0 ? View.GONE : View.VISIBLE);
		depositView.setContentText(informationBean.getDeposit());
		renewModeView.setContentText(informationBean.getRenewMode());
		// The radio follows the same rule: a non-zero increasingRent checks rbutton2 and zero
		// checks rbutton1. The listener is attached after this check, so the initial state is set
		// by the visibility line above and not by the listener.
		rentTypeGroup.check(informationBean.getIncreasingRent() != 0 ? R.id.rbutton2 : R.id.rbutton1);
		rentTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// rbutton2 shows the step field, and any other checked id hides it.
				if(checkedId ==R.id.rbutton2){
					increasingStepEdit.setVisibility(View.VISIBLE);
				}else{
					increasingStepEdit.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View view, int buttonId) {
		// Only the navigation button is handled here; every other button id returns false.
		boolean isHandled = false;
		if (TitleBarButton.NAVIGATION_BUTTON == buttonId) {
			saveData();
			isHandled = true;
		}
		return isHandled;
	}
	
	private void saveData(){
		// Each field is trimmed first. Empty or whitespace-only text is stored as "", so the old
		// bean value never survives a cleared field.
		if(!TextUtils.isEmpty(payWayView.getContent().trim())){
			try{
				informationBean.setPayMode(payWayView.getContent().trim());
			}catch(Exception e){
				informationBean.setPayMode("");
				e.printStackTrace();
			}
		}else{
			informationBean.setPayMode("");
		}
		
		if(rentTypeGroup != null){
			try{
				// Stores 1 when rbutton2 is checked and 0 otherwise, the reverse of the mapping in
				// fillViews.
				if(rentTypeGroup.getCheckedRadioButtonId() == R.id.rbutton2){
					informationBean.setIncreasingRent(1);
				}else{
					informationBean.setIncreasingRent(0);
				}
			}catch(Exception e){
				informationBean.setIncreasingRent(0);
				e.printStackTrace();
			}
		}else{
			informationBean.setIncreasingRent(0);
		}
		
		// The step text is saved even when rbutton1 hides the field, so a step value can stay in
		// the bean alongside increasingRent 0.
		if(!TextUtils.isEmpty(increasingStepEdit.getContent().trim())){
			try{
				informationBean.setIncreasingStep(increasingStepEdit.getContent().trim());
			}catch(Exception e){
				informationBean.setIncreasingStep("");
				e.printStackTrace();
			}
		}else{
			informationBean.setIncreasingStep("");;
		}
		
		
		if(!TextUtils.isEmpty(depositView.getContent().trim())){
			try{
				informationBean.setDeposit(depositView.getContent().trim());
			}catch(Exception e){
				informationBean.setDeposit("");
				e.printStackTrace();
			}
		}else{
			informationBean.setDeposit("");
		}
		
		if(!TextUtils.isEmpty(renewModeView.getContent().trim())){
			try{
				informationBean.setRenewMode(renewModeView.getContent().trim());
			}catch(Exception e){
				informationBean.setRenewMode("");
				e.printStackTrace();
			}
		}else{
			informationBean.setRenewMode("");
		}
		
		Intent intent = new Intent();
		// The bean goes back under "BEAN", not under "key_data" as it arrived, so the caller's
		// result handler must read that key.
		intent.putExtra("BEAN",informationBean);
		// The result is set before finishActivity so that it is in place when the activity closes.
		getActivity().setResult(Activity.RESULT_OK, intent);
		finishActivity();
	}
}
