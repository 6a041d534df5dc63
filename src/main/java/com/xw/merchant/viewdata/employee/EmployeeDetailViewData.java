/*
 * Copies an EmployeeInfoBean into public fields for the employee detail screen. Several values are
 * written twice under two names: accountId also goes into userId, phone into phone1, positionName
 * into position, shopName into shop, and joinTime into time. Each pair is equal only right after a
 * fill, since the public fields can be changed one at a time. A wrong bean type or null returns
 * false and changes nothing.
 */
package com.xw.merchant.viewdata.employee;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.employee.EmployeeInfoBean;

import java.io.Serializable;

/**
 * 员工详情；由 EmployeeInfoBean 填充
 */
public class EmployeeDetailViewData implements IProtocolBean, ResponseData, Serializable {
    public int accountId;
    public int userId;
    public String name;
    public int gender;
    /** 电话（phone 与 phone1 相同）、备用电话 */
    public String phone;
    public String phone1;
    public String phone2;
    public int positionId;
    public String positionName;
    public String position;
    public int shopId;
    public String shopName;
    public String shop;
    /** 入职时间（time 与 joinTime 相同） */
    public long joinTime;
    public long time;

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof EmployeeInfoBean)) {
            return false;
        }
        EmployeeInfoBean b = (EmployeeInfoBean) bean;
        accountId = b.accountId;
        // userId is filled from the bean's account id; no separate user id is read.
        userId = b.accountId;
        name = b.name;
        gender = b.gender;
        phone = b.phone;
        phone1 = b.phone;
        phone2 = b.phone2;
        positionId = b.positionId;
        positionName = b.positionName;
        position = b.positionName;
        shopId = b.shopId;
        shopName = b.shopName;
        shop = b.shopName;
        joinTime = b.joinTime;
        time = b.joinTime;
        return true;
    }
}
