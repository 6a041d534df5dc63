/*
 * Copies a label's id and name from a LabelBean. Other beans return false and leave the fields
 * unchanged; subclasses rely on that false result before they cast.
 */
package com.xw.merchant.viewdata.customer;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.customer.LabelBean;

import java.io.Serializable;

/**
 * 客户标签：id 与名称；由 LabelBean 填充
 */
public class CustomerLabelViewData implements IProtocolBean, ResponseData, Serializable {
    public int id;
    public String name;

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof LabelBean)) {
            return false;
        }
        LabelBean b = (LabelBean) bean;
        id = b.id;
        name = b.name;
        return true;
    }
}
