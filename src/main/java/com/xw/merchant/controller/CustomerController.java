/*
 * Covers the merchant app's customer work: adding, updating, deleting and fetching customers,
 * paging customer lists, labels, consumption records and staff assignment, plus the pages for
 * them. Each public method builds one request or one page opening and hands key/value pairs to the
 * ControllerBase helpers, so each reply arrives later under the action code it was given. All four
 * customer-list methods run through the private customers helper. Page openings that expect an
 * answer use openForResult with a request code, which the caller checks when the page returns.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.parameter.customer.CustomerParameter;
import com.xw.merchant.parameter.customer.QueryParameter;
import com.xw.merchant.protocolbean.customer.ConsumptionItemBean;
import com.xw.merchant.protocolbean.customer.CustomerAddBean;
import com.xw.merchant.protocolbean.customer.CustomerDetailInfoBean;
import com.xw.merchant.protocolbean.customer.CustomerItemBean;
import com.xw.merchant.protocolbean.customer.LabelBean;
import com.xw.merchant.view.common.BaseSearchMainFragment;
import com.xw.merchant.view.customer.AssignEmployeeToCustomerListFragment;
import com.xw.merchant.view.customer.ChooseCustomerFilterFragment;
import com.xw.merchant.view.customer.ChooseCustomerMultiContainerFragment;
import com.xw.merchant.view.customer.CustomerAddFragment;
import com.xw.merchant.view.customer.CustomerFilterFragment;
import com.xw.merchant.view.customer.CustomerListFragment;
import com.xw.merchant.view.customer.CustomerUpdateFragment;
import com.xw.merchant.view.customer.IncreaseConsumptionFragment;
import com.xw.merchant.view.customer.NewCustomerDetailFragment;
import com.xw.merchant.view.customer.SearchChooseCustomerMultiFragment;
import com.xw.merchant.viewdata.customer.ConsumptionRecordViewData;
import com.xw.merchant.viewdata.customer.CustomerAddResult;
import com.xw.merchant.viewdata.customer.CustomerDetailInfoViewData;
import com.xw.merchant.viewdata.customer.CustomerLabel;
import com.xw.merchant.viewdata.customer.CustomerListItemViewData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller -- 客户：客户（customer 记录）的新增、修改、删除、详情与列表，标签（customerlabel 记录），
 * 为客户分配员工，消费记录（consumption 记录），及客户相关页面。
 * 列表请求带的 message_type 只随结果带回，界面据此区分自己的请求。
 */
public class CustomerController extends ControllerBase {

    /**
     * Created eagerly, and getInstance returns this one shared object.
     */
    private static final CustomerController INSTANCE = new CustomerController();

    public static CustomerController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 客户 ------------------------------ //

    /** 新增客户：手机号为空或已是客户的不保存（CustomerAddResult.invalidCustomers） */
    public void addCustomers(List<CustomerParameter> customers) {
        // All customers go in a single addAll request, with mobile named as the unique field and
        // CustomerAddBean as the protocol bean for the reply.
        request(ActionCode.Customer_Add, "customer/addAll", CustomerAddResult.class, CustomerAddBean.class,
                "list", customers, "unique", "mobile");
    }

    public void requestUpdateCustomer(int customerId, String name, int gender, List<Integer> labels) {
        // labels holds label ids, the same kind of id that addLabel yields.
        request(ActionCode.Customer_Update, "customer/update", null, "id", customerId, "name", name, "gender", gender,
                "labels", labels);
    }

    public void deleteCustomer(int customerId) {
        request(ActionCode.Customer_Delete, "customer/delete", null, "id", customerId);
    }

    /** 为客户指定服务的员工 */
    public void assignStaffToCustomer(int customerId, int staffId, String staffName) {
        // Uses the same customer/update endpoint as requestUpdateCustomer but reports under its
        // own action code. It sets owner and ownerName to the chosen staff member.
        request(ActionCode.Assign_Staff_To_Customer, "customer/update", null, "id", customerId, "owner", staffId,
                "ownerName", staffName, "name", echo(staffName));
    }

    public void getCustomerDetail(long customerId) {
        // This call and getCustomerDetailByMobile share the Customer_Detail action code. This one
        // looks up by id, and the mobile form looks up by mobile limited to mine.
        request(ActionCode.Customer_Detail, "customer/get", CustomerDetailInfoViewData.class, CustomerDetailInfoBean.class,
                "id", customerId);
    }

    public void getCustomerDetailByMobile(String mobile) {
        request(ActionCode.Customer_Detail, "customer/get", CustomerDetailInfoViewData.class, CustomerDetailInfoBean.class,
                "mobile", mobile, "mine", true);
    }

