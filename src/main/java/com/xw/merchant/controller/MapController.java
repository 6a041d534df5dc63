package com.xw.merchant.controller;

import com.xw.merchant.ui.common.LocationFragment;
import com.xw.merchant.ui.common.MapFragment;

/**
 * Controller -- Map：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class MapController extends ControllerBase {

    private static final MapController INSTANCE = new MapController();

    public static MapController getInstance() {
        return INSTANCE;
    }

    public void openMap(Object activity, Object location, Object addressView) {
        open(activity, MapFragment.class, "location", location, "address", addressView);
    }

    public void showLocation(Object activity, Object location, Object addressText) {
        open(activity, LocationFragment.class, "location", location, "addressText", addressText);
    }
}
