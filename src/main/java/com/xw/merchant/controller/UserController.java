package com.xw.merchant.controller;

import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.viewdata.user.VerifyCodeViewData;

/**
 * Controller -- User：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class UserController extends ControllerBase {

    private static final UserController INSTANCE = new UserController();

    public static UserController getInstance() {
        return INSTANCE;
    }

    public void checkMobile(String phoneInput) {
        request(ActionCode.User_Check_Mobile, "user/exists", TryServiceResult.class, "phoneInput", phoneInput);
    }

    public void getUserData() {
        request(ActionCode.User_Modify, "user/update", null);
    }

    public void modifyPassword(String newPasswordEdit) {
        request(ActionCode.User_Modify, "user/update", null, "newPasswordEdit", newPasswordEdit);
    }

    public void sendCode(String content, String p1) {
        request(ActionCode.User_SendCode, "user/add", VerifyCodeViewData.class, "content", content, "p1", p1);
    }

    public void sendSmsCode(String content, String p1) {
        request(ActionCode.User_SendCode, "user/add", VerifyCodeViewData.class, "content", content, "p1", p1);
    }

    public void sendVoiceCode(String content, String p1) {
        request(ActionCode.User_SendVoice, "user/add", VerifyCodeViewData.class, "content", content, "p1", p1);
    }
}
