package com.xw.merchant.viewdata.service;

import com.xw.merchant.viewdata.customer.ContactViewData;

/**
 * 服务的客服（客户经理）：姓名、电话、头像；同 ContactViewData，由 CustomerServiceBean 填充。
 * 查询客服电话的请求应答本类（服务记录页读作父类 ContactViewData）。
 */
public class ServiceContactData extends ContactViewData {
}
