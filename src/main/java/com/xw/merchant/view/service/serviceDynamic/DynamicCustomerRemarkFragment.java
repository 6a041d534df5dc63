/*
 * Edits a customer's remark name and remark text, then submits them. onCreate takes the customer
 * key and the current values from the activity's parameter bundle. onCreateContentView injects the
 * views, fills them, and attaches a watcher that keeps a character counter current. The title
 * bar's confirm button shows a loading dialog and calls MerchantDynamicController.remark. The
 * MerchantDynamic_Remark result then either sets a result code and finishes the activity, or hides
 * the dialog and shows the error as a toast.
 */
package com.xw.merchant.view.service.serviceDynamic;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.Logger;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.MerchantDynamicController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;

public class DynamicCustomerRemarkFragment extends BaseViewFragment {
    @ViewInject(R.id.mLLETRemarkName)
    private LeftLabelEditText remarkNameEdit;
    @ViewInject(R.id.xwm_et_desc)
    private EditText descEdit;
    @ViewInject(R.id.xwm_tv_count)
    private TextView countText;
    /**
     * Identifies the customer in the remark request; it is null if the bundle was missing.
     */
    private String customerKey;
    private String remark;
    private String remarkName;

    /**
     * Used only in the counter text, for example 12 characters show "12/300"; no length filter is
     * set on descEdit here.
     */
    private int maxCount = 300;// 描述字数上限（用于计数显示）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getActivityParamBundle();
        if (mBundle != null) {
            customerKey = mBundle.getString(BundleKeys.CUSTOMER_KEY);
            // The keys "remark" and "remarkname" are literals and must match what the opening
            // caller puts in the bundle.
            remark = mBundle.getString("remark");
            remarkName = mBundle.getString("remarkname");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_dynamic_customer_remark, null);
        initView(contentView);
        initData();
        initListener();
        return contentView;
    }

    private void initView(View view) {
        ViewUtils.inject(this, view);
        // The remark name's inner edit text gets a 50-character LengthFilter, so input past 50
        // characters is cut off.
        remarkNameEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    private void initData() {
        remarkNameEdit.setContentText(remarkName);
        descEdit.setText(remark);
        // The counter is set by hand here because the watcher is attached only after initData, so
        // filling the text does not trigger it.
        countText.setText(descEdit.getText().length() + "/" + maxCount);
    }

    private void initListener() {
        descEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Only afterTextChanged does work; it recounts from the whole current text on every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            countText.setText(descEdit.getText().length() + "/" + maxCount);
        }
    };

    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int action) {
        // Confirm is handled here and reports true; every other action goes to the base class,
        // whose answer is returned.
        boolean isHandle = true;
        if (action == TitleBarButton.CONFIRM) { // 确定
            Logger.debug("确定");
            showLoadingDialog();
            // Both fields are sent as they are, with no check here for empty values.
            MerchantDynamicController.getInstance().remark(customerKey, remarkNameEdit.getContent(), descEdit.getText().toString());
        } else {
            isHandle = super.onTitleBarNavigationButtonClick(view, action);
        }
        return isHandle;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBar.setTitle(getString(R.string.xwm_remark_info));

        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object initResult) {
        // Nothing is loaded on start, so the normal view is shown at once.
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(MerchantDynamicController.getInstance(), ActionCode.MerchantDynamic_Remark);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle toPageBundle) {
        if (ActionCode.MerchantDynamic_Remark.matches(actionType)) {
            hideLoadingDialog();
            // DYNAMIC_REMARK is passed as the result code, which lets the opening screen tell that
            // the remark was saved.
            getActivity().setResult(RequestCode.DYNAMIC_REMARK);
            finishActivity();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle toPageBundle) {
        if (ActionCode.MerchantDynamic_Remark.matches(actionType)) {
            hideLoadingDialog();
            // The dialog is hidden before the toast, and the page stays open so the user can try
            // again.
            showToast(error);
        }
    }
}
