/*
 * Collects one employee's month of attendance from two separate responses: a list of daily records
 * and the employee's info bean. fillDataWithBean is called once for each response. Each call sets
 * only its own field, so the two responses can arrive in either order.
 */
package com.xw.merchant.viewdata.attendance;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.attendance.AttendanceDailyBean;
import com.xw.merchant.protocolbean.employee.EmployeeInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title:AttendanceMonthRecordViewData </p>
 * <p>Description: 月记录数据封装类</p>
 */
public class AttendanceMonthRecordViewData implements IProtocolBean, ResponseData, Serializable {

    /**
     * 月记录list
     */
    public List<AttendanceDailyBean> monthRecordList;
    public EmployeeInfoBean infoBean;

    @Override
    public boolean fillDataWithBean(IProtocolBean iProtocolBean) {
        if (iProtocolBean instanceof BaseListBean) {
            // The response's list reference is stored as it is, without a copy.
            monthRecordList = ((BaseListBean) iProtocolBean).objects;
        } else if (iProtocolBean instanceof EmployeeInfoBean){
            infoBean = (EmployeeInfoBean) iProtocolBean;
        } else {
            // Any other bean type changes nothing and reports false.
            return false;
        }

        return true;
    }
}
