/*
 * Collects a satisfied or unsatisfied rating plus a reason text for one service and submits it
 * through ServiceController, alongside the city's complaint phone number fetched from
 * BaseDataController. onCreate reads serviceId and unsatisfiedTimes from the launch bundle;
 * onCreateContentView injects the annotated views and wires the listeners. onViewCreatedComplete
 * then requests the district config, tagged with this fragment's tag. The title bar's right button
 * submits, and when unsatisfiedTimes is 1 an unsatisfied rating first needs confirmation in a hint
 * dialog. A successful submission toasts, sets RequestCode.OPINION_SUBMITTED as the result and
 * finishes the activity; tapping the phone number opens a call dialog.
 */
package com.xw.merchant.view.service;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.PhoneUtil;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.XWEditText;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BaseDataController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.basedata.DistrictConfigData;

public class CustomerServiceOpinionFragment extends BaseViewFragment implements View.OnClickListener {
    @ViewInject(R.id.xwm_radiogroup)
    RadioGroup radioGroup;
    @ViewInject(R.id.tv_count)
    TextView countView;
    @ViewInject(R.id.xwm_input_reason)
    XWEditText reasonInput;
    @ViewInject(R.id.tv_accuse_city)
    TextView cityView;
    @ViewInject(R.id.tv_accuse_phone)
    TextView phoneView;

    /**
     * Captured in onCreate; bindViews and the phone dialog use it, and both run after onCreate.
     */
    private FragmentActivity activity;
    private int serviceId;
    /**
     * Defaults to 0 when absent. It picks the success toast (0 versus any other value) and decides
     * whether the hint dialog appears (only when it equals 1).
     */
    private int unsatisfiedTimes;
    /**
     * Set in submitOpinion so the success callback picks its toast from the rating that was
     * actually sent.
     */
    private boolean satisfied;
    private AlertDialog2 hintDialog;
    private String cityName;
    private String phoneNumber;
    private CallDialog phoneDialog;

