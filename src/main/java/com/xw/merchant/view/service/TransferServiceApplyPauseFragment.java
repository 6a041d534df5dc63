/*
 * Lets the user apply to pause a service transfer by entering a description of up to 300
 * characters and a verification code sent by SMS or voice call to the phone number from the
 * activity's bundle. Every edit in either field re-checks whether the title bar's right button is
 * enabled, and pressing that button sends opportunityId, the code and the description to
 * ServicePauseController. Each send path starts its own 90-second countdown: a java.util.Timer
 * task lowers a shared millisecond field once a second, and new requests on that path are refused
 * while the field is below its start value. Replies for the three registered action codes come
 * back through updateViewWithSuccessData and updateViewWithFailData.
 */
package com.xw.merchant.view.service;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.PreferenceUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.ViewConfig;
import com.xw.common.config.AppConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.base.MerchantApplication;
import com.xw.merchant.controller.UserController;
import com.xw.merchant.controller.ServicePauseController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.user.VerifyCodeViewData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 服务转让-申请暂停
 */
public class TransferServiceApplyPauseFragment extends BaseViewFragment implements View.OnClickListener {

	@ViewInject(R.id.xwm_et_desc)
	private EditText						descEdit;
	@ViewInject(R.id.xwm_tv_count)
	private TextView						countText;
	@ViewInject(R.id.edit_c)
	private EditTextClear					codeEdit;
	@ViewInject(R.id.tv_code)
	private TextView						sendCodeText;
	@ViewInject(R.id.tv_voice_code)
	private TextView						voiceCodeText;
	@ViewInject(R.id.tv_voice_code_hint)
	private TextView						voiceCodeHintText;

	/**
	 * Kept so that updateSubmitState can change the right button's text colour and refresh it; it
	 * is assigned in onCreateTitleBar.
	 */
	private TitleBar2						titleBar;

	private AlertDialog2					voiceCodeDialog;

	/**
	 * Read from the "opportunity_Id" bundle entry; it stays 0 when the activity passed no bundle.
	 */
	private int								opportunityId;
	private String							phone;

	private Timer							voiceTimer;
	private TimerTask						voiceTimerTask;
	private Timer							resendTimer;
	private TimerTask						resendTimerTask;

	/**
	 * Upper bound for the description; both the enable rule and the "n/300" counter read it.
	 */
	private int								maxDescLength	= 300;

	/**
	 * Flipped on each failed send reply: true means the one automatic re-request has been made, so
	 * a second failure flips it back and stops retrying; a success resets it to false.
	 */
	private boolean							smsRetried;
	private boolean							voiceRetried;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 从Activity的Intent中拿到数据
		Bundle bundle = getActivityParamBundle();
		if (bundle != null) {
			this.opportunityId = bundle.getInt("opportunity_Id");
			this.phone = bundle.getString(BundleKeys.PHONE);
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_transfer_service_pause_apply, null);

		injectViews(view);

		setupVoiceDialog();

		bindEvents();

