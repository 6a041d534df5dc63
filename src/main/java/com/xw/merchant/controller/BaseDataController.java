package com.xw.merchant.controller;

import com.xw.fwcore.model.StringData;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.viewdata.basedata.DistrictConfigViewData;

/**
 * Controller -- BaseData：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class BaseDataController extends ControllerBase {

    private static final BaseDataController INSTANCE = new BaseDataController();

    public static BaseDataController getInstance() {
        return INSTANCE;
    }

    public void getCityPhone(int requestId, String p1) {
        request(ActionCode.BaseData_GetCityPhone, "basedata/get", StringData.class, "id", requestId, "p1", p1);
    }

    public void getDistrictConfig(String p0) {
        request(ActionCode.BaseData_DistrictConfig, "basedata/get", DistrictConfigViewData.class, "p0", p0);
    }

    public void requestCityPhone(int p0, String tag) {
        request(ActionCode.BaseData_GetCityPhone, "basedata/get", StringData.class, "p0", p0, "tag", tag);
    }

    public void requestDistrictConfig(String tAG) {
        request(ActionCode.BaseData_DistrictConfig, "basedata/get", DistrictConfigViewData.class, "tAG", tAG);
    }
}
