package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import com.xw.common.fragment.ListFragment;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.attendance.AttendanceCalendarFragment;
import com.xw.merchant.view.employee.EmployeeVerifyFragment;
import com.xw.merchant.view.service.MyServiceFragment;
import com.xw.merchant.view.service.transferShop.TransferManageFragment;
import com.xw.merchant.viewdata.attendance.AttendanceMonthRecordViewData;

/**
 * Controller -- Attendance：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class AttendanceController extends ControllerBase {

    private static final AttendanceController INSTANCE = new AttendanceController();

    public static AttendanceController getInstance() {
        return INSTANCE;
    }

    public void gotoAttendance(FragmentActivity activity) {
        open(activity, AttendanceCalendarFragment.class);
    }

    public void gotoAttendanceList(Activity activity) {
        open(activity, ListFragment.class);
    }

    public void gotoEmployeeAttendance(Object activity, Object id, Object name) {
        open(activity, EmployeeVerifyFragment.class, "id", id, "name", name);
    }

    public void requestRecordByMonth(int staffId, int year, int month) {
        request(ActionCode.Attendance_getRecordByMonth, "attendance/get", AttendanceMonthRecordViewData.class, "id", staffId, "year", year, "month", month);
    }

    public void startAttendanceManage(Activity activity) {
        open(activity, TransferManageFragment.class);
    }

    public void startMyAttendance(Activity activity) {
        open(activity, MyServiceFragment.class);
    }
}