    /** 消费记录页上的客户详情 */
    public void loadCustomerDetailForRecords(long customerId) {
        // Identical to getCustomerDetail except for the action code, so its reply arrives under
        // Customer_Detail_For_Records rather than Customer_Detail.
        request(ActionCode.Customer_Detail_For_Records, "customer/get", CustomerDetailInfoViewData.class,
                CustomerDetailInfoBean.class, "id", customerId);
    }

    /** 客户列表：type 为客户类别，查询条件为 QueryParameter；searchType 随结果带回（message_type） */
    public void requestCustomerList(int type, QueryParameter query, int searchType) {
        customers(ActionCode.Customer_List, false, type, query, searchType);
    }

    public void requestCustomerListNextPage(int type, QueryParameter query, int searchType) {
        customers(ActionCode.Customer_List, true, type, query, searchType);
    }

    /** 发短信时选择客户的列表 */
    public void refreshCustomerListBySms(int type, QueryParameter query, int messageType) {
        customers(ActionCode.Customer_List_By_Sms, false, type, query, messageType);
    }

    public void loadMoreCustomerListBySms(int type, QueryParameter query, int messageType) {
        customers(ActionCode.Customer_List_By_Sms, true, type, query, messageType);
    }

    /**
     * Shared by all four list methods: more is false for each refresh or first-page call and true
     * for each next-page or load-more call. The query object follows the FIELDS marker instead of
     * having a key of its own. messageType is passed through echo. For example,
     * requestCustomerList(2, q, 5) lists customer records with mine true, type 2, q's conditions
     * and message_type 5.
     */
    private void customers(com.xw.fwcore.interfaces.ActionType action, boolean more, int type, QueryParameter query,
            int messageType) {
        list(action, "customer", more, CustomerListItemViewData.class, CustomerItemBean.class, "mine", true,
                "type", type, FIELDS, query, "message_type", echo(messageType));
    }

    // ------------------------------ 标签 ------------------------------ //

    /** 新增标签：结果为标签 id */
    public void addLabel(String name) {
        // requestValue reads the reply's id field as one value wrapped in a TryServiceResult.
        requestValue(ActionCode.Customer_AddLabel, "customerlabel/add", "id", TryServiceResult.class, "name", name);
    }

    public void requestLabelList() {
        // Lists only this merchant's labels, and always starts from the first page because the
        // paging flag is false.
        list(ActionCode.Customer_ListLabel, "customerlabel", false, CustomerLabel.class, LabelBean.class, "mine", true);
    }

    // ------------------------------ 消费记录 ------------------------------ //

    /** 记一笔消费：date 为消费日期（年、月、日），金额以分计，source 为消费方式（记录的 type，ConsumptionItemBean 所读） */
    public void increaseConsumption(long customerId, JSONObject date, long amount, int source) {
        // date follows the FIELDS marker, as query does in the list helper. Amounts are in cents,
        // so 88.00 is sent as 8800.
        request(ActionCode.Increase_Consumption_Records, "consumption/add", null, "customerId", customerId, FIELDS, date,
                "amount", amount, "type", source);
    }

    /** 某客户的消费记录 */
    public void refreshConsumptionList(int customerId) {
        // The two refreshConsumptionList overloads differ by parameter list. This one filters by
        // customer only, under Consumption_List_By_CustomerId. The shop form adds shopId and
        // filter params, under Consumption_List_By_ShopId. Each overload has a matching
        // loadMoreConsumptionList with the same parameters.
        list(ActionCode.Consumption_List_By_CustomerId, "consumption", false, ConsumptionRecordViewData.class,
                ConsumptionItemBean.class, "customerId", customerId);
    }

    public void loadMoreConsumptionList(int customerId) {
        list(ActionCode.Consumption_List_By_CustomerId, "consumption", true, ConsumptionRecordViewData.class,
                ConsumptionItemBean.class, "customerId", customerId);
    }

    /** 某店的消费记录（账目）：params 为筛选条件 */
    public void refreshConsumptionList(int shopId, int customerId, JSONObject params) {
        list(ActionCode.Consumption_List_By_ShopId, "consumption", false, ConsumptionRecordViewData.class, ConsumptionItemBean.class,
                "shopId", shopId, "customerId", customerId, FIELDS, params);
    }

    public void loadMoreConsumptionList(int shopId, int customerId, JSONObject params) {
        list(ActionCode.Consumption_List_By_ShopId, "consumption", true, ConsumptionRecordViewData.class, ConsumptionItemBean.class,
                "shopId", shopId, "customerId", customerId, FIELDS, params);
    }

    // ------------------------------ 页面 ------------------------------ //

    public void gotoCustomerList(Activity activity) {
        open(activity, CustomerListFragment.class);
    }

