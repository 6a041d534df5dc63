package com.xw.merchant.controller;

import java.util.List;
import com.xw.common.fragment.WebFragment;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.customer.InvalidCustomerBean;
import com.xw.merchant.view.customer.ContactListFragment;

/**
 * Controller -- Contacts：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ContactsController extends ControllerBase {

    private static final ContactsController INSTANCE = new ContactsController();

    public static ContactsController getInstance() {
        return INSTANCE;
    }

    public void importContacts(Object params) {
        list(ActionCode.Customer_Import_Contacts, "customer", false, InvalidCustomerBean.class, "params", params);
    }

    public void loadContacts(ContactListFragment p0) {
        list(ActionCode.Customer_Import_Contacts, "customer", false, InvalidCustomerBean.class, "p0", p0);
    }

    public void openInvalidCustomers(Object p0, Object rEQUEST_INVALID_CUSTOMERS, Object input) {
        open(p0, WebFragment.class, "rEQUEST_INVALID_CUSTOMERS", rEQUEST_INVALID_CUSTOMERS, "input", input);
    }
}
