/*
 * Screen that offers to call a city phone number fetched from BaseDataController. Once the view is
 * complete it sends a request tagged with this fragment's name and keeps the number from a result
 * carrying that tag. The commit button opens a confirm dialog showing the number, and its dial
 * button places the call; the title bar's right button closes the activity.
 */
package com.xw.merchant.view.publish;

import android.content.DialogInterface;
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
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.StringData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.BaseDataController;
import com.xw.merchant.view.BaseViewFragment;

public class PublishLeagueSuccessFragment extends BaseViewFragment
        implements View.OnClickListener, DialogButtonListener {
	
	@ViewInject(R.id.tv_commit)
	private TextView commitView;
	
	private FragmentActivity activity;
	private AlertDialog2 callDialog;
	/**
	 * Stays null until the tagged city-phone result arrives; until then the commit button shows
	 * nothing.
	 */
	private String phoneNumber;
	public final String fragmentTag = "PublishLeagueSuccessFragment";
	// passed to the city phone request
	private int requestCode = 4403;
	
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
		} else{
			result = super.onTitleBarNavigationButtonClick(v, buttonType);
		}
		return result;
	}
	
	@Override
	public View onCreateContentView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View view = paramLayoutInflater.inflate(
				R.layout.xwm_frag_publish_league_success, paramViewGroup, false);
		initViews(view);
		bindListeners();
		initData();
		return view;
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle paramBundle,
			Object paramObject) {
		showNormalView();
		// The tag string must equal the one checked in updateViewWithSuccessData, or the response
		// is dropped.
		BaseDataController.getInstance().requestCityPhone(requestCode, "PublishLeagueSuccessFragment");
	}
	
	private void initViews(View view) {
		ViewUtils.inject(this, view);

		activity = getActivity();
	}
	
	private void bindListeners() {
		commitView.setOnClickListener(this);
	}
	
	private void initData() {
	}

	@Override
	protected void onRegisterControllerActions() {
		registerControllerAction(BaseDataController.getInstance(),ActionCode.BaseData_GetCityPhone);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction paramControllerAction, ActionType actionType,
			ResponseData responseData, Bundle paramBundle) {
		if(ActionCode.BaseData_GetCityPhone.equals(actionType)){
			// Only a result whose bundle "tag" equals this fragment's tag is kept; any other tag
			// returns early.
			if (!"PublishLeagueSuccessFragment".equals(paramBundle.getString("tag"))) {
				return;
			}
			if (responseData instanceof StringData) {
				StringData data = (StringData) responseData;
				phoneNumber = data.getValue();
			}
		}
	}

	/**
	 * Failures are ignored, so phoneNumber stays null and the commit button stays inert.
	 */
	@Override
	public void updateViewWithFailData(ControllerAction paramControllerAction,ActionType paramActionType, ErrorInfo paramErrorInfo,Bundle paramBundle) {
		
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
		case DialogInterface.BUTTON_POSITIVE://取消
			if (callDialog != null && callDialog.isShowing()) {
				callDialog.dismiss();
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE://打电话
			PhoneUtil.call(activity, phoneNumber);
			break;
		}
	}
}
