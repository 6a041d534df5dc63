package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.viewdata.user.VerifyCodeViewData;

/**
 * Controller -- 发布转店时的验证码：短信、语音验证码（verifycode/send）
 */
public class VerificationController extends ControllerBase {

    private static final VerificationController INSTANCE = new VerificationController();

    public static VerificationController getInstance() {
        return INSTANCE;
    }

    public void sendCode(String mobile, String type) {
        request(ActionCode.User_SendCode, "verifycode/send", VerifyCodeViewData.class, "mobile", mobile, "type", type,
                "channel", "sms");
    }

    public void sendVoiceCode(String mobile, String type) {
        request(ActionCode.User_SendVoice, "verifycode/send", VerifyCodeViewData.class, "mobile", mobile, "type", type,
                "channel", "voice");
    }
}
