package com.xw.merchant.controller;

import android.support.v4.app.Fragment;
import com.xw.merchant.view.customer.AssignEmployeeToCustomerListFragment;
import java.util.List;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.customer.ChooseCustomerMultiFragment;
import com.xw.merchant.view.customer.ConsumptionRecordsListFragment;
import com.xw.merchant.view.customer.ContactSearchFragment;
import com.xw.merchant.view.customer.CustomerAddFragment;
import com.xw.merchant.view.customer.CustomerFilterFragment;
import com.xw.merchant.view.customer.CustomerListFragment;
import com.xw.merchant.view.customer.CustomerUpdateFragment;
import com.xw.merchant.view.customer.IncreaseConsumptionFragment;
import com.xw.merchant.view.customer.NewCustomerDetailFragment;
import com.xw.merchant.view.customer.SearchChooseCustomerMultiFragment;
import com.xw.merchant.view.employee.EmployeeAddFragment;
import com.xw.merchant.view.employee.EmployeeUpdateFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.shortmessage.SendShortMessageFragment;
import com.xw.merchant.view.user.StaffProfileFragment;
import com.xw.merchant.viewdata.customer.AccountRecordData;
import com.xw.merchant.viewdata.customer.CustomerAddResult;
import com.xw.merchant.viewdata.customer.CustomerDetailInfoViewData;
import com.xw.merchant.viewdata.customer.CustomerLabel;
import com.xw.merchant.viewdata.customer.CustomerListItemViewData;
import java.util.ArrayList;

