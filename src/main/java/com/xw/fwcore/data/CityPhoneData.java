/*
 * String reply holding a city's service phone number; getCityPhone returns the value that
 * StringData fills from a string bean.
 */
package com.xw.fwcore.data;

import com.xw.fwcore.model.StringData;

/**
 * 城市客服电话的应答：即字符串应答（StringData），BaseDataController.requestCityPhone 的结果，
 * 读作 StringData 的页面与读作 CityPhoneData 的页面拿到的是同一个
 */
public class CityPhoneData extends StringData {

    public CityPhoneData() {
    }

    public CityPhoneData(String cityPhone) {
        super(cityPhone);
    }

    public String getCityPhone() {
        return getValue();
    }
}
