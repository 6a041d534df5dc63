/*
 * Result of a signing payment: transaction number and pay time from the payment details, plus the
 * name, phone and avatar of the assigned customer-service contact. Each nested bean is optional.
 */
package com.xw.merchant.viewdata.pay;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.pay.PayResultInfoBean;

import java.io.Serializable;

/**
 * 签约付款的结果：交易号、付款时间与专属客服；由 PayResultInfoBean 填充
 */
public class ResultInfo implements IProtocolBean, ResponseData, Serializable {
    private String transactionNo;
    private long payTime;
    private String customerName;
    private String customerPhone;
    private String customerAvatar;

    public String getTransactionNo() {
        return transactionNo;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerAvatar() {
        return customerAvatar;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof PayResultInfoBean)) {
            return false;
        }
        PayResultInfoBean b = (PayResultInfoBean) bean;
        // When a nested bean is null, its fields keep their previous values (null or 0 on a fresh
        // object), and the fill still returns true.
        if (b.mPayDetailsBean != null) {
            transactionNo = b.mPayDetailsBean.tradeNumber;
            payTime = b.mPayDetailsBean.payTime;
        }
        if (b.mCustomerServiceBean != null) {
            customerName = b.mCustomerServiceBean.serviceName;
            customerPhone = b.mCustomerServiceBean.phone;
            customerAvatar = b.mCustomerServiceBean.avator;
        }
        return true;
    }
}
