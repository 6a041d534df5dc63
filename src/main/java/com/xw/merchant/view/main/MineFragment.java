package com.xw.merchant.view.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.image.loader.ImageConfig;
import com.xw.base.util.PhoneUtil;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.round.RoundRelativeLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BaseDataController;
import com.xw.merchant.controller.BeansController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.CollectController;
import com.xw.merchant.controller.DynamicController;
import com.xw.merchant.controller.FeedbackController;
import com.xw.merchant.controller.LoanController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.viewdata.loan.LoanResultDetailInfoViewData;
import com.xw.merchant.widget.MenuItemView;

import java.util.ArrayList;
import java.util.List;
import com.xw.fwcore.model.StringData;

public class MineFragment extends BaseMainTabFragment implements View.OnClickListener {

	/**
	 * Holds the same string that the city-phone and loan requests pass as their tag, but those
	 * call sites use the literal rather than this field.
	 */
	public final String logTag = "MineFragment";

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
	 * 用户头像布局（登录按钮）
	 */
	@ViewInject(R.id.fl_avatar)
	RoundRelativeLayout avatarLayout;
	/**
	 * 用户头像
	 */
	@ViewInject(R.id.iv_avatar)
	CircleImageView avatarView;
	/**
	 * 登录标题
	 */
	@ViewInject(R.id.tv_login)
	TextView loginText;
	/**
	 * 未登录时显示的字符
	 */
	@ViewInject(R.id.tv_none_login)
	TextView noLoginText;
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
	 * 物业
	 */
	@ViewInject(R.id.xwm_btn_my_transfer)
	RelativeLayout transferButton;
	/**
	 * 选址
	 */
	@ViewInject(R.id.xwm_btn_my_siting)
	RelativeLayout siteButton;
	/**
	 * 招商
	 */
	@ViewInject(R.id.xwm_btn_my_merchants)
	RelativeLayout merchantsButton;
	/**
	 * 旺豆
	 */
	@ViewInject(R.id.xwm_btn_my_beans)
	MenuItemView beansItem;
	/**
	 * 贷款
	 */
	@ViewInject(R.id.xwm_btn_my_loan)
	MenuItemView loanItem;
	/**
	 * 意见反馈
	 */
	@ViewInject(R.id.xwm_btn_my_feedback)
	MenuItemView feedbackItem;
	/**
	 * 客服热线
	 */
	@ViewInject(R.id.xwm_btn_call_customer)
	MenuItemView callCustomerItem;
	/**
	 * 我的邀约
	 */
	@ViewInject(R.id.xwm_btn_my_invitation)
	MenuItemView invitationItem;
	/**
	 * 我的留言
	 */
	@ViewInject(R.id.xwm_btn_my_message)
	MenuItemView messageItem;
	/**
	 * 我的收藏
	 */
	@ViewInject(R.id.xwm_btn_my_collection)
	MenuItemView collectionItem;
	/**
	 * 我的购买
	 */
	@ViewInject(R.id.xwm_btn_my_buy)
	MenuItemView buyItem;
	/**
	 * 在线客服
	 */
	@ViewInject(R.id.xwm_btn_customer_center)
	MenuItemView customerCenterItem;

	/**
	 * Returned as the base tab type so a tab host can build either this or MineStaffFragment
	 * through the same factory shape.
	 */
	public static BaseMainTabFragment newInstance() {
		MineFragment fragment = new MineFragment();
		return fragment;
	}

	/**
	 * The view the user tapped before being sent to log in; onActivityResult replays its click
	 * after a successful login, then clears it.
	 */
	private View pendingClickView;

	private CallDialog callDialog;

	private String callPhone;

	private ActionSheetDialog phoneDialog;

	/**
	 * Dials the item's message, which buildCallOptions sets to the bare number rather than the
	 * "number(city客服)" label.
	 */
	private ActionSheetListener phoneDialogListener = new ActionSheetListener() {

		@Override
		public void onItemSelected(DialogInterface dialog, int which, long id, DialogItem item) {
			PhoneUtil.call(getActivity(), item.message);
		}
	};

