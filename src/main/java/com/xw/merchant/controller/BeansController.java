package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.common.config.AppConfig;

/**
 * Controller -- 旺豆：我的旺豆（网页）
 */
public class BeansController extends ControllerBase {

    private static final BeansController INSTANCE = new BeansController();

    public static BeansController getInstance() {
        return INSTANCE;
    }

    public void gotoMyBeans(Fragment fragment) {
        openWeb(fragment, "我的旺豆", AppConfig.buildShareUrl("beans"));
    }
}
