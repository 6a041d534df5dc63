package com.xw.merchant.controller;

import com.xw.merchant.view.brand.NationwideBrandDetailInfoFragment;

/**
 * Controller -- Info：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class InfoController extends ControllerBase {

    private static final InfoController INSTANCE = new InfoController();

    public static InfoController getInstance() {
        return INSTANCE;
    }

    public void gotoInfoDetail(Object infoId, Object pluginType) {
        open(null, NationwideBrandDetailInfoFragment.class, "id", infoId, "activity_type", pluginType);
    }
}
