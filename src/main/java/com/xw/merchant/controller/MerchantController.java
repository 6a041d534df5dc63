/*
 * Manages a merchant's employees and the current employee's attendance, and opens the employee
 * pages. Employee records are changed through "employee/update" with different action codes: a
 * general edit, quitting with status 2 and reinstatement with status 1, so each outcome reaches
 * its own listener. Every employee list goes through one private helper, which always sends "mine"
 * and the message type, so the manage list, the assign-staff list and the address book differ only
 * in action code and filters. Attendance calls find the current employee's id through selfId,
 * which falls back to 0 when the account has no employee info.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.model.BooleanResponse;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.parameter.employee.EmployeeParameter;
import com.xw.merchant.protocolbean.employee.EmployeeInfoBean;
import com.xw.merchant.protocolbean.employee.EmployeeItemBean;
import com.xw.merchant.view.common.BaseSearchMainFragment;
import com.xw.merchant.view.employee.ContactsFragment;
import com.xw.merchant.view.employee.EmployeeAddActivity;
import com.xw.merchant.view.employee.EmployeeAddFragment;
import com.xw.merchant.view.employee.EmployeeDetalisFragment;
import com.xw.merchant.view.employee.EmployeeListFragment;
import com.xw.merchant.view.employee.EmployeeUpdateFragment;
import com.xw.merchant.view.employee.PermitFragment;
import com.xw.merchant.viewdata.employee.EmployeeAddViewData;
import com.xw.merchant.viewdata.employee.EmployeeDetailViewData;
import com.xw.merchant.viewdata.employee.EmployeeViewData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Controller -- 商户的员工：员工（employee 记录，归商户所有；status 1 在职、2 离职，与 EmployeeItemBean 同名）的增删改查与列表，
 * 员工的考勤打卡（attendance 记录），及员工相关页面。message_type 只随结果带回，界面据此认领
 */
public class MerchantController extends ControllerBase {

    /** 员工的在职状态 */
    private static final int WORKING = 1;
    /**
     * Status sent when an employee leaves; WORKING, value 1, is sent on add and on reinstatement.
     */
    private static final int QUIT = 2;

    private static final MerchantController INSTANCE = new MerchantController();

    public static MerchantController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 员工 ------------------------------ //

    /** 新增员工：结果为新员工的 id */
    public void addEmployee(EmployeeParameter employee) {
        // A new employee is always created as working. requestValue extracts the "id" field of the
        // response as the result.
        requestValue(ActionCode.Employee_Add, "employee/add", "id", EmployeeAddViewData.class, FIELDS, employee,
                "status", WORKING);
    }

    /** 修改员工；employeeId 为 0 时为当前登录的员工本人 */
    public void updateEmployee(int employeeId, EmployeeParameter employee) {
        EmployeeInfoBean self = AccountController.getInstance().getCurrentAccount().getEmployeeInfo();
        // The current employee's own id is used only when employeeId is 0 and employee info
        // exists. So 0 with info whose id is 7 sends 7; 0 with no info sends 0; 5 sends 5 whatever
        // the account holds.
        int id = employeeId != 0 || self == null ? employeeId : self.id;
        request(ActionCode.Employee_Update, "employee/update", null, FIELDS, employee, "id", id);
    }

    public void deleteEmployee(int employeeId) {
        request(ActionCode.Employee_Delete, "employee/delete", null, "id", employeeId);
    }

    /** 离职 */
    public void quitEmployee(int employeeId) {
        // Leaving is an update of status only; the record stays, so recoverEmployee can set it
        // back to WORKING.
        request(ActionCode.Employee_Dimission, "employee/update", null, "id", employeeId, "status", QUIT);
    }

    /** 复职 */
    public void recoverEmployee(int employeeId) {
        request(ActionCode.Employee_Recover, "employee/update", null, "id", employeeId, "status", WORKING);
    }

    public void getEmployee(int employeeId) {
        request(ActionCode.Employee_Get, "employee/get", EmployeeDetailViewData.class, EmployeeInfoBean.class,
                "id", employeeId);
    }

