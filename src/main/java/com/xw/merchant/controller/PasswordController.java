/*
 * Singleton controller that opens the password change page for a result: startChangePassword hands
 * the caller's fragment and request code to openForResult with ModifyPasswordFragment.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.merchant.view.user.ModifyPasswordFragment;

/**
 * Controller -- 修改密码页
 */
public class PasswordController extends ControllerBase {

    private static final PasswordController INSTANCE = new PasswordController();

    public static PasswordController getInstance() {
        return INSTANCE;
    }

    public void startChangePassword(Fragment fragment, int requestCode) {
        openForResult(fragment, ModifyPasswordFragment.class, requestCode);
    }
}
