/*
 * Pairs payment details with customer service information for presenting a payment result.
 */
package com.xw.merchant.protocolbean.pay;

import com.xw.common.bean.pay.PayDetailsBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.service.CustomerServiceBean;

public class PayResultInfoBean implements IProtocolBean {
    public PayDetailsBean mPayDetailsBean;
    public CustomerServiceBean mCustomerServiceBean;
}
