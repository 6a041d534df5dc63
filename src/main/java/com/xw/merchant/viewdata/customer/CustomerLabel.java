package com.xw.merchant.viewdata.customer;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.customer.LabelBean;

import java.io.Serializable;

/**
 * 客户标签：id 与名称；由 LabelBean 填充
 */
public class CustomerLabel implements IProtocolBean, ResponseData, Serializable {
    public int id;
    public int shopId;
    public String name;

    public CustomerLabel() {
    }

    public CustomerLabel(int id, int shopId, String name) {
        this.id = id;
        this.shopId = shopId;
        this.name = name;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof LabelBean)) {
            return false;
        }
        LabelBean b = (LabelBean) bean;
        id = b.id;
        shopId = b.shopId;
        name = b.name;
        return true;
    }
}