    /**
     * Sent with the district-config request and compared with the tag in the result bundle, so
     * district-config results carrying any other tag are ignored.
     */
    public final String tag = "CustomerServiceOpinionFragment";

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ServiceController.getInstance(), ActionCode.Service_Opinion);
        registerControllerAction(BaseDataController.getInstance(), ActionCode.BaseData_DistrictConfig);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData responseData, Bundle data) {
        if (ActionCode.Service_Opinion.matches(type)) {
            hideLoadingDialog();
            if (satisfied) {
                showToast(R.string.xwm_opinion_satisify);
            } else {
                // Case 0 uses the first-time toast; every other count, including negative values,
                // uses the repeated toast.
                switch (unsatisfiedTimes) {
                    case 0:
                        showToast(R.string.xwm_opinion_unsatisify_one_times);
                        break;
                    default:
                        showToast(R.string.xwm_opinion_unsatisify_more_times);
                        break;
                }
            }
            // OPINION_SUBMITTED is passed as the result code so the calling screen can tell that a
            // submission happened.
            getActivity().setResult(RequestCode.OPINION_SUBMITTED);
            getActivity().finish();
        } else if (ActionCode.BaseData_DistrictConfig.matches(type)) {
            String actionTag = data.getString("tag");
            if (tag.equals(actionTag)) {
                hideLoadingDialog();
                DistrictConfigData config = (DistrictConfigData) responseData;
                cityView.setText(config.getCityName() + "投诉电话");
                phoneView.setText(config.getComplaintPhone());
                // Kept in fields so the phone dialog and its call button use the same city and
                // number that are displayed.
                cityName = config.getCityName();
                phoneNumber = config.getComplaintPhone();
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo errorInfo, Bundle data) {
        if (ActionCode.Service_Opinion.matches(type)) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else if (ActionCode.BaseData_DistrictConfig.matches(type)){
            String actionTag = data.getString("tag");
            if (tag.equals(actionTag)) {
                hideLoadingDialog();
                // On failure, placeholder texts fill the views and fields so the call dialog still
                // has a value; with cityName empty the dialog title becomes just the suffix text.
                cityView.setText("投诉电话");
                phoneView.setText("000-00000000");
                cityName = "";
                phoneNumber = "000-00000000";
            }
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 bar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xw_feedback_submit);
        bar.setTitle("评价客服");
        return bar;
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object extra) {
        showNormalView();

        // This dialog is hidden by whichever district-config callback matches the tag.
        showLoadingDialog();
        BaseDataController.getInstance().requestDistrictConfig(tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            serviceId = bundle.getInt(BundleKeys.SERVICE_ID, 0);
            unsatisfiedTimes = bundle.getInt(BundleKeys.UNSATISFIED_TIMES, 0);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_customer_service_opinion, null);
        bindViews(contentView);
        setupDefaults();
        bindListeners();
        return contentView;
    }

    private void bindViews(View v) {
        com.lidroid.xutils.ViewUtils.inject(this, v);

        hintDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
        // Built once here and reused for each confirmation.
        hintDialog.setMessage(activity.getString(R.string.xwm_opinion_unsatisify_dialog_hint));
    }

    private void setupDefaults() {
    }

    private void bindListeners() {
        phoneView.setOnClickListener(this);
        hintDialog.setButtonListener(new DialogButtonListener() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                // Negative submits the unsatisfied rating anyway; positive does nothing here, so
                // no submission happens.
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        submitOpinion();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        break;
                }
            }
        });
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the trimmed length, so leading and trailing spaces are not counted,
                // although getReasonText submits the untrimmed text.
                countView.setText(s.toString().trim().length() + "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == phoneView) {
            showPhoneDialog(cityName, phoneNumber);
        }
    }

    private void showPhoneDialog(String city, String phone) {
        // Created lazily and given its listener only once; the title and number are refreshed on
        // every show.
        if (phoneDialog == null) {
            phoneDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(activity, false);
            phoneDialog.setButtonListener(dialogCallback);
        }
        phoneDialog.setTitle(city + "投诉电话");
        phoneDialog.setPhoneNumber(phone);
        // Kept in sync so dialogCallback dials the number currently shown in the dialog.
        phoneNumber = phone;
        phoneDialog.show();
    }

    protected DialogButtonListener dialogCallback = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // The negative button places the call through PhoneUtil with the current
                    // phoneNumber; positive does nothing.
                    PhoneUtil.call(activity, phoneNumber);
                    break;
            }
        }
    };

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int which) {
        boolean result = false;
        // The right button comes from the xw_feedback_submit title bar. Returning true marks the
        // click as handled, and other buttons go to the base class.
        if (TitleBarButton.RIGHT == which) {
            // 提交
            if (!isSatisfied()) {
                // Example: with unsatisfiedTimes 1 and "unsatisfied" checked, the hint dialog
                // shows and only its negative button submits; with 0 or 2 the rating is submitted
                // directly.
                if (unsatisfiedTimes == 1) {
                    hintDialog.show();
                } else {
                    submitOpinion();
                }
            } else {
                submitOpinion();
            }
            result = true;
        } else {
            result = super.onTitleBarNavigationButtonClick(v, which);
        }
        return result;
    }

    private void submitOpinion() {
        showLoadingDialog();
        // Captured before the request so the success toast matches the rating that was sent.
        satisfied = isSatisfied();
        ServiceController.getInstance().submitOpinion(satisfied, getReasonText(), serviceId);
    }

    public boolean isSatisfied() {
        int id = radioGroup.getCheckedRadioButtonId();
        // The checked button's String tag is parsed with Boolean.valueOf: "true" in any letter
        // case gives true, and any other text or null gives false.
        boolean satisfied = Boolean.valueOf((String)radioGroup.findViewById(id).getTag());
        return satisfied;
    }

    private String getReasonText() {
        // Returned untrimmed and possibly empty; no check runs before submitting.
        return reasonInput.getEditableText().toString();
    }
}
