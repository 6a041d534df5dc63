/*
 * Recruitment variant of the same remark screen: picking a reason and optionally typing text sends
 * one resume handling request through RecruitmentController, tagged with a RecruitmentStage code.
 * onCreate restores the ids, extra text and stage from the activity bundle or saved state. The
 * views are built, filled from getReasonItems and wired in onCreateContentView. A text watcher as
 * well as the radio listener re-run updateSubmitEnabled, so an option that requires input unlocks
 * submit only once text is typed. On success a toast is shown and the activity finishes with
 * RESULT_OK; on failure the error is shown and the screen stays open.
 */
package com.xw.merchant.view.service.recommendhandle;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.EditTextClear;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RecruitmentStage;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.List;

public abstract class BaseRemarkRecruitmentFragment extends BaseViewFragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * A nested class separate from BaseRemarkFragment.RemarkOption. Here value is only logged, and
     * requiresInput both shows the reason layout and decides whether typed text replaces the
     * label.
     */
    public static class RemarkOption {
        public int value;
        public String reason;
        public boolean preselected = false;
        public boolean requiresInput = false;
    }

    protected TextView tipsView;
    private RadioGroup reasonGroup;
    private View submitButton;
    protected EditTextClear reasonInput;
    protected LinearLayout reasonLayout;

    protected int opportunityId;
    protected int recommendId;
    /**
     * submit calls getCode on this, so it has to arrive through the HANDLE_TYPE extra or saved
     * state.
     */
    protected RecruitmentStage handleType;
    protected String extraText;

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(RecruitmentController.getInstance(), ActionCode.Recruitment_Handle);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object nextData) {
        super.showNormalView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = super.getActivityParamBundle();
        if (bundle != null) {
            opportunityId = bundle.getInt(BundleKeys.OPPORTUNITY_ID, 0);
            recommendId = bundle.getInt(BundleKeys.RECOMMEND_ID, 0);
            extraText = bundle.getString(BundleKeys.EXTRA_TEXT);
            // HANDLE_TYPE uses a literal key in both reading and saving, while the other keys come
            // from BundleKeys.
            handleType = (RecruitmentStage) bundle.getSerializable("HANDLE_TYPE");
        }

        if (savedInstanceState != null) {
            opportunityId = savedInstanceState.getInt(BundleKeys.OPPORTUNITY_ID, 0);
            recommendId = savedInstanceState.getInt(BundleKeys.RECOMMEND_ID, 0);
            extraText = savedInstanceState.getString(BundleKeys.EXTRA_TEXT);
            handleType = (RecruitmentStage) savedInstanceState.getSerializable("HANDLE_TYPE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(BundleKeys.OPPORTUNITY_ID, opportunityId);
        outState.putInt(BundleKeys.RECOMMEND_ID, recommendId);
        outState.putString(BundleKeys.EXTRA_TEXT, extraText);
        outState.putSerializable("HANDLE_TYPE", handleType);
    }

    @Override
    public final TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(this.getActivity());
        titleBar2.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar2.setTitle(getTitleRes());
        return titleBar2;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle loadingData) {
        if (ActionCode.Recruitment_Handle.matches(actionType)) {
            super.showNormalView();
            // The success toast is shown before the activity finishes and returns RESULT_OK.
            String toast = this.getString(R.string.xwm_recruitment_handle_resume_succeed);
            this.showToast(toast);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle loadingData) {
        if (ActionCode.Recruitment_Handle.matches(actionType)) {
            showToast(error.getMessage());
            super.showNormalView();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews comes first because refreshState and bindListeners use its fields; listeners
        // are attached after the preselected button is checked, so refreshState sets the initial
        // state instead.
        View view = inflater.inflate(R.layout.xwm_frag_recruitment_remark, null);
        this.bindViews(view);
        this.refreshState();
        this.bindListeners();
        super.refreshTitleBar(this.onCreateTitleBar());
        return view;
    }

    /**
     * Find view by id, and perform any work to bind them up
     *
     * @param parent the result from {@link #onCreateContentView(LayoutInflater, ViewGroup, Bundle)}
     */
    protected void bindViews(View parent) {
        this.tipsView = (TextView) parent.findViewById(R.id.xwm_remark_tips);
        this.reasonGroup = (RadioGroup) parent.findViewById(R.id.xwm_radiogroup);
        this.submitButton = parent.findViewById(R.id.xwm_submit);
        this.reasonInput = (EditTextClear) parent.findViewById(R.id.xwm_input_reason);
        // Visibility for the free-text part is toggled on this layout, not on reasonInput itself.
        this.reasonLayout = (LinearLayout) parent.findViewById(R.id.llayout_reason);

        tipsView.setText(getTipsRes());

        // Clears any children already in the layout, so the group holds only the options from
        // getReasonItems.
        reasonGroup.removeAllViews();

        List<RemarkOption> list = getReasonItems();
        if (list != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < list.size(); i++) {
                RemarkOption data = list.get(i);
                RadioButton item = (RadioButton) inflater.inflate(R.layout.xwm_view_remark_item, null);
                item.setText(data.reason);
                item.setTag(R.id.xw_data_item, data);
                reasonGroup.addView(item);
                // check runs after addView because RadioGroup assigns a generated id to a button
                // without one when it is added; with several preselected options, the last one
                // stays checked.
                if (data.preselected) reasonGroup.check(item.getId());
            }
        }
    }

    /**
     * Refresh the submit button state and the reason input visibility
     */
    protected void refreshState() {
        updateSubmitEnabled();
    }

    /**
     * Bind event handlers and listeners
     */
    protected void bindListeners() {
        reasonGroup.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(this);
        // Re-checks enablement on every edit, since an option that requires input depends on the
        // text being non-empty.
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected int getTitleRes() {
        // Fixed title; subclasses can override this to change it.
        int res = R.string.xwm_recruitment_handle_resume;
        return res;
    }

    protected int getTipsRes() {
        int res = R.string.xwm_tips_transfer_siting_recommend_handle_remark;
        return res;
    }

    protected String getInputText() {
        if (reasonInput.getVisibility() == View.VISIBLE) {
            // Reads getText on the input's own visibility, returning an empty string only when the
            // input itself is not VISIBLE.
            return reasonInput.getText().toString();
        }
        return "";
    }

    protected abstract List<RemarkOption> getReasonItems();

    private void updateSubmitEnabled() {
        RemarkOption checkedRadioButtonItem = getCheckedItem();
        if (checkedRadioButtonItem == null) {
            submitButton.setEnabled(false);
        } else {
            // For example, checking an option that requires input while the box is empty shows the
            // layout and leaves submit disabled; typing one character fires onTextChanged and
            // enables it. An option without requiresInput hides the layout and enables submit
            // straight away.
            reasonLayout.setVisibility(checkedRadioButtonItem.requiresInput ? View.VISIBLE : View.GONE);
            submitButton.setEnabled(true);
            if (checkedRadioButtonItem.requiresInput) {
                if (!TextUtils.isEmpty(reasonInput.getText().toString())) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            submit();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateSubmitEnabled();
    }

    protected RemarkOption getCheckedItem() {
        int checkedId = reasonGroup.getCheckedRadioButtonId();
        Logger.debug("BaseRemarkRecruitmentFragment", "getCheckedRadioButtonItem>>>checkedId=" + checkedId);
        if (checkedId == -1) return null;
        try {
            View view = reasonGroup.findViewById(checkedId);
            Object object = view.getTag(R.id.xw_data_item);
            if (object instanceof RemarkOption) return (RemarkOption) object;
        } catch (Exception e) {
            Logger.error("BaseRemarkRecruitmentFragment", "getCheckedRadioButtonItem>>>e=" + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    protected void submit() {
        super.showLoadingDialog();
        // Sends the opportunity, the recommendation, the stage code and the built reason, with
        // this class's name as the last argument.
        RecruitmentController.getInstance().handleResume(opportunityId, recommendId, handleType.getCode(), buildSubmitReason(), "BaseRemarkRecruitmentFragment");
    }

    /**
     * Typed text replaces the label only for an option that requires input. For example, "Other"
     * with "Late reply" gives "Late reply", and "Other" with no text gives "Other"; an option
     * without requiresInput always sends its label. Returns null when nothing is checked.
     */
    private String buildSubmitReason() {
        RemarkOption item = getCheckedItem();
        if (item != null) {
            String itemReason = item.reason;
            String inputText = getInputText();
            Logger.debug("BaseRemarkRecruitmentFragment", "submit>>>item.value=" + item.value + ",itemReason=" + itemReason + ",inputText=" + inputText);
            if (itemReason == null) itemReason = "";
            if (inputText == null) inputText = "";
            StringBuilder sb = new StringBuilder();
            if (inputText.length() > 0 && item.requiresInput) {
                sb.append(inputText);
            } else {
                sb.append(itemReason);
            }
            return sb.toString();
        }
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Back reports RESULT_OK and returns true, so the press is consumed here.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        return true;
    }
}