    /** 员工详情；messageType 随结果带回 */
    public void getEmployee(int employeeId, int messageType) {
        // Same request as the one-argument overload with message_type added; both share
        // Employee_Get, so the echoed value is how a listener tells which call it issued.
        request(ActionCode.Employee_Get, "employee/get", EmployeeDetailViewData.class, EmployeeInfoBean.class,
                "id", employeeId, "message_type", echo(messageType));
    }

    /** 手机号是否已是本商户的员工；messageType 随结果带回（0 手机号1，1 手机号2） */
    public void checkEmployeeExists(String phone, int messageType) {
        // Only the phone, the "mine" flag and the echoed type are sent; the reply is read as a
        // BooleanResponse, and the type tells which of the two phone fields it answers.
        request(ActionCode.Employee_CheckExists, "employee/exists", BooleanResponse.class, "phone", phone, "mine", true,
                "message_type", echo(messageType));
    }

    /** 员工管理列表：workStatus、positionId 筛选；messageType 随结果带回 */
    public void refreshEmployeeList(String keyword, int workStatus, int positionId, int shopScope, int messageType) {
        // Goes through the shared helper under Employee_List with more set to false; workStatus
        // and positionId pass through unchanged as the filters.
        employees(ActionCode.Employee_List, false, keyword, workStatus, positionId, messageType);
    }

    public void loadMoreEmployeeList(String keyword, int workStatus, int positionId, int shopScope, int messageType) {
        employees(ActionCode.Employee_List, true, keyword, workStatus, positionId, messageType);
    }

    /** 为客户选员工时的列表（全部员工） */
    public void refreshEmployeeList(String keyword, int workStatus, int positionId, int queryType) {
        employees(ActionCode.Employee_large_List, false, keyword, workStatus, positionId, queryType);
    }

    public void loadMoreEmployeeList(String keyword, int workStatus, int positionId, int queryType) {
        employees(ActionCode.Employee_large_List, true, keyword, workStatus, positionId, queryType);
    }

    /** 通讯录：按关键字（分页由控制器计） */
    public void loadEmployeeList(String keyword, int pageIndex, int pageSize, int startPage) {
        // Lists only working employees (WORKING) with positionId 0 and message type 0, under the
        // same Employee_List code as the manage list.
        employees(ActionCode.Employee_List, false, keyword, WORKING, 0, 0);
    }

    /**
     * Each list request sends the same fields, so the two action codes differ only in the code
     * itself; keyword, status and positionId are sent as given, even when empty or 0.
     */
    private void employees(ActionType action, boolean more, String keyword, int workStatus, int positionId, int messageType) {
        list(action, "employee", more, EmployeeViewData.class, EmployeeItemBean.class, "mine", true, "keyword", keyword,
                "status", workStatus, "positionId", positionId, "message_type", echo(messageType));
    }

    // ------------------------------ 考勤打卡 ------------------------------ //

    /** 员工本人打卡：type 1 上班、2 下班（随结果以 "type" 带回） */
    public void recordAttendance(int type) {
        // One Calendar reading supplies both the date fields and the timestamp, so they describe
        // the same moment.
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March reads 2 and is sent as 3. A type of 1 puts the
        // time under "work_on_time", and any other type puts it under "work_off_time".
        request(ActionCode.Attendance_Record, "attendance/add", null, "staffId", selfId(), "type", type,
                "year", now.get(Calendar.YEAR), "month", now.get(Calendar.MONTH) + 1, "day", now.get(Calendar.DAY_OF_MONTH),
                type == 1 ? "work_on_time" : "work_off_time", now.getTimeInMillis());
    }

    /** 本人某天是否已打过该类卡 */
    public void checkAttendanceRecord(int type, int year, int month, int day) {
        // Unlike recordAttendance, the date comes from the caller and is sent as given, so month
        // here must already be in the 1 to 12 form.
        request(ActionCode.Attendance_alreadyRecord, "attendance/exists", BooleanResponse.class, "staffId", selfId(),
                "type", type, "year", year, "month", month, "day", day);
    }

