package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.merchant.view.user.ModifyPasswordFragment;
import com.xw.merchant.view.user.UserLoginFragment;

/**
 * 登录页打开的其他页面：找回密码、注册
 */
public class PageLauncher extends ControllerBase {

    private static final PageLauncher INSTANCE = new PageLauncher();

    public static PageLauncher getInstance() {
        return INSTANCE;
    }

    public static void startFindPassword(Fragment fragment, int requestCode) {
        INSTANCE.openForResult(fragment, ModifyPasswordFragment.class, requestCode, "from_type", requestCode);
    }

    public static void startRegister(Fragment fragment, int requestCode) {
        INSTANCE.openForResult(fragment, UserLoginFragment.class, requestCode, "from_type", requestCode);
    }
}
