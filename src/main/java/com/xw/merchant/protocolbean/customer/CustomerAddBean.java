/*
 * Result of a batch customer import, split into accepted and rejected entries.
 */
package com.xw.merchant.protocolbean.customer;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

/**
 * 批量导入列表
 */
public class CustomerAddBean implements IProtocolBean {

    public List<ValidCustomerBean> validCustomer;// 有效客户数组
    public List<InvalidCustomerBean> invalidCustomer;// 无效客户数组
}
