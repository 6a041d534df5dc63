/*
 * Lists the device contacts for picking. Depending on the MODE_MULTI_SELECT argument, the user
 * either picks several at once to import as customers or picks a single one. Selection state lives
 * in a ContactSelection taken from the parent ContactsFragment, which the search screen also uses,
 * so a change made in either place shows here after notifyDataSetChanged. Contacts load through
 * ContactsController with this fragment as the target, and a failed load ends in a dialog that
 * points to the app's settings for the contacts permission. In multi mode the title bar toggles
 * select all and deselect all, and the upload button sends the selected names and numbers to the
 * import request, whose result decides whether the screen closes, offers to continue, or opens the
 * invalid-customers screen.
 */
package com.xw.merchant.view.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ContactsController;
import com.xw.merchant.data.ContactSelection;
import com.xw.merchant.parameter.customer.CustomerParameter;
import com.xw.merchant.protocolbean.customer.InvalidCustomerBean;
import com.xw.merchant.view.SubViewFragment;
import com.xw.merchant.viewdata.customer.ContactViewData;
import com.xw.merchant.viewdata.customer.CustomerAddResult;
import com.xw.merchant.widget.ContactListAdapter;
import com.xw.merchant.widget.SectionSidebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示(多重)号码簿画面
 */
public class ContactListFragment extends SubViewFragment implements View.OnClickListener {

    /**
     * Defaults to multi-select; onCreate overrides it from the MODE_MULTI_SELECT argument.
     */
    private boolean multiSelect = true;
    /**
     * Decides, together with multiSelect, whether the upload button is shown.
     */
    private boolean showUploadButton = true;

    private TextView searchInput;
    private SectionSidebar sideBar;
    private ListView contactListView;
    private ContactListAdapter adapter;
    private View bottomPanel;
    private View uploadButton;

    private List<ContactViewData> contacts;
    /**
     * Shared with the parent; stays null when the parent is not a ContactsFragment.
     */
    private ContactSelection data;

