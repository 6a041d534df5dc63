/*
 * Protocol bean for one row of an employee list: a subset of the employee fields, plus a
 * customerCount that the full employee record does not carry.
 */
package com.xw.merchant.protocolbean.employee;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 员工列表Item
 * 
 */
public class EmployeeItemBean implements IProtocolBean {
    public int id;
    public int accountId;
    public String account;
    public String name;
    public int accountStatus;
    public int shopId;
    public String shopName;
    public int positionId;
    public String positionName;
    public String phone;
    public String phone2;
    public int status;
    public int customerCount;
}
