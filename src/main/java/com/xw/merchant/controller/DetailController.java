package com.xw.merchant.controller;

import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;

/**
 * Controller -- Detail：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class DetailController extends ControllerBase {

    private static final DetailController INSTANCE = new DetailController();

    public static DetailController getInstance() {
        return INSTANCE;
    }

    public void openDetail(Object activity, Object detail, Object serviceId) {
        open(activity, ResumeDetailFragment.class, "detail", detail, "serviceId", serviceId);
    }
}
