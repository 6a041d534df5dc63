package com.xw.fwcore.data;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.StringBean;

/**
 * 城市客服电话的应答
 */
public class CityPhoneData implements ResponseData {
    private String mCityPhone;

    public CityPhoneData() {
    }

    public CityPhoneData(String cityPhone) {
        mCityPhone = cityPhone;
    }

    public String getCityPhone() {
        return mCityPhone;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof StringBean) {
            mCityPhone = ((StringBean) bean).getValue();
            return true;
        }
        return false;
    }
}
