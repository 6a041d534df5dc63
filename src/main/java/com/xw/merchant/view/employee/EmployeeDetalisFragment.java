/*
 * Shows one employee's details and lets the user edit them. The employee id is read from the
 * activity's parameter bundle in onCreate. After the view is built, EmployeeController is asked
 * for the detail, and the Employee_Get result comes back through updateViewWithSuccessData or
 * updateViewWithFailData. showEmployee then fills the labelled rows. The title bar's edit button
 * hands the id to the controller, and when the activity returns with EDIT_EMPLOYEE the detail is
 * fetched again and EMPLOYEE_EDITED is set as the hosting activity's result.
 */
package com.xw.merchant.view.employee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.Gender;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.MerchantActionType;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.EmployeeController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.employee.EmployeeDetailViewData;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;

/**
* @desc 员工详情
*
*/
public class EmployeeDetalisFragment extends BaseViewFragment implements View.OnClickListener {

	@ViewInject(R.id.tv_name)
	private LeftLabelTextView nameText;
	@ViewInject(R.id.tv_phone1)
	private LeftLabelTextView phone1Text;
	@ViewInject(R.id.tv_phone2)
	private LeftLabelTextView phone2Text;
	@ViewInject(R.id.tv_gender)
	private LeftLabelTextView genderText;
	@ViewInject(R.id.tv_position)
	private LeftLabelTextView positionText;
	@ViewInject(R.id.tv_time)
	private LeftLabelTextView timeText;
	@ViewInject(R.id.tv_shop)
	private LeftLabelTextView shopText;

	/**
	 * Stays 0 when the activity has no parameter bundle, and that 0 is then used for both the
	 * detail request and the edit call.
	 */
	private int employeeId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundleData = getActivityParamBundle();
		if (null != bundleData) {
			employeeId = bundleData.getInt("id");
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The views must be injected before the listeners are bound, because bindClickListeners
		// dereferences the injected fields and they are null until ViewUtils.inject fills them.
		View v = inflater.inflate(R.layout.xwm_frag_employee_details, null);
		injectViews(v);
		initData();
		bindClickListeners();
		return v;
	}

	private void injectViews(View v) {
		ViewUtils.inject(this, v);
	}

	private void initData() {

	}

	private void bindClickListeners() {
		nameText.setOnClickListener(this);
		phone1Text.setOnClickListener(this);
		phone2Text.setOnClickListener(this);
		positionText.setOnClickListener(this);
		timeText.setOnClickListener(this);
		shopText.setOnClickListener(this);
		genderText.setOnClickListener(this);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance()
		        .getTitleBarFactory().createTitleBar(getActivity());
		titleBar.setTitle(getResources().getString(R.string.xwm_employee_details));
		// Its type value 1 is what onTitleBarNavigationButtonClick matches, so the two must change
		// together.
		titleBar.rightButton = new TitleBarButton(1);
		titleBar.rightButton.text = getResources().getString(R.string.xwm_edit);
		titleBar.rightButton.textColorRes = R.color.xwm_sl_titlebar_text_btn_red;
		return titleBar;
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int buttonType) {
		// Returns true when the edit button is handled here; every other button type is left to
		// the base class, which decides the result.
		boolean result = true;
		// 1 is the edit button set up in onCreateTitleBar
		if (buttonType == 1) {
			EmployeeController.getInstance().editEmployee(this, employeeId);
		} else {
			result = super.onTitleBarNavigationButtonClick(v, buttonType);
		}
		return result;
	}

	@Override
	public void onViewCreatedComplete(View viewRoot, Bundle savedInstanceState, Object savedInstance) {
		// The first load is started only once the view exists, so the injected rows are ready when
		// showEmployee runs.
		EmployeeController.getInstance().requestEmployeeDetail(employeeId);
	}

	@Override
	protected void onRegisterControllerActions() {
		// Only Employee_Get is registered with the controller, which is the action both update
		// callbacks test for.
		super.registerControllerAction(EmployeeController.getInstance(), MerchantActionType.Employee_Get);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controller, ActionType actionType,
			ResponseData resultData, Bundle extra) {
		if (MerchantActionType.Employee_Get.equals(actionType)) {
			hideLoadingDialog();
			showNormalView();
			// Casts the response to EmployeeDetailViewData, so the controller must deliver that
			// type for Employee_Get.
			showEmployee((EmployeeDetailViewData) resultData);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controller, ActionType actionType,
			ErrorInfo error, Bundle extra) {
		if (MerchantActionType.Employee_Get.equals(actionType)) {
			hideLoadingDialog();
			// No rows are filled on failure; the error view replaces the content.
			showErrorView(error);
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void showEmployee(EmployeeDetailViewData employee){
		nameText.setContentText(employee.name);
		phone1Text.setContentText(employee.phone1);
		phone2Text.setContentText(employee.phone2);
		// The stored gender value is turned into a display name through Gender.getName using the
		// activity as context.
		genderText.setContentText(Gender.getName(getActivity(), employee.gender));
		positionText.setContentText(employee.position);
		timeText.setContentText(MoneyFormatter.formatDateTime(employee.time));
		shopText.setContentText(employee.shop);
		// Both branches are needed because showEmployee runs again after an edit, so a row hidden
		// earlier must be made visible when a second phone appears; null and "" both hide it.
		if(TextUtils.isEmpty(employee.phone2)){
			phone2Text.setVisibility(View.GONE);
		}else{
			phone2Text.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any result code with this request code, including a cancelled edit; the
		// loading dialog shown here is hidden by the update callbacks.
		if(requestCode == RequestCode.EDIT_EMPLOYEE){
			showLoadingDialog();
			EmployeeController.getInstance().requestEmployeeDetail(employeeId);
			// Tells whichever screen opened this activity that the employee was edited.
			getActivity().setResult(RequestCode.EMPLOYEE_EDITED);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
