package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;

/**
 * Controller -- Share：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ShareController extends ControllerBase {

    private static final ShareController INSTANCE = new ShareController();

    public static ShareController getInstance() {
        return INSTANCE;
    }

    public void recordShare(int type, int resourceId) {
        request(null, "share/add", null, "type", type, "resourceId", resourceId);
    }

    public void reportShare(int type, int id) {
        request(null, "share/add", null, "type", type, "resourceId", id);
    }
}
