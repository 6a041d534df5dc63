package com.xw.fwcore.data;

/**
 * 城市客服电话的应答
 */
public class CityPhoneData extends PhoneResponse {

    public CityPhoneData() {
    }

    public CityPhoneData(String phone) {
        super(phone);
    }

    /** 同 {@link #getPhone()} */
    public String getCityPhone() {
        return getPhone();
    }
}
