/*
 * Lets the user type a phone number and asks NavigationController.verifyEmployee whether it
 * belongs to an employee, while also loading a customer-service number to display. The confirm
 * button in the title bar is enabled only while the trimmed input has exactly 11 characters. A
 * result with status 1 opens a result screen through ExpertController; statuses 2 and 3 show one
 * shared confirm dialog with different titles. Tapping the service number opens a call dialog
 * whose negative button dials the number currently shown.
 */
package com.xw.merchant.view.employee;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.data.CityPhoneData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BaseDataController;
import com.xw.merchant.controller.ExpertController;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.verify.EmployeeVerifyViewData;

public class EmployeeVerifyFragment extends BaseViewFragment implements
        View.OnClickListener {

    /**
     * The same string is also used as a literal request tag below. The callbacks check it so they
     * ignore city-phone responses meant for other requesters.
     */
    public final String logTag = "EmployeeVerifyFragment";

    @ViewInject(R.id.etc_number)
    private EditTextClear numberInput; // 员工手机号
    /**
     * Created on the first status 2 or 3 and then reused; its title and message are reset before
     * each show.
     */
    private ConfirmDialog confirmDialog; // 核实
    @ViewInject(R.id.tv_customer_phone)
    private TextView customerPhoneView; // 客服电话
    private CallDialog callDialog;

    protected DialogButtonListener serviceCallListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Dials whatever text the view holds at that moment, which is the layout's text until
            // the city phone has loaded.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                PhoneUtil.call(getActivity(),
                       customerPhoneView.getText() + "");
            }
        }
    };

    @Override
    public void updateViewWithSuccessData(ControllerAction controller,
                                          ActionType action, ResponseData data, Bundle bundle) {
        if (ActionCode.Home_VerifyEmployee.matches(action)) {
            EmployeeVerifyViewData employeeVerifyViewData = (EmployeeVerifyViewData) data;
            // A status other than 1, 2 or 3 produces no feedback.
            if (employeeVerifyViewData.getStatus() == 1) {
                ExpertController.getInstance().gotoVerifyResult(this,
                        employeeVerifyViewData.getData());
            } else if (employeeVerifyViewData.getStatus() == 2) {
                if (confirmDialog == null) {
                    confirmDialog = ComponentFactory.getInstance().getDialogFactory()
                            .createConfirmDialog(getActivity());
                }
                confirmDialog.setTitle("此员工已离职");
                confirmDialog.setMessage("您可拨打客服电话核实，请注意财产安全！");
                confirmDialog.show();
            } else if (employeeVerifyViewData.getStatus() == 3) {
                if (confirmDialog == null) {
                    confirmDialog = ComponentFactory.getInstance().getDialogFactory()
                            .createConfirmDialog(getActivity());
                }
                confirmDialog.setTitle("此号码不是示例平台员工");
                confirmDialog.setMessage("您可拨打客服电话核实，请注意财产安全！");
                confirmDialog.show();
            }
        } else if (ActionCode.BaseData_GetCityPhone.matches(action)) {
            // Only the response tagged by this fragment hides the loading dialog that
            // onViewCreatedComplete showed.
            if ("EmployeeVerifyFragment".equals(bundle.getString("tag"))) {
                hideLoadingDialog();
                CityPhoneData cityPhoneData = (CityPhoneData) data;
                customerPhoneView.setText(cityPhoneData.getCityPhone());
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller,
                                       ActionType action, ErrorInfo error, Bundle bundle) {
        if (ActionCode.Home_VerifyEmployee.matches(action)) {
            // No loading dialog is shown for verification, so a toast is all that is needed here.
            showToast(error);
        } else if (ActionCode.BaseData_GetCityPhone.matches(action)) {
            if ("EmployeeVerifyFragment".equals(bundle.getString("tag"))) {
                hideLoadingDialog();
                showToast(error);
            }
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(NavigationController.getInstance(),
                ActionCode.Home_VerifyEmployee);
        registerControllerAction(BaseDataController.getInstance(),
                ActionCode.BaseData_GetCityPhone);
    }

    @Override
    public void onViewCreatedComplete(View contentView,
                                      Bundle savedInstanceState, Object userData) {
        showNormalView();
        // 请求客服电话
        showLoadingDialog();
        int cityId = 0;
        // Picks the city id in priority order: the account's id, then the location manager's id
        // when it is non-zero, then the fixed default.
        if (AccountController.getInstance().getCurrentAccount().hasCityId()) {
            cityId = AccountController.getInstance().getCurrentAccount().getCityId();
        } else {
            if (ComponentFactory.getInstance().getLocationManager().getCityId() != 0) {
                cityId = ComponentFactory.getInstance().getLocationManager().getCityId();
            } else {
                cityId = 4403; // 默认城市
            }
        }
        BaseDataController.getInstance().requestCityPhone(cityId, "EmployeeVerifyFragment");
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity(), R.string.xwm_confirm);
        titleBar.setTitle("员工验证");
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_employee_verify, null);
        ViewUtils.inject(this, rootView);
        // Starts disabled; the text callback in bindViews is the only code that enables it.
        disableConfirmButton();
        bindViews();

        return rootView;
    }

    private void disableConfirmButton() {
        getActivityTitleBar().getRightButton().setEnabled(false);
    }

    private void bindViews() {
        numberInput.setTextChangedCallBack(new EditTextClear.TextChangedCallback() {

            @Override
            public void onChanged(CharSequence s, int start, int before,
                                  int count) {
                // 输入满11位时才可点击确认
                if (numberInput.getText().toString().trim().length() == 11) {
                    getActivityTitleBar().getRightButton().setEnabled(true);
                } else {
                    getActivityTitleBar().getRightButton().setEnabled(false);
                }
            }
        });

        customerPhoneView.setOnClickListener(this);
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {

        // Sends the trimmed number; the button can only be enabled when that number has exactly 11
        // characters.
        if (buttonId == TitleBarButton.RIGHT) {
            NavigationController.getInstance().verifyEmployee(
                    numberInput.getText().toString().trim());

            return true;
        } else {
            return super.onTitleBarNavigationButtonClick(v, buttonId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == customerPhoneView) { // 客服电话
            // Created once with the listener attached at creation; the message is refreshed with
            // the current number on every tap.
            if (callDialog == null) {
                callDialog = ComponentFactory.getInstance().getDialogFactory()
                        .createCallDialog(getActivity(), true);
                callDialog.setButtonListener(serviceCallListener);
            }
            callDialog.setMessage("客服电话" + customerPhoneView.getText());
            callDialog.show();
        }
    }
}
