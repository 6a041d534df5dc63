package com.xw.merchant.controller;

import com.xw.merchant.view.main.PublishFragment;
import com.xw.merchant.view.service.merchants.BrandManageDynamicListFragment;

/**
 * Controller -- Publish：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class PublishController extends ControllerBase {

    private static final PublishController INSTANCE = new PublishController();

    public static PublishController getInstance() {
        return INSTANCE;
    }

    public void startPublish(BrandManageDynamicListFragment brandManageDynamicListFragment, int p1, Object p2, int p3) {
        open(brandManageDynamicListFragment, PublishFragment.class, "p1", p1, "p2", p2, "p3", p3);
    }
}
