/*
 * Opens the brand publishing page through one shared controller instance, handing it the page
 * type, a status that picks new or edit, and the brand id as named page arguments.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.merchant.view.publish.PublishBrandFragment;

/**
 * Controller -- 发布招商信息：品牌发布页
 */
public class PublishController extends ControllerBase {

    private static final PublishController INSTANCE = new PublishController();

    public static PublishController getInstance() {
        return INSTANCE;
    }

    /** 发布（status 为 null）或修改（status 为 "brand_update"）品牌 */
    public void startPublish(Fragment fragment, int pageType, String status, int brandId) {
        open(fragment, PublishBrandFragment.class, "pageType", pageType, "status", status, "id", brandId);
    }
}
