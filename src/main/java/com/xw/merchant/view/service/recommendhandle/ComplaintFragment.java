/*
 * Lets the user file a complaint about an opportunity: pick one reason from radio buttons built
 * from a string array, write details of up to 300 characters, and submit through
 * OpportunityController.addComplaint. opportunityId comes from the activity bundle key
 * "opportunity_Id", and saved state overrides it. On success a toast is shown, the result is set
 * to COMPLAINT_SUCCESS and the activity finishes. On failure the error message is shown and the
 * screen stays open.
 */
package com.xw.merchant.view.service.recommendhandle;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.EditTextClear;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 申诉
 */
public class ComplaintFragment extends BaseViewFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * These fields are filled by ViewUtils.inject in bindViews, so they must not be read before
     * onCreateContentView runs.
     */
    @ViewInject(R.id.xwm_radiogroup)
    private RadioGroup reasonGroup;
    @ViewInject(R.id.xwm_input_remark)
    private EditTextClear remarkInput;
    @ViewInject(R.id.xwm_submit)
    private TextView submitButton;

    /**
     * opportunityId
     */
    private int opportunityId;

    @Override
    protected void onRegisterControllerActions() {
        // Both result callbacks below act only for this complaint action.
        super.registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_Add_Complaint);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        super.showNormalView();
    }

    /**
     * The bundle is read first and saved state second, so the saved id wins after a recreation; a
     * missing key gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle parambundle = super.getActivityParamBundle();
        if (null != parambundle) {
            opportunityId = parambundle.getInt("opportunity_Id", 0);
        }

        if (null != savedInstanceState) {
            opportunityId = savedInstanceState.getInt("opportunity_Id", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("opportunity_Id", opportunityId);
    }

    @Override
    public final TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.setTitle("申诉");
        return titleBar;
    }

    /**
     * Sets COMPLAINT_SUCCESS as the result code before finishing, so the caller can tell a filed
     * complaint from a close.
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction sender, ActionType actionType, ResponseData responseData, Bundle exInfo) {
        if (ActionCode.Opportunity_Add_Complaint.matches(actionType)) {
            super.showNormalView();
            showToast("申诉成功，已提交给客服处理");
            getActivity().setResult(RequestCode.COMPLAINT_SUCCESS);
            getActivity().finish();
        }
    }

    /**
     * Only the message text of the error is shown, and the screen stays open so the user can
     * retry.
     */
    @Override
    public void updateViewWithFailData(ControllerAction sender, ActionType actionType, ErrorInfo errorInfo, Bundle exInfo) {
        if (ActionCode.Opportunity_Add_Complaint.matches(actionType)) {
            showToast(errorInfo.getMessage());
            super.showNormalView();
        }
    }

    /**
     * bindViews injects the fields and builds the reasons, so refreshState and bindListeners must
     * come after it.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_complaint, null);
        bindViews(rootView);
        refreshState();
        bindListeners();
        super.refreshTitleBar(onCreateTitleBar());
        return rootView;
    }

    /**
     * 绑定控件
     *
     * @param view
     */
    private void bindViews(View view) {
        ViewUtils.inject(this, view);
        int limitCount = 300;
        // setFilters replaces any filters already on the input with a single length filter of 300
        // characters.
        remarkInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limitCount)});
        // Existing children are removed, so the group holds only the generated reasons.
        reasonGroup.removeAllViews();

        List<ComplaintItem> source = buildReasonItems();
        if (source != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < source.size(); i++) {
                ComplaintItem remarkItem = source.get(i);
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.xwm_view_remark_item, null);
                radioButton.setText(remarkItem.label);
                // Each button carries its ComplaintItem under the xw_data_item tag, which
                // getCheckedReason reads back.
                radioButton.setTag(R.id.xw_data_item, remarkItem);
                reasonGroup.addView(radioButton);
                // buildReasonItems never sets selected, so no reason starts checked.
                if (remarkItem.selected) {
                    reasonGroup.check(radioButton.getId());
                }
            }
        }
    }

    /**
     * @return
     * @Title: buildReasonItems
     * @Description: Build default reason item list.
     */
    private List<ComplaintItem> buildReasonItems() {
        // Each string is paired by index with an id from values: the first reason gets 1, the
        // second 2 and the third 3. Because values is indexed at the same position as reasons, the
        // string array must have no more than three entries.
        List<ComplaintItem> lists = new ArrayList<ComplaintFragment.ComplaintItem>();

        int[] values = {1, 2, 3};
        String[] reasons = getResources().getStringArray(R.array.xwm_complaint_items);

        for (int i = 0; i < reasons.length; i++) {
            ComplaintFragment.ComplaintItem reasonitem = new ComplaintFragment.ComplaintItem();
            reasonitem.label = reasons[i];
            reasonitem.reasonId = values[i];
            lists.add(reasonitem);
        }

        if (lists.size() > 0) {
            lists.get(lists.size() - 1).lastItem = true;
        }

        return lists;
    }

    /**
     * 初始化提交按钮状态
     */
    private void refreshState() {
        refreshSubmitState();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        reasonGroup.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(this);
        // Every text change calls refreshSubmitState, just as every radio change does through
        // onCheckedChanged.
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        refreshSubmitState();
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; other clicks fall through to the break.
        switch (v.getId()) {
            case R.id.xwm_submit: {
                // The request is sent only after validation passes and a reason is checked; the
                // loading dialog is shown after the call.
                if (validateInput()) {
                    ComplaintFragment.ComplaintItem item = getCheckedReason();
                    if (item != null) {
                        int reasonId = item.reasonId;
                        OpportunityController.getInstance().addComplaint(opportunityId, reasonId, remarkInput.getText().toString());
                        super.showLoadingDialog();
                    }
                }
            }
            break;
        }
    }

    /**
     * 更新提交按钮状态
     */
    private void refreshSubmitState() {
        if (getCheckedReason() != null && TextUtils.isEmpty(remarkInput.getText().toString())) {
        }
    }

    /**
     * 校验输入合法性
     */
    private boolean validateInput() {

        // LinkedHashMap keeps insertion order, so the reason check runs before the detail check,
        // and only the first failing message is shown. With nothing chosen and nothing typed, only
        // the reason prompt appears.
        LinkedHashMap<String, Boolean> conditions = new LinkedHashMap<String, Boolean>();
        conditions.put("请选择申诉原因", getCheckedReason() != null);
        conditions.put("请填写详细情况", !TextUtils.isEmpty(remarkInput.getText().toString()));

        for (Map.Entry<String, Boolean> entry : conditions.entrySet()) {
            if (entry.getValue() == false) {
                showToast(entry.getKey());
                return false;
            }
        }

        return true;
    }

    /**
     * @return
     * @Title: getCheckedReason
     * @Description: Get the select radio button for reason.
     */
    protected ComplaintItem getCheckedReason() {
        // -1 means no button is checked. A missing view or a foreign tag also yields null, through
        // the catch block or the instanceof test.
        int checkedItemID = reasonGroup.getCheckedRadioButtonId();
        if (checkedItemID == -1) {
            return null;
        }

        try {
            View view = reasonGroup.findViewById(checkedItemID);
            Object tag = view.getTag(R.id.xw_data_item);
            if (tag instanceof ComplaintItem) {
                return (ComplaintItem) tag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @ClassName: ComplaintItem
     * @Description: 申诉项
     */
    public static class ComplaintItem {
        /**
         * 内容
         */
        public String label;
        /**
         * 原因ID
         */
        public int reasonId;
        /**
         * 选中
         */
        public boolean selected = false;
        /**
         * 最后一项
         */
        public boolean lastItem = false;
    }
}
