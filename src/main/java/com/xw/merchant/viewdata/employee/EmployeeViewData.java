/*
 * Maps an EmployeeItemBean into public fields for one row of the employee list. Some bean values
 * land in two fields: id in id and staffId, accountId in accountId and userId, status in status
 * and workStatus. Any other bean, or null, returns false and changes nothing.
 */
package com.xw.merchant.viewdata.employee;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.employee.EmployeeItemBean;

import java.io.Serializable;

/**
 * 员工列表的一项；由 EmployeeItemBean 填充
 */
public class EmployeeViewData implements IProtocolBean, ResponseData, Serializable {
    /** 员工id */
    public int id;
    public int staffId;
    /** 员工的账号id（用户id） */
    public int accountId;
    public int userId;
    public String name;
    /** 电话、备用电话与登录账号 */
    public String phone1;
    public String phone2;
    public String phone3;
    public int shopId;
    public String shopName;
    public String positionName;
    public int customerCount;
    /** 在职状态：2 为已离职 */
    public int status;
    public int workStatus;

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof EmployeeItemBean)) {
            return false;
        }
        EmployeeItemBean b = (EmployeeItemBean) bean;
        id = b.id;
        staffId = b.id;
        accountId = b.accountId;
        userId = b.accountId;
        name = b.name;
        phone1 = b.phone;
        phone2 = b.phone2;
        // phone3 takes the bean's account field, which is the login account per the field comment,
        // not a third phone.
        phone3 = b.account;
        shopId = b.shopId;
        shopName = b.shopName;
        positionName = b.positionName;
        customerCount = b.customerCount;
        status = b.status;
        // workStatus mirrors status, so it also uses 2 for a departed employee.
        workStatus = b.status;
        return true;
    }
}
