/*
 * Collects an appeal against a purchased opportunity: the user picks one reason from a radio group
 * built from a string array and types a description. The title bar's submit button stays disabled
 * until both are present. onCreate reads the opportunity id from the activity parameters.
 * onCreateTitleBar builds the shared TitleBar2 config, and every later enable, disable or colour
 * change edits that config and pushes it back to the activity title bar. Submitting calls
 * OpportunityController.addComplaint; the registered Opportunity_Add_Complaint result either
 * closes the activity with RESULT_BUY_APPEAL_SUCCESS or shows the error.
 */
package com.xw.merchant.view.buy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.Logger;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.TitleBar;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.view.service.recommendhandle.BaseRemarkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * “我”的购买机会申诉页面
 */
public class BuyAppealFragment extends BaseViewFragment {
	@ViewInject(R.id.xwm_radiogroup)
	private RadioGroup reasonGroup;
	
	@ViewInject(R.id.xwm_et_desc)
	private EditText descriptionEdit;
	
	@ViewInject(R.id.xwm_tv_count)
	private TextView countText;
	
	private TitleBar2 titleBarConfig;
	
	/**
	 * Holds the value of the chosen reason and stays 0 until a radio button is checked.
	 * loadReasons assigns values from 1 upward, so 0 always means that no reason is chosen yet.
	 */
	private int reasonType;
	
	private int opportunityId;//机会ID
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getActivityParamBundle();
		if (bundle != null) {
			// Bundle.getInt returns 0 when the key is missing, and a null bundle also leaves the
			// id at 0, which is then sent as-is on submit.
			opportunityId = bundle.getInt("opportunity_Id");
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xwm_frag_buy_appeal, null);

		injectViews(v);
		
		populateReasons();
		
		bindListeners();
		
