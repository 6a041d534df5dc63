/*
 * Runs the launch sequence: with no network it first shows a dialog offering the app's settings
 * page, otherwise message 99 starts an upgrade check. Each upgrade outcome except confirming
 * install loads the news channel list, and its success or failure then tries auto-login.
 * Auto-login success posts 1000 (guide or main screen), failure or no auto-login posts 1002 (guide
 * or login screen). On a first launch the guide opens for result, and its OK result leads to the
 * same screen. All navigation goes through splashHandler, which ignores messages once the fragment
 * is detached.
 */
package com.xw.merchant.view.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.xw.base.util.Logger;
import com.xw.common.upgrade.core.UpgradeInfo;
import com.xw.common.upgrade.core.UpgradeListener;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.LaunchUtils;
import com.xw.base.util.net.NetworkUtils;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.news.ChannelListData;

/**
 * 程序入口
 */
public class SplashFragment extends BaseViewFragment implements OnDismissListener, UpgradeListener, DialogButtonListener {

	private Activity activity = null;
	private AlertDialog2 upgradeDialog;
	/**
	 * Set false when the settings button opens app details, so dismissing the dialog does not
	 * restart the upgrade check; returning from settings does that through request code 98
	 * instead.
	 */
	private boolean navigateOnDismiss = true;
	private long startTimeMillis;///启动app的时间
	@SuppressLint("HandlerLeak")
	private final Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if(!isAdded())return;//面页已退出
			
