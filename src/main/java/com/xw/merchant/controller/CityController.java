package com.xw.merchant.controller;

import com.xw.merchant.view.city.CitySelectFragment;

/**
 * Controller -- City：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class CityController extends ControllerBase {

    private static final CityController INSTANCE = new CityController();

    public static CityController getInstance() {
        return INSTANCE;
    }

    public void gotoCitySelect(Object p0, int sELECT_CITY_REQUEST) {
        openForResult(p0, CitySelectFragment.class, sELECT_CITY_REQUEST);
    }

    public void openCitySelection(Object p0, int rEQUEST_CITY) {
        openForResult(p0, CitySelectFragment.class, rEQUEST_CITY);
    }
}
