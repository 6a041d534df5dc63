package com.xw.merchant.viewdata.basedata;

import com.xw.base.component.district.District;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.baseData.DistrictConfigBean;

import java.io.Serializable;

/**
 * 城市的投诉电话；由 DistrictConfigBean 填充（code 为城市id）
 */
public class DistrictConfigViewData implements IProtocolBean, ResponseData, Serializable {
    private String districtName = "";
    private String phone;

    public String getDistrictName() {
        return districtName;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof DistrictConfigBean)) {
            return false;
        }
        DistrictConfigBean b = (DistrictConfigBean) bean;
        District city = ComponentFactory.getInstance().getDistrictManager().getDistrictById(b.code);
        districtName = city != null ? city.getName() : "";
        phone = b.complaintPhone;
        return true;
    }
}
