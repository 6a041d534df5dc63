/*
 * Holds the pre-sale adviser's phone number, copied from a PreSalePhone bean. For any other bean
 * type, fillDataWithBean returns false and keeps the old value.
 */
package com.xw.merchant.viewdata.opportunity;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.opportunity.PreSalePhone;

import java.io.Serializable;

/**
 * 售前顾问的电话；由 PreSalePhone 填充
 */
public class PreSalePhoneViewData implements IProtocolBean, ResponseData, Serializable {
    private String phone;

    public String getPhone() {
        return phone;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof PreSalePhone)) {
            return false;
        }
        phone = ((PreSalePhone) bean).phone;
        return true;
    }
}
