package com.xw.merchant.controller;

import com.xw.merchant.view.setting.SettingFragment;
import com.xw.merchant.view.user.ModifyPasswordFragment;

/**
 * Controller -- Password：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class PasswordController extends ControllerBase {

    private static final PasswordController INSTANCE = new PasswordController();

    public static PasswordController getInstance() {
        return INSTANCE;
    }

    public void startChangePassword(SettingFragment p0, int p1) {
        open(p0, ModifyPasswordFragment.class, "p1", p1);
    }
}
