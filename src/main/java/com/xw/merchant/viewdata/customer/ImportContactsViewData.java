package com.xw.merchant.viewdata.customer;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.customer.CustomerAddBean;
import com.xw.merchant.protocolbean.customer.InvalidCustomerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入通讯录联系人的结果：无效的联系人（带错误码）；由 CustomerAddBean 填充
 */
public class ImportContactsViewData implements IProtocolBean, ResponseData {
    public List<InvalidCustomerBean> invalidCustomers = new ArrayList<InvalidCustomerBean>();

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CustomerAddBean)) {
            return false;
        }
        CustomerAddBean b = (CustomerAddBean) bean;
        invalidCustomers = b.invalidCustomer != null ? b.invalidCustomer : new ArrayList<InvalidCustomerBean>();
        return true;
    }
}
