/*
 * Reads the phone's contacts on a background thread and hands them straight to the requesting
 * fragment, bypassing the model and event dispatcher. It also imports chosen contacts as customers
 * through the normal request path. loadContacts delivers on the main thread through the fragment's
 * ViewHost callbacks under Contacts_List, so the fragment must implement ViewHost. Import results
 * reach views registered for Customer_Import_Contacts.
 */
package com.xw.merchant.controller;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

import com.xw.fwcore.interfaces.ViewHost;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.parameter.customer.CustomerParameter;
import com.xw.merchant.protocolbean.customer.CustomerAddBean;
import com.xw.merchant.protocolbean.customer.InvalidCustomerBean;
import com.xw.merchant.view.customer.ContactsFailReasonFragment;
import com.xw.merchant.viewdata.customer.ContactViewData;
import com.xw.merchant.viewdata.customer.CustomerAddResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller -- 通讯录：读取本机联系人（结果直接交给请求的界面，动作 Contacts_List），把选中的联系人导入为客户
 */
public class ContactsController extends ControllerBase {

    private static final ContactsController INSTANCE = new ContactsController();

    public static ContactsController getInstance() {
        return INSTANCE;
    }

    /** 在后台读取本机联系人（姓名、手机号）；没有读取权限等失败时交给界面的 updateViewWithFailData */
    public void loadContacts(final Fragment fragment) {
        // The context is taken on the caller's thread, before the worker starts. If getActivity()
        // returns null here, the call throws.
        final Context context = fragment.getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ContactViewData> contacts = new ArrayList<ContactViewData>();
                String error = null;
                try {
                    // The projection fixes the column order read below: 0 is the display name and
                    // 1 is the number.
                    Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                    ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                    while (cursor != null && cursor.moveToNext()) {
                        // A null number becomes "" and every character other than digits and '+'
                        // is removed; for example "+86 (10) 555-0100" becomes "+86105550100".
                        String mobile = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9+]", "");
                        contacts.add(new ContactViewData(cursor.getString(0), mobile));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (RuntimeException e) {
                    // Only RuntimeExceptions are caught, which covers a SecurityException when
                    // contact permission is missing. A null message becomes the text "null"
                    // through String.valueOf, so the failure branch still runs.
                    error = String.valueOf(e.getMessage());
                }
                final String message = error;
                // The ViewHost callbacks run on the main thread, after the whole cursor has been
                // read.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast throws ClassCastException on the main thread if the fragment
                        // does not implement ViewHost.
                        ViewHost host = (ViewHost) fragment;
                        if (message == null) {
                            ListResponse<ContactViewData> response = new ListResponse<ContactViewData>();
                            response.setList(contacts);
                            // All contacts arrive as one unpaged response, so the total count is
                            // simply the list size.
                            response.setTotalCount(contacts.size());
                            host.updateViewWithSuccessData(ContactsController.this, ActionCode.Contacts_List, response, new Bundle());
                        } else {
                            // Failures are reported with error code -1 and the exception message.
                            host.updateViewWithFailData(ContactsController.this, ActionCode.Contacts_List,
                                    new ErrorInfo(-1, message), new Bundle());
                        }
                    }
                });
            }
        }).start();
    }

    /** 导入为客户：手机号为空或已是客户的不导入（CustomerAddResult.invalidCustomers） */
    public void importContacts(List<CustomerParameter> customers) {
        // The CustomerParameter list goes out as a raw "list" parameter together with "unique" set
        // to "mobile". The response is parsed into CustomerAddBean and then filled into
        // CustomerAddResult.
        request(ActionCode.Customer_Import_Contacts, "customer/addAll", CustomerAddResult.class, CustomerAddBean.class,
                "list", customers, "unique", "mobile");
    }

    /** 未能导入的联系人及原因 */
    public void openInvalidCustomers(Fragment fragment, int requestCode, ArrayList<InvalidCustomerBean> invalidCustomers) {
        // The list is stored as a parcelable ArrayList only when its first item is Parcelable;
        // otherwise, and when it is empty, it is stored as Serializable.
        openForResult(fragment, ContactsFailReasonFragment.class, requestCode, "KEY_INVALID_CUSTOMER_LIST", invalidCustomers);
    }
}
