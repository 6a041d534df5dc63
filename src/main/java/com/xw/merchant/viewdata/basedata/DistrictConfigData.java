/*
 * Turns a DistrictConfigBean into a city name and a complaint phone. The bean's code is looked up
 * in the shared district manager to get the name, and the phone is copied as is.
 */
package com.xw.merchant.viewdata.basedata;

import com.xw.base.component.district.District;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.baseData.DistrictConfigBean;

import java.io.Serializable;

/**
 * 城市的投诉电话：城市名与电话；由 DistrictConfigBean 填充（code 为城市id）
 */
public class DistrictConfigData implements IProtocolBean, ResponseData, Serializable {
    /**
     * Starts as an empty string so getCityName never returns null, whether or not a fill has run.
     */
    private String cityName = "";
    private String complaintPhone;

    public String getCityName() {
        return cityName;
    }

    /** 投诉电话 */
    public String getComplaintPhone() {
        return complaintPhone;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof DistrictConfigBean)) {
            return false;
        }
        DistrictConfigBean b = (DistrictConfigBean) bean;
        District city = ComponentFactory.getInstance().getDistrictManager().getDistrictById(b.code);
        // When the code matches no known district, the name falls back to empty instead of null.
        cityName = city != null ? city.getName() : "";
        complaintPhone = b.complaintPhone;
        return true;
    }
}
