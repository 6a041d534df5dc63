/*
 * A form for leaving a message for a brand owner, made up of a message, a contact name and a phone
 * number. onCreate reads the target id and contact defaults from the activity parameter bundle and
 * hides the standard title bar. onCreateContentView binds views, wires the back area and the send
 * button, keeps a live character count and pre-fills the contact fields. submit validates the
 * fields and calls BrandController.sendMessage. Results for the registered Brand_News_Send_Message
 * action come back through the two update callbacks: success sets a result and finishes the
 * activity, and failure shows the error.
 */
package com.xw.merchant.view.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.KeyboardUtils;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.MessageToast;
import com.xw.common.widget.XWEditText;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 功能：给品牌商留言
 */
public class LeaveMessageToOnwerFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * The message field feeds the character counter and is the first field that submit checks.
     */
    @ViewInject(R.id.xw_staffmsg_content)
    private XWEditText messageEdit;

    @ViewInject(R.id.xw_feedback_count)
    private TextView countView;

    @ViewInject(R.id.tv_name)
    private LeftLabelEditText nameEdit;

    @ViewInject(R.id.tv_phone)
    private LeftLabelEditText phoneEdit;

    /**
     * The back area and send button belong to this layout and take over from the standard title
     * bar, which onCreate hides.
     */
    @ViewInject(R.id.xwbase_TitleBarView_leftArea)
    private RelativeLayout leftArea;

    @ViewInject(R.id.tv_right_button)
    private TextView rightButton;

    private String tag = "";
    private Activity activity = null;
    
    /**
     * Bundle.getInt returns 0 for a missing "id" key, and submit sends nothing while targetId is
     * 0.
     */
    private int targetId = 0;
    private String contactName = "";
    private String contactPhone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.tag = this.getClass().getSimpleName();

        Bundle pramBundle = getActivityParamBundle();
        if(null != pramBundle){
        	targetId = pramBundle.getInt("id");
        	contactName = pramBundle.getString("name");
        	contactPhone = pramBundle.getString(BundleKeys.KEY_PHONE);
        }
        
        hideTitleBar();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before either button is handled.
        KeyboardUtils.hideSoftInput(getActivity(), messageEdit);
        switch (v.getId()) {
            case R.id.xwbase_TitleBarView_leftArea:
                // -1 is the value of Activity.RESULT_OK, which lets the caller tell going back
                // apart from RESULT_MESSAGE_SENT after a successful send.
                getActivity().setResult(-1);
                getActivity().finish();
                break;
            case R.id.tv_right_button:
                submit();
                break;
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_leave_message_to_onwer, null);
        injectViews(view);
        bindListeners();
        fillDefaults();
        return view;
    }

    private void injectViews(View contentView) {
        com.lidroid.xutils.ViewUtils.inject(this, contentView);
        activity = getActivity();

        nameEdit.setSeparateLineVisibility(false);
        nameEdit.getLabel().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        // setFilters replaces any existing filters; the name is capped at 12 characters, and the
        // phone at 11 characters with numeric input.
        nameEdit.getContentEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
        phoneEdit.setSeparateLineVisibility(false);
        phoneEdit.getLabel().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.getContentEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
    }

    private void bindListeners() {
        leftArea.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length after every edit. For example, typing "hello" shows 5,
                // and clearing the field shows 0.
                countView.setText(s==null ? "0" : ""+s.length());
            }
        });
    }

    private void fillDefaults(){
    	// A non-empty bundle value wins; otherwise the field falls back to the signed-in account's
    	// brand info, user name for the name and phone for the phone.
    	if(!TextUtils.isEmpty(contactName)){
    		nameEdit.setContentText(contactName);
    	}else{
    		nameEdit.setContentText(AccountController.getInstance().getBrandInfo().getUserName());
    	}
    	if(!TextUtils.isEmpty(contactPhone)){
    		phoneEdit.setContentText(contactPhone);
    	}else{
    		phoneEdit.setContentText(AccountController.getInstance().getBrandInfo().getPhone());
    	}
    }
    
    @Override
    protected void onRegisterControllerActions() {
        // Registration ties this fragment to the Brand_News_Send_Message action of
        // BrandController, whose results the two update methods below check for.
        super.registerControllerAction(BrandController.getInstance(), ActionCode.Brand_News_Send_Message);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle reserved) {
        // The matches check makes the method ignore results for any other action.
        if (ActionCode.Brand_News_Send_Message.matches(actionType)) {
            hideLoadingDialog();
            MessageToast.getInstance().show(R.string.xwm_staff_message_success);
            // Finishes with RESULT_MESSAGE_SENT so the caller can tell a sent message apart from a
            // plain back press.
            activity.setResult(RequestCode.RESULT_MESSAGE_SENT);
            activity.finish();
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle reserved) {
        // On failure the form stays open with its input intact, so the user can send again.
        if (ActionCode.Brand_News_Send_Message.matches(actionType)) {
            hideLoadingDialog();
            MessageToast.getInstance().show(error.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object statusData) {
        super.onViewCreatedComplete(view, savedInstanceState, statusData);
        showNormalView();
    }

    public void submit() {
        // The checks run in order: message empty, name empty, phone empty, then phone format. Only
        // the first failure shows a toast. For example, a message of only spaces trims to length 0
        // and reports the missing message even if the phone is also invalid.
        if (messageEdit != null && messageEdit.getText().toString().trim().length() == 0) {
            MessageToast.getInstance().show("请填写留言");
        } else if (nameEdit != null && nameEdit.getContent().toString().trim().length() == 0) {
            MessageToast.getInstance().show("请填写姓名");
        } else if(phoneEdit != null && phoneEdit.getContent().toString().trim().length() == 0){
        	MessageToast.getInstance().show("请填写手机");
        }else if(phoneEdit != null && !MoneyFormatter.isPhoneNumber(phoneEdit.getContent().toString().trim())){
        	MessageToast.getInstance().show("请填写正确的手机号码");
        }else{
        	// With a zero targetId no request is made and no toast is shown; the values sent are
        	// the trimmed field contents.
        	if(targetId!=0){
        		BrandController.getInstance().sendMessage(targetId,
        				nameEdit.getContent().toString().trim(),
        				phoneEdit.getContent().toString().trim(),
        				messageEdit.getText().toString().trim());
        	}
        }
    }

}
