/*
 * Reuses the whole registration screen for password recovery by overriding its hooks. It supplies
 * a different title and button text, code type "2" instead of "1", the User_FindPassword action
 * and request, and its own result code and success text. On success the parent still returns the
 * mobile number and new password to the caller, now under RESULT_CODE_FIND_PASSWORD.
 */
package com.xw.merchant.view.user;

import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.UserController;

/**
 * 找回密码：手机号、短信验证码、新密码；成功后交回登录页（RESULT_CODE_FIND_PASSWORD），用新密码登录
 */
public class FindPasswordFragment extends RegisterFragment {

    @Override
    protected int getTitleText() {
        return R.string.xwm_text_m_tv_find_pwd;
    }

    @Override
    protected int getSubmitText() {
        return R.string.xwm_confirm;
    }

    @Override
    protected ActionType getSubmitAction() {
        return ActionCode.User_FindPassword;
    }

    @Override
    protected String getCodeType() {
        return "2";
    }

    @Override
    protected void submit(String mobile, String code, String password) {
        UserController.getInstance().findPassword(mobile, code, password);
    }

    @Override
    protected int getResultCode() {
        return ExtraKeys.RESULT_CODE_FIND_PASSWORD;
    }

    @Override
    protected int getSucceedText() {
        return R.string.xwm_modifypassword_succeed;
    }
}
