/*
 * Lets the user edit an InformationBean's property measurements: door width, floor height, floor,
 * maximum width and maximum depth. The bean is read from the activity's parameter bundle under
 * "key_data" in onCreate. onCreateContentView injects the views, restricts the four numeric fields
 * to decimal input and fills them from the bean. A numeric field is left blank when the bean holds
 * zero. On the navigation button, saveData parses each numeric field as a float, with 0 standing
 * for empty or unparsable text, and returns the bean under "BEAN" with RESULT_OK.
 */
package com.xw.merchant.view.opportunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.picker.OptionPicker;

import java.math.BigDecimal;

public class InformationPropertyEditFragment extends BaseViewFragment {

	@ViewInject(R.id.mLLETDoorWide)
	private LeftLabelEditText doorWideEdit;
	
	@ViewInject(R.id.mLLETFloorHeight)
	private LeftLabelEditText floorHeightEdit;

	@ViewInject(R.id.mLLTVFloor)
	private LeftLabelTextView floorView;
	/**
	 * Picker that fills floorView from the floor-number string array; it is created in
	 * initViewConfig.
	 */
	private OptionPicker floorPicker;
	
	@ViewInject(R.id.mLLEdMaxWidth)
	private LeftLabelEditText maxWidthEdit;
	
	@ViewInject(R.id.mLLEdMaxDeep)
	private LeftLabelEditText maxDeepEdit;
	
	/**
	 * The bean under edit; every fill and save step reads or writes it directly.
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
		// The saved state takes priority only when its stored value is non-null; otherwise the
		// bean from the intent is kept.
		if(savedInstanceState != null && savedInstanceState.getSerializable("key_data") != null){
			informationBean = (InformationBean) savedInstanceState.getSerializable("key_data");
		}
		
		setTitle("物业信息");
		
	}
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup parent,
								Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_information_property_edit, null);
		initViews(view);
		// initViewConfig works on injected fields, so it must follow initViews. It runs before
		// fillViews, so the filters are in place when the values are written.
		initViewConfig();
		fillViews();
		return view;
	}

	/**
	 * 初始化视图
	 */
	private void initViews(View view) {
		// 初始化视图
		ViewUtils.inject(this, view);
		
	}
	
	private void initViewConfig(){
		floorPicker = new OptionPicker(getActivity(), floorView,getResources().getStringArray(R.array.xwm_transfer_floor_number),20);
		floorView.setGotoArrowVisivility(true);
		floorView.setTriangleVisibility(false);
		
		// Number class plus the decimal flag gives a numeric keyboard that allows a decimal point.
		doorWideEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Filters run in array order: a 5-character cap, then a DecimalInputFilter built with
		// arguments 2 and 2.
		doorWideEdit.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) , new DecimalInputFilter(2,2)});
		floorHeightEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Floor height is held to 4 characters and gets a DecimalInputFilter with arguments 1 and
		// 2.
		floorHeightEdit.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) , new DecimalInputFilter(1,2)});
		maxWidthEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		maxWidthEdit.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) , new DecimalInputFilter(2,2)});
		maxDeepEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		maxDeepEdit.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) , new DecimalInputFilter(2,2)});
	
	}
	
	/**
	 * 填充视图
	 */
	private void fillViews() {

		// A zero value is shown as an empty field. BigDecimal.equals also compares scale, so only
		// a zero with scale 0 is blanked; a stored 0.00 would appear as "0.00".
		doorWideEdit.setContentText(informationBean.getDoorWideFix().equals(BigDecimal.ZERO) ? "" : informationBean.getDoorWideFix()+"");
		floorHeightEdit.setContentText(informationBean.getFloorHeightFix().equals(BigDecimal.ZERO) ? "" : informationBean.getFloorHeightFix()+"");
		// The floor is plain text from the bean, with no zero check.
		floorView.setContentText(informationBean.getFloor());
		maxWidthEdit.setContentText(informationBean.getMaxWidthFix().equals(BigDecimal.ZERO) ? "" : informationBean.getMaxWidthFix()+"");
		maxDeepEdit.setContentText(informationBean.getMaxDeepFix().equals(BigDecimal.ZERO) ? "" : informationBean.getMaxDeepFix()+"");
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
		// Trimmed text is parsed with Float.parseFloat; for example "3.5" saves 3.5. Text it
		// rejects, such as a lone ".", is caught and saved as 0, the same as an empty field.
		if(!TextUtils.isEmpty(doorWideEdit.getContent().trim())){
			try{
				float doorWide = Float.parseFloat(doorWideEdit.getContent().trim());
				informationBean.setDoorWideFix(doorWide);
			}catch(Exception e){
				informationBean.setDoorWideFix(0.0F);
				e.printStackTrace();
			}
		}else{
			informationBean.setDoorWideFix(0.0F);
		}
		
		if(!TextUtils.isEmpty(floorHeightEdit.getContent().trim())){
			try{
				// Floor height follows the same parse-or-zero rule as door width.
				float floorHeight = Float.parseFloat(floorHeightEdit.getContent().trim());
				informationBean.setFloorHeightFix(floorHeight);
			}catch(Exception e){
				informationBean.setFloorHeightFix(0.0F);
				e.printStackTrace();
			}
		}else{
			informationBean.setFloorHeightFix(0.0F);
		}
		
		// The floor text comes from OptionPicker and is stored as a string without parsing.
		if(!TextUtils.isEmpty(floorView.getContent().trim())){
			informationBean.setFloor(floorView.getContent().trim());
		}else{
			informationBean.setFloor("");;
		}
		
		
		if(!TextUtils.isEmpty(maxWidthEdit.getContent().trim())){
			try{
				// Maximum width follows the same parse-or-zero rule.
				float maxWidth = Float.parseFloat(maxWidthEdit.getContent().trim());
				informationBean.setMaxWidthFix(maxWidth);
			}catch(Exception e){
				informationBean.setMaxWidthFix(0.0F);
				e.printStackTrace();
			}
		}else{
			informationBean.setMaxWidthFix(0.0F);
		}
		
		if(!TextUtils.isEmpty(maxDeepEdit.getContent().trim())){
			try{
				// Maximum depth follows the same parse-or-zero rule.
				float maxDeep = Float.parseFloat(maxDeepEdit.getContent().trim());
				informationBean.setMaxDeepFix(maxDeep);
			}catch(Exception e){
				informationBean.setMaxDeepFix(0.0F);
				e.printStackTrace();
			}
		}else{
			informationBean.setMaxDeepFix(0.0F);
		}
		
		
		Intent intent = new Intent();
		// The bean is returned under "BEAN", with RESULT_OK set before the activity is finished.
		intent.putExtra("BEAN",informationBean);
		getActivity().setResult(Activity.RESULT_OK, intent);
		finishActivity();
	}
}
