/*
 * Fetches one employee record for the detail page and opens the edit page for a result, both
 * through the single shared instance. The fetch uses action code Employee_Get, the same code
 * MerchantController.getEmployee sends, so listeners on that code receive the results of either.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.protocolbean.employee.EmployeeInfoBean;
import com.xw.merchant.view.employee.EmployeeUpdateFragment;
import com.xw.merchant.viewdata.employee.EmployeeDetailViewData;

/**
 * Controller -- 员工详情页：员工（employee 记录）的详情，修改员工页
 */
public class EmployeeController extends ControllerBase {

    private static final EmployeeController INSTANCE = new EmployeeController();

    public static EmployeeController getInstance() {
        return INSTANCE;
    }

    public void requestEmployeeDetail(int employeeId) {
        request(ActionCode.Employee_Get, "employee/get", EmployeeDetailViewData.class, EmployeeInfoBean.class, "id", employeeId);
    }

    /** 修改员工（返回后详情页重新加载） */
    public void editEmployee(Fragment fragment, int employeeId) {
        // The page is opened for a result under RequestCode.EDIT_EMPLOYEE, and the calling
        // fragment matches that code to know the detail must be loaded again.
        openForResult(fragment, EmployeeUpdateFragment.class, RequestCode.EDIT_EMPLOYEE, "id", employeeId);
    }
}
