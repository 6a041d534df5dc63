/*
 * Requests a city's contact numbers from the city/get record and passes the caller's tag along
 * under TAG, so the requesting screen can pick out its reply.
 */
package com.xw.merchant.controller;

import com.xw.fwcore.data.CityPhoneData;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.baseData.DistrictConfigBean;
import com.xw.merchant.viewdata.basedata.DistrictConfigData;

/**
 * Controller -- 基础数据：城市的服务电话、投诉电话（city 记录）。tag 随结果带回，界面据此认领
 */
public class BaseDataController extends ControllerBase {

    private static final BaseDataController INSTANCE = new BaseDataController();

    public static BaseDataController getInstance() {
        return INSTANCE;
    }

    /** 城市的服务电话（CityPhoneData，即 StringData） */
    public void requestCityPhone(int cityId, String tag) {
        // Only the phone field of the city record is read, into CityPhoneData.
        requestValue(ActionCode.BaseData_GetCityPhone, "city/get", "phone", CityPhoneData.class, "id", cityId, TAG, tag);
    }

    /** 当前城市的投诉电话 */
    public void requestDistrictConfig(String tag) {
        // The city id comes from the current account rather than from a parameter, so this always
        // asks about the logged-in user's city.
        request(ActionCode.BaseData_DistrictConfig, "city/get", DistrictConfigData.class, DistrictConfigBean.class,
                "id", AccountController.getInstance().getCityId(), TAG, tag);
    }
}
