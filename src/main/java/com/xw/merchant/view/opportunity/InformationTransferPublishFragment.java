/*
 * Collects a shop-transfer listing (industry, location, area, suitable businesses, transfer fee,
 * negotiability, contact, phone and uploaded photos) into an InformationBean and submits it.
 * Pressing commit runs validateBean, and submit then makes one of three controller calls depending
 * on login state and phone: auto-login by verification code, a general service trial, or a publish
 * request. The results arrive later in updateViewWithSuccessData and updateViewWithFailData, which
 * navigate, record statistics, retry a failed code send once, or click commit again after
 * auto-login. SMS codes go through CountDownButton, while voice-code requests are held back for 90
 * seconds by a Timer that counts down countDownMillis.
 */
package com.xw.merchant.view.opportunity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.Logger;
import com.xw.base.util.PreferenceUtil;
import com.xw.base.util.Validator;
import com.xw.base.view.ViewConfig;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.photochooser.versionthree.BasePhotoSelectView;
import com.xw.common.widget.photochooser.versionthree.PhotoSelectView;
import com.xw.common.widget.verification.CountDownButton;
import com.xw.common.widget.verification.VerificationCodeListener;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.base.MerchantApplication;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.UserController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.publish.PublishResult;
import com.xw.merchant.viewdata.service.TransferData;
import com.xw.merchant.viewdata.verification.VerificationCodeData;
import com.xw.merchant.widget.picker.IndustryPicker;
import com.xw.merchant.widget.picker.SuitableIndustryPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationTransferPublishFragment extends BaseViewFragment implements View.OnClickListener,VerificationCodeListener{

	/**
	 * Target opportunity id, read from the launch bundle or saved state; it is used only when a
	 * TryWithOpportunity success opens service details.
	 */
	private int opportunityId;
	
	/**
	 * Rebuilt by the photo selector callback on every change; validateBean copies it into the
	 * bean, or sets null photos when it is empty.
	 */
	private List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();//实地照片信息
	
	/**
	 * Accumulates the form values: onActivityResult fills the location fields, validateBean fills
	 * the rest, and toTransferJson serializes it for submit.
	 */
	private InformationBean transferInfo = new InformationBean();//商机信息的javaBean
	
	@ViewInject(R.id.xwm_psv)
	private PhotoSelectView photoSelectView;//上传实地照片布局
	
	@ViewInject(R.id.tv_industry)
	private LeftLabelTextView industryView;//行业Textview
	
	/**
	 * validateBean reads its selected sub-category id, which must be above zero for the form to
	 * pass.
	 */
	private IndustryPicker industryDialog;//行业Dialog
	
	@ViewInject(R.id.mLLETArea)
	private LeftLabelEditText areaEdit;//面积EditView
	
	@ViewInject(R.id.ed_contact)
	private LeftLabelEditText contactEdit;//联系人EditView
	
	@ViewInject(R.id.mLLEdPhone)
	private LeftLabelEditText phoneEdit;//电话EditView
	
	@ViewInject(R.id.countDownBtn)
	private CountDownButton countDownButton;
	@ViewInject(R.id.tv_voice_code)
	private TextView voiceCodeView;//语音验证码按钮
	
	@ViewInject(R.id.llayout_verification)
	private LinearLayout verificationLayout;
	
	@ViewInject(R.id.mLLEdVerification)
	private LeftLabelEditText verificationEdit;//验证码EditView
	
	@ViewInject(R.id.tv_addres)
	private LeftLabelTextView addressView;//地址Textview
	
	@ViewInject(R.id.mIv_location)
	private ImageView locationIcon;//定位图标
	
	@ViewInject(R.id.tv_fit_rent_business)
	private LeftLabelTextView rentBusinessView;//适合经营选择器
	
	/**
	 * Bound to rentBusinessView; validateBean takes its selected industry ids, and first pushes
	 * the bean's existing suitableIndustryList into it when that list is non-empty.
	 */
	private SuitableIndustryPicker rentBusinessPicker;
	
	@ViewInject(R.id.ed_transfer_fee)
	private LeftLabelEditText transferFeeEdit;//转让费EditView
	
	@ViewInject(R.id.mRGroup)
	private RadioGroup negotiableGroup;//价格是否可议radioGroup
	
	/**转让信息填写完提交按钮*/
	@ViewInject(R.id.tv_commit)
	private TextView commitButton;
	
	/**是否为编辑模式*/
	private boolean editMode;
	/**来源fragmen*/
	private String sourceFragment;
	/**试用成功后是否跳转去服务详情*/
	private boolean goServiceDetail;
	/**
	 * Set when a failed SMS send is retried, so a second failure clears it instead of sending
	 * again; a success also resets it.
	 */
	private boolean smsRetried;
	/**
	 * The same one-retry flag for voice code sends.
	 */
	private boolean voiceRetried;
	
	/**
	 * Task that subtracts a second from countDownMillis on each tick; startCountDown creates it
	 * and stopCountDown cancels and clears it.
	 */
	private TimerTask countDownTask;
	
	/**
	 * A new Timer is made for each voice request; the voice click must schedule only after
	 * startCountDown, because a Timer already cancelled by stopCountDown throws
	 * IllegalStateException on schedule.
	 */
	private Timer countDownTimer;
	
	/**语音验证码倒计时时间，初始值为90秒*/
	private long countDownMillis = 90 * 1000;

	/**
	 * Registers the action codes that the two update methods branch on: two try actions, publish,
	 * auto-login and both kinds of code sending.
	 */
	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(ServiceController.getInstance(), ActionCode.Service_TryWithOpportunity,
										ActionCode.Service_GeneralTry);
		super.registerControllerAction(ApplyController.getInstance(), ActionCode.Publish_Add);
		super.registerControllerAction(LoginController.getInstance(), ActionCode.User_AutoLogin);
		super.registerControllerAction(UserController.getInstance(), ActionCode.User_SendCode, ActionCode.User_SendVoice);
	}
	
	/**
	 * The form needs no initial load, so the normal view is shown at once; the widgets are set up
	 * in onCreateContentView.
	 */
	@Override
	public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object viewData) {
		super.showNormalView(); 
	}
	
	/**
	 * Dispatches on the action code. Both try actions and Publish_Add close the screen after
	 * navigating. Code sends show a toast, autofill the code in debug builds and manage the
	 * one-retry flags. A successful auto-login clicks commit again.
	 */
	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData,Bundle loadingIdentity) {
		if(ActionCode.Service_TryWithOpportunity.matches(actionType)){
			// The try result carries only a service id, so the fragment's own opportunityId is
			// used for the detail page.
			int serviceId = ((TryServiceResult)responseData).getServiceId();
			//试用成功后，转到服务详情页面
			ServiceController.getInstance().gotoServiceDetail(getActivity(), opportunityId, serviceId, PluginType.TransferShop);
			hideLoadingDialog();
			getActivity().finish();
		}else if(ActionCode.Service_GeneralTry.matches(actionType)){
			TransferData data = (TransferData)responseData;
			int serviceId = data.getServiceId();
			// This local shadows the field: the general-try result supplies the new opportunity
			// id.
			int opportunityId = data.getOpportunityId();
			// goServiceDetail defaults to true from the launch bundle, so the detail page opens
			// unless the caller passes false.
			if(goServiceDetail){
				ServiceController.getInstance().gotoServiceDetail(getActivity(), opportunityId, serviceId, PluginType.TransferShop);
			}
			hideLoadingDialog();
			// The statistics label depends on the source screen name; an unlisted or absent source
			// records nothing.
			if(!TextUtils.isEmpty(sourceFragment)) {
				if (sourceFragment.equals("NewMainFragment")) {
					recordEvent("releaseTransferSuccessActions", "首页我要转店发布转让");
				} else if (sourceFragment.equals("TransferShopChannelFragment")) {
					recordEvent("releaseTransferSuccessActions", "转店快频道发布转让");
				} else if (sourceFragment.equals("TransferManageFragment")) {
					recordEvent("releaseTransferSuccessActions", "我的物业列表发布转让");
				} else if (sourceFragment.equals("PublishFragment")) {
					recordEvent("releaseTransferSuccessActions", "发布首页发布店铺转让");
				}
			}
			getActivity().finish();
		}else if(ActionCode.Publish_Add.matches(actionType)){
			super.hideLoadingDialog();
            //统计发布店铺成功
            if(!TextUtils.isEmpty(sourceFragment)) {
				if (sourceFragment.equals("NewMainFragment")) {
					recordEvent("releaseTransferSuccessActions", "首页我要转店发布转让");
				} else if (sourceFragment.equals("TransferShopChannelFragment")) {
					recordEvent("releaseTransferSuccessActions", "转店快频道发布转让");
				} else if (sourceFragment.equals("TransferManageFragment")) {
					recordEvent("releaseTransferSuccessActions", "我的物业列表发布转让");
				} else if (sourceFragment.equals("PublishFragment")) {
					recordEvent("releaseTransferSuccessActions", "发布首页发布店铺转让");
				}
			}
			// instanceof already rejects null; without a PublishResult the screen stays open with
			// the loading dialog hidden.
			if(responseData != null && responseData instanceof PublishResult){
				int applyId = ((PublishResult)responseData).getApplyId();
				ApplyController.getInstance().gotoPublishResult(getActivity(), applyId);
				finishActivity();
			}
		}else if(ActionCode.User_SendCode.equals(actionType)){
			VerificationCodeData verificationCodeData = (VerificationCodeData) responseData;
			if(verificationCodeData.isSuccess()) {
				//调试模式下自动填入验证码
				if (AppConfig.DEBUG && !TextUtils.isEmpty(verificationCodeData.getCode())) {
					verificationEdit.setContentText(verificationCodeData.getCode());
				}
				ViewConfig.getInstance().showToast(R.string.xw_send_code_succeed);
				smsRetried = false;
			}else {
				// When sending fails, the salt from the response is stored under
				// "mv_code"/"sms_salt_code" and the SMS request is sent again once with the same
				// phone and type "5"; a failed retry is not repeated.
				PreferenceUtil.putString(MerchantApplication.getInstance(), "mv_code", "sms_salt_code", verificationCodeData.getSalt());
				if (!smsRetried) {
					smsRetried = true;
					UserController.getInstance().sendCode(phoneEdit.getContent().toString().trim(), "5");
				} else {
					smsRetried = false;
				}
			}
		}else if(ActionCode.User_SendVoice.equals(actionType)){
			VerificationCodeData verificationCodeData = (VerificationCodeData) responseData;
			if(verificationCodeData.isSuccess()) {
				//调试模式下自动填入验证码
				if (AppConfig.DEBUG && !TextUtils.isEmpty(verificationCodeData.getCode())) {
					verificationEdit.setContentText(verificationCodeData.getCode());
				}
				ViewConfig.getInstance().showToast(R.string.xw_send_voice_code_succeed);
				voiceRetried = false;
			}else {
				PreferenceUtil.putString(MerchantApplication.getInstance(), "mv_code", "voice_salt_code", verificationCodeData.getSalt());
				if (!voiceRetried) {
					voiceRetried = true;
					UserController.getInstance().sendVoiceCode(phoneEdit.getContent().toString().trim(), "5");
				} else {
					voiceRetried = false;
				}
			}
		}else if(ActionCode.User_AutoLogin.equals(actionType)){
			// After a code login the account is logged in, so this click runs validateBean again
			// and submit takes a logged-in branch.
			commitButton.performClick();
		}
	}

	/**
	 * Every failure branch restores the screen. The try and publish branches also call bindData,
	 * which resets the phone, verification and negotiable widgets from the current account and the
	 * bean.
	 */
	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,Bundle loadingIdentity) {
		if(ActionCode.Service_TryWithOpportunity.matches(actionType)){
			hideLoadingDialog();
			showToast(error);
			bindData();
		}else if(ActionCode.Service_GeneralTry.matches(actionType)){
			hideLoadingDialog();
			showToast(error);
			bindData();
		}else if(ActionCode.Publish_Add.matches(actionType)){
			super.showNormalView();
			bindData();
			// This error code means a transfer was already published; the message is expected to
			// embed a JSON object that holds oppId.
			if(-31195 == error.getCode()){
					int id = 0;
					try {
						String message = error.getMessage();
						if(!TextUtils.isEmpty(message) && message.contains("{")){
							// Takes the text from the first '{' through the first '}', so only a
							// flat object parses. For example, a message ending in {"oppId":42}
							// gives id 42, and any parse exception leaves id at 0.
							String jsonMessage = message.substring(message.indexOf("{"), message.indexOf("}") + 1);
							Logger.error("message:"
									+ jsonMessage);
							JSONObject jsonObject = new JSONObject(jsonMessage);
							id = jsonObject.optInt("oppId");
						}
					} catch (Exception e) {
						Logger.logException(e);
					}
					//已经发布过转让时，跳转到商机详情
					ApplyController.getInstance().openExistingOpportunity(getActivity(), phoneEdit.getContent().trim(), id, PluginType.TransferShop.getValue());
					finishActivity();
			}else {
				showToast(error);
			}

		}else if(ActionCode.User_SendCode.equals(actionType)){
			showToast(error);
			super.showNormalView();
		}else if(ActionCode.User_SendVoice.equals(actionType)){
			showToast(error);
			super.showNormalView();
		}else if(ActionCode.User_AutoLogin.equals(actionType)){
			showToast(error);
			super.showNormalView();
		}
	}

	/**
	 * Reads the launch arguments first, then lets saved state override them, so a recreated
	 * fragment keeps its mode, source and navigation choice.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘弹出时平移布局
		Intent intent = getActivityIntent();
		if(intent != null){
		 	Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
		 	if(bundle != null){
		 		opportunityId = bundle.getInt("opportunity_Id");
		 		editMode = bundle.getBoolean("isEdit");
		 		goServiceDetail = bundle.getBoolean("goServiceDetail", true);
				sourceFragment = bundle.getString(BundleKeys.FRAGMENT_SOURCE);
		 	}
		}
		if(savedInstanceState != null){
			opportunityId = savedInstanceState.getInt("opportunity_Id");
			editMode = savedInstanceState.getBoolean("isEdit");
			// No default is given here; onSaveInstanceState always writes this key, so the saved
			// value is the one used.
			goServiceDetail = savedInstanceState.getBoolean("goServiceDetail");
			sourceFragment = savedInstanceState.getString(BundleKeys.FRAGMENT_SOURCE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("opportunity_Id", opportunityId);
		outState.putBoolean("isEdit", editMode);
		outState.putBoolean("goServiceDetail", goServiceDetail);
		outState.putString(BundleKeys.FRAGMENT_SOURCE, sourceFragment);
	}
	
	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar2.setTitle(
				"转让信息");
		return titleBar2;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The order matters: the injection in initViews must come before bindListeners and
		// bindData, which both use the injected fields.
		View rootView = inflater.inflate(R.layout.xwm_frag_information_transfer_publish, null);
        initViews(rootView);
        bindListeners();
        bindData();
        return rootView;
    }
	
	private void initViews(View rootView) {
		// Fills the @ViewInject fields from rootView; every later widget access depends on this
		// call.
		ViewUtils.inject(this, rootView);
		areaEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		// Area accepts digits only, at most 6 characters, so the Integer.parseInt in validateBean
		// stays within int range (999999 at most).
		areaEdit.getContentEditText().setFilters(new android.text.InputFilter[] { new InputFilter.LengthFilter(6)});//限制输入长度
		contactEdit.getContentEditText().setFilters(new android.text.InputFilter[] { new InputFilter.LengthFilter(12) });
		phoneEdit.getContentEditText().setFilters(new android.text.InputFilter[] { new InputFilter.LengthFilter(11)});
		phoneEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		addressView.getLabelTextView().setSingleLine();
		addressView.getLabelTextView().setFilters(new android.text.InputFilter[] { new InputFilter.LengthFilter(50)});//限制地址输入长度
		// Transfer fee accepts decimals, capped at 7 characters and further limited by
		// DecimalInputFilter(4,2).
		transferFeeEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		transferFeeEdit.getContentEditText().setFilters(new android.text.InputFilter[] { new InputFilter.LengthFilter(7), new DecimalInputFilter(4,2)});//限制输入长度
		//去掉线
		phoneEdit.setSeparateLineVisibility(false);
		verificationEdit.setSeparateLineVisibility(false);
		addressView.setSeparateLineVisibility(false);

		// In edit mode the area and industry fields cannot be changed and clicking them shows a
		// no-permission hint; the IndustryPicker built without arguments is not tied to
		// industryView.
		if(editMode){
			areaEdit.getContentEditText().setEditable(false);
			areaEdit.getContentEditText().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTopToast("您没权限修改，请联系您的客服");
				}
			});
			industryView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTopToast("您没权限修改，请联系您的客服");
				}
			});
			industryDialog = new IndustryPicker();
		}else {
			areaEdit.setEnabled(true);
			industryDialog = new IndustryPicker(getActivity(), industryView);
		}
		rentBusinessPicker = new SuitableIndustryPicker(getActivity(), rentBusinessView);
	}

	/**
	 * Wires clicks to onClick and makes this fragment the CountDownButton's SMS listener. It also
	 * keeps photoInfos and the button's phone number in step with the inputs.
	 */
	private void bindListeners() {
		locationIcon.setOnClickListener(this);
		addressView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		countDownButton.setOnClickListener(this);
		countDownButton.setOnSmsListener(this);
		voiceCodeView.setOnClickListener(this);
		photoSelectView.setPhotoUploadCallback(new BasePhotoSelectView.PhotoUploadCallback() {

			@Override
			public void onPhotosChanged(List<ImgUploadItemImpl> lists) {
				for (ImgUploadItemImpl impl : lists) {
					Logger.debug("impl.getUrl() =" + impl.getUrl());
					Logger.debug("impl.getFileId() =" + impl.getFileId());
				}
				// Rebuilt from scratch on each change so that removed photos drop out; items
				// missing a file id or url are skipped.
				photoInfos.clear();
				if (lists != null && lists.size() > 0) {
					for (ImgUploadItemImpl imgInfo : lists) {
						if (imgInfo != null && !TextUtils.isEmpty(imgInfo.getFileId())
								&& !TextUtils.isEmpty(imgInfo.getUrl())) {
							photoInfos.add(new PhotoInfo(imgInfo.getFileId(), imgInfo.getUrl(), imgInfo.getDescribe()));
						}
					}
				}
			}
		});
		//监听电话号码文字变化
		phoneEdit.getContentEditText().setTextChangedCallBack(new EditTextClear.TextChangedCallback() {
			@Override
			public void onChanged(CharSequence s, int start, int before, int count) {
				// Keeps the button's phone number equal to the typed text on every edit.
				countDownButton.setPhoneNumber(s.toString());
			}
		});
	}

	/**
	 * Also runs after a try or publish failure, so it must be safe to repeat; it re-applies the
	 * countdown texts and the 90000 ms duration.
	 */
	private void bindData(){
		countDownButton.setRetryText("秒后重试");
		countDownButton.setIdleText("获取验证码");
		countDownButton.setCountDownMillis(90000L);
		AccountData accountData = AccountController.getInstance().getCurrentAccount();
		// A logged-in user publishes under the account phone, which is locked. Hiding
		// verificationLayout makes validateBean skip the code check.
		if(accountData.isLogin()){
			phoneEdit.setContentText(accountData.getPhone());
			phoneEdit.getContentEditText().setEditable(false);
			countDownButton.setPhoneNumber(accountData.getPhone());
			verificationLayout.setVisibility(View.GONE);
			countDownButton.setVisibility(View.GONE);
		}else {
			phoneEdit.getContentEditText().setEditable(true);
			verificationLayout.setVisibility(View.VISIBLE);
			countDownButton.setVisibility(View.VISIBLE);
		}

		photoSelectView.setHintText(getString(R.string.xwm_publish_add_photo_desc));
		// Type and emptyTransfer are set to 1 and 2 on every bind, before any submit.
		transferInfo.setType(1);
		transferInfo.setEmptyTransfer(2);
		commitButton.setText(R.string.xwm_publish);
		// A negotiable value of 0 checks rbutton2 and any other value checks rbutton1, matching
		// validateBean, which stores 1 only for rbutton1.
		negotiableGroup.check((transferInfo.getNegotiable() == 0? R.id.rbutton2 : R.id.rbutton1));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_commit:
				//校验填写的信息
				if(!validateBean(transferInfo)){
					//提交的转让数据为json格式
					Logger.error(transferInfo.toTransferJson());
					submit();
				}
			break;

			case R.id.tv_addres:
			case R.id.mIv_location:
			// When a district has been chosen, the picker opens preset to its city, area and
			// district; otherwise only the address and geo point are passed.
			if (transferInfo.getDistrictId() != 0) {
				ActivityLauncher.startLocationPicker(this, transferInfo.getCollectionsByDistrictId().getCity(), transferInfo.getCollectionsByDistrictId().getArea(), transferInfo.getCollectionsByDistrictId().getDistrict(), transferInfo.getAddress(), transferInfo.getGeoPoint(),
						editMode, ExtraKeys.REQUEST_CODE_LOCATION);
			} else {
				ActivityLauncher.startLocationPicker(this, null, null, null, transferInfo.getAddress(), transferInfo.getGeoPoint(), editMode,
						ExtraKeys.REQUEST_CODE_LOCATION);
			}
				break;
			case R.id.tv_voice_code://获取语音验证码
				String phone = phoneEdit.getContent().toString().trim();
				if(TextUtils.isEmpty(phone)){
					showToast("请输入手机号码");
					return;
				}
                // countDownMillis stays below 90000 for about 90 seconds after a voice request;
                // for example, with 60000 left the toast says 60 seconds.
                if(countDownMillis < 90 * 1000){
                    showToast("请耐心等待来电，" + countDownMillis/1000 + "秒后重试");
                    return;
                }
                UserController.getInstance().sendVoiceCode(phone, "5");
                // startCountDown creates the Timer and task that the next line schedules, with a
                // first tick at once and then one every second.
                startCountDown();
                countDownTimer.schedule(countDownTask, 0, 1 * 1000);
                break;
		}
	}
	
	/**
	 * Checks the fields in a fixed order, copies each valid value into the bean, and stops at the
	 * first problem with a top toast, usually also recording a transferFailReason event. Returns
	 * true on an error and false when all checks pass.
	 */
	private boolean validateBean(InformationBean transferInfo) {
		boolean hasError = true;
		if (industryDialog != null && industryDialog.getSubCategory().getId() > 0) {
			transferInfo.setIndustryId(industryDialog.getSubCategory().getId());
		} else {
			recordEvent("transferFailReason", "请选择行业");
			showTopToast(R.string.xwm_choose_industry_preference_hint);
			return hasError;
		}
		// districtId is set only by onActivityResult, so 0 means no location has been chosen yet.
		if(transferInfo == null || transferInfo.getDistrictId() <= 0){
			recordEvent("transferFailReason", "请选择区域");
			showTopToast(R.string.xwm_shop_district_hint);
			return hasError;
		}
		transferInfo.setAddress(addressView.getContent());
		
		// An empty or zero area is rejected; "0012" parses to 12 and passes.
		if(TextUtils.isEmpty(areaEdit.getContent().trim()) || Integer.parseInt(areaEdit.getContent().trim()) == 0){
			recordEvent("transferFailReason", "请填写面积");
			showTopToast(R.string.xwm_choose_area_empty_hint);
			return hasError;
		}else {
			transferInfo.setArea(Integer.parseInt(areaEdit.getContent()));
		}
		if(transferInfo.suitableIndustryList != null && transferInfo.suitableIndustryList.size() > 0){
			rentBusinessPicker.setSelectedIndustries(transferInfo.suitableIndustryList);
		}
		if(rentBusinessPicker.getSelectedIndustries() == null || rentBusinessPicker.getSelectedIndustries().size() == 0){
			recordEvent("transferFailReason", "请选择适合经营");
			showTopToast(R.string.xwm_publish_suitable_industry_illegality_hint);
			return hasError;
		}else {
			transferInfo.setSuitableIndustryIds(rentBusinessPicker.getSelectedIndustryIds());
		}
		if(TextUtils.isEmpty(transferFeeEdit.getContent().trim())){
			recordEvent("transferFailReason", "请填写转让费");
			showTopToast("请填写转让费");
			return hasError;
		}else {
			transferInfo.setTransferFeeFixed(transferFeeEdit.getContent());
		}
		if(TextUtils.isEmpty(contactEdit.getContent().toString().trim())){
			recordEvent("transferFailReason", "请填写联系人");
			showTopToast(R.string.xwm_publish_trasfer_contact_empty_hint);
			return hasError;
		}
		if(TextUtils.isEmpty(phoneEdit.getContent().trim())){
			recordEvent("transferFailReason", "请填写手机号码");
			showTopToast(R.string.xwm_publish_transfer_phone_empty_hint);
			return hasError;
		}
		if(!MoneyFormatter.isPhoneNumber(phoneEdit.getContent().trim())){
			showTopToast(R.string.xwm_publish_transfer_phone_illegality_hint);
			return hasError;
		}
		// An empty photo list is sent as null photos.
		if(photoInfos != null && photoInfos.size() > 0){
			transferInfo.setPhotos(photoInfos);
		}else {
			transferInfo.setPhotos(null);
		}
		if(negotiableGroup != null) {
			try {
				if(negotiableGroup.getCheckedRadioButtonId() == R.id.rbutton1 ) {
					this.transferInfo.setNegotiable(1);
				}else {
					this.transferInfo.setNegotiable(0);
				}
			} catch (Exception e) {
				this.transferInfo.setNegotiable(0);
				e.printStackTrace();
			}
		}else {
			this.transferInfo.setNegotiable(0);
		}

		// The code is required only while the verification row is shown, that is, when the user
		// was not logged in at the last bind.
		if(verificationLayout.getVisibility() == View.VISIBLE){
			if (TextUtils.isEmpty(verificationEdit.getContent().toString())) {
				showTopToast(R.string.xwm_input_code_hint);
				return hasError;
			}
			if (!Validator.isValidVerificationCode(verificationEdit.getContent().toString().trim())) {
				showTopToast("验证码有误");
				return hasError;
			}
		}
		hasError = false;
		return hasError;
	}

    /**
     * Shows loading, then takes one of three paths. Not logged in: auto-login with the phone and
     * code, whose success clicks commit again. Logged in with the account phone: a general service
     * trial whose JSON holds the optional contact and the transfer content. Logged in with another
     * phone: a publish with that phone and contact.
     */
    private void submit() {
        showLoadingDialog();
        if(!AccountController.getInstance().getCurrentAccount().isLogin()){
            LoginController.getInstance().autoLoginByMvCode(phoneEdit.getContent().trim(),verificationEdit.getContent().toString().trim(),true);
        }else {
			if(phoneEdit.getContent().trim().equals(AccountController.getInstance().getCurrentAccount().getPhone())){
				JSONObject json = new JSONObject();
				try {
					// The contact is left out of the JSON when it is blank.
					if(!TextUtils.isEmpty(contactEdit.getContent().trim())){
						json.putOpt("contact", contactEdit.getContent().trim());
					}
					json.putOpt("content", transferInfo.toTransferJson());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ServiceController.getInstance().applyGeneralTry(PluginType.TransferShop, json);
			}else {
				ApplyController.getInstance().publish(phoneEdit.getContent().trim(), contactEdit.getContent().trim(),
						PluginType.TransferShop.getValue(), "", transferInfo.toTransferJson());
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the location request is used. Missing extras give null names and
		// zero numbers, and a district id of 0 later fails the district check in validateBean.
		if (ExtraKeys.REQUEST_CODE_LOCATION == requestCode && Activity.RESULT_OK == resultCode && data != null) {
			String cityName = data.getStringExtra(ExtraKeys.CITY_NAME);
			String areaName = data.getStringExtra(ExtraKeys.AREA_NAME);
			String address = data.getStringExtra(ExtraKeys.ADDRESS);
			String districtName = data.getStringExtra("district");
			int districtId = data.getIntExtra("district_id", 0);
			double longitude = data.getDoubleExtra(ExtraKeys.LONGITUDE, 0);
			double latitude = data.getDoubleExtra(ExtraKeys.LATITUDE, 0);
			Logger.debug("cityName:" + cityName + " areaName:" + areaName + " address:" + address + " latitude:"
					+ latitude + " longitude:" + longitude);
			// The display text joins city, area, district and address with no separator, while the
			// bean keeps only the street address.
			addressView.setContentText(cityName + areaName + districtName + address);
			transferInfo.setAddress(address);
			transferInfo.setLatitude(latitude);
			transferInfo.setLongitude(longitude);
			transferInfo.setDistrictId(districtId);
		}
	}

	/**
	 * Listener for the dialog from onBackPressed; only the negative button records the exit and
	 * closes the activity, so any other button leaves the form open.
	 */
	private DialogButtonListener exitDialogListener = new DialogButtonListener() {

		@Override
		public void onButtonClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_NEGATIVE){
				recordEvent("transferFailReason", "退出发布转让页面");
				getActivity().finish();
			}
		}
	};
	
	/**
	 * Outside edit mode the back press is consumed (returns true) and a discard confirmation is
	 * shown; in edit mode it returns false, so the press is not consumed here.
	 */
	@Override
	public boolean onBackPressed() {
		if(!editMode){
			ConfirmDialog dialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(getActivity());
			dialog.setMessage("确定放弃本次发布？");
			dialog.setButtonListener(exitDialogListener);
			dialog.show();
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 记录事件
	 * @param event
	 * @param label
	 */
	private void recordEvent(String event,String label){
		// Sends the event and label to the statistics component the factory returns, with this
		// screen's activity as context.
		ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), event, label);
	}

	/**
	 * Called by CountDownButton through VerificationCodeListener; sends an SMS code of type "5" to
	 * the typed phone, the same type the voice and retry requests use.
	 */
	@Override
	public void applyForVerificationCode() {
		UserController.getInstance().sendCode(phoneEdit.getContent().toString().trim(), "5");
	}

	@Override
	public void onResultForVerificationCode(String verificationCode) {
		// Fills in the code delivered through the button's SMS listener.
		verificationEdit.getContentEditText().setText(verificationCode);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		countDownButton.release();
	}

	/**
	 * The SMS observer is registered in onStart and unregistered in onStop, so it is active only
	 * while the fragment is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		countDownButton.registerSmsObserver(getActivity(),null);
	}
	@Override
	public void onStop() {
		super.onStop();
		countDownButton.unregisterSmsObserver(getActivity());
	}

	/**
	 * Creates the timer and task but does not schedule them; the voice click does that. Each tick
	 * subtracts 1000 ms, starting from 90000 with an immediate first tick to 89000; on the 91st
	 * tick the value reaches -1000, is reset to 90000, and the timer stops, which allows voice
	 * requests again.
	 */
	private void startCountDown(){
		countDownTimer = new Timer();
		countDownTask = new TimerTask() {
			@Override
			public void run() {
				countDownMillis = countDownMillis - 1000;
				if(countDownMillis < 0){
					countDownMillis = 90 * 1000;
					stopCountDown();
				}
			}
		};
	}

	/**
	 * The null checks let it run safely when nothing is scheduled; the timer is cancelled and
	 * dropped so that startCountDown builds a new one.
	 */
	private void stopCountDown(){
		if(countDownTask != null){
			countDownTask.cancel();
			countDownTask = null;
		}
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
		countDownTimer = null;
	}

}
