/*
 * Lets the user grant another phone number access to one opportunity. The opportunity id comes
 * from the launch bundle, or from saved state after recreation. Typing any digit enables the title
 * bar's right button. Tapping it checks the number's format locally, then asks UserController to
 * check the mobile number. The reply either calls accredit at once or opens a dialog whose
 * negative button calls accredit. A successful accredit shows a toast, returns RESULT_OK to the
 * caller and closes the activity, and either failure shows a toast and the normal view.
 */
package com.xw.merchant.view.service.authorization;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.CommonConstants;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.dialog.MessageDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.data.IntegerResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.UserController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;

/**
 * 授权
 */
public class ServiceAuthorizationFragment extends BaseViewFragment {

    /**
     * Filled in by ViewUtils.inject in initViews, so it is null until onCreateContentView has run.
     */
    @ViewInject(R.id.ed_phone)
    private EditText phoneInput;

    /**
     * Built on the first unregistered number and reused afterwards, so the message and listener
     * are set only once.
     */
    private MessageDialog progressDialog;

    /**
     * Stays 0 if neither the launch bundle nor the saved state holds the key, because
     * Bundle.getInt defaults to 0.
     */
    private int opportunityId;

    /**
     * Without these registrations the success and fail callbacks would never receive the accredit
     * and checkMobile results.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_accredit);
        super.registerControllerAction(UserController.getInstance(), ActionCode.User_Check_Mobile);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object savedState) {
        super.showNormalView();

        super.showTitleBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same key that onCreate reads back.
        outState.putInt("opportunity_Id", opportunityId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(CommonConstants.KEY_BUNDLE);
            if (bundle != null) {

                opportunityId = bundle.getInt("opportunity_Id");
            }
        }
        // Read after the intent, so a restored value overrides the launch extra.
        if (savedInstanceState != null) {

            opportunityId = savedInstanceState.getInt("opportunity_Id");
        }

        super.setTitle(R.string.xwm_service_authorization);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData,
            Bundle reserve) {
        if (ActionCode.Opportunity_accredit.matches(actionType)) {
            showToast(R.string.xwm_permit_success);

            // RESULT_OK tells the launching screen that access was granted before this activity
            // closes.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (ActionCode.User_Check_Mobile.matches(actionType)) {
            // Assumes the check-mobile reply is always an IntegerResponse; any other type would
            // throw ClassCastException here.
            int nocheck = ((IntegerResponse) responseData).getValue();

            // 号码已注册则直接授权，否则询问是否邀请注册
            if (nocheck == 1) {
                OpportunityController.getInstance().accredit(phoneInput.getText().toString(),opportunityId);
            } else {
                if (progressDialog == null) {
                    progressDialog =
                            ComponentFactory.getInstance().getDialogFactory().createMessageDialog(getActivity());
                    progressDialog.setMessage("此号码未注册示例应用，是否授权并邀请注册？");
                    // confirmListener reacts only to BUTTON_NEGATIVE, so that button is the one
                    // that grants access.
                    progressDialog.setButtonListener(confirmListener);
                }
                progressDialog.show();
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo,
            Bundle reserve) {
        if (ActionCode.Opportunity_accredit.matches(actionType)) {
            showToast(errorInfo);
            super.showNormalView();
        } else if (ActionCode.User_Check_Mobile.matches(actionType)) {
            showToast(errorInfo);
            super.showNormalView();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_service_authorization, null);
        initViews(view);
        addPhoneWatcher();
        initData();
        return view;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar =
                ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_confirm);
        titleBar.setTitle(getTitle());
        return titleBar;
    }

    private void initViews(View view) {
        com.lidroid.xutils.ViewUtils.inject(this, view);
        // Caps input at 11 characters and shows a numeric keyboard, so letters never reach the
        // format check.
        phoneInput.setFilters(new InputFilter[] {
                new LengthFilter(11)
        });
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Runs before the watcher is attached; if the activity title bar is not there yet,
        // setConfirmEnabled does nothing.
        setConfirmEnabled(false);
    }

    private void addPhoneWatcher() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button; format checks wait until the click.
                if (s.length() >= 1) {
                    setConfirmEnabled(true);
                } else {
                    setConfirmEnabled(false);
                }
            }
        });
    }

    private void initData() {
      
    }


    private DialogButtonListener confirmListener = new DialogButtonListener() {

        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // Reads the field when the dialog button is pressed, not the text that was
                    // checked, so an edit in between is what gets sent.
                    String phoneNumber = phoneInput.getText().toString();
                    OpportunityController.getInstance().accredit(phoneNumber,opportunityId);
                    break;
            }
        }
    };

    private void setConfirmEnabled(boolean enabled) {
        TitleBar titleBar = getActivityTitleBar();
        if (titleBar != null) {
            titleBar.getRightButton().setEnabled(enabled);
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int id) {
        boolean handled = false;

        if (TitleBarButton.RIGHT == id) {
            /**
             * 标题栏右侧点击事件
             */
            String phoneNumber = phoneInput.getText().toString();

            // Numbers that fail the local format check never reach the server.
            if (!MoneyFormatter.isMobileNumber(phoneNumber)) {
                showToast(R.string.xwm_publish_transfer_phone_illegality_hint);
            } else {
                // 手机号码验证
                UserController.getInstance().checkMobile(phoneInput.getText().toString());
            }

            // Marks the right-button click as handled even when validation fails; every other id
            // returns false.
            handled = true;
        }

        return handled;
    }


}
