package com.xw.merchant.view.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.AttendanceController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.MessageController;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.WorkDailyController;
import com.xw.merchant.widget.MenuItemView;

public class MineStaffFragment extends BaseMainTabFragment implements View.OnClickListener {

	/**
	 * 设置按钮
	 */
	@ViewInject(R.id.iv_setting)
	ImageView settingButton;
	/**
	 * 编辑+可点击的布局
	 */
	@ViewInject(R.id.llayout_edit)
	LinearLayout editLayout;
	/**
	 * 用户名
	 */
	@ViewInject(R.id.tv_name)
	TextView nameText;
	/**
	 * 手机号
	 */
	@ViewInject(R.id.tv_mobile)
	TextView mobileText;
	/**
	 * 我的考勤
	 */
	@ViewInject(R.id.xwm_btn_my_attendance)
	MenuItemView attendanceItem;
	/**
	 * 我的日报
	 */
	@ViewInject(R.id.xwm_btn_my_daily)
	MenuItemView dailyItem;
	/**
	 * 我的消息
	 */
	@ViewInject(R.id.xwm_btn_my_message)
	MenuItemView messageItem;
	/**
	 * 我的商机
	 */
	@ViewInject(R.id.xwm_btn_my_publish)
	MenuItemView publishItem;

	/**
	 * Returned as the base tab type so it can be swapped in for MineFragment.
	 */
	public static BaseMainTabFragment newInstance() {
		MineStaffFragment fragment = new MineStaffFragment();
		return fragment;
	}

	@Override
	protected void onRegisterControllerActions() {
		registerControllerAction(MessageController.getInstance(), ActionCode.StaffMsg_GetNewMsgCount);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle bundle) {
		// Unlike MineFragment's tagged requests, this does not check the "tag" extra, so any
		// new-message-count response updates the badge.
		if (ActionCode.StaffMsg_GetNewMsgCount.equals(actionType)) {
			super.showNormalView();
			hideLoadingDialog();
			TryServiceResult tryServiceResult = (TryServiceResult) responseData;
			// A count above zero adds a badge that shows the number; zero or less removes any
			// badge already there.
			if (tryServiceResult.getValue() > 0) {
				// A new TextView is built on every positive result, so this relies on
				// addCustomView to replace the previous badge rather than stack another.
				TextView pointView = new TextView(getActivity());
				pointView.setText(tryServiceResult.getValue() + "");
				pointView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
				pointView.setMaxLines(5);
				pointView.setTextColor(Color.parseColor("#ffffff"));
				pointView.setGravity(Gravity.CENTER);
				pointView.setBackgroundResource(R.drawable.xwm_sp_round_bg_blue);
				messageItem.addCustomView(pointView);
			} else {
				messageItem.removeCustomView();
			}
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
		if (ActionCode.StaffMsg_GetNewMsgCount.equals(actionType)) {
			super.showNormalView();
			// Unlike the success branch, the loading dialog is not hidden here; only the error
			// message is shown.
			showToast(errorInfo.getMessage());
		}
	}

	@Override
	public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object transmitData) {
		showNormalView();
		hideTitleBar();
		// The count is loaded once when the view is first ready; onResume asks for a refresh each
		// time the tab comes back to the foreground.
		MessageController.getInstance().loadNewMsgCount();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.xwm_frag_mine_staff, container, false);
		injectViews(fragmentView);
		bindClickListeners();
		initViews();
		return fragmentView;
	}

	private void injectViews(View fragmentView) {
		ViewUtils.inject(this, fragmentView);
	}

	private void bindClickListeners() {
		settingButton.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		attendanceItem.setOnClickListener(this);
		dailyItem.setOnClickListener(this);
		messageItem.setOnClickListener(this);
		publishItem.setOnClickListener(this);
	}

	private void initViews() {
		publishItem.setLineVisible(false);

		refreshInfo();
	}

	@Override
	public void onClick(View clickedView) {
		// Clicks are told apart by view id, and none of these entries check login state the way
		// MineFragment does.
		switch (clickedView.getId()) {
		case R.id.iv_setting:
			NavigationController.getInstance().gotoSetting(this, ExtraKeys.REQUEST_CODE_USER_INFO);
			break;
		case R.id.llayout_edit:
			AccountController.getInstance().gotoEditStaffProfile(this, ExtraKeys.REQUEST_CODE_USER_INFO);
			break;
		case R.id.xwm_btn_my_message:
			MessageController.getInstance().gotoMessageList(this, 1);
			break;
		case R.id.xwm_btn_my_attendance:
			AttendanceController.getInstance().gotoAttendance(getActivity());
			break;
		case R.id.xwm_btn_my_daily:
			WorkDailyController.getInstance().startMyDailyReport(this);
			break;
		case R.id.xwm_btn_my_publish:
			OpportunityController.getInstance().getMyInformations(this, new Bundle(), RequestCode.PUBLISH_OPPORTUNITY);
			break;
		default:
			break;
		}
	}
	@Override
	public void onScrolled(int l, int t) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ExtraKeys.REQUEST_CODE_USER_INFO == requestCode) {
			if (ExtraKeys.RESULT_CODE_SUCCESS == resultCode) {
				// 成功编辑用户信息返回，刷新用户信息
				refreshInfo();
			} else if (ExtraKeys.RESULT_LOGOUT == resultCode) {
				// 退出登录后回到员工登录界面
				LoginController.getInstance().gotoStaffLoginActivity(getActivity());
				getActivity().finish();
			}
		}
	}

	/**
	 * 刷新用户信息
	 */
	private void refreshInfo() {
		nameText.setText(AccountController.getInstance().getCurrentAccount().getUserName());
		// The mobile field is filled from getPhone, where MineFragment uses getMobile.
		mobileText.setText(AccountController.getInstance().getCurrentAccount().getPhone());
	}

	@Override
	public void onResume() {
		super.onResume();
		MessageController.getInstance().loadNewMsgCount();
	}
}
