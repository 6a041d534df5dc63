package com.xw.merchant.controller;

import android.app.Activity;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.protocolbean.attendance.AttendanceDailyBean;
import com.xw.merchant.protocolbean.employee.EmployeeInfoBean;
import com.xw.merchant.view.attendance.AttendanceCalendarFragment;
import com.xw.merchant.view.attendance.AttendanceStatisticFilterFragment;
import com.xw.merchant.viewdata.attendance.AttendanceMonthRecordViewData;

import java.util.Calendar;

/**
 * Controller -- 考勤：员工某月的考勤记录，考勤日历（本人或某员工）与考勤统计页
 */
public class AttendanceController extends ControllerBase {

    private static final AttendanceController INSTANCE = new AttendanceController();

    public static AttendanceController getInstance() {
        return INSTANCE;
    }

    /** 员工某月每天的考勤（attendance 记录：staffId、year、month、day、上下班时间） */
    public void requestRecordByMonth(int staffId, int year, int month) {
        listInto(ActionCode.Attendance_getRecordByMonth, "attendance", AttendanceMonthRecordViewData.class,
                AttendanceDailyBean.class, "staffId", staffId, "year", year, "month", month);
    }

    /** 本人（员工登录）的考勤日历 */
    public void gotoAttendance(Activity activity) {
        EmployeeInfoBean staff = AccountController.getInstance().getCurrentAccount().getEmployeeInfo();
        gotoEmployeeAttendance(activity, staff == null ? 0 : staff.id, staff == null ? null : staff.name);
    }

    /** 某员工的考勤日历 */
    public void gotoEmployeeAttendance(Activity activity, int staffId, String name) {
        Calendar now = Calendar.getInstance();
        open(activity, AttendanceCalendarFragment.class, BundleKeys.TITLE, name, "id", staffId,
                "year", now.get(Calendar.YEAR), "month", now.get(Calendar.MONTH) + 1);
    }

    /** 考勤统计（本月，全部员工） */
    public void gotoAttendanceList(Activity activity) {
        Calendar now = Calendar.getInstance();
        open(activity, AttendanceStatisticFilterFragment.class, "year", now.get(Calendar.YEAR),
                "month", now.get(Calendar.MONTH) + 1);
    }
}
