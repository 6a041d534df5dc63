/*
 * Splits the answer to adding customers into the customers that were added and those rejected with
 * an error code. fillDataWithBean takes both lists from a CustomerAddBean. A missing list is
 * replaced with an empty one, so callers can iterate without null checks.
 */
package com.xw.merchant.viewdata.customer;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.customer.CustomerAddBean;
import com.xw.merchant.protocolbean.customer.InvalidCustomerBean;
import com.xw.merchant.protocolbean.customer.ValidCustomerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加客户的结果：加入的客户与无效的客户（带错误码）；由 CustomerAddBean 填充
 */
public class CustomerAddResult implements IProtocolBean, ResponseData {
    public List<ValidCustomerBean> addedCustomers = new ArrayList<ValidCustomerBean>();
    public List<InvalidCustomerBean> invalidCustomers = new ArrayList<InvalidCustomerBean>();

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CustomerAddBean)) {
            return false;
        }
        CustomerAddBean b = (CustomerAddBean) bean;
        // The bean's lists are kept by reference, not copied.
        addedCustomers = b.validCustomer != null ? b.validCustomer : new ArrayList<ValidCustomerBean>();
        invalidCustomers = b.invalidCustomer != null ? b.invalidCustomer : new ArrayList<InvalidCustomerBean>();
        return true;
    }
}
