/*
 * Sends the account requests: SMS and voice verification codes, registration, password reset, a
 * count of accounts for a mobile, and password change. Each one is a call to the inherited request
 * helper with an action code, a server path, an optional result class and alternating name and
 * value arguments. A null result class marks calls that expect no data back.
 */
package com.xw.merchant.controller;

import com.xw.fwcore.data.IntegerResponse;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.viewdata.user.VerifyCodeViewData;

/**
 * Controller -- 用户：短信、语音验证码（verifycode/send，type 为用途），注册，找回密码，手机号是否已注册，修改登录密码
 */
public class UserController extends ControllerBase {

    private static final UserController INSTANCE = new UserController();

    public static UserController getInstance() {
        return INSTANCE;
    }

    /** 发短信验证码（VerifyCodeViewData，调试时带验证码） */
    public void sendCode(String mobile, String type) {
        // Both code senders use the verifycode/send path and differ only in the channel value: sms
        // here and voice below.
        request(ActionCode.User_SendCode, "verifycode/send", VerifyCodeViewData.class, "mobile", mobile, "type", type,
                "channel", "sms");
    }

    /** 发语音验证码 */
    public void sendVoiceCode(String mobile, String type) {
        request(ActionCode.User_SendVoice, "verifycode/send", VerifyCodeViewData.class, "mobile", mobile, "type", type,
                "channel", "voice");
    }

    /** 注册：手机号即账号，带发给该手机号的验证码 */
    public void register(String mobile, String verifyCode, String password) {
        // The mobile number is sent twice, as account and as mobile, because the number is the
        // account name.
        request(ActionCode.User_Register, "account/register", null, "account", mobile, "mobile", mobile,
                "verifyCode", verifyCode, "password", password);
    }

    /** 找回密码：凭发给该手机号的验证码设新密码 */
    public void findPassword(String mobile, String verifyCode, String password) {
        request(ActionCode.User_FindPassword, "account/resetPassword", null, "mobile", mobile, "verifyCode", verifyCode,
                "password", password);
    }

    /** 有该手机号的账号数 */
    public void checkMobile(String mobile) {
        request(ActionCode.User_Check_Mobile, "account/count", IntegerResponse.class, "mobile", mobile);
    }

    /** 修改登录密码（当前账号） */
    public void modifyPassword(String password) {
        // The current account's stored password is replaced first, before the update request is
        // sent.
        AccountController.getInstance().getCurrentAccount().setPassword(password);
        request(ActionCode.User_Modify, "account/update", null, "password", password);
    }
}