	@Override
	protected void onRegisterControllerActions() {
		registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_CustomerCenter);
		registerControllerAction(LoginController.getInstance(), ActionCode.User_Login, ActionCode.User_Logout);
		registerControllerAction(BaseDataController.getInstance(), ActionCode.BaseData_GetCityPhone);
		registerControllerAction(LoanController.getInstance(), ActionCode.Loan_Result_Detail);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle bundle) {
		// The customer-center and login/logout branches do not check the "tag" extra, so any
		// screen's response to those actions also reaches this fragment.
		if (ActionCode.Opportunity_CustomerCenter.matches(actionType)) {
			hideLoadingDialog();
			StringData resultData = (StringData) responseData;
			OpportunityController.getInstance().gotoCustomerCenter(getActivity(), resultData.getValue());
		} else if (ActionCode.User_Login.equals(actionType)) {
			refreshUserInfo();
		} else if (ActionCode.User_Logout.equals(actionType)) {
			refreshUserInfo();
		} else if (ActionCode.BaseData_GetCityPhone.matches(actionType) && "MineFragment".equals(bundle.getString("tag"))) {
			hideLoadingDialog();
			StringData resultData = (StringData) responseData;
			callPhone = resultData.getValue();
			// A new action sheet is built on every successful lookup rather than reused, so the
			// items always reflect the latest city and phone.
			phoneDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(getActivity(), true, true);
			phoneDialog.setOnItemSelectedListener(phoneDialogListener);
			phoneDialog.setItems(buildCallOptions(getCityName(), callPhone));
			phoneDialog.setTitle("请选择要拨打的电话（9:00-19：00）");
			phoneDialog.showWithSelected((DialogItem) null);
		} else if (ActionCode.Loan_Result_Detail.matches(actionType) && "MineFragment".equals(bundle.getString("tag"))) {
			hideLoadingDialog();
			LoanResultDetailInfoViewData detailVData = (LoanResultDetailInfoViewData) responseData;
			// A missing detail or an empty customer name is treated as having no loan record, so
			// the user goes to the loan home instead of a detail page.
			if (detailVData == null || TextUtils.isEmpty(detailVData.getCustName())) {
				LoanController.getInstance().gotoLoanHome(getActivity());
			} else {
				LoanController.getInstance().gotoLoanApplyResult(getActivity(), detailVData);
			}
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
		if (ActionCode.Opportunity_CustomerCenter.matches(actionType)) {
			hideLoadingDialog();
			showToast(errorInfo);
		} else if (ActionCode.BaseData_GetCityPhone.matches(actionType) && "MineFragment".equals(bundle.getString("tag"))) {
			hideLoadingDialog();
			// If the city phone lookup fails, a single-number call dialog with a fixed fallback
			// title and number is shown instead of the two-option sheet.
			showCallDialog("深圳客服", "075500000000");
		} else if (ActionCode.Loan_Result_Detail.matches(actionType) && "MineFragment".equals(bundle.getString("tag"))) {
			hideLoadingDialog();
			showToast(errorInfo);
		}
	}

	@Override
	public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object transmitData) {
		showNormalView();
		hideTitleBar();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.xwm_frag_mine, container, false);
		// Views must be injected before listeners are bound and views set up, because both read
		// the annotated fields that injection fills.
		injectViews(fragmentView);
		bindClickListeners();
		setupViews();
		return fragmentView;
	}

	private void injectViews(View fragmentView) {
		ViewUtils.inject(this, fragmentView);
	}

	private void bindClickListeners() {
		settingButton.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		transferButton.setOnClickListener(this);
		siteButton.setOnClickListener(this);
		merchantsButton.setOnClickListener(this);
		beansItem.setOnClickListener(this);
		loanItem.setOnClickListener(this);
		invitationItem.setOnClickListener(this);
		messageItem.setOnClickListener(this);
		collectionItem.setOnClickListener(this);
		buyItem.setOnClickListener(this);
		customerCenterItem.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		callCustomerItem.setOnClickListener(this);
	}

	private void setupViews() {
		callCustomerItem.setLineVisible(false);
		beansItem.getSecondaryEndPart().setVisibility(View.VISIBLE);
		beansItem.getSecondaryEndPart().setText("充值有赠送哦");
		beansItem.getSecondaryEndPart().setTextColor(getResources().getColor(R.color.xw_color_red));
		beansItem.getSecondaryEndPart().setGravity(Gravity.LEFT);

		refreshUserInfo();
	}

	@Override
	public void onClick(View clickedView) {
		// Avatar, settings, edit, customer center, hotline and feedback are checked before the
		// login test, so they work whether or not the user is logged in.
		if (clickedView == avatarLayout) {
			logMineAction("mineActions", "登录");
			LoginController.getInstance().gotoLoginActivity(this, ExtraKeys.REQUEST_CODE_USER_INFO);
			// 设置界面
		} else if (clickedView == settingButton) {
			logMineAction("mineActions", "设置");
			NavigationController.getInstance().gotoSetting(this, ExtraKeys.REQUEST_CODE_USER_INFO);
			// 用户编辑界面
		} else if (clickedView == editLayout) {
			logMineAction("mineActions", "我的资料");
			NavigationController.getInstance().gotoEditProfile(this, ExtraKeys.REQUEST_CODE_USER_INFO);
			// 在线客服
		} else if (clickedView == customerCenterItem) {
			logMineAction("mineActions", "在线客服");
			// The loading dialog is closed in the success or fail callback for this action; if
			// neither arrives it stays up.
			showLoadingDialog();
			OpportunityController.getInstance().getCustomerCenter();
			// 客户热线
		} else if (clickedView == callCustomerItem) {
			logMineAction("mineActions", "客服热线");
			showLoadingDialog();
			// The tag passed here must match the "MineFragment" check in the callbacks, or the
			// reply will be dropped and the loading dialog left showing.
			BaseDataController.getInstance().requestCityPhone(getCityId(), "MineFragment");
			// 意见反馈
		} else if (clickedView == feedbackItem) {
			logMineAction("mineActions", "意见反馈");
			FeedbackController.getInstance().gotoFeedback(getActivity());
		} else if (AccountController.getInstance().getCurrentAccount().isLogin()) {
			// 以下操作需要登录
			switch (clickedView.getId()) {
			// 物业
			case R.id.xwm_btn_my_transfer:
				logMineAction("mineActions", "我的物业");
				OpportunityController.getInstance().gotoMyTransfer(this, 1, RequestCode.MY_TRANSFER);
				break;
			// 选址
			case R.id.xwm_btn_my_siting:
				logMineAction("mineActions", "我的选址");
				OpportunityController.getInstance().gotoMySiting(this, 1, RequestCode.MY_SITING);
				break;
			// 招商
			case R.id.xwm_btn_my_merchants:
				logMineAction("mineActions", "我的招商");
				BrandController.getInstance().gotoMyBrandList(this, -1, RequestCode.MY_MERCHANTS);
				break;
			// 我的收藏
			case R.id.xwm_btn_my_collection:
				logMineAction("mineActions", "我的收藏");
				CollectController.getInstance().gotoMyCollection(getActivity());
				break;
			// 我的购买
			case R.id.xwm_btn_my_buy:
				logMineAction("mineActions", "我的购买");
				PayController.getInstance().gotoMyBuy(getActivity());
				break;
			// 我的邀约
			case R.id.xwm_btn_my_invitation:
				logMineAction("mineActions", "我的邀约");
				DynamicController.getInstance().gotoMyInvitation(this);
				break;
			// 我的留言
			case R.id.xwm_btn_my_message:
				logMineAction("mineActions", "我的留言");
				DynamicController.getInstance().gotoMyMessage(this);
				break;
			// 旺豆
			case R.id.xwm_btn_my_beans:
				logMineAction("mineActions", "我的旺豆");
				BeansController.getInstance().gotoMyBeans(this);
				break;
			// 贷款
			case R.id.xwm_btn_my_loan:
				logMineAction("mineActions", "我的贷款");
				showLoadingDialog();
				// Same tag rule as the city phone request: the Loan_Result_Detail callbacks only
				// act on replies tagged "MineFragment".
				LoanController.getInstance().requestLoanResultDetail("MineFragment");
				break;
			default:
				break;
			}
		} else {
			// A logged-out tap on loan opens the loan home directly without asking the user to log
			// in; every other login-only item goes to login first.
			if (clickedView.getId() == R.id.xwm_btn_my_loan) {
				LoanController.getInstance().gotoLoanHome(getActivity());
			} else {
				LoginController.getInstance().gotoLoginActivity(this, RequestCode.LOGIN_REQUIRED);
				// Saved so that a successful login replays this tap and the user lands where they
				// were going.
				pendingClickView = clickedView;
			}
		}
	}

	private List<DialogItem> buildCallOptions(String cityName, String cityPhone) {
		List<DialogItem> options = new ArrayList<DialogItem>();
		// Each item's message is the bare number that gets dialed, while the text shown is the
		// number followed by "(city客服)".
		options.add(new DialogItem(cityPhone + "(" + cityName + "客服)", cityPhone, false, cityPhone + "(" + cityName + "客服)"));
		options.add(new DialogItem("13800000000(全国客服)", "13800000000", false, "13800000000(全国客服)"));
		return options;
	}

	@Override
	public void onScrolled(int l, int t) {
		// Only the callback with t equal to 3 refreshes the user info; isAdded and the null check
		// on editLayout keep it from touching views that are not injected yet.
		if (t == 3 && isAdded() && editLayout != null) {
			// 刷新用户信息
			refreshUserInfo();
		}
	}

	protected DialogButtonListener dialogListener = new DialogButtonListener() {

		@Override
		public void onButtonClick(DialogInterface dialog, int which) {
			// Only the button with which == -2 places the call; any other button just closes the
			// dialog.
			if (which == -2) {
				PhoneUtil.call(getActivity(), callPhone);
			}
		}
	};

	protected void showCallDialog(String title, String phone) {
		if (callDialog == null) {
			callDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(getActivity(), false);
			callDialog.setButtonListener(dialogListener);
		}
		callDialog.setTitle(title);
		callDialog.setPhoneNumber(phone);
		// Stored because dialogListener dials callPhone when its button is pressed, not the number
		// held by the dialog.
		callPhone = phone;
		callDialog.show();
	}

	private int getCityId() {
		// 4403 is the default city id, used when the user is logged out and the location manager
		// reports 0.
		int cityId = 4403;
		if (AccountController.getInstance().getCurrentAccount().isLogin()) {
			cityId = AccountController.getInstance().getCurrentAccount().getCityId();
		} else {
			if (ComponentFactory.getInstance().getLocationManager().getCityId() != 0) {
				cityId = ComponentFactory.getInstance().getLocationManager().getCityId();
			} else {
				cityId = 4403;
			}
		}
		return cityId;
	}

	private String getCityName() {
		// Chains getCityInfo, getCity and getName with no null checks, so a city id the city
		// manager does not know will throw here.
		return ComponentFactory.getInstance().getCityManager().getCityInfo(getCityId()).getCity().getName();
	}

	/**
	 * 刷新用户信息
	 */
	private void refreshUserInfo() {
		if (AccountController.getInstance().getCurrentAccount().isLogin()) {
			editLayout.setVisibility(View.VISIBLE);
			editLayout.setEnabled(true);
			noLoginText.setVisibility(View.GONE);
			loginText.setVisibility(View.GONE);
			// The avatar doubles as the login button, so it is disabled once the user is logged in
			// and enabled again on logout.
			avatarLayout.setEnabled(false);
			avatarView.setVisibility(View.VISIBLE);
			ImageConfig.getInstance().displayImage(avatarView, AccountController.getInstance().getCurrentAccount().getAvatarUrl(), R.drawable.xwm_ic_mine_avatar_default_src);

			nameText.setText(AccountController.getInstance().getCurrentAccount().getUserName());
			mobileText.setText(AccountController.getInstance().getCurrentAccount().getPhone());
		} else {
			// Name and mobile text are not cleared on logout; they are hidden together with
			// editLayout.
			editLayout.setVisibility(View.GONE);
			editLayout.setEnabled(false);
			noLoginText.setVisibility(View.VISIBLE);
			loginText.setVisibility(View.VISIBLE);
			avatarLayout.setEnabled(true);
			avatarView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ExtraKeys.REQUEST_CODE_USER_INFO == requestCode) {
			if (ExtraKeys.RESULT_CODE_SUCCESS == resultCode) {
				// 成功编辑用户信息返回，刷新用户信息
				refreshUserInfo();
			}
		} else if (RequestCode.LOGIN_REQUIRED == requestCode) {
			// 点击需要登录才能进行的操作，在登录界面登录成功后，模拟一次点击事件
			if (RequestCode.LOGIN_SUCCESS == resultCode) {
				// A successful login result with no pending view does nothing; the view is cleared
				// after one replay so the click is not repeated.
				if (pendingClickView != null) {
					pendingClickView.performClick();
					pendingClickView = null;
				}
			} else if (resultCode == RequestCode.LOGIN_CANCEL) {
				// Other result codes for the login request are ignored without any message.
				showToast("请登录后再试");
			}
		}
	}

	private void logMineAction(String action, String label) {
		// Every statistics event from this screen goes through the channel chosen by
		// getStatistics(2).
		ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), action, label);
	}

}
