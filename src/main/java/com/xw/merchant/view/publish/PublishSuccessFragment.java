/*
 * Screen that lets the user call the pre-sale phone of an opportunity whose id comes in the
 * activity intent. During view creation it reads that id and asks OpportunityController for the
 * phone, and the success result stores the number. The commit button then opens a confirm dialog
 * with the number, whose dial button places the call, while the title bar's right button closes
 * the activity.
 */
package com.xw.merchant.view.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.opportunity.PreSalePhoneViewData;

public class PublishSuccessFragment extends BaseViewFragment implements View.OnClickListener, DialogButtonListener {

	@ViewInject(R.id.tv_commit)
	private TextView commitView;

	private FragmentActivity activity;
	private AlertDialog2 callDialog;
	/**
	 * Set only by the pre-sale phone result; while it is null or empty the commit button does
	 * nothing.
	 */
	private String phoneNumber;
	/**
	 * Bundle.getInt gives 0 when "opportunity_Id" is missing, and loadOpportunity treats 0 or less
	 * as no opportunity.
	 */
	private int opportunityId;

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		// No left button and an empty title; the right button, labelled close, is handled in
		// onTitleBarNavigationButtonClick.
		titleBar2.leftButton = null;
		titleBar2.setTitle("");
		titleBar2.rightButton.text = getActivity().getString(R.string.xwm_close);
		titleBar2.rightButtonVisible = true;
		return titleBar2;
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int buttonType) {
		boolean result = false;
		// Any button other than the right one keeps the base class behavior.
		if (buttonType == TitleBarButton.RIGHT) {
			finishActivity();
			result = true;
		} else {
			result = super.onTitleBarNavigationButtonClick(v, buttonType);
		}
		return result;
	}

	@Override
	public View onCreateContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		View view = paramLayoutInflater.inflate(R.layout.xwm_frag_publish_success, paramViewGroup, false);
		initViews(view);
		bindListeners();
		// The phone request starts here during view creation, not in onViewCreatedComplete.
		loadOpportunity();
		return view;
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle paramBundle, Object paramObject) {
		showNormalView();
	}

	private void initViews(View view) {
		ViewUtils.inject(this, view);

		activity = getActivity();
	}

	private void bindListeners() {
		commitView.setOnClickListener(this);
	}

	/**
	 * The opportunity id comes from the bundle stored under ExtraKeys.PARAM_BUNDLE in the activity
	 * intent. A missing intent or bundle, or an id of 0 or below, skips the phone request, so the
	 * call button does nothing.
	 */
	private void loadOpportunity() {
		Intent intent = getActivityIntent();
		if (null != intent) {
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if (null != bundle) {
				opportunityId = bundle.getInt("opportunity_Id");
				if (opportunityId > 0) {
					OpportunityController.getInstance().requestPreSalePhone(opportunityId);
				}
			}
		}
	}

	@Override
	protected void onRegisterControllerActions() {
		registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_getPreSalePhone);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction paramControllerAction, ActionType actionType,
			ResponseData responseData, Bundle paramBundle) {
		// No tag is checked: any successful pre-sale phone result delivered to this fragment
		// replaces phoneNumber.
		if (ActionCode.Opportunity_getPreSalePhone.equals(actionType)) {
			if (responseData instanceof PreSalePhoneViewData) {
				PreSalePhoneViewData data = (PreSalePhoneViewData) responseData;
				phoneNumber = data.getPhone();
			}
		}
	}

	/**
	 * Failures are ignored, leaving phoneNumber unset and the commit button inert.
	 */
	@Override
	public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo,
			Bundle bundle) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			// The dialog is built once and reused; later clicks only refresh its message.
			if (null == callDialog) {
				callDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(activity);
				callDialog.setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
				callDialog.setButtonListener(this);
			}
			// Nothing is shown while the number is unknown or the fragment has no activity.
			if (!TextUtils.isEmpty(phoneNumber) && activity != null) {
				callDialog.setMessage(activity.getString(R.string.xwm_ppw) + " " + phoneNumber);
				callDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		switch (which) {
		// The positive button only dismisses the dialog; the negative one dials the stored number.
		case DialogInterface.BUTTON_POSITIVE:// 取消
			if (callDialog != null && callDialog.isShowing()) {
				callDialog.dismiss();
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE:// 打电话
			PhoneUtil.call(activity, phoneNumber);
			break;
		}
	}
}
