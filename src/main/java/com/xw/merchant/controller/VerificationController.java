package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.viewdata.user.VerifyCodeViewData;

/**
 * Controller -- Verification：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class VerificationController extends ControllerBase {

    private static final VerificationController INSTANCE = new VerificationController();

    public static VerificationController getInstance() {
        return INSTANCE;
    }

    public void sendCode(String content, String p1) {
        request(ActionCode.User_SendCode, "user/add", VerifyCodeViewData.class, "content", content, "p1", p1);
    }

    public void sendVoiceCode(String content, String p1) {
        request(ActionCode.User_SendVoice, "user/add", VerifyCodeViewData.class, "content", content, "p1", p1);
    }
}
