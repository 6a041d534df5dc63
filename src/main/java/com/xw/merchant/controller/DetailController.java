/*
 * Opens the dynamic detail page for the opportunity that a service record points to. It sends no
 * requests and holds only its single instance.
 */
package com.xw.merchant.controller;

import android.app.Activity;

import com.xw.merchant.view.service.serviceDynamic.ServiceDynamicDetailFragment;

/**
 * Controller -- 服务记录的详情：记录所指的商机动态
 */
public class DetailController extends ControllerBase {

    private static final DetailController INSTANCE = new DetailController();

    public static DetailController getInstance() {
        return INSTANCE;
    }

    /** 服务记录中的商机（detailId）的动态详情 */
    public void openDetail(Activity activity, int detailId, int serviceId) {
        open(activity, ServiceDynamicDetailFragment.class, "opportunity_Id", detailId);
    }
}
