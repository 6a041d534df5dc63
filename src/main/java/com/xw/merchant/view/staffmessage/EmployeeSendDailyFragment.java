/*
 * Lets an employee write and send the report for one day. The day comes from the launching
 * intent's parameter bundle in onCreate. The editor's own submit button is hidden, so the title
 * bar confirm button (id 1001) calls feedbackView.submit, which calls back onFeedbackSubmit to
 * send the text and show a loading dialog. The submit result closes the screen on success or
 * toasts the error, and back asks for confirmation before leaving.
 */
package com.xw.merchant.view.staffmessage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.LoadingDialog;
import com.xw.common.widget.FeedbackView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.WorkDailyController;
import com.xw.merchant.view.BaseViewFragment;

public class EmployeeSendDailyFragment extends BaseViewFragment
												implements FeedbackView.FeedbackListener{
	private FeedbackView feedbackView;
	private Activity hostActivity = null;
	/**
	 * These stay -1 when the intent or bundle is missing; a bundle lacking a key gives 0 from
	 * getInt.
	 */
	private int year = -1;
	private int month = -1;
	private int day = -1;

	
	private AlertDialog2 backConfirmDialog;//后退确定窗
	
	private LoadingDialog sendingDialog;//发送提交中...
	
	@Override
	public void onSubmitEnableChanged(boolean enable) {
		updateRightButton(enable);
	}
	
	private void updateRightButton(boolean canSubmit){
		TitleBar titleBar = super.getActivityTitleBar();
		if(titleBar!=null){
			titleBar.getRightButton().setEnabled(canSubmit);
		}
	}

	@Override
	public void onFeedbackSubmit(FeedbackView target, String content) {
			// The dialog is shown only if not already up, so a repeated submit does not stack it;
			// the request is still sent each time.
			WorkDailyController.getInstance().submitDaily(content, year, month, day);
			if(!sendingDialog.isShowing()){
				sendingDialog.show();
			}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		feedbackView = new FeedbackView(getActivity());
		feedbackView.setSubmitButtonVisibility(View.GONE);//去掉提交按钮
		feedbackView.setHeaderTipsVisible(false);//去掉提示
		feedbackView.getmFeedbackEdittext().setHint(getString(R.string.xwm_work_daily_pelase));
		feedbackView.setTextViewMaxLength(100);
		feedbackView.setTextContentColor(R.color.xw_feed_back_input);
		feedbackView.setFeedBackSubmitEnable(true);
		
		// sendingDialog must exist before any submit, since onFeedbackSubmit and the result
		// handlers use it without a null check.
		initSendingDialog();//初始化提交窗
		initPlaceholder();
		
		bindFeedbackListener();
		return feedbackView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();
		Intent intent = getActivityIntent();
		if(intent!=null){
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if(bundle!=null){
				year = bundle.getInt("year");
				month = bundle.getInt("month");
				day = bundle.getInt("day");
			}
		}
	}

	@Override
	public void onViewCreatedComplete(View createdContentView, Bundle savedInstanceState, Object initDataBundle) {
		super.showNormalView();
		feedbackView.onViewReady();
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 bar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(),R.string.xwm_confirm);
		bar.setTitle(R.string.xwm_work_daily_send_title);//标题
		bar.rightButton = new TitleBarButton(1001);
		bar.rightButton.text=getString(R.string.xwm_confirm);
		bar.rightButton.textColorRes=R.color.color_ff3a55;
		return bar;
	}
	

	
	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
		boolean resultConsumed = true;
		if (buttonId == 1001) {
			// An empty editor shows the prompt text as a toast instead of submitting.
			if(TextUtils.isEmpty(feedbackView.getmFeedbackEdittext().getText())){
				ViewConfig.getInstance().showToast(getString(R.string.xwm_work_daily_pelase));
			}else{
				feedbackView.submit();
			}
		}else {
			resultConsumed = super.onTitleBarNavigationButtonClick(v, buttonId);
		}

		return resultConsumed;
	}
	
	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(WorkDailyController.getInstance(), ActionCode.WorkDaily_Submit);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
			ResponseData data, Bundle extraData) {
		
		if(ActionCode.WorkDaily_Submit.equals(actionType)){
			// Results are acted on only while the loading dialog shows, so the toast and finish
			// happen once per displayed dialog.
			if(sendingDialog.isShowing()){
				sendingDialog.dismiss();
                ViewConfig.getInstance().showToast(getString(R.string.xwm_work_daily_send_success));
				getActivity().finish();
			}
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,
			Bundle extraData) {
		if(ActionCode.WorkDaily_Submit.equals(actionType)){
			if(sendingDialog.isShowing()){
				sendingDialog.dismiss();
                // On failure the message is shown and the screen stays open with the report, to send again.
                ViewConfig.getInstance().showToast(error.getMessage());
			}
		}
	}
	
	
	private void initSendingDialog(){
		sendingDialog = new LoadingDialog(getActivity());
	}
	
	private void initPlaceholder(){
	}
	
	private void bindFeedbackListener(){
		feedbackView.setFeedbackListener(this);
	}
	/**
	 * 处理返回键，先弹出对话框，确定后退出当前视图
	 */
	@Override
	public boolean onBackPressed() {
		// The dialog is built on the first back press and reused afterwards.
		if (backConfirmDialog == null) {
			backConfirmDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(hostActivity);
			backConfirmDialog.setMessage(hostActivity.getResources().getString(R.string.xwm_work_daily_message_not_sent));
			backConfirmDialog.setButtons(R.string.xwm_give_up,R.string.xwm_continue);
			backConfirmDialog.setButtonListener(new DialogButtonListener() {
				@Override
				public void onButtonClick(DialogInterface dialog, int which) {
					switch (which) {
					// BUTTON_NEGATIVE only hides the dialog and keeps the text; BUTTON_POSITIVE
					// finishes the host activity, dropping the unsent report.
					case DialogInterface.BUTTON_NEGATIVE:
						backConfirmDialog.hide();
						break;
					case DialogInterface.BUTTON_POSITIVE:
						hostActivity.finish();
						break;
					}
				}

			});
		}
		backConfirmDialog.show();
		// Returning true always consumes the press, so the system back press never closes the
		// screen directly.
		return true;
	}
}
