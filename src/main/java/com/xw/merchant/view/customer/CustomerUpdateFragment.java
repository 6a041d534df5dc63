/*
 * Edits an existing customer by reusing the add-customer form that this class inherits.
 * showContentView requests the customer's detail, and the Customer_Detail success fills the form
 * fields, customerParameter and selectedTags through showDetail. submit sends the edited name, the
 * gender and the selected label ids. A successful update sets RESULT_CODE_CUSTOMER_UPDATE and
 * closes the screen; the customer list reloads when it receives that code. Both update callbacks
 * run the superclass handler first.
 */
package com.xw.merchant.view.customer;

import android.os.Bundle;
import android.view.View;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.Gender;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.protocolbean.customer.LabelBean;
import com.xw.merchant.viewdata.customer.CustomerDetailInfoViewData;
import com.xw.merchant.viewdata.customer.CustomerLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改客户
 */
public class CustomerUpdateFragment extends CustomerAddFragment {

    @Override
    public void onViewCreatedComplete(View mContentView, Bundle savedInstanceState, Object viewCreatedComplete_Obj) {
        super.onViewCreatedComplete(mContentView, savedInstanceState, viewCreatedComplete_Obj);
        // Editing shows the assigned-employee row and the spacer, and locks the phone number
        // because submit does not send a mobile.
        employeeLayout.setVisibility(View.VISIBLE);
        phoneInput.setEditable(false);
        spaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBarInfo = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(
                getActivity());
        // 设置标题资源
        titleBarInfo.setTitle(R.string.xwm_customer_updaet);
        return titleBarInfo;
    }

    @Override
    protected void onRegisterControllerActions() {
        // The label list and add-label actions are registered too; their results go only through
        // the superclass handlers.
        super.registerControllerAction(CustomerController.getInstance(), new ActionType[]{ActionCode.Customer_Detail,
                ActionCode.Customer_Update, ActionCode.Customer_ListLabel, ActionCode.Customer_AddLabel});
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction adapter, ActionType act, ResponseData data, Bundle userData) {
        // The superclass handles the shared actions before the detail and update cases are checked
        // here.
        super.updateViewWithSuccessData(adapter, act, data, userData);
        if (ActionCode.Customer_Detail.equals(act)) {
            CustomerDetailInfoViewData viewData = (CustomerDetailInfoViewData) data;
            showDetail(viewData);

            showNormalView();
        } else if (ActionCode.Customer_Update.equals(act)) {
            hideLoadingDialog();
            showToast(getString(R.string.xwm_update_success));
            // This result code makes the customer list reload.
            getActivity().setResult(RequestCode.RESULT_CODE_CUSTOMER_UPDATE);
            finishActivity();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction adapter, ActionType act, ErrorInfo errInfo, Bundle userData) {
        super.updateViewWithFailData(adapter, act, errInfo, userData);
        if (ActionCode.Customer_Detail.equals(act)) {
            // A failed detail load replaces the form with the error view, while a failed update
            // keeps the form and only shows a toast.
            showErrorView(errInfo);
        } else if (ActionCode.Customer_Update.equals(act)) {
            hideLoadingDialog();
            showToast(errInfo);
        }
    }

    private void showDetail(CustomerDetailInfoViewData viewData) {

        nameInput.setText(viewData.getName());
        phoneInput.setText(viewData.getMobile());
        genderText.setText(Gender.getName(getActivity(), viewData.getGender()));
        employeeText.setText(viewData.getStaffName());

        // Seeds customerParameter from the detail, so an unchanged gender is submitted as it was.
        customerParameter.gender = viewData.getGender();
        customerParameter.name = viewData.getName();
        customerParameter.mobile = viewData.getMobile();

        List<LabelBean> labels = viewData.getLabels();
        if (labels != null && labels.size() != 0) {
            for (LabelBean bean : labels) {
                CustomerLabel tag = new CustomerLabel();
                tag.fillDataWithBean(bean);
                // Labels are keyed by id, so duplicate ids leave a single selected tag.
                selectedTags.put(tag.id, tag);
            }
        }

        refreshTags();

    }

    @Override
    protected void showContentView() {
        // The customer is loaded here instead of showing an empty form; showDetail runs when the
        // detail arrives.
        CustomerController.getInstance().getCustomerDetail((long) customerId);
    }

    @Override
    public void submit() {
        showLoadingDialog();
        // Label ids are taken from the keys of selectedTags.
        List<Integer> labels = new ArrayList<>();
        labels.addAll(selectedTags.keySet());
        CustomerController.getInstance().requestUpdateCustomer(customerId, nameInput.getText().toString().trim(), customerParameter.gender, labels);
    }

    @Override
    public void fillContactInfo(String[] result) {
        // Only the first element, the name, is used, since the phone number is locked while
        // editing.
        nameInput.setText(result[0]);
    }

}
