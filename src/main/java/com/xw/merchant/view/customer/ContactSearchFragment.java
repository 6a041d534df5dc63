/*
 * Search page over the same contacts, shown inside the parent ContactsFragment and sharing its
 * ContactSelection. Text typed in the input goes to the adapter's text watcher, which filters the
 * rows, and the filter reports back through onFilterComplete, which switches between the result
 * list and the no-result view. Tapping a result toggles its selection and then either asks the
 * parent to close search (multi mode) or reports the single chosen contact. Hiding the page clears
 * the query and the keyboard, and showing it focuses the input again.
 */
package com.xw.merchant.view.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.xw.base.util.KeyboardUtils;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.data.ContactSelection;
import com.xw.merchant.view.SubViewFragment;
import com.xw.merchant.viewdata.customer.ContactViewData;
import com.xw.merchant.widget.ContactSearchAdapter;

import java.util.List;

public class ContactSearchFragment extends SubViewFragment implements Filter.FilterListener {

    private EditText searchInput;
    private ListView searchList;
    private ContactSearchAdapter adapter;
    private View noResultView;

    private List<ContactViewData> contacts;
    private ContactSelection data;

    private boolean multiSelect = true;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = null;
        if (multiSelect) {
            titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
            titleBar.setTitle(R.string.xwm_title_contacts_import);
        } else {
            titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
            titleBar.setTitle(R.string.xwm_title_contacts_select);
        }
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window content instead of resizing it when the keyboard opens; it is
        // set on the whole activity window, not just this page.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (getParentFragment() instanceof ContactsFragment) {
            data = ((ContactsFragment) getParentFragment()).getData();
        }
        Bundle args = getArguments();
        if (args != null) {
            multiSelect = args.getBoolean("MODE_MULTI_SELECT", multiSelect);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_contacts_search, null);

        searchInput = (EditText) contentView.findViewById(R.id.searchInput);
        searchList = (ListView) contentView.findViewById(R.id.searchList);
        noResultView = contentView.findViewById(R.id.searchNoResult);

        adapter = new ContactSearchAdapter(getActivity(), multiSelect);
        adapter.setOnItemClickListener(itemClickListener);
        searchList.setAdapter(adapter);

        // The input feeds the adapter's watcher, and this fragment receives the filter result
        // count; both must be wired before the user can type.
        searchInput.addTextChangedListener(adapter.getTextWatcher());
        adapter.setFilterListener(this);

        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding closes the keyboard and clears the text, so the next time the page opens it
        // starts with an empty query.
        if (hidden) {
            if (searchInput != null) {
                KeyboardUtils.hideSoftInput(getActivity(), searchInput);
                searchInput.setText(null);
            }
        } else {
            // On showing, the title is rebuilt and the keyboard is opened on the focused input.
            super.refreshTitleBar(onCreateTitleBar());
            if (searchInput != null) {
                searchInput.requestFocus();
                KeyboardUtils.showSoftInput(getActivity(), searchInput);
            }
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag(R.id.xw_data_item);
            if (object instanceof ContactViewData) {
                ContactViewData obj = (ContactViewData) object;
                // Toggles the tapped contact in the shared selection, so the list page shows the
                // change once it redraws.
                if (data.isSelected(obj)) {
                    data.unselect(obj);
                } else {
                    data.select(obj);
                }
                adapter.notifyDataSetChanged();
                if (multiSelect) {
                    // In multi mode each tap closes the search straight away, and the parent gets
                    // no contact object.
                    notifyParent("ACTION_CLOSE_SEARCH", null);
                } else {
                    notifyParent("ACTION_CONTACT_SINGLE_SELECTED", obj);
                }
            }
        }
    };

    @Override
    protected void onRegisterControllerActions() {
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
                                          ResponseData responseData, Bundle bundle) {
        if (ActionCode.Contacts_List.equals(actionType)) {
            contacts = ((ListResponse<ContactViewData>) responseData).getList();
            // Mirrors the list page: the shared selection receives the contacts before the adapter
            // does.
            data.setContacts(contacts);
            adapter.setSelection(data);
            adapter.setContacts(contacts);
            adapter.notifyDataSetChanged();
            showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
                                       ErrorInfo errorInfo, Bundle bundle) {
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int buttonId) {
        boolean handled = false;
        // Back closes only the search page through the parent instead of leaving the screen.
        if (TitleBarButton.ID_BACK == buttonId) {
            handled = true;
            super.notifyParent("ACTION_CLOSE_SEARCH", null);
        } else if (TitleBarButton.TYPE_SEARCH == buttonId) {
            handled = true;
        }
        return handled;
    }

    @Override
    public void onFilterComplete(int count) {
        // A negative count hides both views, zero shows only the no-result view, and a positive
        // count shows only the list.
        if (count < 0) {
            searchList.setVisibility(View.INVISIBLE);
            noResultView.setVisibility(View.INVISIBLE);
        } else if (count == 0) {
            searchList.setVisibility(View.INVISIBLE);
            noResultView.setVisibility(View.VISIBLE);
        } else {
            searchList.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.INVISIBLE);
        }
    }

}
