/*
 * Builds the work daily report requests and opens the report pages. The submit and existence
 * checks both use the logged-in user's id, read from AccountController on each call. The list
 * calls take the staff id from the caller. Each list has a refresh form and a load-more form that
 * send the same parameters, pass DailyReportItem and WorkDailyListBean as their classes, and
 * differ only in the boolean given to the inherited list helper. The monitor list filters by one
 * staff member. The supervision list instead sends mine as true together with a supervision type.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.fwcore.model.BooleanResponse;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.staffmessage.WorkDailyListBean;
import com.xw.merchant.view.staffmessage.EmployeeDailyListFragment;
import com.xw.merchant.view.staffmessage.EmployeeSendDailyFragment;
import com.xw.merchant.view.staffmessage.MonitorEmployeeDailyListFragment;
import com.xw.merchant.view.staffmessage.SearchEmployeeByDateFragment;
import com.xw.merchant.view.staffmessage.ShopKeeperSupervisionDailyListFragment;
import com.xw.merchant.viewdata.daily.DailyReportItem;

/**
 * Controller -- 工作日报：员工的日报（workdaily 记录：userId、年月日、内容），是否已交，提醒员工交日报
 * （workdailynotify 记录），店主查看员工的日报，及日报各页面。日报的页由控制器计（界面的 pageIndex 不用）
 */
public class WorkDailyController extends ControllerBase {

    private static final WorkDailyController INSTANCE = new WorkDailyController();

    public static WorkDailyController getInstance() {
        return INSTANCE;
    }

    /**
     * The id is read on every call rather than kept, so the next request picks up a change of
     * login.
     */
    private static int selfId() {
        return AccountController.getInstance().getUserId();
    }

    /** 本人某天是否已交日报 */
    public void checkAlreadySubmit(int year, int month, int day) {
        request(ActionCode.WorkDaily_AlreadySubmit, "workdaily/exists", BooleanResponse.class, "userId", selfId(),
                "year", year, "month", month, "day", day);
    }

    /** 交某天的日报 */
    public void submitDaily(String content, int year, int month, int day) {
        // staffName is the current account's user name at the moment of sending, sent alongside
        // the user id from selfId.
        request(ActionCode.WorkDaily_Submit, "workdaily/add", null, "userId", selfId(),
                "staffName", AccountController.getInstance().getCurrentAccount().getUserName(), "content", content,
                "year", year, "month", month, "day", day);
    }

    /** 某员工某月的日报；reportType 为日报的类别 */
    public void loadDailyList(int userId, int year, int month, int reportType) {
        // The boolean false marks a fresh first page. loadMoreDailyList below is the same call
        // with true.
        list(ActionCode.WorkDaily_List, "workdaily", false, DailyReportItem.class, WorkDailyListBean.class,
                "userId", userId, "year", year, "month", month, "reportType", reportType);
    }

    public void loadMoreDailyList(int userId, int year, int month, int reportType) {
        list(ActionCode.WorkDaily_List, "workdaily", true, DailyReportItem.class, WorkDailyListBean.class,
                "userId", userId, "year", year, "month", month, "reportType", reportType);
    }

    /** 店主查看某员工某月的日报 */
    public void requestMonitorDailyList(int staffAccountId, int year, int month, int pageIndex) {
        // The staff account id is sent under the same userId key that loadDailyList uses. Unlike
        // loadDailyList, no reportType is sent.
        list(ActionCode.WorkDaily_Monitor_List, "workdaily", false, DailyReportItem.class, WorkDailyListBean.class,
                "userId", staffAccountId, "year", year, "month", month);
    }

    public void requestMoreMonitorDailyList(int staffAccountId, int year, int month, int pageIndex) {
        list(ActionCode.WorkDaily_Monitor_List, "workdaily", true, DailyReportItem.class, WorkDailyListBean.class,
                "userId", staffAccountId, "year", year, "month", month);
    }

    /** 店主查看全部员工某月的日报：supervisionType 为查看的类别 */
    public void requestSupervisionList(int supervisionType, int year, int month, int pageIndex) {
        // No userId is sent here. The selection rests on mine and supervisionType, with year and
        // month.
        list(ActionCode.WorkDaily_Supervision_List, "workdaily", false, DailyReportItem.class, WorkDailyListBean.class,
                "mine", true, "supervisionType", supervisionType, "year", year, "month", month);
    }

    public void requestMoreSupervisionList(int supervisionType, int year, int month, int pageIndex) {
        list(ActionCode.WorkDaily_Supervision_List, "workdaily", true, DailyReportItem.class, WorkDailyListBean.class,
                "mine", true, "supervisionType", supervisionType, "year", year, "month", month);
    }

    /** 提醒员工交某天的日报 */
    public void notifyDaily(int staffId, int year, int month, int day) {
        // The reminder names the staff member under staffId, not under the userId key that the
        // report calls use.
        request(ActionCode.WorkDaily_Notify, "workdailynotify/add", null, "staffId", staffId, "year", year, "month", month,
                "day", day);
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 员工的日报（店主） */
    public void startDailyReportManage(Fragment fragment) {
        open(fragment, ShopKeeperSupervisionDailyListFragment.class);
    }

    /** 某员工某月的日报 */
    public void gotoMonitorEmployeeDailyList(Fragment fragment, int staffAccountId, int year, int month) {
        open(fragment, MonitorEmployeeDailyListFragment.class, "staffAccountId", staffAccountId, "year", year, "month", month);
    }

    /** 我的日报 */
    public void startMyDailyReport(Fragment fragment) {
        open(fragment, EmployeeDailyListFragment.class);
    }

    /** 按员工与月份找日报 */
    public void gotoSearchEmployeeByDate(Fragment fragment) {
        open(fragment, SearchEmployeeByDateFragment.class);
    }

    /** 写某天的日报（返回后列表重新加载） */
    public void startSendDaily(Fragment fragment, int year, int month, int day) {
        // Request code 0 is the code the calling fragment receives when the writing page returns.
        openForResult(fragment, EmployeeSendDailyFragment.class, 0, "year", year, "month", month, "day", day);
    }
}