			// 99 checks for upgrades; 1000 and 1002 both show the guide on a first launch, passing
			// their own code as request code so onActivityResult knows which screen follows.
			switch (msg.what) {
			case 99:
				ComponentFactory.getInstance().getUpgradeManager().setUpgradeListener(SplashFragment.this);
				ComponentFactory.getInstance().getUpgradeManager().checkUpgrade(getActivity());
				break;
			case 1000:
				if(LaunchUtils.isFirstLaunch(getActivity())){
					NavigationController.getInstance().setGuideShowing(true);
					ActivityLauncher.startGuideForResult(SplashFragment.this, 1000);
				}else{
					enterMainScreen();
				}
				break;
			case 1002:
				if(LaunchUtils.isFirstLaunch(getActivity())){
					NavigationController.getInstance().setGuideShowing(true);
					ActivityLauncher.startGuideForResult(SplashFragment.this, 1002);
				}else{
					enterLoginScreen();
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void enterMainScreen() {
			ActivityLauncher.startMain(activity);
			activity.finish();
	}
	private void enterLoginScreen() {
			NavigationController.getInstance().openLogin(activity);
			activity.finish();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Logger.logClass(this);
		View root = inflater.inflate(R.layout.xwm_frag_splash, null);
		ViewUtils.inject(this, root);
		cacheActivity();
		// The dialog must exist before bindUpgradeDialog attaches this fragment as its listeners,
		// and before onViewCreatedComplete may show it.
		initUpgradeDialog();
		bindUpgradeDialog();
		return root;
	}

	@Override
	public void onViewCreatedComplete(View createdContentView,
			Bundle savedInstanceState, Object initDataBundle) {
		// Without a connection only the dialog is shown; the upgrade check follows when it is
		// dismissed with navigateOnDismiss still true, or when app settings return.
		if(!NetworkUtils.isNetworkConnected(getActivity())){
			upgradeDialog.show();
		}else{
			//有网络时才进入升级流程
			splashHandler.sendEmptyMessage(99);
		}
		showNormalView();
	}

	@Override
	public void onDestroy() {
		// Pending 1000 and 1002 messages are dropped; any other message is still stopped by the
		// isAdded check in handleMessage.
		splashHandler.removeMessages(1000);
		splashHandler.removeMessages(1002);
		if(upgradeDialog!=null){
			// Listeners are detached before dismissing, otherwise onDismiss would see
			// navigateOnDismiss and post 99 during teardown.
			upgradeDialog.setButtonListener(null);
			upgradeDialog.setOnDismissListener(null);
		}
		if (upgradeDialog!=null && upgradeDialog.isShowing()) {
			upgradeDialog.dismiss();
		}
		super.onDestroy();
	}

	private void cacheActivity() {
		activity = getActivity();
	}

	private void initUpgradeDialog() {
		upgradeDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
		upgradeDialog.setButtons(getResources().getString(R.string.xw_dialog_cancel),
				getResources().getString(R.string.xw_setting));
		upgradeDialog.setMessage(getResources().getString(R.string.xw_toast_warning));
		super.hideTitleBar();
	}
	
	private void checkAutoLoginThenDelay() {
		// If loginAuto returns true, the auto-login result callbacks take over navigation;
		// otherwise 1002 is posted after 1500 ms. The start time is stamped in both cases.
		if(!LoginController.getInstance().loginAuto()){
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if(splashHandler != null)
					{
						splashHandler.sendEmptyMessageDelayed(1002, 0);
					}
				}
			}, 1500);
		} 
		startTimeMillis = System.currentTimeMillis();
	}
	
	private void bindUpgradeDialog() {
		upgradeDialog.setButtonListener(this);
		upgradeDialog.setOnDismissListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Guide results other than RESULT_OK leave the splash where it is; request 98, the return
		// from app settings, restarts the upgrade check whatever the result.
		if(1000==requestCode) {
			if(Activity.RESULT_OK==resultCode) {
				enterMainScreen();
			}
			
		}else if(1002==requestCode){
			if(Activity.RESULT_OK==resultCode) {
				enterLoginScreen();
			}
			
		}else if(98==requestCode) {
			//从应用程序详情轴转过来
			splashHandler.sendEmptyMessage(99);
		}
		
	}
	
	@Override
	protected void onRegisterControllerActions() {
		// Auto-login for both user and staff accounts, and the channel list load, report back
		// through the two updateView methods.
		super.registerControllerAction(LoginController.getInstance(), ActionCode.User_AutoLogin,
				ActionCode.Staff_AutoLogin);
		registerControllerAction(NewsController.getInstance(), ActionCode.News_ChannelList);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData data, Bundle extraData) {
		if(ActionCode.User_AutoLogin.equals(actionType)
				||ActionCode.Staff_AutoLogin.equals(actionType)) {
			// The delay equals the time elapsed since startTimeMillis, dropped to 0 past 1500 ms:
			// 800 ms elapsed posts 1000 after 800 ms, 2000 ms elapsed posts it at once.
			long minDelayMill = System.currentTimeMillis()-startTimeMillis;//需要等待的时间
			if(minDelayMill>1500)minDelayMill=0;
			//延迟1.5s再来判断是弹出引导、还是主页，还是登陆页
			if(splashHandler != null)
			{
				splashHandler.sendEmptyMessageDelayed(1000, minDelayMill);
			}
		}else if(ActionCode.News_ChannelList.matches(actionType)) {
			ChannelListData channelListData = (ChannelListData)data;
			AccountController.getInstance().getCurrentAccount().setNewsChannels(channelListData.getChannels());
			checkAutoLoginThenDelay();
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo error, Bundle extraData) {
		if(ActionCode.User_AutoLogin.equals(actionType)
				||ActionCode.Staff_AutoLogin.equals(actionType)) {
			showToast(error);
			long minDelayMill = System.currentTimeMillis()-startTimeMillis;
			if(minDelayMill>1500)minDelayMill=0;
			if(splashHandler != null)
			{
				// After an auto-login failure 1002 is posted at once, so the user goes to the
				// guide or login screen.
				splashHandler.sendEmptyMessageDelayed(1002, 0);
			}
		}else if(ActionCode.News_ChannelList.matches(actionType)) {
			checkAutoLoginThenDelay();
		}
	}
	
	/**
	 * 升级对话框按钮回调
	 */
	@Override
	public void onUpgradeDialogClick(UpgradeInfo upgradeInfo, String msg, boolean positive) {
		
		Logger.debug("SplashFragment", "onUpgradeDialogClick>>>dialog="+msg+",isClickYes="+positive);
		// The listener is cleared in each upgrade callback so later upgrade events no longer reach
		// this fragment.
		ComponentFactory.getInstance().getUpgradeManager().setUpgradeListener(null);//设置下载监听为空
		// Only a positive answer to the install prompt closes the app; any other answer continues
		// to the channel list.
		if("DIALOG_ASK_INSTALL".equals(msg) && positive){
			super.finishActivity();//退出app
		}else{
			NewsController.getInstance().loadChannelList();
		}
	}

	@Override
	public void onUpgradeError(UpgradeInfo upgradeInfo) {
		Logger.debug("SplashFragment", "onUpgradeError>>>");
		ComponentFactory.getInstance().getUpgradeManager().setUpgradeListener(null);//设置下载监听为空
		NewsController.getInstance().loadChannelList();
	}

	@Override
	public void onUpgradeIgnore(UpgradeInfo upgradeInfo) {
		Logger.debug("SplashFragment", "onUpgradeIgnore>>>");
		ComponentFactory.getInstance().getUpgradeManager().setUpgradeListener(null);//设置下载监听为空
		NewsController.getInstance().loadChannelList();
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		// BUTTON_NEGATIVE opens this app's details in system settings with request code 98;
		// BUTTON_POSITIVE keeps navigateOnDismiss true so the dismissal restarts the upgrade
		// check.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			//设置
			navigateOnDismiss = false;
			Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
			startActivityForResult(intent, 98);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			//取消
			navigateOnDismiss = true;
			break;

		default:
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(dialog==upgradeDialog){
			if(navigateOnDismiss)splashHandler.sendEmptyMessage(99);
		}
	}
}
