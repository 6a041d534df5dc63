/*
 * One accepted batch-import entry, reduced to customer id and mobile.
 */
package com.xw.merchant.protocolbean.customer;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 批量导入有效客户信息
 */
public class ValidCustomerBean implements IProtocolBean {

    public int id;// 客户的ID
    public String mobile;// 客户的手机号
}
