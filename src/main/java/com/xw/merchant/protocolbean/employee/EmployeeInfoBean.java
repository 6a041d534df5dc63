/*
 * Protocol bean holding one employee's full record as public fields: shop, city, position, contact
 * phones, linked account and its status, plus join and leave times stored as long values.
 */
package com.xw.merchant.protocolbean.employee;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 员工信息
 * 
 */
public class EmployeeInfoBean implements IProtocolBean, Serializable {
    /**
     * A fixed serial id stops recompiling the class from changing the id the JVM would otherwise
     * compute.
     */
    private static final long serialVersionUID = 8632611952025462702L;
    public int id;
    public int shopId;
    public String shopName;
    public int cityId;
    public int gender; // 性别
    public String name;
    public String phone;
    public String phone2;
    public int positionId;
    public String positionName;
    public long joinTime; // 入职时间
    public long leaveTime; // 离职时间
    public int leaveOperator;
    public int accountId;
    public String account;
    public int accountStatus;
    public int status;
}