		return view;
	}

	/**
	 * 初始化组件
	 */
	private void injectViews(View view) {
		ViewUtils.inject(this, view);
	}

	private void setupVoiceDialog() {
		voiceCodeHintText.setText("短信将发送到手机" + phone);

		voiceCodeDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
		voiceCodeDialog.setTitle("语音验证码");
		voiceCodeDialog.setMessage("我们将以电话形式告知您验证码，你可能接到010等开头的来电，请放心接听");
		voiceCodeDialog.setButtons("不用了", "现在接听");
		voiceCodeDialog.setButtonListener(new DialogButtonListener() {
			@Override
			public void onButtonClick(DialogInterface dialog, int which) {
				// Only BUTTON2 ("现在接听") requests the voice code; the other button just closes the
				// dialog.
				if (DialogInterface.BUTTON2 == which) {
					// 用户点击接受语音验证码则发送请求
					UserController.getInstance().sendVoiceCode(phone, "7");
					// 进行语音验证码的倒计时
					startVoiceCountdown();
					// startVoiceCountdown only builds a new Timer and task, so scheduling is done
					// here; with zero delay the first tick runs at once, dropping the counter to
					// 89000 so onClick starts refusing.
					voiceTimer.schedule(voiceTimerTask, 0, 1000);
				}
			}
		});
	}

	/**
	 * 绑定需点击事件
	 */
	private void bindEvents() {
		descEdit.addTextChangedListener(textWatcher);
		codeEdit.addTextChangedListener(textWatcher);

		voiceCodeText.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
		titleBar.setTitle(R.string.xwm_service_tansfer_apply_pause_titlte);
		titleBar.rightButton.textColorRes = R.color.xw_color_red2;

		// Submission starts disabled; updateSubmitState enables it once both fields hold valid
		// text.
		setSubmitEnabled(false);

		return titleBar;
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
		// The right button submits the code and description, both trimmed; returning true skips
		// the base class handling.
		if (TitleBarButton.RIGHT == buttonId) {
			// 申请暂停
			ServicePauseController.getInstance().applyPause(opportunityId, codeEdit.getText().toString().trim(),
					descEdit.getText().toString().trim());
			return true;
		}
		return super.onTitleBarNavigationButtonClick(v, buttonId);
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object initData) {
		showNormalView();
	}

	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(ServicePauseController.getInstance(), ActionCode.Service_Transfer_Apply_Pasue);
		super.registerControllerAction(UserController.getInstance(), ActionCode.User_SendCode, ActionCode.User_SendVoice);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
			ResponseData responseData, Bundle requestCodeBundle) {
		if (ActionCode.Service_Transfer_Apply_Pasue.matches(actionType)) {
			showToast("申请已提交，请等待审核");

			// 停止计时操作
			stopResendCountdown();
			stopVoiceCountdown();

			handler = null;
			// RequestCode.APPLY_PAUSE is the result code the calling screen receives.
			getActivity().setResult(RequestCode.APPLY_PAUSE);
			finishActivity();

		} else if (ActionCode.User_SendCode.equals(actionType)) {
			hideLoadingDialog();
			VerifyCodeViewData result = (VerifyCodeViewData) responseData;
			if (result.isSuccess()) {

				// Pre-fills the returned code only in debug builds and only when the reply carries
				// one.
				if (AppConfig.DEBUG && !TextUtils.isEmpty(result.getCode())) {
					codeEdit.setText(result.getCode());
				}

				ViewConfig.getInstance().showToast(R.string.xw_send_code_succeed);
				smsRetried = false;
			} else {
				// 保存salt后重新请求（只重发一次）
				PreferenceUtil.putString(MerchantApplication.getInstance(), "mv_code", "sms_salt_code", result.getSaltCode());
				smsRetried = !smsRetried;
				if (smsRetried) {
					UserController.getInstance().sendCode(phone, "7");
				}
			}
		} else if (ActionCode.User_SendVoice.equals(actionType)) {
			VerifyCodeViewData result = (VerifyCodeViewData) responseData;
			if (result.isSuccess()) {

				if (AppConfig.DEBUG && !TextUtils.isEmpty(result.getCode())) {
					codeEdit.setText(result.getCode());
				}

				ViewConfig.getInstance().showToast(R.string.xw_send_voice_code_succeed);
				voiceRetried = false;
			} else {
				// 保存salt后重新请求（只重发一次）
				PreferenceUtil.putString(MerchantApplication.getInstance(), "mv_code", "voice_salt_code", result.getSaltCode());
				voiceRetried = !voiceRetried;
				if (voiceRetried) {
					UserController.getInstance().sendVoiceCode(phone, "7");
				}
			}
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
			ErrorInfo errorInfo, Bundle requestCodeBundle) {
		if (ActionCode.Service_Transfer_Apply_Pasue.matches(actionType)) {
			showToast(errorInfo);
		} else if (ActionCode.User_SendCode.equals(actionType)) {
			// Hides the loading dialog that onClick showed for the SMS request.
			hideLoadingDialog();
			showToast(errorInfo);
		} else if (ActionCode.User_SendVoice.equals(actionType)) {
			showToast(errorInfo);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 方法
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 更新提交按钮状态
	 */
	private void updateSubmitState() {
		// Enabled only when the description has 1 to 300 characters and the trimmed code is not
		// empty; a 301-character description keeps it disabled even with a code. The description
		// length is not trimmed, so spaces count.
		if (0 < descEdit.getText().length() && descEdit.getText().length() <= maxDescLength
				&& !TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
			setSubmitEnabled(true);

			titleBar.rightButton.textColorRes = R.color.xw_color_red;
			refreshTitleBar(titleBar);
		} else {
			setSubmitEnabled(false);

			titleBar.rightButton.textColorRes = R.color.xw_color_red2;
			refreshTitleBar(titleBar);
		}
		// Shows the untrimmed description length, e.g. "12/300".
		countText.setText("" + descEdit.getText().length() + "/" + maxDescLength);
	}

	/**
	 * 设置提交按钮状态，是否可用
	 */
	private void setSubmitEnabled(boolean enabled) {
		// The enabled flag goes to the activity title bar's right button, not to the titleBar
		// field; nothing changes when getActivityTitleBar returns null.
		TitleBar titleBar = getActivityTitleBar();
		if(titleBar!=null){
			titleBar.getRightButton().setEnabled(enabled);
		}
	}

	// 语音验证码倒计时
	private long	voiceCountdownMillis	= 90 * 1000;

	/**
	 * 启动语音验证码发送后的倒计时
	 */
	private void startVoiceCountdown() {
		voiceTimer = new Timer();

		// Starting from 90000 with an immediate first tick, the 91st tick takes it to -1000, which
		// resets it to 90000 and cancels the timer, so the wait lasts about 90 seconds; this
		// countdown does not update any view.
		voiceTimerTask = new TimerTask() {
			public void run() {
				voiceCountdownMillis -= 1000;

				if (0 > voiceCountdownMillis) {
					voiceCountdownMillis = 90 * 1000;
					stopVoiceCountdown();
				}
			}

		};

	}

	/**
	 * 停止语音验证码发送后的倒计时
	 */
	private void stopVoiceCountdown() {
		if (voiceTimerTask != null) {
			// Cancelling both task and timer ends the timer's thread; the fields are nulled so the
			// next start builds new ones and repeated stops do nothing.
			voiceTimerTask.cancel();
			voiceTimerTask = null;
		}
		if (voiceTimer != null) {
			voiceTimer.cancel();
		}
		voiceTimer = null;
	}

	// 重新发送验证码倒计时
	private long	resendCountdownMillis	= 90 * 1000;

	// 重新发送验证码时调用倒计时使用
	Handler			handler					= new Handler() {
												@Override
												public void handleMessage(Message msg) {
													switch (msg.what) {
														case 1:
															sendCodeText.setText(resendCountdownMillis / 1000 + "秒后重试");
															sendCodeText.setTextColor(getResources().getColor(
																	R.color.color_b4b4b4));
															break;

														case 2:
															sendCodeText.setText("发送验证码");
															sendCodeText.setTextColor(getResources().getColor(
																	R.color.color_0091de));
															break;

														default:
															break;
													}
												}
											};

	/**
	 * 启动重新发送验证码时的倒计时
	 */
	private void startResendCountdown() {
		resendTimer = new Timer();

		resendTimerTask = new TimerTask() {
			public void run() {
				resendCountdownMillis -= 1000;

				// Message 1 is posted before the range check, so on the final tick (counter -1000)
				// it is followed at once by message 2, which restores the button text.
				handler.sendEmptyMessage(1);

				if (0 > resendCountdownMillis) {
					resendCountdownMillis = 90 * 1000;
					stopResendCountdown();
					handler.sendEmptyMessage(2);
				}
			}

		};
	}

	/**
	 * 停止重新发送验证码时的倒计时
	 */
	private void stopResendCountdown() {
		if (resendTimerTask != null) {
			resendTimerTask.cancel();
			resendTimerTask = null;
		}
		if (resendTimer != null) {
			resendTimer.cancel();
		}
		resendTimer = null;
	}

	@Override
	public void onClick(View v) {
		if (v == voiceCodeText) {
			// Any value below 90000 means a voice countdown is running; the toast shows whole
			// seconds left, e.g. 45000 gives 45.
			if (voiceCountdownMillis < 90 * 1000) {
				showToast("请耐心等待来电，" + voiceCountdownMillis / 1000 + "秒后重试");
				return;
			}

			voiceCodeDialog.show();

		} else if (v == sendCodeText) {
			// Taps during the resend countdown are ignored silently, since the button text already
			// shows the seconds left.
			if (resendCountdownMillis < 90 * 1000) {
				return;
			}

			// The User_SendCode branch of the success or failure callback hides this dialog.
			showLoadingDialog();

			// 请求发送短信验证码
			UserController.getInstance().sendCode(phone, "7");
			startResendCountdown();
			resendTimer.schedule(resendTimerTask, 0, 1000);
		}
	}
	
	
	@Override
	public boolean onBackPressed() {
		// Timers are stopped and the handler is dropped before the screen goes back.
		stopResendCountdown();
		stopVoiceCountdown();
		handler = null;
		return super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		stopResendCountdown();
		stopVoiceCountdown();
		// Removes queued tick messages so they cannot touch views after destroy; the null check is
		// needed because a successful submit or a back press may already have cleared handler.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	private TextWatcher	textWatcher	= new TextWatcher() {

										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										}

										@Override
										public void onTextChanged(CharSequence s, int start, int before, int count) {
										}

										@Override
										public void afterTextChanged(Editable s) {
											// Both edit fields share this watcher, so any edit
											// re-runs the submit rule and updates the counter.
											updateSubmitState();
										}
									};

}