/**
 * Controller -- Customer：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class CustomerController extends ControllerBase {

    private static final CustomerController INSTANCE = new CustomerController();

    public static CustomerController getInstance() {
        return INSTANCE;
    }

    public void addCustomers(Object params) {
        request(ActionCode.Customer_Add, "customer/add", CustomerAddResult.class, "params", params);
    }

    public void addLabel(String name) {
        request(ActionCode.Customer_AddLabel, "customer/add", TryServiceResult.class, "name", name);
    }

    public void assignStaffToCustomer(int customerId, int employeeStaffId, String employeeName) {
        request(ActionCode.Assign_Staff_To_Customer, "assign/get", null, "id", customerId, "employeeStaffId", employeeStaffId, "employeeName", employeeName);
    }

    public void deleteCustomer(int customerId) {
        request(ActionCode.Customer_Delete, "customer/delete", null, "id", customerId);
    }

    public void getCustomerDetail(long customerId) {
        request(ActionCode.Customer_Detail, "customer/get", CustomerDetailInfoViewData.class, "id", customerId);
    }

    public void getCustomerDetailByMobile(String customerMobile) {
        request(ActionCode.Customer_Detail, "customer/get", CustomerDetailInfoViewData.class, "customerMobile", customerMobile);
    }

    public void gotoAdd(CustomerListFragment customerListFragment) {
        open(customerListFragment, EmployeeAddFragment.class);
    }

    public void gotoAddConsumption(Object customerListFragment, Object customerId) {
        open(customerListFragment, IncreaseConsumptionFragment.class, "id", customerId);
    }

    public void gotoAddCustomer(SendShortMessageFragment sendShortMessageFragment) {
        open(sendShortMessageFragment, CustomerAddFragment.class);
    }

    public void gotoAssignStaff(Object customerListFragment, Object customerId, Object name, Object mobile) {
        open(customerListFragment, StaffProfileFragment.class, "customerId", customerId, "name", name, "mobile", mobile);
    }

    public void gotoChooseCustomer(SendShortMessageFragment p0, ArrayList<Integer> strings, int smsBalance) {
        open(p0, ChooseCustomerMultiFragment.class, "ids", strings, "balanceCount", smsBalance);
    }

    public void gotoCustomerFilter(Object p0, Object order, Object send, Object labels) {
        open(p0, CustomerFilterFragment.class, "order", order, "send", send, "labels", labels);
    }

    public void gotoCustomerList(FragmentActivity activity) {
        open(activity, CustomerListFragment.class);
    }

    public void gotoDetail(Object customerListFragment, Object customerId) {
        open(customerListFragment, ResumeDetailFragment.class, "customerId", customerId);
    }

    public void gotoFilter(Object p0, Object type, Object queryParameter) {
        open(p0, CustomerFilterFragment.class, "message_type", type, "query", queryParameter);
    }

    public void gotoSearch(CustomerListFragment p0) {
        open(p0, ContactSearchFragment.class);
    }

    public void gotoSearchCustomer(ChooseCustomerMultiFragment p0, int type, int balanceCount) {
        open(p0, SearchChooseCustomerMultiFragment.class, "selectType", type, "balanceCount", balanceCount);
    }

    public void gotoUpdate(Object customerListFragment, Object customerId) {
        open(customerListFragment, EmployeeUpdateFragment.class, "id", customerId);
    }

    public void gotoUpdateCustomer(NewCustomerDetailFragment p0, int customerId) {
        open(p0, CustomerUpdateFragment.class, "id", customerId);
    }

    public void increaseConsumption(Object customerId1, Object toJSONObject, Object consumptionAmount, Object consumptionSource) {
        request(ActionCode.Increase_Consumption_Records, "increase/get", null, "customerId1", customerId1, "toJSONObject", toJSONObject, "consumptionAmount", consumptionAmount, "consumptionSource", consumptionSource);
    }

    public void loadCustomerDetailForRecords(long customerId) {
        request(ActionCode.Customer_Detail_For_Records, "customer/get", CustomerDetailInfoViewData.class, "id", customerId);
    }

    public void loadLabelList() {
        list(ActionCode.Customer_ListLabel, "customer", false, CustomerLabel.class);
    }

    public void loadMoreConsumptionList(int customerId) {
        list(ActionCode.Consumption_List_By_ShopId, "consumption", true, AccountRecordData.class, "customerId", customerId);
    }

    public void loadMoreCustomerListBySms(Object type, Object queryParameter, Object pageType) {
        list(ActionCode.Customer_List_By_Sms, "customer", true, CustomerListItemViewData.class, "type", type, "queryParameter", queryParameter, "pageType", pageType);
    }

    public void openAddConsumptionRecord(ConsumptionRecordsListFragment consumptionRecordsListFragment, int customerId) {
        open(consumptionRecordsListFragment, IncreaseConsumptionFragment.class, "id", customerId);
    }

    public void openCustomerByMobile(Object p0, Object mobile) {
        open(p0, CustomerUpdateFragment.class, "mobile", mobile);
    }

    public void openCustomerDetail(Object p0, Object id) {
        open(p0, NewCustomerDetailFragment.class, "id", id);
    }

    public void queryCustomerList(Object customerType, Object parameters, Object p2) {
        list(ActionCode.Customer_List_By_Sms, "customer", false, CustomerListItemViewData.class, "customerType", customerType, "parameters", parameters, "p2", p2);
    }

    public void refreshConsumptionList(int customerId) {
        list(ActionCode.Consumption_List_By_ShopId, "consumption", false, AccountRecordData.class, "customerId", customerId);
    }

    public void refreshCustomerListBySms(Object type, Object queryParameter, Object pageType) {
        list(ActionCode.Customer_List_By_Sms, "customer", false, CustomerListItemViewData.class, "type", type, "queryParameter", queryParameter, "pageType", pageType);
    }

    public void requestCustomerDetail(long customerId) {
        request(ActionCode.Customer_Detail, "customer/get", CustomerDetailInfoViewData.class, "id", customerId);
    }

    public void requestCustomerList(Object type, Object queryParameter, Object searchType) {
        list(ActionCode.Customer_List, "customer", false, CustomerListItemViewData.class, "type", type, "queryParameter", queryParameter, "searchType", searchType);
    }

    public void requestCustomerListNextPage(Object type, Object queryParameter, Object searchType) {
        list(ActionCode.Customer_List, "customer", true, CustomerListItemViewData.class, "type", type, "queryParameter", queryParameter, "searchType", searchType);
    }

    public void requestLabelList() {
        list(ActionCode.Customer_ListLabel, "customer", false, CustomerLabel.class);
    }

    public void requestUpdateCustomer(Object customerId, Object nameInput, Object gender, Object labels) {
        request(ActionCode.Customer_Update, "customer/update", null, "id", customerId, "nameInput", nameInput, "gender", gender, "labels", labels);
    }

    /** 为客户选员工：打开分配员工页 */
    public void selectEmployee(Fragment fragment, int customerId, String name, String mobile) {
        open(fragment, AssignEmployeeToCustomerListFragment.class, "customerId", customerId, "name", name, "mobile", mobile);
    }

    public void startCustomerList(Activity activity) {
        open(activity, CustomerListFragment.class);
    }
}
