/*
 * Registration screen built from the xwm_frag_register layout with injected fields. It is also a
 * template that FindPasswordFragment fills differently through the protected hooks for title,
 * button text, code type, submit action, request, result code and success text. Clicks are checked
 * in a fixed order before sending a code or submitting, both through UserController. Replies
 * arrive through the registered User_SendCode and getSubmitAction actions. A successful submit
 * returns the trimmed mobile number and password in a bundle under PARAM_BUNDLE with
 * getResultCode, then finishes the activity.
 */
package com.xw.merchant.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.Validator;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.EditTextClear;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.UserController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.verification.VerificationCodeData;

/**
 * 注册：手机号、短信验证码、密码。注册成功后把账号和密码交回登录页（RESULT_CODE_REGISTER_ACCOUNT），登录页填入后登录。
 * 找回密码页（FindPasswordFragment）与本页相同，只是提交的请求和交回的结果不同。
 */
public class RegisterFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.edit_mobile)
    private EditTextClear mobileEdit;
    @ViewInject(R.id.edit_code)
    private EditTextClear codeEdit;
    @ViewInject(R.id.tv_send_code)
    private TextView sendCodeText;
    @ViewInject(R.id.edit_pwd)
    private EditTextClear passwordEdit;
    @ViewInject(R.id.tv_submit)
    private TextView submitText;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_register, null);
        // Injection must come before the lines below, because the annotated fields are null until
        // then.
        ViewUtils.inject(this, view);
        submitText.setText(getSubmitText());
        sendCodeText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        return view;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getString(getTitleText()));
        return titleBar;
    }

    @Override
    protected void onRegisterControllerActions() {
        // The submit action comes from the hook, so a subclass's own action is registered without
        // overriding this method.
        super.registerControllerAction(UserController.getInstance(), ActionCode.User_SendCode, getSubmitAction());
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object customParam) {
        // Nothing is loaded from the server, so the form is shown right away.
        showNormalView();
    }

    protected int getTitleText() {
        return R.string.xwm_text_m_tv_register;
    }

    /** 提交按钮的文字 */
    protected int getSubmitText() {
        return R.string.xwm_text_m_tv_register;
    }

    protected ActionType getSubmitAction() {
        return ActionCode.User_Register;
    }

    /** 验证码的用途（verifycode/send 的 type） */
    protected String getCodeType() {
        return "1";
    }

    protected void submit(String mobile, String code, String password) {
        UserController.getInstance().register(mobile, code, password);
    }

    /** 交回登录页的结果码 */
    protected int getResultCode() {
        return ExtraKeys.RESULT_CODE_REGISTER_ACCOUNT;
    }

    protected int getSucceedText() {
        return R.string.xwm_register_succeed;
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileEdit.getText().toString().trim();
        // Both buttons check the mobile number first: it must be 1 followed by exactly ten digits,
        // so ten digits in total or a leading 2 fails and neither sending a code nor submitting
        // happens.
        if (!mobile.matches("1\\d{10}")) {
            showToast(R.string.xwm_contact_reason_wrong_mobile);
        } else if (v == sendCodeText) {
            showLoadingDialog();
            UserController.getInstance().sendCode(mobile, getCodeType());
        } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            showToast(R.string.xwm_input_code_hint);
        } else if (!Validator.isValidPassword(passwordEdit.getText().toString().trim())) {
            showToast(R.string.xwm_text_edit_pwd_hint);
        } else {
            showLoadingDialog();
            submit(mobile, codeEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
        }
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle customObj) {
        // The dialog is hidden for every reply, including one that matches neither branch.
        hideLoadingDialog();
        if (ActionCode.User_SendCode.equals(actionType)) {
            VerificationCodeData data = (VerificationCodeData) responseData;
            // 调试模式下自动填入验证码
            if (AppConfig.DEBUG && !TextUtils.isEmpty(data.getCode())) {
                codeEdit.setText(data.getCode());
            }
            showToast(R.string.xw_send_code_succeed);
        } else if (getSubmitAction().equals(actionType)) {
            Bundle bundle = new Bundle();
            bundle.putString(ExtraKeys.KEY_ACCOUNT, mobileEdit.getText().toString().trim());
            bundle.putString(ExtraKeys.KEY_PASSWORD, passwordEdit.getText().toString().trim());
            // The result is set before finishing so the caller receives the bundle with the
            // account and password.
            getActivity().setResult(getResultCode(), new Intent().putExtra(ExtraKeys.PARAM_BUNDLE, bundle));
            showToast(getSucceedText());
            finishActivity();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,
            Bundle customObj) {
        hideLoadingDialog();
        // A failure from either action closes the dialog and shows the error, and the fields are
        // kept for another try.
        showToast(error);
    }
}
