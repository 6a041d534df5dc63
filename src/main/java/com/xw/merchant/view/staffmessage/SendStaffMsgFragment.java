/*
 * Composes a text message to one or more staff members and sends it through MessageController.
 * Recipients are kept in two collections that change together: staffIdArray is the JSON id list
 * sent with the request, and selectedStaffIds is handed to the staff picker. Both are replaced
 * either by selectSender, when a sender was passed in, or by onActivityResult after a pick. The
 * title bar's right button, id 1001, calls sendMessage, which first checks for a recipient label
 * and non-blank text. A successful send returns RequestCode.STAFF_MSG_SENT and closes the
 * activity, and a failure shows the error message.
 */
package com.xw.merchant.view.staffmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.XWEditText;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.controller.MessageController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类描述：消息发送界面
 */
public class SendStaffMsgFragment extends BaseViewFragment implements View.OnClickListener {
    @ViewInject(R.id.xw_staffmsg_content)
    private XWEditText contentEdit;
    // 标签
    @ViewInject(R.id.tv_mutilple_staff_lable)
    private TextView staffLabel;
    // 添加联系人按钮
    @ViewInject(R.id.iv_addStaffBtn)
    private ImageView addStaffButton;
    // 计数View
    @ViewInject(R.id.xw_feedback_count)
    private TextView countView;

    private Activity activity = null;
    // 页面类型
    private int activityType = 0;
    // 发件人Id
    private int senderId = -1;
    // 发件人名字
    private String senderName = "";
    // 子账户Id
    private JSONArray staffIdArray = new JSONArray();
    /**
     * Holds the same ids as staffIdArray, kept as a list so they can be passed to the staff
     * picker.
     */
    private ArrayList<Integer> selectedStaffIds = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (savedInstanceState != null) {
            // Values from saved state are read first. onCreateTitleBar later overwrites them from
            // the activity parameters when those exist. A missing int key reads as 0.
            activityType = savedInstanceState.getInt("activity_type");
            senderId = savedInstanceState.getInt("senderId");
            senderName = savedInstanceState.getString("senderName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("activity_type", activityType);

    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View backView, int nId) {
        boolean processed = false;
        if (nId == 1001) {
            // 发送消息
            sendMessage();
            processed = true;
        } else {
            processed = super.onTitleBarNavigationButtonClick(backView, nId);
        }
        return processed;
    }


    /**
     * 发送消息
     */
    private void sendMessage() {
        // The recipient check uses the label text, which onActivityResult and selectSender set
        // together with the id collections.
        if (staffLabel != null && TextUtils.isEmpty(staffLabel.getText().toString().trim())) {
            ViewConfig.getInstance().showToast(R.string.xwm_staff_message_please_select_employee);
            return;
        }
        if (contentEdit != null && TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ViewConfig.getInstance().showToast(R.string.xwm_staff_message_please_content);
            return;
        }
        // The trimmed text is sent, so leading and trailing spaces never reach the request.
        MessageController.getInstance().sendStaffMessage(staffIdArray, contentEdit.getText().toString().trim());
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            activityType = bundle.getInt("activity_type");
            senderId = bundle.getInt("senderId");
            senderName = bundle.getString("senderName");
        }
        // Created with the send-button text resource. The right button below uses id 1001, the
        // value onTitleBarNavigationButtonClick checks.
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_staff_message_send_btn);
        // Page type 0 uses the staff message title, and any other value uses the send title.
        if (activityType == 0) {
            titleBar.setTitle(getString(R.string.xwm_staff_message_title));
        } else {
            titleBar.setTitle(getString(R.string.xwm_staff_message_send));
        }
        titleBar.rightButton = new TitleBarButton(1001);
        titleBar.rightButton.textColorRes = R.color.color_ff3a55;
        titleBar.rightButton.text = getString(R.string.xwm_staff_message_send_btn);
        return titleBar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addStaffBtn:
                // 选择联系人
                MerchantController.getInstance().gotoSelectStaff(this, activityType, selectedStaffIds);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.xwm_frag_mutipel_staff_send, null);
        bindViews(fragView);
        setListeners();
        initState();
        return fragView;
    }

    private void bindViews(View view) {
        ViewUtils.inject(this, view);
        activity = getActivity();
    }

    private void setListeners() {
        addStaffButton.setOnClickListener(this);
        // Only afterTextChanged does work. It keeps the counter and the send button in step with
        // the text.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount(s);
            }
        });
    }

    private void updateCount(Editable s) {
        // Send is enabled only while the text is non-empty. The counter shows the raw length,
        // spaces included, while sendMessage checks the trimmed text.
        setSendEnabled(s.length() > 0);
        countView.setText(s == null ? "0" : s.length() + "");
    }

    private void initState() {
        selectSender();
        // Send starts enabled before any text is typed. sendMessage's own checks cover empty
        // input.
        setSendEnabled(true);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only the send action is observed, so the result handlers react to nothing else.
        super.registerControllerAction(MessageController.getInstance(), ActionCode.StaffMsg_Send);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle extraData) {
        if (ActionCode.StaffMsg_Send.matches(actionType)) {
            hideLoadingDialog();
            ViewConfig.getInstance().showToast(R.string.xwm_staff_message_success);
            // The calling screen receives STAFF_MSG_SENT as the result code.
            activity.setResult(RequestCode.STAFF_MSG_SENT);
            activity.finish();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo,
            Bundle extraData) {
        if (ActionCode.StaffMsg_Send.matches(actionType)) {
            hideLoadingDialog();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExtraKeys.REQUEST_CODE_SELECT_STAFF && data != null) {
            // Each pick replaces the whole recipient list. An empty pick clears the ids and the
            // label.
            staffIdArray = new JSONArray();
            // Each pick replaces the whole recipient list, so an empty pick clears the ids and the
            // label.
            staffLabel.setText("");
            selectedStaffIds = new ArrayList<Integer>();
            ArrayList<Integer> ids = data.getIntegerArrayListExtra("id");
            ArrayList<String> names = data.getStringArrayListExtra("name");
            if (ids != null && ids.size() > 0) {
                // names.toString() gives the list in square brackets with comma-space separators.
                // Cutting the first and last characters leaves the plain list: names A and B give
                // the label "A, B". names must be present whenever ids are.
                staffLabel.setText(names.toString().substring(1, names.toString().length() - 1));
                try {
                    int size = ids.size();
                    for (int i = 0; i < size; i++) {
                        // Indexes 0 to size-1 are filled in order, so put(i) and add(i) append.
                        // Both collections keep the picker's id order.
                        staffIdArray.put(i, ids.get(i));
                        selectedStaffIds.add(i, ids.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object savedData) {
        super.onViewCreatedComplete(view, savedInstanceState, savedData);
        showNormalView();
    }

    private void selectSender() {
        // While senderId is still -1 the recipient collections stay empty. Any other value becomes
        // the only preselected recipient, labelled with senderName.
        if (senderId != -1) {
            staffIdArray = new JSONArray();
            selectedStaffIds = new ArrayList<Integer>();
            try {
                staffIdArray.put(0, senderId);
                selectedStaffIds.add(0, senderId);
                staffLabel.setText(senderName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void setSendEnabled(boolean enabled) {
        TitleBar activityTitleBar = getActivityTitleBar();
        // When the activity title bar is absent, the call does nothing.
        if (activityTitleBar != null) {
            activityTitleBar.getRightButton().setEnabled(enabled);
        }
    }
}
