/*
 * Holds a customer remark made of a remark name and its text. It is filled only from
 * MerchantDynamicRemarkBean.
 */
package com.xw.merchant.viewdata.remark;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicRemarkBean;

import java.io.Serializable;

/**
 * 客户备注：备注名与备注内容；由 MerchantDynamicRemarkBean 填充
 */
public class RemarkData implements IProtocolBean, ResponseData, Serializable {
    public String name;
    public String content;

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof MerchantDynamicRemarkBean)) {
            return false;
        }
        MerchantDynamicRemarkBean b = (MerchantDynamicRemarkBean) bean;
        name = b.name;
        content = b.remark;
        return true;
    }
}
