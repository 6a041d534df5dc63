/*
 * Describes one rejected batch-import entry by name, mobile and error code, and is
 * Java-serializable, unlike ValidCustomerBean.
 */
package com.xw.merchant.protocolbean.customer;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 批量导入无效客户信息
 */
public class InvalidCustomerBean implements IProtocolBean, Serializable {

    private static final long serialVersionUID = 9178919438625512223L;
    public String name;// 客户的名字
    public String mobile;// 客户的手机号
    public int errorCode;// 错误码
}