    private int selfId() {
        EmployeeInfoBean self = AccountController.getInstance().getCurrentAccount().getEmployeeInfo();
        // Returns 0 when the current account holds no employee info, so attendance calls then send
        // staffId 0.
        return self == null ? 0 : self.id;
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 添加员工：EmployeeAddFragment 在它自己的宿主 EmployeeAddActivity 中（按 FRAGMENT_TAG 建页面） */
    public void gotoAddEmployee(Fragment fragment, List<SortConstans> positions) {
        // The Activity is told which fragment to build through ExtraKeys.FRAGMENT_TAG. The
        // positions are copied into a new ArrayList for "key_data", and a null list is passed on
        // as null.
        openForResult(fragment, EmployeeAddActivity.class, RequestCode.ADD_EMPLOYEE, ExtraKeys.FRAGMENT_TAG,
                EmployeeAddFragment.class.getName(), "key_data",
                positions == null ? null : new ArrayList<SortConstans>(positions));
    }

    public void gotoEmployeeDetail(Fragment fragment, int employeeId) {
        open(fragment, EmployeeDetalisFragment.class, "id", employeeId);
    }

    /** 员工的账户（资料）管理 */
    public void gotoAccountManage(Fragment fragment, int employeeId, int requestCode) {
        openForResult(fragment, EmployeeUpdateFragment.class, requestCode, "id", employeeId);
    }

    /** 给员工分配某店的权限 */
    public void gotoDistributePermit(Activity activity, int staffAccountId, int shopId, int selectType) {
        // The page receives the staff account id, the shop id under "shop_id" and the selection
        // type.
        open(activity, PermitFragment.class, "staffAccountId", staffAccountId, "shop_id", shopId, "selectType", selectType);
    }

    /** 搜索员工：searchType 不为 0 时列表为搜索模式 */
    public void gotoSearch(Fragment fragment, String searchFragment, int agent, int searchType) {
        // The search type travels inside a nested bundle under "isHiddenPhone", next to the name
        // of the fragment that performs the search.
        open(fragment, BaseSearchMainFragment.class, ExtraKeys.KEY_SEARCH_FRAGMENT, searchFragment,
                "search_bundle", bundle("isHiddenPhone", searchType));
    }

    /** 为客户选员工时的搜索 */
    public void openSearch(Fragment fragment, String searchFragment, String customerName, String customerMobile,
            int customerId) {
        // Opened for result under REQUEST_CODE_ASSIGN_STAFF, and the customer's id, name and
        // mobile go in the nested "search_bundle" for the search page.
        openForResult(fragment, BaseSearchMainFragment.class, RequestCode.REQUEST_CODE_ASSIGN_STAFF,
                ExtraKeys.KEY_SEARCH_FRAGMENT, searchFragment,
                "search_bundle", bundle("id", customerId, "name", customerName, "mobile", customerMobile));
    }

    /** 员工通讯录 */
    public void gotoContacts(Activity activity) {
        open(activity, ContactsFragment.class);
    }

    /** 选员工（从通讯录；pick：点中的员工以 "id"、"name" 交回） */
    public void gotoSelectContact(Fragment fragment) {
        // Uses REQUEST_CODE_SELECT_STAFF, the same code as gotoSelectStaff, so the caller receives
        // both results through one request code.
        openForResult(fragment, ContactsFragment.class, ExtraKeys.REQUEST_CODE_SELECT_STAFF, "pick", true);
    }

    public void gotoSelectStaff(Fragment fragment, int activityType, ArrayList<Integer> selectedStaffIds) {
        // Passes the already selected ids under "ids" and the activity type, without the "pick"
        // flag the other selection calls set.
        openForResult(fragment, ContactsFragment.class, ExtraKeys.REQUEST_CODE_SELECT_STAFF, "activity_type", activityType,
                "ids", selectedStaffIds);
    }

    public void selectStaff(Fragment fragment) {
        // Opens the same picking page as gotoSelectContact but under REQUEST_PICK_STAFF, so a
        // caller that uses both can tell the results apart.
        openForResult(fragment, ContactsFragment.class, ExtraKeys.REQUEST_PICK_STAFF, "pick", true);
    }

    /** 员工管理 */
    public void gotoStaffList(Activity activity) {
        open(activity, EmployeeListFragment.class);
    }
}