    /**
     * Non-null only while the success dialog is open and has not been closed by one of its
     * buttons; importDismissListener checks it.
     */
    private AlertDialog2 importDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getParentFragment() instanceof ContactsFragment) {
            data = ((ContactsFragment) getParentFragment()).getData();
        }
        Bundle args = getArguments();
        if (args != null) {
            multiSelect = args.getBoolean("MODE_MULTI_SELECT", multiSelect);
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // Rebuilt whenever the selection may have flipped, and records in selectAllMode which
        // action the right button currently offers.
        TitleBar2 titleBar = null;
        if (multiSelect) {
            // The button offers deselect all only when every contact is already selected, and
            // select all in every other case, including when data is null.
            if (data != null && data.isAllSelected()) {
                selectAllMode = false;
                titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_deselect_all);
                // 1002: deselect all
                titleBar.rightButton.setButtonId(1002);
            } else {
                selectAllMode = true;
                titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_select_all2);
                // 1001: select all
                titleBar.rightButton.setButtonId(1001);
            }
            titleBar.setTitle(R.string.xwm_title_contacts_import);
        } else {
            titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
            titleBar.setTitle(R.string.xwm_title_contacts_select);
        }
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_contacts_list, null);

        searchInput = (TextView) contentView.findViewById(R.id.searchInput);
        sideBar = (SectionSidebar) contentView.findViewById(R.id.sideBar);
        contactListView = (ListView) contentView.findViewById(R.id.contactList);
        bottomPanel = contentView.findViewById(R.id.bottomPanel);
        uploadButton = contentView.findViewById(R.id.btnUpload);

        searchInput.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        // The upload button shows only in multi-select mode.
        if (multiSelect && showUploadButton) {
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            uploadButton.setVisibility(View.GONE);
        }

        adapter = new ContactListAdapter(getActivity(), multiSelect);
        adapter.setOnItemClickListener(itemClickListener);
        // The adapter takes the sidebar's sections, so that the index letters and the list rows
        // use the same grouping.
        adapter.setSections(sideBar.getSections());
        contactListView.setAdapter(adapter);

        sideBar.setListView(contactListView);

        return contentView;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        // The loading view stays until a Contacts_List result reaches one of the update callbacks.
        showLoadingView();
        ContactsController.getInstance().loadContacts(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the page is shown again, for example after search hides, the title bar and rows are
        // redrawn, because the shared selection may have changed while the page was hidden.
        if (!hidden) {
            super.refreshTitleBar(onCreateTitleBar());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True while the title button offers select all and false while it offers deselect all.
     */
    private boolean selectAllMode = true;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag(R.id.xw_data_item);
            if (object instanceof ContactViewData) {
                ContactViewData obj = (ContactViewData) object;
                if (data.isSelected(obj)) {
                    data.unselect(obj);
                } else {
                    data.select(obj);
                }
                adapter.notifyDataSetChanged();
                if (multiSelect) {
                    // Example: with 3 contacts and 2 selected, selectAllMode is true; selecting
                    // the third makes isAllSelected true, so newMode becomes false and differs,
                    // and the title bar is rebuilt to offer deselect all.
                    boolean newMode = !data.isAllSelected();
                    if (selectAllMode != newMode) {
                        refreshTitleBar(onCreateTitleBar());
                    }
                } else {
                    // In single mode a tap hands the chosen contact to the parent instead of
                    // updating the title bar.
                    notifyParent("ACTION_CONTACT_SINGLE_SELECTED", obj);
                }
            }
        }
    };

    @Override
    protected void onRegisterControllerActions() {
        // Only the import action is registered here; the contacts list is requested with this
        // fragment passed directly to loadContacts.
        super.registerControllerAction(ContactsController.getInstance(), ActionCode.Customer_Import_Contacts);
    }

    private boolean contactsLoaded = false;
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
                                          ResponseData responseData, Bundle bundle) {
        if (ActionCode.Contacts_List.equals(actionType)) {
            contacts = ((ListResponse<ContactViewData>) responseData).getList();
            // The list goes into the shared selection before the adapter sees it, so selection
            // lookups cover the same contacts that are drawn.
            data.setContacts(contacts);
            adapter.setSelection(data);
            adapter.setContacts(contacts);
            adapter.notifyDataSetChanged();
            // The parent is told about the loaded contacts and receives the whole response.
            super.notifyParent("ACTION_CONTACTS_LOADED", responseData);
            showNormalView();
            contactsLoaded = true;

        } else if (ActionCode.Customer_Import_Contacts.equals(actionType)) {
            hideLoadingDialog();
            hideLoadingModelDialog();
            CustomerAddResult importerVD = (CustomerAddResult) responseData;
            // A null or empty invalid list counts as full success. Otherwise, the
            // invalid-customers screen opens only when the list is an ArrayList, and in every
            // other case nothing more happens beyond the loading dialogs already being hidden.
            if (importerVD.invalidCustomers == null
                    || importerVD.invalidCustomers.size() == 0) {
                showImportSuccessDialog();
            } else {
                List<InvalidCustomerBean> input = importerVD.invalidCustomers;
                if (input instanceof ArrayList) {
                    ContactsController.getInstance().openInvalidCustomers(this,
                            RequestCode.REQUEST_INVALID_CUSTOMERS,
                            (ArrayList<InvalidCustomerBean>) input);
                }
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
                                       ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Contacts_List.equals(actionType)) {
            // A failed load shows the empty view and then the permission dialog, and that dialog's
            // dismissal ends the activity.
            showEmptyView();
            contactsLoaded = false;
            showPermissionDialog();

        } else if (ActionCode.Customer_Import_Contacts.equals(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int buttonId) {
        // Back returns false so the base class handles it; only the select-all (1001) and
        // deselect-all (1002) ids are consumed here.
        boolean handled = false;
        if (TitleBarButton.ID_BACK == buttonId) {
            // back is left to the default handling
        } else if (1001 == buttonId) {
            handled = true;
            // After the bulk change, the title bar is rebuilt so the button switches to the
            // opposite action.
            data.selectAll();
            adapter.notifyDataSetChanged();
            super.refreshTitleBar(onCreateTitleBar());
        } else if (1002 == buttonId) {
            handled = true;
            data.unselectAll();
            adapter.notifyDataSetChanged();
            super.refreshTitleBar(onCreateTitleBar());
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ContactListFragment", "onActivityResult>>>requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Only the invalid-customers request is handled. A handled result ends the import with
        // RESULT_IMPORT_FINISHED; any other result keeps the screen open with dialogs closed and
        // the selection cleared.
        if (RequestCode.REQUEST_INVALID_CUSTOMERS == requestCode) {
            if (RequestCode.RESULT_INVALID_CUSTOMERS_HANDLED == resultCode) {
                getActivity().setResult(RequestCode.RESULT_IMPORT_FINISHED);
                finishActivity();
            } else {
                hideLoadingModelDialog();
                hideLoadingDialog();
                // The parameter named data shadows the field, so the field is reached through
                // this.
                if (this.data != null) {
                    this.data.unselectAll();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (searchInput == v) {
            super.notifyParent("ACTION_OPEN_SEARCH", null);

        } else if (uploadButton == v) {
            // With nothing selected, the user is prompted and the method returns before the
            // loading dialog opens.
            if (data.getSelectedCount() <= 0) {
                showToast(R.string.xwm_tips_select_contacts);
                return;
            }
            showLoadingDialog();
            ContactViewData[] arr = data.getSelectedContacts();
            // A null array only closes the loading dialog again, so no request is sent.
            if (arr == null) {
                hideLoadingDialog();
            } else {
                // Each selected contact becomes one CustomerParameter with only name and mobile;
                // for example, 2 selected contacts give a list of 2 parameters.
                List<CustomerParameter> params = new ArrayList<>(arr.length);
                for (int i = 0; i < arr.length; i++) {
                    CustomerParameter param = new CustomerParameter();
                    param.name = arr[i].getName();
                    param.mobile = arr[i].mobile;
                    params.add(param);
                }
                ContactsController.getInstance().importContacts(params);
            }
        }
    }

    private DialogInterface.OnDismissListener importDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Reaching this with importDialog still set means the dialog closed without its
            // buttons, and that also ends the import with RESULT_IMPORT_FINISHED.
            if (importDialog != null) {
                getActivity().setResult(RequestCode.RESULT_IMPORT_FINISHED);
                finishActivity();
            }
        }
    };

    private DialogButtonListener importDialogListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Positive (continue importing) clears the selection and keeps the screen; negative
            // (manage customers) ends the import.
            if (DialogInterface.BUTTON_POSITIVE == which) {
                if (data != null) {
                    data.unselectAll();
                    adapter.notifyDataSetChanged();
                }
            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                getActivity().setResult(RequestCode.RESULT_IMPORT_FINISHED);
                finishActivity();
            }
            // Cleared before dismiss, so importDismissListener does not finish the activity a
            // second time, and after the positive button it does not finish it at all.
            importDialog = null;
            dialog.dismiss();
        }
    };

    private void showImportSuccessDialog() {
        hideLoadingDialog();
        hideLoadingModelDialog();
        importDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
        importDialog.setButtons(R.string.xwm_btn_continue_import, R.string.xwm_btn_manage_customer);
        importDialog.setMessage(getString(R.string.xwm_tips_import_success));
        importDialog.setButtonListener(importDialogListener);
        importDialog.setOnDismissListener(importDismissListener);
        importDialog.show();
    }

    private DialogInterface.OnDismissListener permissionDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Every dismissal ends the activity with RESULT_PERMISSION_DENIED, including the one
            // that follows opening the settings page.
            getActivity().setResult(RequestCode.RESULT_PERMISSION_DENIED);
            finishActivity();
        }
    };

    private DialogButtonListener permissionDialogListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                // The package URI points the settings screen at this app's own details page.
                Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                getActivity().startActivity(intent);
                dialog.dismiss();
            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                getActivity().setResult(RequestCode.RESULT_PERMISSION_DENIED);
                finishActivity();
            }
        }
    };

    private void showPermissionDialog() {
        AlertDialog2 permissionDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
        permissionDialog.setButtons(R.string.xwm_setting, R.string.xwm_cancel);
        permissionDialog.setMessage(getString(R.string.xwm_tips_permission_read_contacts));
        permissionDialog.setButtonListener(permissionDialogListener);
        permissionDialog.setOnDismissListener(permissionDismissListener);
        // Below API level 23 the dialog is rebuilt to a single settings button, because the
        // negative button is hidden.
        if (Build.VERSION.SDK_INT < 23) {
            permissionDialog.setButtons(R.string.xwm_setting, R.string.xwm_confirm);
            permissionDialog.getNegativeButton().setVisibility(View.GONE);
        }
        permissionDialog.show();
    }

}
