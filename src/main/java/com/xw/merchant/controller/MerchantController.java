package com.xw.merchant.controller;

import com.xw.merchant.constant.RequestCode;
import android.support.v4.app.Fragment;
import java.util.List;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import com.xw.common.fragment.ListFragment;
import com.xw.fwcore.model.BooleanResponse;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.parameter.employee.EmployeeParameter;
import com.xw.merchant.view.attendance.AttendanceStatisticFilterFragment;
import com.xw.merchant.view.customer.AssignEmployeeToCustomerListFragment;
import com.xw.merchant.view.customer.ContactSearchFragment;
import com.xw.merchant.view.employee.ContactsFragment;
import com.xw.merchant.view.employee.EmployeeAddFragment;
import com.xw.merchant.view.employee.EmployeeListFragment;
import com.xw.merchant.view.employee.PermitFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.service.transferShop.TransferManageFragment;
import com.xw.merchant.view.shop.ShopSelectFragment;
import com.xw.merchant.view.staffmessage.SearchEmployeeByDateFragment;
import com.xw.merchant.view.staffmessage.SendStaffMsgFragment;
import com.xw.merchant.view.staffmessage.StaffMsgListFragment;
import com.xw.merchant.view.user.StaffProfileFragment;
import com.xw.merchant.viewdata.employee.EmployeeAddViewData;
import com.xw.merchant.viewdata.employee.EmployeeDetailViewData;
import com.xw.merchant.viewdata.employee.EmployeeViewData;
import java.util.ArrayList;

/**
 * Controller -- Merchant：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class MerchantController extends ControllerBase {

    private static final MerchantController INSTANCE = new MerchantController();

    public static MerchantController getInstance() {
        return INSTANCE;
    }

    public void addEmployee(EmployeeParameter employeeParameter) {
        request(ActionCode.Employee_Add, "employee/add", EmployeeAddViewData.class, "employeeParameter", employeeParameter);
    }

    public void checkAttendanceRecord(Object p0, Object a, Object b, Object c) {
        request(ActionCode.Attendance_Record, "attendance/exists", null, "p0", p0, "a", a, "b", b, "c", c);
    }

    public void checkEmployeeExists(String phone2, int p1) {
        request(ActionCode.Employee_CheckExists, "employee/exists", BooleanResponse.class, "phone2", phone2, "p1", p1);
    }

    public void deleteEmployee(Object id) {
        request(ActionCode.Employee_Delete, "employee/delete", null, "id", id);
    }

    public void getEmployee(int employeeId) {
        request(ActionCode.Employee_Get, "employee/get", EmployeeDetailViewData.class, "id", employeeId);
    }

    public void getEmployee(int shopId, int p1) {
        request(ActionCode.Employee_Get, "employee/get", EmployeeDetailViewData.class, "id", shopId, "p1", p1);
    }

    public void gotoAccountManage(Object p0, Object id, Object aCCOUNT_MANAGE) {
        open(p0, TransferManageFragment.class, "id", id, "aCCOUNT_MANAGE", aCCOUNT_MANAGE);
    }

    public void gotoAddEmployee(Object employeeListFragment, Object positionIds) {
        open(employeeListFragment, EmployeeAddFragment.class, "positionIds", positionIds);
    }

    public void gotoContacts(Activity activity) {
        open(activity, ContactsFragment.class);
    }

    public void gotoDistributePermit(Object activity, Object userId, Object shopId, Object p3) {
        open(activity, PermitFragment.class, "staffAccountId", userId, "shop_id", shopId, "p3", p3);
    }

    public void gotoEmployeeDetail(Object p0, Object id) {
        open(p0, ResumeDetailFragment.class, "id", id);
    }

    public void gotoSearch(EmployeeListFragment p0, String name, int p2, int p3) {
        open(p0, ContactSearchFragment.class, "name", name, "p2", p2, "p3", p3);
    }

    public void gotoSelectContact(SearchEmployeeByDateFragment p0) {
        open(p0, ShopSelectFragment.class);
    }

    public void gotoSelectStaff(SendStaffMsgFragment p0, int activityType, ArrayList<Integer> selectedStaffIds) {
        open(p0, StaffProfileFragment.class, "activityType", activityType, "selectedStaffIds", selectedStaffIds);
    }

    public void gotoStaffList(FragmentActivity activity) {
        open(activity, StaffMsgListFragment.class);
    }

    public void loadEmployeeList(String keyWord, int pageIndex, int pageSize, int startPage) {
        list(ActionCode.Employee_List, "employee", false, EmployeeViewData.class, "keyWord", keyWord, "pageIndex", pageIndex, "pageSize", pageSize, "startPage", startPage);
    }

    public void loadMoreEmployeeList(String keyWord, int workStatus, int positionId, int queryType) {
        list(ActionCode.Employee_List, "employee", true, EmployeeViewData.class, "keyWord", keyWord, "workStatus", workStatus, "positionId", positionId, "queryType", queryType);
    }

    public void loadMoreEmployeeList(String keyWord, int workStatus, int positionId, int p3, int type) {
        list(ActionCode.Employee_List, "employee", true, EmployeeViewData.class, "keyWord", keyWord, "workStatus", workStatus, "positionId", positionId, "p3", p3, "type", type);
    }

    public void openSearch(AssignEmployeeToCustomerListFragment p0, String name, String customerName, String customerMobile, int customerId) {
        open(p0, ContactSearchFragment.class, "name", name, "customerName", customerName, "customerMobile", customerMobile, "customerId", customerId);
    }

    public void quitEmployee(Object id) {
        list(ActionCode.Employee_List, "employee", false, EmployeeViewData.class, "id", id);
    }

    public void recordAttendance(int p0) {
        request(ActionCode.Attendance_Record, "attendance/get", null, "p0", p0);
    }

    public void recoverEmployee(Object id) {
        request(ActionCode.Employee_Recover, "employee/get", null, "id", id);
    }

    public void refreshEmployeeList(String keyWord, int workStatus, int positionId, int queryType) {
        list(ActionCode.Employee_List, "employee", false, EmployeeViewData.class, "keyWord", keyWord, "workStatus", workStatus, "positionId", positionId, "queryType", queryType);
    }

    public void refreshEmployeeList(String keyWord, int workStatus, int positionId, int p3, int type) {
        list(ActionCode.Employee_List, "employee", false, EmployeeViewData.class, "keyWord", keyWord, "workStatus", workStatus, "positionId", positionId, "p3", p3, "type", type);
    }

    /** 选择员工，结果回到 fragment */
    public void selectStaff(Fragment fragment) {
        openForResult(fragment, EmployeeListFragment.class, RequestCode.SELECT_STAFF, "selectType", 1);
    }

    public void startAddressList(Activity activity) {
        open(activity, ListFragment.class);
    }

    public void startEmployeeManage(Activity activity) {
        open(activity, TransferManageFragment.class);
    }

    public void updateEmployee(int p0, EmployeeParameter parameter) {
        request(ActionCode.Employee_Update, "employee/update", null, "p0", p0, "parameter", parameter);
    }
}