    public void gotoAddCustomer(Fragment fragment) {
        openForResult(fragment, CustomerAddFragment.class, RequestCode.REQUEST_CODE_CUSTOMER_ADD);
    }

    public void openCustomerDetail(Fragment fragment, int customerId) {
        openForResult(fragment, NewCustomerDetailFragment.class, RequestCode.REQUEST_CUSTOMER_DETAIL, "id", customerId);
    }

    /** 按手机号打开客户（已是客户时） */
    public void openCustomerByMobile(Fragment fragment, String mobile) {
        // Opens the same detail page with the same request code as openCustomerDetail, but names
        // the customer by mobile instead of by id.
        openForResult(fragment, NewCustomerDetailFragment.class, RequestCode.REQUEST_CUSTOMER_DETAIL, BundleKeys.MOBILE, mobile);
    }

    public void gotoUpdateCustomer(Fragment fragment, int customerId) {
        openForResult(fragment, CustomerUpdateFragment.class, RequestCode.REQUEST_CODE_CUSTOMER_UPDATE, "id", customerId);
    }

    public void openAddConsumptionRecord(Fragment fragment, int customerId) {
        openForResult(fragment, IncreaseConsumptionFragment.class, RequestCode.REQUEST_CUSTOMER_DETAIL, "id", customerId);
    }

    /** 为客户分配员工 */
    public void gotoAssignStaff(Fragment fragment, int customerId, String name, String mobile) {
        openForResult(fragment, AssignEmployeeToCustomerListFragment.class, RequestCode.REQUEST_CODE_ASSIGN_STAFF,
                "id", customerId, "name", name, BundleKeys.MOBILE, mobile);
    }

    /** 新增客户时选择服务的员工（以 "name" 等返回） */
    public void selectEmployee(Fragment fragment, int customerId, String name, String mobile) {
        // Opens the same staff list with the same arguments as gotoAssignStaff. Only the request
        // code differs, and that is what lets the caller tell assigning apart from selecting when
        // the result comes back.
        openForResult(fragment, AssignEmployeeToCustomerListFragment.class, RequestCode.REQUEST_SELECT_EMPLOYEE,
                "id", customerId, "name", name, BundleKeys.MOBILE, mobile);
    }

    /** 客户列表的筛选 */
    public void gotoFilter(Fragment fragment, int type, QueryParameter query) {
        // type goes under message_type and the current query under query.
        openForResult(fragment, CustomerFilterFragment.class, ExtraKeys.REQUEST_CODE_CUSTOMER_FILTER, "message_type", type,
                "query", query);
    }

    /** 搜索客户（CustomerListFragment 作为搜索结果页） */
    public void gotoSearch(Fragment fragment) {
        // The search host is given CustomerListFragment's class name, plus a nested bundle with
        // selectType 1 for that fragment.
        openForResult(fragment, BaseSearchMainFragment.class, ExtraKeys.REQUEST_CODE_CUSTOMER_SEARCH,
                ExtraKeys.KEY_SEARCH_FRAGMENT, CustomerListFragment.class.getName(), "search_bundle", bundle("selectType", 1));
    }

    /** 发短信：选择客户（ids 为已选的） */
    public void gotoChooseCustomer(Fragment fragment, ArrayList<Integer> ids, int smsBalance) {
        // ids lists the customers already chosen, and balanceCount carries the SMS balance.
        openForResult(fragment, ChooseCustomerMultiContainerFragment.class, ExtraKeys.REQUEST_CHOOSE_CUSTOMER, "ids", ids,
                "balanceCount", smsBalance);
    }

    /** 选择客户时的筛选 */
    public void gotoCustomerFilter(Fragment fragment, int order, int send, List<Integer> labels) {
        // A null label list stays null. Otherwise it is copied into a new ArrayList, so later
        // changes to the caller's list do not reach the object passed here.
        openForResult(fragment, ChooseCustomerFilterFragment.class, ExtraKeys.REQUEST_CODE_CUSTOMER_FILTER, "orderBy", order,
                "send", send, "label_list", labels == null ? null : new ArrayList<Integer>(labels));
    }

    /** 选择客户时的搜索 */
    public void gotoSearchCustomer(Fragment fragment, int type, int balanceCount) {
        // Same search host as gotoSearch, but it shows SearchChooseCustomerMultiFragment, with
        // selectType, balanceCount and pageType 1 in its nested bundle.
        openForResult(fragment, BaseSearchMainFragment.class, ExtraKeys.REQUEST_CODE_CUSTOMER_SEARCH,
                ExtraKeys.KEY_SEARCH_FRAGMENT, SearchChooseCustomerMultiFragment.class.getName(),
                "search_bundle", bundle("selectType", type, "balanceCount", balanceCount, "pageType", 1));
    }
}
