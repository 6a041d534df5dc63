/*
 * Runs a form for publishing or editing a rental listing: field values are gathered into an
 * InformationBean, checked by validateInput on the commit tap, then sent by submitPublish along
 * one of three routes chosen by whether the account's phone is verified and matches the entered
 * phone. Results of the controller actions registered in onRegisterControllerActions arrive in
 * updateViewWithSuccessData or updateViewWithFailData, which navigate, record statistics, retry
 * code sends or finish the activity. Location, property, rent and description sub-editors report
 * back through onActivityResult, and the property and rent editors replace rentInfo as a whole.
 * SMS codes go through CountDownButton, while voice codes use a separate Timer countdown kept in
 * countDownMillis.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.util.Logger;
import com.xw.base.util.PreferenceUtil;
import com.xw.base.util.Validator;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.ViewConfig;
import com.xw.common.config.AppConfig;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.bean.publish.PublishType;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RentUnit;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.photochooser.versionthree.BasePhotoSelectView;
import com.xw.common.widget.photochooser.versionthree.PhotoSelectView;
import com.xw.common.widget.round.RoundTextView;
import com.xw.common.widget.verification.CountDownButton;
import com.xw.common.widget.verification.VerificationCodeListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.base.MerchantApplication;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.UserController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.publish.PublishResult;
import com.xw.merchant.viewdata.service.ServiceTryResult;
import com.xw.merchant.viewdata.user.SendCodeResult;
import com.xw.merchant.widget.picker.FacilitiesPicker;
import com.xw.merchant.widget.selector.RentUnitSelector;
import com.xw.merchant.widget.picker.SuitableIndustryPicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every view bound in bindListeners, and as the
 * VerificationCodeListener that CountDownButton calls to request an SMS code and to hand back a
 * received one.
 */
