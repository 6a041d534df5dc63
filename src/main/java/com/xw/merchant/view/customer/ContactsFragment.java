/*
 * Hosts two pages, the contact list and a search page, and switches between them on events that
 * the pages send up through handleFragmentEvent. Both pages can reach one shared ContactSelection
 * through getData. When the list has loaded, its response is passed to the search page as if it
 * were a Contacts_List result, so the search page works on the same data. Choosing a single
 * contact returns it to the calling activity with RESULT_CONTACT_SELECTED and closes the screen.
 */
package com.xw.merchant.view.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xw.common.fragment.AbsMultiFragment;
import com.xw.common.fragment.BaseFragment;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.data.ContactSelection;
import com.xw.merchant.viewdata.customer.CustomerContact;

/**
 * 联系人列表界面
 */
public class ContactsFragment extends AbsMultiFragment {
    private ContactSelection data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, where the pages that the manager restores take it.
        data = new ContactSelection();
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the list page is the selected one, whatever the base class
        // set.
        currentIndex = 0;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int buttonType) {
        return super.onTitleBarNavigationButtonClick(view, buttonType);
    }

    @Override
    protected String[] getFragmentClassNames() {
        // Order defines the indexes: 0 is the list and 1 is search, which getFragment(1) and the
        // selectFragment calls rely on.
        return new String[]{ContactListFragment.class.getName(), ContactSearchFragment.class.getName()};
    }

    @Override
    protected void handleFragmentEvent(BaseFragment fragment, String action, Object data) {
        if ("ACTION_CONTACTS_LOADED".equals(action)) {
            // 联系人加载数据成功，更新搜索界面
            ContactSearchFragment searchFragment = (ContactSearchFragment) getFragment(1);
            // The event payload must be a ResponseData. Controller and bundle are passed as null.
            searchFragment.updateViewWithSuccessData(null, ActionCode.Contacts_List, (ResponseData) data, null);
        } else if ("ACTION_OPEN_SEARCH".equals(action)) {
            // 联系人搜索按钮
            selectFragment(1);
        } else if ("ACTION_CLOSE_SEARCH".equals(action)) {
            // 点击搜索界面的取消按钮
            selectFragment(0);
        } else if ("ACTION_CONTACT_SINGLE_SELECTED".equals(action)) {
            // 选择单个联系人
            CustomerContact contact = (CustomerContact) data;
            Intent intent = new Intent();
            // The caller reads the chosen contact back under this key.
            intent.putExtra("KEY_SELECTED_CUSTOMER", contact);
            getActivity().setResult(RequestCode.RESULT_CONTACT_SELECTED, intent);
            finishActivity();
        }
    }

    public ContactSelection getData() {
        return data;
    }

}
