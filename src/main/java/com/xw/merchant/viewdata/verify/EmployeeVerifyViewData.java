/*
 * Carries an employee verification result, a status and an employee id, both copied from an
 * EmployeeVerifyBean by fillDataWithBean; any other bean returns false and changes nothing.
 */
package com.xw.merchant.viewdata.verify;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.user.EmployeeVerifyBean;

import java.io.Serializable;

/**
 * 员工验证的结果：状态（1、2...）与员工id；由 EmployeeVerifyBean 填充
 */
public class EmployeeVerifyViewData implements IProtocolBean, ResponseData, Serializable {
    private int status;
    private int employeeId;

    public int getStatus() {
        return status;
    }

    /** 验证到的员工id */
    public int getData() {
        return employeeId;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof EmployeeVerifyBean)) {
            return false;
        }
        EmployeeVerifyBean b = (EmployeeVerifyBean) bean;
        // The bean's type field becomes the value reported by getStatus.
        status = b.type;
        employeeId = b.employeeId;
        return true;
    }
}
