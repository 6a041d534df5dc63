package com.xw.merchant.controller;

import com.xw.fwcore.model.BooleanResponse;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.customer.ContactSearchFragment;
import com.xw.merchant.view.employee.EmployeeListFragment;
import com.xw.merchant.view.main.MineStaffFragment;
import com.xw.merchant.view.main.StaffMainFragment;
import com.xw.merchant.view.service.MyServiceFragment;
import com.xw.merchant.view.service.transferShop.TransferManageFragment;
import com.xw.merchant.view.staffmessage.EmployeeDailyListFragment;
import com.xw.merchant.view.staffmessage.EmployeeSendDailyFragment;
import com.xw.merchant.view.staffmessage.MonitorEmployeeDailyListFragment;
import com.xw.merchant.view.staffmessage.SearchEmployeeByDateFragment;
import com.xw.merchant.view.staffmessage.ShopKeeperSupervisionDailyListFragment;
import com.xw.merchant.viewdata.daily.DailyReportItem;

/**
 * Controller -- WorkDaily：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class WorkDailyController extends ControllerBase {

    private static final WorkDailyController INSTANCE = new WorkDailyController();

    public static WorkDailyController getInstance() {
        return INSTANCE;
    }

    public void checkAlreadySubmit(Object a, Object b, Object c) {
        request(ActionCode.WorkDaily_AlreadySubmit, "workdaily/add", BooleanResponse.class, "a", a, "b", b, "c", c);
    }

    public void gotoDailyList(EmployeeListFragment employeeListFragment) {
        open(employeeListFragment, EmployeeDailyListFragment.class);
    }

    public void gotoEmployeeDaily(Object p0, Object id, Object yEAR, Object mONTH) {
        open(p0, EmployeeSendDailyFragment.class, "id", id, "yEAR", yEAR, "mONTH", mONTH);
    }

    public void gotoMonitorEmployeeDailyList(SearchEmployeeByDateFragment p0, int contactId, int year, int month) {
        open(p0, MonitorEmployeeDailyListFragment.class, "staffAccountId", contactId, "year", year, "month", month);
    }

    public void gotoMyDaily(MineStaffFragment p0) {
        open(p0, MyServiceFragment.class);
    }

    public void gotoSearch(ShopKeeperSupervisionDailyListFragment p0) {
        open(p0, ContactSearchFragment.class);
    }

    public void gotoSearchEmployeeByDate(MonitorEmployeeDailyListFragment p0) {
        open(p0, SearchEmployeeByDateFragment.class);
    }

    public void loadDailyList(int userId, int parseInt, int parseInt2, int reportType) {
        list(ActionCode.WorkDaily_List, "workdaily", false, DailyReportItem.class, "userId", userId, "parseInt", parseInt, "parseInt2", parseInt2, "reportType", reportType);
    }

    public void loadMoreDailyList(int userId, int year, int month, int reportType) {
        list(ActionCode.WorkDaily_List, "workdaily", true, DailyReportItem.class, "userId", userId, "year", year, "month", month, "reportType", reportType);
    }

    public void notifyDaily(Object staffId, Object year, Object month, Object day) {
        request(ActionCode.WorkDaily_Notify, "workdaily/get", null, "id", staffId, "year", year, "month", month, "day", day);
    }

    public void requestMonitorDailyList(int staffAccountId, int year, int month, int pageIndex) {
        list(ActionCode.WorkDaily_Monitor_List, "workdaily", false, DailyReportItem.class, "staffAccountId", staffAccountId, "year", year, "month", month, "pageIndex", pageIndex);
    }

    public void requestMoreMonitorDailyList(int staffAccountId, int year, int month, int pageIndex) {
        list(ActionCode.WorkDaily_Monitor_List, "workdaily", true, DailyReportItem.class, "staffAccountId", staffAccountId, "year", year, "month", month, "pageIndex", pageIndex);
    }

    public void requestMoreSupervisionList(int supervisionType, int year, int month, int pageIndex) {
        list(ActionCode.WorkDaily_Supervision_List, "workdaily", true, DailyReportItem.class, "supervisionType", supervisionType, "year", year, "month", month, "pageIndex", pageIndex);
    }

    public void requestSupervisionList(int supervisionType, int year, int month, int pageIndex) {
        list(ActionCode.WorkDaily_Supervision_List, "workdaily", false, DailyReportItem.class, "supervisionType", supervisionType, "year", year, "month", month, "pageIndex", pageIndex);
    }

    public void startDailyReportManage(StaffMainFragment p0) {
        open(p0, TransferManageFragment.class);
    }

    public void startMyDailyReport(StaffMainFragment p0) {
        open(p0, MyServiceFragment.class);
    }

    public void startSendDaily(Object employeeDailyListFragment, Object year, Object month, Object day) {
        open(employeeDailyListFragment, EmployeeSendDailyFragment.class, "year", year, "month", month, "day", day);
    }

    public void submitDaily(String content, int year, int month, int day) {
        request(ActionCode.WorkDaily_Submit, "workdaily/add", null, "content", content, "year", year, "month", month, "day", day);
    }
}
