/*
 * Lets the user type feedback for a service and submit it from the right text button of the
 * activity's title bar. The service id and plugin type come from the activity's parameter bundle
 * and are also saved to and restored from instance state. A text watcher keeps the character
 * counter and the button's enabled state in step with the trimmed text. Submitting shows a loading
 * dialog and calls ServiceController.rateService, whose Service_Rating result returns through the
 * update callbacks. On success the activity finishes with RESULT_OK and an intent carrying both
 * ids; on failure the dialog closes and a toast appears.
 */
package com.xw.merchant.view.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.PluginType;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.XWEditText;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;

public class ServiceFeedbackFragment extends BaseViewFragment {

	/**
	 * These fields are filled by the ViewUtils.inject call in findViews and are null before it runs.
	 */
	@ViewInject(R.id.xw_service_feedback_edittext)
	XWEditText feedbackEditText;
	@ViewInject(R.id.xw_service_feedback_count)
	TextView countTextView;

	/**
	 * Taken from the hosting activity in findViews and may be null, so every use checks it first.
	 */
	private TitleBar titleBar;
	private int serviceId;
	/**
	 * PluginType value carried under "PLUGIN_ID" in the incoming bundle, the saved state and the
	 * result intent.
	 */
	private PluginType pluginId;
	
	@Override
	protected void onRegisterControllerActions() {
		registerControllerAction(ServiceController.getInstance(),
				ActionCode.Service_Rating);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle userdata) {
		if (ActionCode.Service_Rating.matches(actionType)) {
			// Closes the dialog opened in submitFeedback before the activity finishes.
			hideLoadingDialog();

			Intent intent = new Intent();
			// The result intent uses the literal key "SERVICE_ID", while the incoming bundle and
			// the saved state use BundleKeys.SERVICE_ID.
			intent.putExtra("SERVICE_ID", serviceId);
			intent.putExtra("PLUGIN_ID", pluginId);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle userdata) {
		if (ActionCode.Service_Rating.matches(actionType)) {
			// The activity stays open, so the user can edit the text and submit again.
			hideLoadingDialog();

			showToast(errorInfo);
		}
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,
			Object componentParam) {

		showNormalView();
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(
				getActivity(), R.string.xwm_commodity_submit);
		titleBar2.setTitle(R.string.xwm_service_feedback_title);
		return titleBar2;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreateContentView reads these values back after the parameter bundle, so on recreation
		// the saved values take precedence.
		outState.putInt(BundleKeys.SERVICE_ID, serviceId);
		outState.putSerializable("PLUGIN_ID", pluginId);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		Bundle bundle = getActivityParamBundle();
		if(null != bundle) {
			// getInt yields 0 when the key is absent.
			serviceId = bundle.getInt(BundleKeys.SERVICE_ID);
			pluginId = (PluginType) bundle.getSerializable("PLUGIN_ID");
		}
		
		View v = inflater.inflate(R.layout.xwm_frag_service_feedback, null);
		findViews(v);
		addTextWatcher();
		initState();
		
		// Runs after the bundle read so that restored values override it; initState above only
		// looks at the edit text, so this order does not affect the button.
		if(savedInstanceState != null) {
			serviceId = savedInstanceState.getInt(BundleKeys.SERVICE_ID);
			pluginId = (PluginType) savedInstanceState.getSerializable("PLUGIN_ID");
		}
		return v;
	}

	private void findViews(View v) {
		// Must run before addTextWatcher and updateSubmitButton, which dereference the injected
		// views.
		com.lidroid.xutils.ViewUtils.inject(this, v);
		titleBar = getActivityTitleBar();
		if(null != titleBar) {
			// The button starts disabled, and initState then sets it from the current text.
			titleBar.getRightButton().setTextColor(getResources().getColorStateList(R.color.xwm_sl_titlebar_text_btn_red));
			titleBar.getRightButton().setEnabled(false);
		}
	}
	
	private void addTextWatcher() {
		feedbackEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts the trimmed text, so "  ab " shows 2. The count is concatenated into a
				// String because setText(int) would treat the number as a resource id.
				countTextView.setText(s.toString().trim().length() + "");
				updateSubmitButton();
			}
		});
	}
	
	private void initState() {
		//初始化完成按钮状态
		updateSubmitButton();
	}
	
	/**
	 * 更新提交按钮状态，有内容可以提交，否则灰色不能点击
	 */
	private void updateSubmitButton() {
		// Whitespace-only input counts as empty, so three spaces leave the button disabled.
		if(TextUtils.isEmpty(feedbackEditText.getText().toString().trim())) {
			if(null != titleBar) {
				titleBar.getRightButton().setEnabled(false);
			}
		}else {
			if(null != titleBar) {
				titleBar.getRightButton().setEnabled(true);
			}
		}
	}
	
	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int nButtonId) {
		
		boolean bReturn = false;
		
		// Only the right text button is consumed; any other button id returns false.
		if(TitleBarButton.RIGHT_TEXT == nButtonId) {
			submitFeedback();
			
			bReturn = true;
		}
		
		return bReturn;
	}

	/**
	 * 提交意见
	 */
	private void submitFeedback() {
		super.showLoadingDialog();
		// Sends the trimmed text, the same value the counter and the button state were based on;
		// the reply is only delivered because Service_Rating was registered.
		ServiceController.getInstance().rateService(serviceId, 0, feedbackEditText.getText().toString().trim());
	}
	
	@Override
	public boolean onBackPressed() {
		// Back also reports RESULT_OK but with no intent, so the caller receives no service id or
		// plugin type in this case.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
		return true;
	}

}
