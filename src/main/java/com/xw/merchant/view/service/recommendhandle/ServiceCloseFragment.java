/*
 * Lets the user pick a reason for ending a service and sends it through ServiceController under
 * the Service_Close action. The reason strings come from one of two arrays, chosen by the
 * inherited pluginId. Each string is paired by position with values 1 to 4, and the last string is
 * marked as needing typed input. Submitting checks for that text, then shows a confirm dialog
 * whose listener joins the option and the typed text into one reason before sending. Success shows
 * a toast and hands the service id and plugin to postDelayedRefresh rather than finishing, and a
 * RESULT_OK from a child activity is passed up before closing.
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
import com.xw.merchant.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>服务下架面板</p>
 */
public class ServiceCloseFragment extends BaseRemarkFragment {
    @Override
    protected void onRegisterControllerActions() {
        // Registering Service_Close routes that action's replies into the two update callbacks
        // below.
        super.registerControllerAction(ServiceController.getInstance(), ActionCode.Service_Close);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle data) {
        if (ActionCode.Service_Close.matches(actionType)) {
            showNormalView();
            ViewConfig.getInstance().showToast(getClosedTipsRes());
            // Success does not finish here; it passes this fragment, the service id, the plugin
            // and 1000 to ServiceController.postDelayedRefresh.
            ServiceController.getInstance().postDelayedRefresh(this, serviceId, pluginId, 1000);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle data) {
        if (ActionCode.Service_Close.matches(actionType)) {
            showToast(errorInfo.getMessage());
            showNormalView();
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        setRemarkVisible(false);
        cautionView.setText("结束服务后，您的信息将会下架，请谨慎操作！");
        reasonInput.setHint(R.string.xwm_incorrect_info_remark_hint);
        // Caps the typed reason at 300 characters.
        reasonInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(300)});
    }

    @Override
    protected List<RemarkOption> getReasonItems() {
        List<RemarkOption> items = new ArrayList<RemarkOption>();

        // Values pair with reason strings by index, so the fourth string gets 4, the value submit
        // checks for required text.
        int[] values = new int[] {
                1, 2, 3, 4
        };
        // Starts empty, so any plugin other than TransferShop or FindShop yields no options.
        String[] reasons = new String[]{};
        if (PluginType.TransferShop.equals(pluginId)) {
            reasons = getResources().getStringArray(R.array.xwm_close_service_transfer_list);
        } else if (PluginType.FindShop.equals(pluginId)) {
            reasons = getResources().getStringArray(R.array.xwm_close_service_siting_list);
        }
        for (int i = 0; i < reasons.length; i++) {
            RemarkOption item = new RemarkOption();
            item.reason = reasons[i];
            item.value = values[i];
            items.add(item);
        }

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
            // Value 4 is the last option, which requires input. An empty input stops here before
            // the dialog.
            if (item.value == 4 && TextUtils.isEmpty(getInputText())) {
                showToast("请填写原因");
                return;
            }
            AlertDialog2 dialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
            dialog.setMessage("确定结束本次服务？");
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
                RemarkOption item = getCheckedItem();
                if (item != null) {
                    String reason = item.reason;
                    String input = getInputText();
                    // Joined as "option,input", for example "A,B". When the input is empty, only
                    // the option text is sent.
                    String submitReason = reason;
                    if (input.length() > 0) {
                        submitReason += "," + input;
                    }
                    showLoadingDialog();
                    ServiceController.getInstance().closeService(serviceId, submitReason);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("ServiceCloseFragment", "onActivityResult>>>requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Only RESULT_OK is forwarded and closes this screen; other results leave it open.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(resultCode);
            finishActivity();
        }
    }
}