public class InformationRentPublishFragment extends BaseViewFragment implements View.OnClickListener,
        VerificationCodeListener {
    @ViewInject(R.id.photoSelectView)
    private PhotoSelectView photoSelectView;
    @ViewInject(R.id.mLLETShopName)
    private LeftLabelEditText shopNameEdit;
    @ViewInject(R.id.tv_addres)
    private LeftLabelTextView addressView;
    @ViewInject(R.id.mIv_location)
    private ImageView locationIcon;
    @ViewInject(R.id.mLLETArea)
    private LeftLabelEditText areaEdit;
    @ViewInject(R.id.tv_property_mating)
    private LeftLabelTextView propertyMatingView;
    /**
     * Created in initViews and bound to propertyMatingView; its selection is copied into rentInfo
     * before the property editor opens and again during validation when non-empty.
     */
    private FacilitiesPicker facilityPicker;
    @ViewInject(R.id.tv_fit_rent_business)
    private LeftLabelTextView rentBusinessView;
    /**
     * Bound to rentBusinessView in initViews; validateInput requires at least one selected
     * industry and may first load the selection from rentInfo.
     */
    protected SuitableIndustryPicker suitableIndustryPicker;
    @ViewInject(R.id.rlayout_property)
    private RelativeLayout propertyLayout;
    @ViewInject(R.id.ed_rent)
    private LeftLabelEditText rentEdit;
    @ViewInject(R.id.tv_rent_unit)
    private RoundTextView rentUnitView;
    /**
     * Starts at RentUnit.yuan_month; validateInput rejects the form when the selected unit's value
     * is negative.
     */
    private RentUnitSelector rentMeasurePicker;
    @ViewInject(R.id.ed_contract_limit)
    private LeftLabelEditText contractLimitEdit;
    @ViewInject(R.id.rlayout_rent)
    private RelativeLayout rentLayout;
    @ViewInject(R.id.ed_contact)
    protected LeftLabelEditText contactEdit;
    @ViewInject(R.id.mLLEdPhone)
    private LeftLabelEditText phoneEdit;
    @ViewInject(R.id.countDownBtn)
    private CountDownButton countDownButton;
    //点击语音获取验证码组件
    @ViewInject(R.id.tv_voice_code)
    private TextView voiceCodeView;
    @ViewInject(R.id.llayout_verification)
    private LinearLayout verificationLayout;
    @ViewInject(R.id.mLLEdVerification)
    private LeftLabelEditText verificationEdit;
    @ViewInject(R.id.mLLTVDesc)
    protected LeftLabelTextView descView;
    @ViewInject(R.id.mLLEtTitle)
    protected LeftLabelEditText titleEdit;

    @ViewInject(R.id.tv_commit)
    private TextView commitView;
    /**
     * Read from the launching bundle or saved state; a non-zero value switches the commit label to
     * save, and the field is passed to gotoServiceDetail on a trial-with-opportunity success.
     */
    protected int opportunityId;
    /**
     * Rebuilt by the photo upload callback on every change and copied into rentInfo by
     * validateInput; an empty list is stored as null there.
     */
    private List<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();

    /**
     * Accumulates the form values that toRentJson serialises; onActivityResult swaps in the bean
     * returned by the property or rent editor.
     */
    protected InformationBean rentInfo = new InformationBean();
    /**
     * When true, the area field is locked, back press skips the discard dialog, and the location
     * picker receives it as its edit flag.
     */
    private boolean editMode;
    /**
     * Voice-code countdown state: 90000 means idle, and any smaller value means a countdown is
     * running, which blocks another voice request.
     */
    private long countDownMillis = 90000;
    /**
     * Both timer fields are recreated by startCountDown for each voice request and cleared by
     * stopCountDown.
     */
    private Timer countDownTimer;
    private TimerTask countDownTask;
    private AccountData userData;
    /**
     * Defaults to true from the launching bundle; false makes a general-trial success finish the
     * activity without opening the service detail page.
     */
    private boolean goServiceDetail;
    private String fromPage;//来自哪里
    /**
     * Limits automatic resends to one per failure streak: set before the single retry, cleared on
     * success or when the retry also fails.
     */
    private boolean smsRetried;
    private boolean voiceRetried;

    @Override
    protected void onRegisterControllerActions() {
        // Only action codes registered here reach the two update callbacks below, so any new
        // controller call this form makes needs a matching registration.
        super.registerControllerAction(ServiceController.getInstance(), ActionCode.Service_TryWithOpportunity,
                ActionCode.Service_GeneralTry);

        super.registerControllerAction(ApplyController.getInstance(), ActionCode.Publish_Add);
        registerControllerAction(UserController.getInstance(), ActionCode.User_SendCode, ActionCode.User_SendVoice);
        registerControllerAction(LoginController.getInstance(), ActionCode.User_AutoLogin);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object viewData) {
        // The form has no initial data load, so the normal view is shown as soon as the view
        // exists.
        super.showNormalView();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData,
                                          Bundle loadingData) {

        if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
            // This local id comes from the response and shadows the field; gotoServiceDetail
            // receives the field first and the response id second, then the loading dialog is
            // hidden and the activity closes.
            int opportunityId = ((TryServiceResult) responseData).getOpportunityId();
            ServiceController.getInstance().gotoServiceDetail(getActivity(), this.opportunityId, opportunityId, PluginType
                    .TransferShop);

            super.hideLoadingDialog();
            getActivity().finish();
        } else if (ActionCode.Service_GeneralTry.matches(actionType)) {
            ServiceTryResult serviceTryResult = (ServiceTryResult) responseData;
            int serviceId = serviceTryResult.getServiceId();
            int opportunityId = serviceTryResult.getOpportunityId();
            // The activity finishes in both cases; only the navigation to the service detail page
            // depends on goServiceDetail.
            if (goServiceDetail) {
                ServiceController.getInstance().gotoServiceDetail(getActivity(), opportunityId, serviceId, PluginType
                        .TransferShop);
            }
            super.hideLoadingDialog();
            // fromPage selects the statistics label; an empty or unrecognised value records
            // nothing, and the same mapping is repeated in the Publish_Add branch.
            if (!TextUtils.isEmpty(fromPage)) {
                 if (fromPage.equals("NewMainFragment")) {
                    trackAction("releaseZhaoSuccessActions", "首页我要转店发布招租");
                } else if (fromPage.equals("TransferShopChannelFragment")) {
                    trackAction("releaseZhaoSuccessActions", "转店快频道发布招租");
                } else if (fromPage.equals("TransferManageFragment")) {
                    trackAction("releaseZhaoSuccessActions", "我的物业列表发布招租");
                 } else if (fromPage.equals("PublishFragment")) {
                     trackAction("releaseZhaoSuccessActions", "发布首页发布物业招租");
                 }
            }
            getActivity().finish();

        } else if (ActionCode.Publish_Add.matches(actionType)) {
            super.hideLoadingDialog();
            if (!TextUtils.isEmpty(fromPage)) {
                if (fromPage.equals("NewMainFragment")) {
                    trackAction("releaseZhaoSuccessActions", "首页我要转店发布招租");
                } else if (fromPage.equals("TransferShopChannelFragment")) {
                    trackAction("releaseZhaoSuccessActions", "转店快频道发布招租");
                } else if (fromPage.equals("TransferManageFragment")) {
                    trackAction("releaseZhaoSuccessActions", "我的物业列表发布招租");
                } else if (fromPage.equals("PublishFragment") ) {
                    trackAction("releaseZhaoSuccessActions", "发布首页发布物业招租");
                }
            }
            // Navigation to the result page and finishing happen only for a PublishResult; any
            // other response leaves the form open with the loading dialog already hidden.
            if (responseData != null && responseData instanceof PublishResult) {
                int opportunityId = ((PublishResult) responseData).getOpportunityId();

                ApplyController.getInstance().gotoPublishResult(getActivity(), opportunityId);
                finishActivity();
            }
        } else if (ActionCode.User_SendCode.equals(actionType)) {
            SendCodeResult sendCodeResult = (SendCodeResult) responseData;
            if (sendCodeResult.isSuccess()) {
                // Debug builds prefill the code field when the server echoes the code back.
                if (AppConfig.DEBUG && !TextUtils.isEmpty(sendCodeResult.getDebugCode())) {
                    verificationEdit.setContentText(sendCodeResult.getDebugCode());
                }
                ViewConfig.getInstance().showToast(R.string.xw_send_code_succeed);
                smsRetried = false;
            } else {
                // A failed send stores the error message under the SMS salt key, then retries once
                // at once. The retry passes the phone field's text as the number.
                PreferenceUtil.putString(MerchantApplication.getInstance(), "mv_code", "sms_salt_code", sendCodeResult.getErrorMessage());
                // Example: the first failed result sets smsRetried and resends; if that also fails
                // the flag returns to false, so a later manual request can again be retried once.
                if (!smsRetried) {
                    smsRetried = true;
                    UserController.getInstance().sendCode(phoneEdit.getContent().toString().trim(), "5");
                } else {
                    smsRetried = false;
                }
            }
        } else if (ActionCode.User_SendVoice.equals(actionType)) {
            SendCodeResult sendCodeResult = (SendCodeResult) responseData;
            if (sendCodeResult.isSuccess()) {
                if (AppConfig.DEBUG && !TextUtils.isEmpty(sendCodeResult.getDebugCode())) {
                    verificationEdit.setContentText(sendCodeResult.getDebugCode());
                }
                ViewConfig.getInstance().showToast(R.string.xw_send_voice_code_succeed);
                voiceRetried = false;
            } else {
                // Mirrors the SMS branch with voice_salt_code and voiceRetried; the automatic
                // voice resend does not restart the voice countdown.
                PreferenceUtil.putString(MerchantApplication.getInstance(), "mv_code", "voice_salt_code", sendCodeResult.getErrorMessage());
                if (!voiceRetried) {
                    voiceRetried = true;
                    UserController.getInstance().sendVoiceCode(phoneEdit.getContent().toString().trim(), "5");
                } else {
                    voiceRetried = false;
                }
            }


        } else if (ActionCode.User_AutoLogin.equals(actionType)) {
            // A successful login by verification code replays the commit tap, so validateInput and
            // submitPublish run again against the account that is current after login.
            commitView.performClick();
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle
            loadingData) {
        // Each failure branch that calls initDefaultState re-reads the current account, so the
        // phone lock and verification row match its verification state afterwards.
        if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
            super.hideLoadingDialog();
            showToast(errorInfo);
            initDefaultState();
        } else if (ActionCode.Service_GeneralTry.matches(actionType)) {
            super.hideLoadingDialog();
            showToast(errorInfo);
            initDefaultState();
        } else if (ActionCode.Publish_Add.matches(actionType)) {
            super.showNormalView();
            initDefaultState();
            // For error code -31195 the text from the first { to the first } of the message is
            // parsed as JSON for oppId. Example: a message ending in {"oppId":57} yields 57. No
            // brace, or any parse error caught below, leaves oppId at 0, and the
            // existing-opportunity screen opens with the entered phone in every case.
            if (-31195 == errorInfo.getCode()) {
                int oppId = 0;
                try {
                    String message = errorInfo.getMessage();
                    String jsonString;
                    if (!TextUtils.isEmpty(message) && message.contains("{")) {
                        jsonString = message.substring(message.indexOf("{"), message.indexOf("}") + 1);
                        Logger.error("message:" + jsonString);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        oppId = jsonObject.optInt("oppId");
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
                ApplyController.getInstance().openExistingOpportunity(getActivity(), phoneEdit.getContent().trim(), oppId,
                        PluginType.TransferShop.getValue());
                finishActivity();
            } else {
                showToast(errorInfo);
            }
        } else if (ActionCode.User_SendCode.equals(actionType)) {
            // A failed send action is only reported; unlike a result whose isSuccess is false, it
            // triggers no automatic resend.
            showToast(errorInfo);
            super.showNormalView();
        } else if (ActionCode.User_SendVoice.equals(actionType)) {
            showToast(errorInfo);
            super.showNormalView();
        } else if (ActionCode.User_AutoLogin.equals(actionType)) {
            // Hides the loading dialog that submitPublish showed before starting the login.
            super.hideLoadingDialog();
            showToast(errorInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, keeping the
        // long form's layout fixed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Intent intent = getActivityIntent();
        if (null != intent) {
            // Values come from the nested ExtraKeys.PARAM_BUNDLE, not from the intent's top-level
            // extras; a missing bundle leaves the defaults (0, false, false, null).
            Bundle data = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (null != data) {
                opportunityId = data.getInt("opportunity_Id");
                editMode = data.getBoolean("isEdit");
                goServiceDetail = data.getBoolean("goServiceDetail", true);
                fromPage = data.getString(BundleKeys.FROM_PAGE);
            }
        }
        // Saved state overrides the intent values; goServiceDetail has no true default here, but
        // onSaveInstanceState always writes it, so the saved value is restored.
        if (null != savedInstanceState) {
            opportunityId = savedInstanceState.getInt("opportunity_Id");
            editMode = savedInstanceState.getBoolean("isEdit");
            goServiceDetail = savedInstanceState.getBoolean("goServiceDetail");
            fromPage = savedInstanceState.getString(BundleKeys.FROM_PAGE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four keys must match the ones read back in onCreate.
        outState.putInt("opportunity_Id", opportunityId);
        outState.putBoolean("isEdit", editMode);
        outState.putBoolean("goServiceDetail", goServiceDetail);
        outState.putString(BundleKeys.FROM_PAGE, fromPage);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("招租信息");
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // initViews must come first because it injects the fields used by bindListeners and
        // initDefaultState; it reads editMode, which onCreate has already set.
        View view = inflater.inflate(R.layout.xwm_frag_information_rent_publish, null);
        initViews(view);
        bindListeners();
        initDefaultState();

        return view;
    }


    private void initViews(View view) {
        // Fills every @ViewInject field from the inflated view; before this call all of them are
        // null.
        ViewUtils.inject(this, view);

        // Area accepts digits only, at most 6, so the largest value, 999999, fits the
        // Integer.parseInt calls made on it.
        areaEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        areaEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        titleEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        contactEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        phoneEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Contract period is limited to 3 digits and parsed with Integer.parseInt when the rent
        // editor opens and during validation.
        contractLimitEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        contractLimitEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        shopNameEdit.getContentEditText().setSingleLine();
        shopNameEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        addressView.getLabelTextView().setSingleLine();
        addressView.getLabelTextView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        propertyMatingView.getLabelTextView().setSingleLine();
        propertyMatingView.setGotoArrowVisivility(true);
        rentBusinessView.setGotoArrowVisivility(true);

        // Rent allows a decimal point because it is parsed into a BigDecimal; the length filter
        // and DecimalInputFilter(6, 2) both apply to each edit.
        rentEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType
                .TYPE_NUMBER_FLAG_DECIMAL);

        rentEdit.getContentEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(9), new DecimalInputFilter(6, 2)});
        descView.getContentTextView().setSingleLine();
        descView.setGotoArrowVisivility(true);
        titleEdit.getContentEditText().setSingleLine();

        phoneEdit.setSeparateLineVisibility(false);
        verificationEdit.setSeparateLineVisibility(false);

        // In edit mode the area cannot be typed into; tapping it shows a toast saying the user has
        // no permission to change it and should contact customer service.
        if (editMode) {
            areaEdit.getContentEditText().setEditable(false);
            areaEdit.getContentEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTopToast("您没权限修改，请联系您的客服");
                }
            });
        } else {
            areaEdit.setEnabled(true);
        }
        // Each picker is given the view it writes its selection into, so the displayed text and
        // the picker stay in step.
        suitableIndustryPicker = new SuitableIndustryPicker(getActivity(), rentBusinessView);
        facilityPicker = new FacilitiesPicker(getActivity(), propertyMatingView);
        rentMeasurePicker = new RentUnitSelector(getActivity(), rentUnitView);
        rentMeasurePicker.setRentUnit(RentUnit.yuan_month);
    }

    private void bindListeners() {
        propertyLayout.setOnClickListener(this);
        rentLayout.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        commitView.setOnClickListener(this);
        descView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        countDownButton.setOnClickListener(this);
        countDownButton.setOnSmsListener(this);
        voiceCodeView.setOnClickListener(this);
        // Only items with both a file id and a URL are copied into selectedPhotos; the list is
        // cleared first so removed photos drop out.
        photoSelectView.setPhotoUploadCallback(new BasePhotoSelectView.PhotoUploadCallback() {
            @Override
            public void onPhotosChanged(List<ImgUploadItemImpl> selectedItems) {
                for (ImgUploadItemImpl impl : selectedItems) {
                    Logger.debug("impl.getUrl() =" + impl.getUrl());
                    Logger.debug("impl.getFileId() =" + impl.getFileId());
                }
                selectedPhotos.clear();

                if (null != selectedItems && selectedItems.size() > 0) {
                    for (ImgUploadItemImpl impl : selectedItems) {
                        if (null == impl) {
                            continue;
                        }
                        if (TextUtils.isEmpty(impl.getFileId()) || TextUtils.isEmpty(impl.getUrl())) {
                            continue;
                        }
                        selectedPhotos.add(new PhotoInfo(impl.getFileId(), impl.getUrl(), impl.getDescribe()));
                    }
                }
            }
        });
        // Keeps CountDownButton's phone number in step with every edit, since it sends codes for
        // the number it holds.
        phoneEdit.getContentEditText().setTextChangedCallBack(new EditTextClear.TextChangedCallback() {
            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {
                countDownButton.setPhoneNumber(s.toString());
            }
        });
    }

    private void initDefaultState() {
        countDownButton.setRetryText("秒后重试");
        countDownButton.setIdleText("获取验证码");
        // Matches the 90000 ms used for the voice countdown, so both code channels share the same
        // wait.
        countDownButton.setCountDownMillis(90000);
        userData = AccountController.getInstance().getCurrentAccount();
        // A verified account's phone is filled in and locked and the verification row is hidden;
        // validateInput uses that row's visibility to decide whether a code is required.
        if (userData.isPhoneVerified()) {
            phoneEdit.setContentText(userData.getPhone());
            phoneEdit.getContentEditText().setEditable(false);
            countDownButton.setPhoneNumber(userData.getPhone());
            verificationLayout.setVisibility(View.GONE);
            countDownButton.setVisibility(View.GONE);
        } else {
            phoneEdit.getContentEditText().setEditable(true);
            verificationLayout.setVisibility(View.VISIBLE);
            countDownButton.setVisibility(View.VISIBLE);
        }
        this.photoSelectView.setHintText(getString(R.string.xwm_publish_add_photo_desc));

        // Reapplied on every call, including after a failed action.
        rentInfo.setType(2);
        // A non-zero opportunityId means an existing listing, so the button reads save rather than
        // publish.
        if (0 != opportunityId) {
            commitView.setText(R.string.xw_save);
        } else {
            commitView.setText(R.string.xwm_publish);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // validateInput returns true when the form is rejected, so submission runs only on
                // false.
                if (!validateInput(rentInfo)) {
                    Logger.error(rentInfo.toRentJson());
                    submitPublish();
                }
                break;
            case R.id.tv_addres:
            case R.id.mIv_location:
                // A district id of 0 means no location has been chosen, so the picker opens with
                // only the address and point; otherwise the city, area and district looked up from
                // the id preselect it.
                if (rentInfo.getDistrictId() != 0) {
                    ActivityLauncher.startLocationPicker(this,
                            rentInfo.getCollectionsByDistrictId().getCity(),
                            rentInfo.getCollectionsByDistrictId().getArea(),
                            rentInfo.getCollectionsByDistrictId().getDistrict(),
                            rentInfo.getAddress(),
                            rentInfo.getGeoPoint(),
                            editMode,
                            ExtraKeys.REQUEST_ADDRESS);
                } else {
                    ActivityLauncher.startLocationPicker(this,
                            null,
                            null,
                            null,
                            rentInfo.getAddress(),
                            rentInfo.getGeoPoint(),
                            editMode,
                            ExtraKeys.REQUEST_ADDRESS);
                }
                break;
            case R.id.rlayout_property:

                trackAction("releaseZhaoMoreActions", "编辑更多物业信息");
                // 其它物业信息
                rentInfo.setSuitableIndustryIds(suitableIndustryPicker.getSelectedIndustryIds());
                rentInfo.setFacilities(facilityPicker.getSelectedFacilities());
                if (!TextUtils.isEmpty(areaEdit.getContent().trim())) {
                    rentInfo.setArea(Integer.parseInt(areaEdit.getContent().trim()));
                } else {
                    rentInfo.setArea(0);
                }
                OpportunityController.getInstance().gotoEditProperty(this, rentInfo, 1);
                break;
            case R.id.rlayout_rent:
                trackAction("releaseZhaoMoreActions", "编辑更多租赁信息");
                // Empty rent and contract fields become explicit zeros before the rent editor
                // opens, which also uses request code 1.
                if (!TextUtils.isEmpty(rentEdit.getContent().trim())) {
                    rentInfo.setRentFix(new BigDecimal(rentEdit.getContent().trim()));
                } else {
                    rentInfo.setRentFix(new BigDecimal(0));
                }

                rentInfo.setRentMeasure(rentMeasurePicker.getRentUnit().getValue());

                if (!TextUtils.isEmpty(contractLimitEdit.getContent().trim())) {
                    rentInfo.setContractPeriod(Integer.parseInt(contractLimitEdit.getContent()));
                } else {
                    rentInfo.setContractPeriod(0);
                }

                OpportunityController.getInstance().gotoEditRent(this, rentInfo, 1);
                break;
            case R.id.mLLTVDesc:
                ApplyController.getInstance().editDescription(this, 1, descView.getContent());
                break;
            case R.id.tv_voice_code:

                // Voice requests need a phone number and an idle countdown; both checks return
                // without sending.
                if (TextUtils.isEmpty(phoneEdit.getContent().toString().trim())) {
                    showToast("请输入手机号码");
                    return;
                }

                // Example: the timer's first run happens at once and makes the value 89000, so a
                // tap right after a request shows 89000 / 1000 = 89 seconds to wait.
                if (countDownMillis < 90000) {
                    showToast("请耐心等待来电，" + countDownMillis / 1000 + "秒后重试");
                    return;
                }
                UserController.getInstance().sendVoiceCode(phoneEdit.getContent().toString().trim(), "5");

                // startCountDown only creates the timer and task; scheduling here with a 0 ms
                // delay and a 1000 ms period starts them, so it must follow startCountDown or both
                // fields would be null.
                startCountDown();
                countDownTimer.schedule(countDownTask, 0, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when input is rejected. Checks run in a fixed nested order and stop at the
     * first failure, each showing a top toast: shop name, district, area, suitable industries,
     * rent unit, contact, phone present, phone format, then verification code when its row is
     * visible. Values that pass are written into bean along the way, so a rejected form still
     * leaves the earlier ones in it.
     */
    private boolean validateInput(InformationBean bean) {
        boolean error = false;
        if (TextUtils.isEmpty(shopNameEdit.getContent().trim())) {
            showTopToast("请填写楼盘");
            error = true;
            trackAction("zhaozuFailReason", "请填写楼盘");
        } else {
            bean.setShopName(shopNameEdit.getContent().trim());

            // districtId is set only from the location picker result or a returned editor bean, so
            // without a chosen location the form fails with the district hint.
            if (bean != null && bean.getDistrictId() > 0) {
                bean.setAddress(addressView.getContent());

                if (TextUtils.isEmpty(areaEdit.getContent().trim())) {
                    error = true;
                    trackAction("zhaozuFailReason", "请填写面积");
                    showTopToast(R.string.xwm_choose_area_empty_hint);
                } else {
                    bean.setArea(Integer.parseInt(areaEdit.getContent()));

                    // Industries chosen in the property editor arrive in the bean, so they are
                    // pushed into the picker before its selection is checked.
                    if (bean.suitableIndustryList != null && bean.suitableIndustryList.size() > 0) {
                        suitableIndustryPicker.setSelectedIndustries(bean.suitableIndustryList);
                    }

                    if (suitableIndustryPicker.getSelectedIndustries() == null ||
                            suitableIndustryPicker.getSelectedIndustries().size() == 0) {
                        trackAction("zhaozuFailReason", "请选择适合经营");
                        error = true;
                        showTopToast(R.string.xwm_publish_suitable_industry_illegality_hint);
                    } else {
                        bean.setSuitableIndustryIds(suitableIndustryPicker.getSelectedIndustryIds());
                        //可不填
                        if (!TextUtils.isEmpty(rentEdit.getContent().trim())) {
                            bean.setRentFix(new BigDecimal(rentEdit.getContent()));
                        }

                        if (rentMeasurePicker.getRentUnit().getValue() < 0) {
                            error = true;
                            showTopToast(R.string.xwm_publish_rent_illegality_hint);
                        } else {
                            bean.setRentMeasure(rentMeasurePicker.getRentUnit().getValue());
                            if (TextUtils.isEmpty(contactEdit.getContent().toString().trim())) {
                                trackAction("zhaozuFailReason", "请填写联系人");
                                error = true;
                                showTopToast(R.string.xwm_publish_trasfer_contact_empty_hint);
                            } else
                            if (TextUtils.isEmpty(phoneEdit.getContent().trim())) {
                                error = true;
                                trackAction("zhaozuFailReason", "请填写手机号码");
                                showTopToast(R.string.xwm_publish_transfer_phone_empty_hint);
                            } else {
                                // Facilities, photos and contract period are optional and are
                                // copied only after the required contact and phone have passed.
                                if (facilityPicker.getSelectedFacilities() != null &&
                                        facilityPicker.getSelectedFacilities().length > 0) {
                                    bean.setFacilities(facilityPicker.getSelectedFacilities());
                                }

                                if (selectedPhotos.size() > 0) {
                                    bean.setPhotos(selectedPhotos);
                                } else {
                                    bean.setPhotos(null);
                                }

                                if (!TextUtils.isEmpty(contractLimitEdit.getContent())) {
                                    bean.setContractPeriod(Integer.parseInt(contractLimitEdit.getContent().trim()));
                                }

                                // Format is checked by MoneyFormatter.isPhoneNumber after the
                                // optional fields have already been written into bean.
                                if (!MoneyFormatter.isPhoneNumber(phoneEdit.getContent().trim())) {
                                    error = true;
                                    showTopToast(R.string.xwm_publish_transfer_phone_illegality_hint);
                                } else if (verificationLayout.getVisibility() == View.VISIBLE) {
                                    // Both code checks return true directly and, unlike the other
                                    // checks, record no failure statistic.
                                    if (TextUtils.isEmpty(verificationEdit.getContent().toString())) {
                                        showTopToast(R.string.xwm_input_code_hint);
                                        return true;
                                    }

                                    if (!Validator.isValidVerificationCode(verificationEdit.getContent().toString().trim())) {
                                        showTopToast("验证码有误");
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                error = true;
                trackAction("zhaozuFailReason", "请选择区域");
                showTopToast(R.string.xwm_shop_district_hint);
            }

        }
        return error;
    }

    /**
     * The loading dialog shown here is hidden by the matching success or failure handler. A
     * verified account whose phone matches the field sends a general trial; a verified account
     * with a different phone publishes a new opportunity; an unverified account logs in with the
     * entered code, and a successful login clicks commit again.
     */
    protected void submitPublish() {
        showLoadingDialog();
        AccountData accountData = AccountController.getInstance().getCurrentAccount();
        if (accountData.isPhoneVerified()) {
            if (phoneEdit.getContent().trim().equals(AccountController.getInstance().getCurrentAccount().getPhone())) {
                //试用
                JSONObject json = new JSONObject();

                // contact and description are omitted when empty, while title is always put, even
                // as an empty string.
                try {
                    if (!TextUtils.isEmpty(contactEdit.getContent().trim())) {
                        json.putOpt("contact", contactEdit.getContent().trim());
                    }
                    json.putOpt("title", titleEdit.getContent().trim());

                    if (!TextUtils.isEmpty(descView.getContent().trim())) {
                        json.putOpt("description", descView.getContent().trim());
                    }
                    json.putOpt("content", rentInfo.toRentJson());
                } catch (JSONException e) {
                    // A JSON error is only printed; the trial request below is still sent with
                    // whatever keys were put.
                    e.printStackTrace();
                }

                ServiceController.getInstance().applyGeneralTry(PluginType.TransferShop, json);
            } else {//电话不一致
                ApplyController.getInstance()
                        .publishOpportunity(phoneEdit.getContent().trim(), contactEdit.getContent().trim(),
                                PublishType.RENT, descView.getContent().trim(), rentInfo.toRentJson());
            }
        } else {
            LoginController.getInstance().autoLoginByMvCode(phoneEdit.getContent().trim(),
                    verificationEdit.getContent().toString().trim(), true);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK address result with data updates the form; cancelling the picker keeps
        // the previous location.
        if ((ExtraKeys.REQUEST_ADDRESS == requestCode) && (Activity.RESULT_OK == resultCode)) {
            if (data != null) {

                String cityName = data.getStringExtra(ExtraKeys.CITY_NAME);
                String areaName = data.getStringExtra(ExtraKeys.AREA_NAME);
                String addressStr = data.getStringExtra(ExtraKeys.ADDRESS);
                String districtName = data.getStringExtra("district");

                int districtId = data.getIntExtra("district_id", 0);
                double longitude = data.getDoubleExtra(ExtraKeys.LONGITUDE, 0);
                double latitude = data.getDoubleExtra(ExtraKeys.LATITUDE, 0);
                Logger.debug("cityName:" + cityName +
                        " areaName:" + areaName +
                        " address:" + addressStr +
                        " latitude:" + latitude +
                        " longitude:" + longitude
                );
                // The display joins city, area, district and address with no separator, while
                // rentInfo keeps only the street address, point and district id.
                addressView.setContentText(cityName + areaName + districtName + addressStr);
                rentInfo.setAddress(addressStr);
                rentInfo.setLatitude(latitude);
                rentInfo.setLongitude(longitude);
                rentInfo.setDistrictId(districtId);
            }
        } else if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            // Both the property and rent editors use request code 1, so either result replaces
            // rentInfo with the returned bean and refills every field through initData.
            rentInfo = (InformationBean) data.getSerializableExtra("BEAN");
            initData(rentInfo);
        } else if (ExtraKeys.REQUEST_DESCRIPTION == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {

                // The description is held only in descView and is read from it again at submit
                // time.
                String description = data.getStringExtra("desc");
                descView.setContentText(description);
            }
        }
    }

    /**
     * Refills all form fields from a bean; photos are turned back into upload items with only file
     * id and URL set.
     */
    protected void initData(InformationBean bean) {

        List<PhotoInfo> photos = bean.getPhotos();
        if (null != photos) {
            List<ImgUploadItemImpl> list = new ArrayList<ImgUploadItemImpl>();
            int size = photos.size();
            PhotoInfo pi;
            for (int i = 0; i < size; i++) {
                pi = photos.get(i);
                ImgUploadItemImpl item = new ImgUploadItemImpl(null);
                item.setFileId(pi.getFileId());
                item.setUrl(pi.getUrl());
                list.add(item);
            }
            photoSelectView.setSelectedItems(list);
        }
        shopNameEdit.setContentText(bean.getShopName());
        addressView.setContentText(bean.getAddress());
        // An area of 0 is shown as an empty field, so the area hint appears; 120 is shown as
        // "120".
        areaEdit.setContentText(bean.getArea() == 0 ? "" : bean.getArea() + "");
//配套设施
        propertyMatingView.setContentText(bean.getFacilitiesPropertyMatingText(getActivity(), true));
        rentBusinessView.setContentText(bean.getSuitNameString());
        // A rent whose integer part is 0 is shown empty; otherwise the full BigDecimal text
        // appears, for example 3500.50 as "3500.50".
        rentEdit.setContentText(bean.getRentFix().intValue() == 0 ? "" : bean.getRentFix() + "");
        RentUnit rentUnit = RentUnit.fromValue(bean.getRentMeasure());
        rentUnitView.setText(getResources().getString(rentUnit.getNameRes()));

        // The contract period is always written, so 0 appears as "0" rather than an empty field.
        contractLimitEdit.setContentText(bean.getContractPeriod() + "");
    }

    @Override
    public boolean onBackPressed() {
        // Returning false in edit mode leaves back handling to the caller; otherwise the press is
        // consumed and a dialog asks whether to give up this publication.
        if (editMode) {
            return false;
        }
        AlertDialog2 dialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(this.getActivity());
        dialog.setMessage("确定放弃本次发布？");
        dialog.setButtonListener(discardListener);
        dialog.show();
        return true;
    }

    /**
     * Only the negative button finishes the activity and records the exit statistic; any other
     * button just dismisses the dialog.
     */
    private DialogButtonListener discardListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                trackAction("zhaozuFailReason", "退出发布招租页面");
                getActivity().finish();
            }
        }
    };

    private void trackAction(String actionKey, String pageName) {
        // All events in this form go through statistics instance 2, with the action key and a
        // label string.
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),
                actionKey
                ,
                pageName
        );
    }

    @Override
    public void applyForVerificationCode() {
        // Called by CountDownButton through setOnSmsListener; the result arrives in the
        // User_SendCode branch of the update callbacks.
        UserController.getInstance().sendCode(phoneEdit.getContent().toString().trim(), "5");
    }

    @Override
    public void onResultForVerificationCode(String code) {
        // Writes the received code straight into the verification field, so the user need not type
        // it.
        verificationEdit.getContentEditText().setText(code);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the button's countdown resources when the fragment leaves its activity.
        countDownButton.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The SMS observer is registered in onStart and unregistered in onStop, so codes are only
        // picked up while the fragment is visible.
        countDownButton.registerSmsObserver(getActivity(), null);
    }

    @Override
    public void onStop() {
        super.onStop();
        countDownButton.unregisterSmsObserver(getActivity());
    }

    /**
     * Each run subtracts 1000 ms; once the value drops below 0, on the 91st run from 90000, it
     * resets to 90000 and stops the timer, which reopens voice requests. The task runs on the
     * Timer's background thread, not the UI thread.
     */
    private void startCountDown() {

        countDownTimer = new Timer();
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                countDownMillis -= 1000;
                if (countDownMillis < 0) {
                    countDownMillis = 90000;
                    stopCountDown();
                }
            }
        };
    }

    /**
     * Cancels and clears both fields so the next voice request builds new ones, since a cancelled
     * Timer cannot be scheduled again.
     */
    private void stopCountDown() {
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }
}
