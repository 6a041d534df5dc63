/*
 * Base screen for picking a reason from a radio list, optionally typing extra text, and submitting
 * it either as a recommendation handling or as a service rating, depending on the numeric handle
 * type. onCreate reads the ids and handle type from the activity bundle or saved state, then
 * onCreateContentView builds the views, fills the radio group from the subclass's getReasonItems
 * and wires the listeners. Each checked change re-runs updateSubmitEnabled, which enables submit
 * and shows the reason input when the chosen option asks for it. submit shows a loading dialog and
 * calls one of two controllers; updateViewWithSuccessData closes the activity with RESULT_OK,
 * while updateViewWithFailData shows the error and keeps the screen open.
 */
package com.xw.merchant.view.service.recommendhandle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RecommendAction;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.RecommendController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.List;

public abstract class BaseRemarkFragment extends BaseViewFragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * One radio choice. reason is the button label and the start of the submitted text, value is
     * sent as the rating for handle types 200 and 202, preselected checks the button when it is
     * built, and requiresInput shows the reason input while this option is checked.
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
    protected EditText reasonInput, remarkInput;
    private View inputLine;
    protected TextView cautionView;

    protected int opportunityId;
    protected int serviceId;
    protected int recommendId;
    /**
     * Selects the title, the tips and the submit target. 400, 500 and 201 go to
     * handleRecommendation, and 200 and 202 go to rateService; any other value, including 300,
     * makes submit send nothing.
     */
    protected int handleType;
    protected PluginType pluginId;

    @Override
    protected void onRegisterControllerActions() {
        // These are the two action codes that updateViewWithSuccessData and updateViewWithFailData
        // check for.
        super.registerControllerAction(ServiceController.getInstance(), ActionCode.Service_Rating);
        super.registerControllerAction(RecommendController.getInstance(), ActionCode.Recommendation_Handle);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object nextData) {
        super.showNormalView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launch parameters are read first; a missing int key yields 0, and a missing PLUGIN_ID
        // yields null.
        Bundle bundle = super.getActivityParamBundle();
        if (bundle != null) {
            serviceId = bundle.getInt("SERVICE_ID", 0);
            opportunityId = bundle.getInt("OPPORTUNITY_ID", 0);
            recommendId = bundle.getInt("RECOMMEND_ID", 0);
            handleType = bundle.getInt("HANDLE_TYPE", 0);
            pluginId = (PluginType) bundle.getSerializable("PLUGIN_ID");
            Logger.debug("BaseRemarkFragment", "onCreate>>>mServiceId=" + serviceId + ",mRecommendId=" + recommendId + ",mHandleType=" + handleType + ",mPluginId=" + pluginId);
        }

        // On recreation the saved values overwrite the launch bundle, so state written by
        // onSaveInstanceState wins.
        if (savedInstanceState != null) {
            serviceId = savedInstanceState.getInt("SERVICE_ID", 0);
            opportunityId = savedInstanceState.getInt("OPPORTUNITY_ID");
            recommendId = savedInstanceState.getInt("RECOMMEND_ID", 0);
            handleType = savedInstanceState.getInt("HANDLE_TYPE", 0);
            pluginId = (PluginType) savedInstanceState.getSerializable("PLUGIN_ID");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SERVICE_ID", serviceId);
        outState.putInt("OPPORTUNITY_ID", opportunityId);
        outState.putInt("RECOMMEND_ID", recommendId);
        outState.putInt("HANDLE_TYPE", handleType);
        outState.putSerializable("PLUGIN_ID", pluginId);
    }

    /**
     * Final, so subclasses change the title only through getTitleRes.
     */
    @Override
    public final TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(this.getActivity());
        titleBar2.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar2.setTitle(getTitleRes());
        return titleBar2;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle loadingData) {
        // A rating success hands SERVICE_ID back to the caller in the result intent; a handling
        // success returns RESULT_OK with no data.
        if (ActionCode.Service_Rating.matches(actionType)) {
            super.showNormalView();

            Intent data = new Intent();
            data.putExtra("SERVICE_ID", serviceId);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else if (ActionCode.Recommendation_Handle.matches(actionType)) {
            super.showNormalView();

            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle loadingData) {
        if (ActionCode.Recommendation_Handle.matches(actionType)) {
            showToast(error.getMessage());
            super.showNormalView();
        } else if (ActionCode.Service_Rating.matches(actionType)) {
            showToast(error.getMessage());
            super.showNormalView();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run first, because refreshState and bindListeners use the fields it sets.
        // Listeners are attached after the preselected button is checked, so that check does not
        // fire onCheckedChanged, and refreshState applies the initial state in its place.
        View view = inflater.inflate(R.layout.xwm_frag_remark, null);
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
        this.cautionView = (TextView) parent.findViewById(R.id.tv_caution);
        this.tipsView = (TextView) parent.findViewById(R.id.xwm_remark_tips);
        this.reasonGroup = (RadioGroup) parent.findViewById(R.id.xwm_radiogroup);
        this.submitButton = parent.findViewById(R.id.xwm_submit);
        this.reasonInput = (EditText) parent.findViewById(R.id.xwm_input_reason);
        this.remarkInput = (EditText) parent.findViewById(R.id.xwm_input_remark);
        this.inputLine = parent.findViewById(R.id.xwm_input_line);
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
                // The option is stored on its button so that getCheckedItem can map the checked id
                // back to it.
                item.setTag(R.id.xw_data_item, data);
                reasonGroup.addView(item);
                // check runs after addView because RadioGroup gives a button with no id a
                // generated one when it is added; if several options are preselected, the last one
                // stays checked.
                if (data.preselected) reasonGroup.check(item.getId());
            }
        }
    }

    /**
     * Refresh the submit button state and the input line visibility
     */
    protected void refreshState() {
        updateSubmitEnabled();
        updateInputLineVisibility();
    }

    /**
     * Bind event handlers and listeners
     */
    protected void bindListeners() {
        reasonGroup.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(this);
    }

    // handle types: 400 inappropriate, 500 incorrect info, 300 finished service, 200/201/202 evaluation
    protected int getTitleRes() {
        // Evaluation is the default for 200, 202 and any unlisted type; 201 gets the
        // recruitment-offer title only when pluginId is Recruitment, otherwise it keeps the
        // evaluation title.
        int res = R.string.xwm_title_evaluation;
        if (handleType == 400) {
            res = R.string.xwm_title_inappropriate;
        } else if (handleType == 500) {
            res = R.string.xwm_title_incorrect_info;
        } else if (handleType == 300) {
            res = R.string.xwm_title_finish_service;
        } else if (handleType == 201) {
            if (PluginType.Recruitment.equals(pluginId))
                res = R.string.xwm_title_recruitment_offer;
        }
        return res;
    }

    protected int getTipsRes() {
        // Only 200, 201 and 202 switch to the evaluation tips; every other type, 400 and 500
        // included, shows the choose-reason text.
        int res = R.string.xwm_tips_choose_reason;
        if (handleType == 400 || handleType == 500) {
            res = R.string.xwm_tips_choose_reason;
        } else if (handleType == 200) {
            res = R.string.xwm_tips_evaluation;
        } else if (handleType == 201) {
            res = R.string.xwm_tips_evaluation;
        } else if (handleType == 202) {
            res = R.string.xwm_tips_evaluation;
        }
        return res;
    }

    protected int getClosedTipsRes() {
        // Uses the generic closed text unless the plugin is TransferShop or FindShop.
        int res = R.string.xwm_tips_service_closed;
        if (PluginType.TransferShop.equals(pluginId))
            res = R.string.xwm_tips_service_closed_transfershop;
        else if (PluginType.FindShop.equals(pluginId))
            res = R.string.xwm_tips_service_closed_findshop;
        return res;
    }

    /**
     * The divider line is shown while either input is visible and hidden when both are gone.
     */
    private void updateInputLineVisibility() {
        if (remarkInput.getVisibility() == View.VISIBLE ||
                reasonInput.getVisibility() == View.VISIBLE) {
            inputLine.setVisibility(View.VISIBLE);
        } else {
            inputLine.setVisibility(View.GONE);
        }
    }

    protected void setRemarkVisible(boolean visible) {
        remarkInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateInputLineVisibility();
    }

    /**
     * When both inputs are visible, the remark input takes precedence; when neither is visible,
     * the result is empty.
     */
    protected String getInputText() {
        if (remarkInput.getVisibility() == View.VISIBLE) {
            return remarkInput.getEditableText().toString();
        } else if (reasonInput.getVisibility() == View.VISIBLE) {
            return reasonInput.getEditableText().toString();
        }
        return "";
    }

    protected abstract List<RemarkOption> getReasonItems();

    private void updateSubmitEnabled() {
        // With nothing checked, this only disables submit and leaves the reason input as it was.
        // Once any option is checked, submit is enabled whether or not text has been typed.
        RemarkOption checkedRadioButtonItem = getCheckedItem();
        if (checkedRadioButtonItem == null) {
            submitButton.setEnabled(false);
        } else {
            reasonInput.setVisibility(checkedRadioButtonItem.requiresInput ? View.VISIBLE : View.GONE);
            submitButton.setEnabled(true);

            updateInputLineVisibility();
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
        Logger.debug("BaseRemarkFragment", "getCheckedRadioButtonItem>>>checkedId=" + checkedId);
        // -1 is RadioGroup's id for no selection.
        if (checkedId == -1) return null;
        try {
            View view = reasonGroup.findViewById(checkedId);
            Object object = view.getTag(R.id.xw_data_item);
            if (object instanceof RemarkOption) return (RemarkOption) object;
        } catch (Exception e) {
            Logger.error("BaseRemarkFragment", "getCheckedRadioButtonItem>>>e=" + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    protected void submit() {
        if (handleType == 400) {
            super.showLoadingDialog();
            RecommendController.getInstance().handleRecommendation(recommendId, RecommendAction.Recommend_Inappropriate.getCode(), buildSubmitReason());
        } else if (handleType == 500) {
            super.showLoadingDialog();
            RecommendController.getInstance().handleRecommendation(recommendId, RecommendAction.Recommend_InCorrectInfo.getCode(), buildSubmitReason());
        } else if (handleType == 200) {
            super.showLoadingDialog();
            // When this runs from the submit button, an option is checked, because
            // updateSubmitEnabled enables the button only then, so getCheckedItem().value does not
            // hit null.
            ServiceController.getInstance().rateService(serviceId, getCheckedItem().value, buildSubmitReason());
        } else if (handleType == 201) {
            super.showLoadingDialog();
            RecommendController.getInstance().handleRecommendation(recommendId, RecommendAction.Recommend_Deal.getCode(), buildSubmitReason());
        } else if (handleType == 202) {
            super.showLoadingDialog();
            ServiceController.getInstance().rateService(serviceId, getCheckedItem().value, buildSubmitReason());
        }
    }


    /**
     * Joins the option label and the typed text with a comma. For example, label "Too far" with
     * input "no parking" gives "Too far,no parking", and empty input gives just "Too far". Returns
     * null when nothing is checked.
     */
    private String buildSubmitReason() {
        RemarkOption item = getCheckedItem();
        if (item != null) {
            String itemReason = item.reason;
            String inputText = getInputText();
            Logger.debug("BaseRemarkFragment", "submit>>>item.value=" + item.value + ",itemReason=" + itemReason + ",inputText=" + inputText);
            if (itemReason == null) itemReason = "";
            if (inputText == null) inputText = "";
            StringBuilder sb = new StringBuilder();
            sb.append(itemReason);
            if (inputText.length() > 0) {
                sb.append(",").append(inputText);
            }
            return sb.toString();
        }
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Back also reports RESULT_OK and returns true, so the press is consumed here.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        return true;
    }
}
