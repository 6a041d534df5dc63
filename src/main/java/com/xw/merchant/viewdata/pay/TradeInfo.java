/*
 * Holds the order number returned when a payment order is placed, taken from tradeNo of a
 * PayContractResultBean. Any other bean type returns false and leaves the value unchanged.
 */
package com.xw.merchant.viewdata.pay;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.pay.PayContractResultBean;

import java.io.Serializable;

/**
 * 下单（付款）的交易：订单号；由 PayContractResultBean 填充
 */
public class TradeInfo implements IProtocolBean, ResponseData, Serializable {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof PayContractResultBean)) {
            return false;
        }
        orderNo = ((PayContractResultBean) bean).tradeNo;
        return true;
    }
}
