/*
 * Edits the signed-in staff member's name and up to two phone numbers. initInputs copies the
 * current employee info from AccountController into length-limited inputs and shows the second
 * phone row only when phone2 is non-empty. The toggle and the close button hide that row; turning
 * the toggle off moves a non-empty second number into the first field. submit validates, shows a
 * loading dialog and sends an EmployeeParameter through MerchantController.updateEmployee. The
 * Employee_Update result either writes the field contents back into the in-memory employee info,
 * sets RESULT_PROFILE_MODIFIED and finishes, or toasts the error message.
 */
package com.xw.merchant.view.user;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.parameter.employee.EmployeeParameter;
import com.xw.merchant.view.BaseViewFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class StaffProfileFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Each injected field is filled by ViewUtils.inject in onCreateContentView, before
     * bindListeners and initInputs use it.
     */
    @ViewInject(R.id.ed_phone1)
    private LeftLabelEditText phone1Edit;        //手机1

    @ViewInject(R.id.ed_phone2)
    private LeftLabelEditText phone2Edit;        //手机2


    @ViewInject(R.id.ed_name)
    private LeftLabelEditText nameEdit;            //店员姓名

    @ViewInject(R.id.mtb)
    private ToggleButton profileToggle;             //添加联系人开关

    @ViewInject(R.id.iv2)
    private ImageView closePhone2Button;          //删除联系人按钮

    @ViewInject(R.id.llayout2)
    private LinearLayout phone2Layout;              //联系人布局

    @ViewInject(R.id.mtv_submit)
    private TextView submitButton;                  //提交修改


    @Override
    protected void onRegisterControllerActions() {
        // Subscribes to Employee_Update so that the updateEmployee call in submit reports back
        // through the two updateView callbacks.
        registerControllerAction(MerchantController.getInstance(), ActionCode.Employee_Update);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle bundle) {
        if (ActionCode.Employee_Update.matches(actionType)) {
            super.showNormalView();
            // The fields are read again when the response arrives, not taken from the submitted
            // parameter, and each value is trimmed. Blank or whitespace-only input is stored as
            // "". getEmployeeInfo is assumed non-null here.
            if (AccountController.getInstance().getCurrentAccount() != null) {
                if (!TextUtils.isEmpty(nameEdit.getContentEditText().getText().toString().trim())) {
                    AccountController.getInstance().getCurrentAccount().getEmployeeInfo().name =
                            nameEdit.getContentEditText().getText().toString().trim();
                } else {
                    AccountController.getInstance().getCurrentAccount().getEmployeeInfo().name = "";
                }
                if (!TextUtils.isEmpty(phone1Edit.getContentEditText().getText().toString().trim())) {
                    AccountController.getInstance().getCurrentAccount().getEmployeeInfo().phone =
                            phone1Edit.getContentEditText().getText().toString().trim();
                } else {
                    AccountController.getInstance().getCurrentAccount().getEmployeeInfo().phone = "";
                }
                if (!TextUtils.isEmpty(phone2Edit.getContentEditText().getText().toString().trim())) {
                    AccountController.getInstance().getCurrentAccount().getEmployeeInfo().phone2 =
                            phone2Edit.getContentEditText().getText().toString().trim();
                } else {
                    AccountController.getInstance().getCurrentAccount().getEmployeeInfo().phone2 = "";
                }
            }

            showToast(R.string.xw_modify_success);
            // The result code tells the calling screen that the profile changed, so it can
            // refresh.
            getActivity().setResult(ExtraKeys.RESULT_PROFILE_MODIFIED);
            getActivity().finish();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
            ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Employee_Update.matches(actionType)) {
            super.showNormalView();
            // Only the message text of the ErrorInfo is shown.
            showToast(errorInfo.getMessage());
        }
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState,
            Object controller) {
        showNormalView();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle(R.string.xw_edit_profile);
        return titleBar2;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Injection must come first. bindListeners runs before initInputs, so the setChecked(true)
        // call there also fires the toggle listener and shows the second row.
        View v = inflater.inflate(R.layout.xwm_frag_staff_profile, null);
        com.lidroid.xutils.ViewUtils.inject(this, v);
        bindListeners();
        initInputs();
        return v;
    }

    private void bindListeners() {
        profileToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking hides the row. If the second field is non-empty, its text overwrites
                // the first field and the second is cleared: for example, "111" and "222" become
                // "222" and "".
                if (isChecked) {
                    phone2Layout.setVisibility(View.VISIBLE);
                } else {
                    phone2Layout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(
                            phone2Edit.getContentEditText().getText().toString())) {
                        phone1Edit.getContentEditText().setText(
                                phone2Edit.getContentEditText().getText().toString());
                        phone2Edit.getContentEditText().setText("");
                    }

                }
            }
        });

        closePhone2Button.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initInputs() {
        // Phone inputs are numeric and capped at 11 characters; the name is capped at 15. These
        // caps match the upper bounds in validateInputs.
        phone1Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phone1Edit.getContentEditText()
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phone2Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phone2Edit.getContentEditText()
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        nameEdit.getContentEditText()
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        phone1Edit.setSeparateLineVisibility(false);
        phone2Edit.setSeparateLineVisibility(false);

        // Assumes a current account with employee info; a null from either getter would throw
        // here.
        nameEdit.getContentEditText().setText(AccountController.getInstance().getCurrentAccount().getEmployeeInfo().name);
        phone1Edit.getContentEditText()
                .setText(AccountController.getInstance().getCurrentAccount().getEmployeeInfo().phone);

        // The second phone row is visible and the toggle checked only when a non-empty phone2 is
        // stored.
        if (AccountController.getInstance().getCurrentAccount().getEmployeeInfo().phone2 != null && !TextUtils
                .isEmpty(AccountController.getInstance().getCurrentAccount().getEmployeeInfo().phone2)) {
            phone2Edit.getContentEditText()
                    .setText(AccountController.getInstance().getCurrentAccount().getEmployeeInfo().phone2);
            profileToggle.setChecked(true);
            phone2Layout.setVisibility(View.VISIBLE);
        } else {
            profileToggle.setChecked(false);
            phone2Layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mtv_submit:
                submit();
                break;
            case R.id.iv2:
                // Closing clears phone2 before unchecking the toggle. The listener then finds the
                // field empty and leaves phone1 unchanged.
                phone2Layout.setVisibility(View.GONE);
                phone2Edit.getContentEditText().setText("");
                profileToggle.setChecked(false);
                break;
        }
    }

    private void submit() {
        // The loading dialog and the request happen only after validation passes; otherwise a
        // toast names the first failing input.
        if (validateInputs()) {
            showLoadingDialog();
            EmployeeParameter parameter = new EmployeeParameter();
            parameter.name = nameEdit.getContent().trim();
            parameter.phone = phone1Edit.getContent().trim();
            // phone2 is always sent; after the row is hidden by the close button or the toggle it
            // is the empty string.
            parameter.phone2 = phone2Edit.getContent().trim();
            MerchantController.getInstance().updateEmployee(0, parameter);
        }
    }

    private boolean validateInputs() {
        // LinkedHashMap keeps insertion order, so the name check is reported before the phone
        // check. Each key is the hint text that becomes the toast.
        Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();
        map.put(getResources().getString(R.string.xwm_profile_name_input_hint),
                MoneyFormatter.isLengthInRange(nameEdit.getContent().trim(), 1, 15));
        map.put(getResources().getString(
                R.string.xwm_profile_phone_input_hint), MoneyFormatter
                .isLengthInRange(phone1Edit.getContent().trim(), 0, 11));
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            // Stops at the first failing entry, toasts its hint and returns false without checking
            // the rest.
            if (entry.getValue() == false) {
                showToast(entry.getKey());
                return false;
            }
        }
        return true;
    }
}