		return v;
	}
	
	private void injectViews(View v) {
		com.lidroid.xutils.ViewUtils.inject(this, v);
	}

	private void populateReasons() {
		descriptionEdit.setFocusable(true);
		descriptionEdit.requestFocus();

		// Clears any buttons already in the group so that building the content view a second time
		// does not duplicate the reasons.
		reasonGroup.removeAllViews();

		final List<BaseRemarkFragment.RemarkOption> options = loadReasons();
		if (options != null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			for (int i = 0; i < options.size(); i++) {
				BaseRemarkFragment.RemarkOption option = options.get(i);
				RadioButton rbtn = (RadioButton) inflater.inflate(R.layout.xwm_view_buy_appeal_item, null);
				rbtn.setText(option.reason);
				// The option is stored on the button's tag so the checked-change listener can
				// recover its value from the checked id alone.
				rbtn.setTag(R.id.xw_data_item, option);

				reasonGroup.addView(rbtn);
			}
		}
	}

	/**
	 * Pairs each reason string with a fixed value by position: the first string gets 1, the second
	 * 2, the third 3.
	 */
	public List<BaseRemarkFragment.RemarkOption> loadReasons() {
		List<BaseRemarkFragment.RemarkOption> options = new ArrayList<BaseRemarkFragment.RemarkOption>();

		String[] arr = this.getResources().getStringArray(R.array.xwm_buy_appeal_reason);
		int[] opts = {1, 2, 3};
		for (int i = 0; i < arr.length; i++) {
			BaseRemarkFragment.RemarkOption op = new BaseRemarkFragment.RemarkOption();
			op.reason = arr[i];
			op.value = opts[i];
			options.add(op);
		}
		return options;
	}
	
	private void bindListeners() {
		reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Finds the checked button and reads the option that populateReasons stored on it;
				// for example, checking the second reason sets reasonType to 2.
				View radioButton = group.findViewById(checkedId);
				BaseRemarkFragment.RemarkOption item = (BaseRemarkFragment.RemarkOption) radioButton.getTag(R.id.xw_data_item);

				reasonType = item.value;
				updateSubmitState();

			}
		});
		
		descriptionEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				updateSubmitState();
				// Shows the current length against 300, e.g. 12 characters gives "12/300"; the
				// text itself is not shortened here.
				countText.setText(descriptionEdit.getText().length() + "/300");
			}
		});
	}
	
	/**
	 * Submit is allowed only with a non-empty description and a chosen reason. For example, text
	 * "a" with reason 2 enables it and turns the button red, while clearing the text disables it
	 * and restores the other colour. Relies on titleBarConfig having been set by onCreateTitleBar.
	 */
	private void updateSubmitState() {
		if (descriptionEdit.getText().length() > 0 && reasonType != 0) {
			setSubmitEnabled(true);
			titleBarConfig.rightButton.textColorRes = R.color.xw_color_red;
			refreshTitleBar(titleBarConfig);
		} else {
			setSubmitEnabled(false);
			titleBarConfig.rightButton.textColorRes = R.color.xw_color_red2;
			refreshTitleBar(titleBarConfig);
		}
	}
	
	@Override
	public TitleBar2 onCreateTitleBar() {
		// The config is kept in titleBarConfig because updateSubmitState and setSubmitEnabled
		// later edit this same object; submit starts disabled with the inactive colour.
		titleBarConfig = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
		
		titleBarConfig.setTitle(getString(R.string.xwm_appeal));
		titleBarConfig.rightButton.textColorRes = R.color.xw_color_red2;
		titleBarConfig.rightButton.text = getString(R.string.xwm_commodity_submit);//提交

		setSubmitEnabled(false);
		
		return titleBarConfig;
	}
	
	@Override
	protected void refreshTitleBar (TitleBar2 fwTitleBar){
		// Pushes the edited config to the activity title bar and shows it; nothing happens when
		// either the config or the activity title bar is null.
		if (fwTitleBar != null){
			TitleBar activityTitleBar = getActivityTitleBar();
			if (activityTitleBar != null){
				activityTitleBar.update(fwTitleBar);
				showTitleBar();
			}
		}
	}
	
	private void setSubmitEnabled(boolean enabled) {
		// 标题栏每次刷新都按 TitleBar2 的设置重设按钮，可否提交也记在其中
		titleBarConfig.rightButtonEnabled = enabled;
		// Also toggles the live button directly, so the new state takes effect without waiting for
		// a refresh.
		TitleBar activityTitleBar = getActivityTitleBar();
		if (activityTitleBar != null){
			activityTitleBar.getRightButton().setEnabled(enabled);
		}
	}
	
	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int buttonType) {
		if (buttonType == TitleBarButton.RIGHT) {
			Logger.error("value= " + reasonType);
			// The loading dialog opened here is hidden again in both result handlers below.
			showLoadingDialog();
			// The description is trimmed before sending, together with the opportunity id and the
			// chosen reason value.
			OpportunityController.getInstance().addComplaint(opportunityId, reasonType, descriptionEdit.getText().toString().trim());
		}
		return super.onTitleBarNavigationButtonClick(v, buttonType);
	}
	
	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object createResult) {
		showNormalView();
	}
	
	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_Add_Complaint);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controller, ActionType actionType, ResponseData data, Bundle loadingExtras) {
		if (ActionCode.Opportunity_Add_Complaint.matches(actionType)){
			hideLoadingDialog();
			showToast(getString(R.string.xwm_appeal_commit_success));
			// This result code tells the caller that the appeal went through; BuyListFragment
			// refreshes its list when it receives it for REQUEST_BUY_APPEAL.
			getActivity().setResult(RequestCode.RESULT_BUY_APPEAL_SUCCESS);
			finishActivity();
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controller, ActionType actionType, ErrorInfo error, Bundle loadingExtras) {
		if (ActionCode.Opportunity_Add_Complaint.matches(actionType)){
			hideLoadingDialog();
			showToast(error);
		}
	}
	
}
