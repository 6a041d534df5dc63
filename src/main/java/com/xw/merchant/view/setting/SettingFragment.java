/*
 * Settings screen that toggles the image display mode, shows a new-version badge on the about
 * item, opens feedback, about and password change, and logs the user out. Login state decides
 * whether the password and logout rows are shown, and the rows are refreshed when LoginController
 * reports a login action. An upgrade-status broadcast receiver is registered when the view is
 * ready and unregistered in onDestroyView; each broadcast re-reads hasNewVersion for the badge.
 * Logout goes through a confirm dialog and LoginController, and either logout result finishes the
 * host activity.
 */
package com.xw.merchant.view.setting;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.SettingItemView;
import com.xw.common.widget.SwitchItemView;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.FeedbackController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.PasswordController;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 
 * <p>描述：设置Fragment<p>
 */
public class SettingFragment extends BaseViewFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	@ViewInject(R.id.xw_setting_image_mode)
	protected SwitchItemView imageModeSwitch;
	
	@ViewInject(R.id.xw_setting_about)
	protected SettingItemView aboutItem;
	
	@ViewInject(R.id.xw_setting_feedback)
	private View feedbackItem;
	
	@ViewInject(R.id.xw_setting_change_pwd)
	private View changePwdItem;
	
	@ViewInject(R.id.xw_setting_logout)
	private View logoutItem;
	
	/**
	 * Set in onCreateContentView and later used to register and unregister the receiver, so both
	 * calls go through the same activity.
	 */
	private FragmentActivity activity;

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar.setTitle(R.string.xw_setting);
		return titleBar;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.xw_frag_setting, null);
		// The @ViewInject fields are bound here, and they must be filled before setupItems and
		// bindClickListeners touch them.
		ViewUtils.inject(this, view);
		setupItems();
		bindClickListeners();
		initData();
		return view;
	}

	private void setupItems() {
		SettingItemView.setPartDrawable(aboutItem.getSecondaryEndPart(), R.drawable.xwm_ic_new);
		((SettingItemView)logoutItem).getText().setGravity(Gravity.CENTER);
		imageModeSwitch.getSwitchButton().setButtonDrawable(getResources().getDrawable(R.drawable.xw_sl_check_selector_green));
	}

	private void bindClickListeners(){
		// Clears any click listener on the row itself, so the setting is driven by the
		// checked-change listener set next.
		imageModeSwitch.setOnClickListener(null);
		imageModeSwitch.setOnCheckedChangeListener(this);
		feedbackItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		changePwdItem.setOnClickListener(this);
		logoutItem.setOnClickListener(this);
	}
	
	/**
	 * Reads current state into the views: the badge from the upgrade manager, the switch from the
	 * image mode setting and the account rows from login state.
	 */
	private void initData() {
		refreshUpgradeStatus();
		//图片显示模式
		imageModeSwitch.getSwitchButton().setChecked(ComponentFactory.getInstance().getImageModeSetting().isEnabled());
		
		updateAccountItems();
	}
	
	//更新账户相关的项（会随着登录/退出登录而改变显示状态）
	private void updateAccountItems(){
		//未登录时不显示[修改密码]和[退出登录]项
		if(AccountController.getInstance().getCurrentAccount().isLogin()){
			changePwdItem.setVisibility(View.VISIBLE);
			logoutItem.setVisibility(View.VISIBLE);
		}else{
			changePwdItem.setVisibility(View.GONE);
			logoutItem.setVisibility(View.GONE);
		}
	}
	
	private void refreshUpgradeStatus(){
		setNewBadgeVisible(ComponentFactory.getInstance().getUpgradeManager().hasNewVersion());
	}
	
	/**
	 * The about item's secondary end part holds the badge drawable set in setupItems; GONE also
	 * removes its space from the layout.
	 */
	protected void setNewBadgeVisible(boolean isVisible){
	    aboutItem.getSecondaryEndPart().setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onRegisterControllerActions() {
		// Both logout and login results arrive in the updateView methods; a login result only
		// refreshes the account rows.
		super.registerControllerAction(LoginController.getInstance(), 
		        ActionCode.User_Logout,
				ActionCode.User_Login);
	}
	
	/**
	 * Non-null only while registered. onDestroyView unregisters and clears it, so a recreated view
	 * registers a fresh receiver.
	 */
	private UpgradeStatusReceiver upgradeReceiver = null;
	@Override
	public void onViewCreatedComplete(View rootView,
			Bundle savedInstanceState, Object setupDataObject) {
		// The null check keeps a repeated call from registering a second receiver.
		if(upgradeReceiver==null){
			upgradeReceiver = new UpgradeStatusReceiver();
			activity.registerReceiver(upgradeReceiver, upgradeReceiver.filter);
		}
		showNormalView();
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controller, ActionType actionType,
			ResponseData responseData, Bundle bundle) {
		if (ActionCode.User_Logout.equals(actionType)) {
			hideLoadingDialog();
			
			((NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
			
			// RESULT_LOGOUT tells the activity that started this one that the user logged out; all
			// notifications were cancelled just before.
			activity.setResult(ExtraKeys.RESULT_LOGOUT,new Intent());
			activity.finish();
			
		} else if (ActionCode.User_Login.matches(actionType)) {
			updateAccountItems();
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controller, ActionType actionType,
			ErrorInfo errorInfo, Bundle bundle) {
		if (ActionCode.User_Logout.equals(actionType)) {
			hideLoadingDialog();
			// A failed logout also closes the screen, but without setting the RESULT_LOGOUT
			// result.
			activity.finish();
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only changes from the switch button itself are saved, written straight to the shared
		// image mode setting.
		if(buttonView==imageModeSwitch.getSwitchButton()){
			ComponentFactory.getInstance().getImageModeSetting().setEnabled(isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		// Items are told apart by view id, so these ids must match the ids used to inject the
		// fields.
		int id = v.getId();
		if (id == R.id.xw_setting_feedback) {
			openFeedback();
			
		} else if (id == R.id.xw_setting_about) {
			openAbout();
			
		} else if (id == R.id.xw_setting_change_pwd) {
			openChangePassword();
			
		} else if (id == R.id.xw_setting_logout) {
			showLogoutDialog();
		}
	}
    private void openFeedback() {
    	FeedbackController.getInstance();
		FeedbackController.openFeedback(activity);
	}
	
	protected void openAbout() {
		FeedbackController.getInstance();
		FeedbackController.openAbout(activity);
	}
	
	protected void openChangePassword() {
		// Starts the password change from this fragment with request code 1000.
		PasswordController.getInstance().startChangePassword(this, 1000);
	}
	
	/**
	 * 
	 * 描述：显示注销对话框
	 *
	 */
    private void showLogoutDialog() {
        // A new confirm dialog is built on each tap, and logoutListener handles its buttons.
        ConfirmDialog dialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(activity);
        dialog.setMessage(getString(R.string.xw_logoutTips));
        dialog.setButtonListener(logoutListener);
        dialog.show();
    }
    
    private DialogButtonListener logoutListener = new DialogButtonListener(){
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            switch (which) {
            // The negative button is the one that confirms logout; any other button just closes
            // the dialog.
            case DialogInterface.BUTTON_NEGATIVE:
                doLogout();
                break;
            default:
                break;
            }
        };
    };
    
    /**
     * 
     * 描述：执行注销
     *
     */
    protected void doLogout() {
        // The loading dialog is hidden when either User_Logout result arrives.
        showLoadingDialog();
        LoginController.getInstance().requestLogout();
    }
    
    /**
     * 升级状态改变广播接听器
     */
	private class UpgradeStatusReceiver extends BroadcastReceiver {
		/**
		 * Matches only the ACTION_UPGRADE_STATUS_CHANGED action and is passed to registerReceiver
		 * in onViewCreatedComplete.
		 */
		private IntentFilter filter;

		public UpgradeStatusReceiver() {
			filter = new IntentFilter();
			//设置要接收的Action类型
			filter.addAction("ACTION_UPGRADE_STATUS_CHANGED");
		}
		
		/**
		 * Receivers registered without a handler run on the main thread, so updating the badge
		 * view here is allowed.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			//刷新升级状态
			refreshUpgradeStatus();
		}
	}

	@Override
	public void onDestroyView() {
		//注销广播
		if(upgradeReceiver!=null){
			// Unregisters before super.onDestroyView so no broadcast can reach the badge view
			// after it is gone.
			activity.unregisterReceiver(upgradeReceiver);
			upgradeReceiver=null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for REQUEST_LOGIN are handled: one result opens feedback, and a
		// not-logged-in result shows a toast.
		if(requestCode==RequestCode.REQUEST_LOGIN){
			//打开意见反馈
			if (resultCode == RequestCode.RESULT_OPEN_FEEDBACK) {
				openFeedback();
				
			} else if(resultCode==RequestCode.RESULT_NOT_LOGGED_IN){
				showToast("请先登录");
			}
		}
	}
	
}
