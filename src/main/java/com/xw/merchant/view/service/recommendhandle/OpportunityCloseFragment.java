/*
 * Lets the user pick a reason for closing an opportunity and sends it through ResourceController
 * under the Resource_Accuse action. The reason strings come from one of two arrays, chosen by the
 * inherited pluginId. Each string is paired by position with a value, and the last one is marked
 * as needing typed input. Submitting first checks for that typed text, then shows a confirm dialog
 * whose listener sends the request. Success shows a toast and finishes the activity, failure shows
 * the returned message, and a RESULT_OK from a child activity is passed up before finishing.
 */
package com.xw.merchant.view.service.recommendhandle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.xw.base.util.Logger;
import com.xw.common.constant.PluginType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.base.view.ViewConfig;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ResourceController;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>举报申请面板</p>
 */
public class OpportunityCloseFragment extends BaseRemarkFragment {
    @Override
    protected void onRegisterControllerActions() {
        // Registering Resource_Accuse here routes the controller's replies for that action into
        // the two update callbacks below; replies for other actions are ignored by both.
        super.registerControllerAction(ResourceController.getInstance(), ActionCode.Resource_Accuse);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle data) {
        if (ActionCode.Resource_Accuse.matches(actionType)) {
            // The loading dialog opened by the confirm listener is closed before the toast and
            // finish.
            hideLoadingDialog();
            ViewConfig.getInstance().showToast("申请结束成功，请耐心等待审核");
            finishActivity();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle data) {
        if (ActionCode.Resource_Accuse.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo.getMessage());
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.xwm_title_finish_reason;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        setRemarkVisible(false);
        cautionView.setText("提交申请后，请耐心等待客服审核，审核通过后信息将会下架");
        reasonInput.setHint(R.string.xwm_incorrect_info_remark_hint);
        // Caps the typed reason at 300 characters.
        reasonInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(300)});
    }

    @Override
    protected List<RemarkOption> getReasonItems() {
        List<RemarkOption> items = new ArrayList<RemarkOption>();

        // Values pair with reason strings by index, so the i-th string gets value i+1. With three
        // strings, the third gets 3, which submit uses to demand typed text.
        int[] values = new int[] {
                1, 2, 3
        };
        // Starts empty, so a plugin that is neither TransferShop nor FindShop gives no options and
        // no item is marked for input.
        String[] reasons = new String[]{};
        if (PluginType.TransferShop.equals(pluginId)) {
            reasons = getResources().getStringArray(R.array.xwm_close_opportunity_transfer_list);
        } else if (PluginType.FindShop.equals(pluginId)) {
            reasons = getResources().getStringArray(R.array.xwm_close_opportunity_siting_list);
        }
        for (int i = 0; i < reasons.length; i++) {
            RemarkOption item = new RemarkOption();
            item.reason = reasons[i];
            item.value = values[i];
            items.add(item);
        }

        // Guarded so an empty list does not index -1.
        if (items.size() > 0) {
            // 设置最后一项可以输入原因
            items.get(items.size() - 1).requiresInput = true;
        }

        return items;
    }

    @Override
    protected void submit() {
        RemarkOption item = getCheckedItem();
        if (item != null) {
            // Value 3 is the last option, the one that requires input. An empty input stops here
            // before any dialog is shown.
            if (item.value == 3 && TextUtils.isEmpty(getInputText())) {
                showToast("请填写原因");
                return;
            }
            AlertDialog2 dialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.xwm_opportunity_close_dialog_message));
            dialog.setButtons(getString(R.string.xwm_cancel), getString(R.string.xwm_confirm));
            dialog.setButtonListener(dialogListener);
            dialog.show();
        }
    }

    private DialogButtonListener dialogListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // The request is sent only when the dialog reports BUTTON_NEGATIVE. Any other button
            // sends nothing.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                // The selection is read again at click time. Unlike ServiceCloseFragment, the
                // option text and the typed text go to the controller as separate arguments rather
                // than joined.
                RemarkOption item = getCheckedItem();
                if (item != null) {
                    String reason = item.reason;
                    String input = getInputText();
                    showLoadingDialog();
                    ResourceController.getInstance().accuseResource(1, opportunityId, reason, input);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("OpportunityCloseFragment", "onActivityResult>>>requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Only RESULT_OK is forwarded and closes this screen; any other result leaves it open.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(resultCode);
            finishActivity();
        }
    }
}
