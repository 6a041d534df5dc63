/*
 * Loads the data for the attendance screens and opens those screens. requestRecordByMonth chains
 * two requests: first the employee record, then that employee's daily records for one year and
 * month. It broadcasts a single combined view data object under Attendance_getRecordByMonth. The
 * goto methods open the calendar or the statistics page and default to the current month. Calendar
 * months count from 0, so each of these methods adds 1 before passing the month on.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.os.Bundle;

import com.xw.common.bean.BaseListBean;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.protocolbean.attendance.AttendanceDailyBean;
import com.xw.merchant.protocolbean.employee.EmployeeInfoBean;
import com.xw.merchant.view.attendance.AttendanceCalendarFragment;
import com.xw.merchant.view.attendance.AttendanceStatisticFilterFragment;
import com.xw.merchant.viewdata.attendance.AttendanceMonthRecordViewData;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Controller -- 考勤：员工某月的考勤记录，考勤日历（本人或某员工）与考勤统计页
 */
public class AttendanceController extends ControllerBase {

    /**
     * A single shared instance, created eagerly when the class loads; getInstance always returns
     * it.
     */
    private static final AttendanceController INSTANCE = new AttendanceController();

    public static AttendanceController getInstance() {
        return INSTANCE;
    }

    /**
     * 员工某月每天的考勤（attendance 记录：staffId、year、month、day、上下班时间），连同该员工的资料（入职、离职，
     * 日历据此定范围）：先取员工，再取记录，一并填入 AttendanceMonthRecordViewData
     */
    public void requestRecordByMonth(final int staffId, final int year, final int month) {
        requestThen(ActionCode.Attendance_getRecordByMonth, "employee/get", null, EmployeeInfoBean.class, new Then() {
            @Override
            public void done(final Object staff) {
                // The second request is issued only inside the first callback, so records are
                // fetched after the employee. The closure over staff lets both results reach one
                // view data object, and both steps share the same action code.
                requestThen(ActionCode.Attendance_getRecordByMonth, "attendance/list", "list", AttendanceDailyBean[].class,
                        new Then() {
                            @Override
                            public void done(Object records) {
                                BaseListBean<AttendanceDailyBean> list = new BaseListBean<AttendanceDailyBean>();
                                // The callback value is cast to the array class requested above,
                                // and Arrays.asList wraps it as a fixed-size list backed by that
                                // array.
                                list.objects = Arrays.asList((AttendanceDailyBean[]) records);
                                AttendanceMonthRecordViewData data = new AttendanceMonthRecordViewData();
                                data.fillDataWithBean(list);
                                data.fillDataWithBean((EmployeeInfoBean) staff);
                                // The Bundle is empty, so listeners get only the view data.
                                broadcastSuccess(ActionCode.Attendance_getRecordByMonth, data, new Bundle());
                            }
                        }, "staffId", staffId, "year", year, "month", month);
            }
        }, "id", staffId);
    }

    /** 本人（员工登录）的考勤日历 */
    public void gotoAttendance(Activity activity) {
        EmployeeInfoBean staff = AccountController.getInstance().getCurrentAccount().getEmployeeInfo();
        // When the current account has no employee info, staff id 0 and a null title are passed on
        // instead of dereferencing null.
        gotoEmployeeAttendance(activity, staff == null ? 0 : staff.id, staff == null ? null : staff.name);
    }

    /** 某员工的考勤日历 */
    public void gotoEmployeeAttendance(Activity activity, int staffId, String name) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March yields 2 and is sent as 3; the year and the
        // 1-based month go to the five-argument overload.
        gotoEmployeeAttendance(activity, staffId, name, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    /** 某员工某月的考勤日历（考勤统计的筛选选定员工与月份后） */
    public void gotoEmployeeAttendance(Activity activity, int staffId, String name, int year, int month) {
        // The name becomes the page title under BundleKeys.TITLE, and id, year and month follow as
        // separate key/value extras.
        open(activity, AttendanceCalendarFragment.class, BundleKeys.TITLE, name, "id", staffId, "year", year, "month", month);
    }

    /** 考勤统计（本月，全部员工） */
    public void gotoAttendanceList(Activity activity) {
        Calendar now = Calendar.getInstance();
        open(activity, AttendanceStatisticFilterFragment.class, "year", now.get(Calendar.YEAR),
                "month", now.get(Calendar.MONTH) + 1);
    }
}
