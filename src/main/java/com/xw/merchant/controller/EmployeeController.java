package com.xw.merchant.controller;

import com.xw.merchant.protocolbean.employee.EmployeeInfoBean;
import com.xw.merchant.view.employee.EmployeeUpdateFragment;
import android.support.v4.app.Fragment;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.employee.EmployeeDetalisFragment;

/**
 * Controller -- Employee：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class EmployeeController extends ControllerBase {

    private static final EmployeeController INSTANCE = new EmployeeController();

    public static EmployeeController getInstance() {
        return INSTANCE;
    }

    public void editEmployee(Fragment fragment, int employeeId) {
        open(fragment, EmployeeUpdateFragment.class, "id", employeeId);
    }

    public void requestEmployeeDetail(int employeeId) {
        request(ActionCode.Employee_Get, "employee/get", EmployeeInfoBean.class, "id", employeeId);
    }
}
