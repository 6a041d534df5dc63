/*
 * Shows a feedback form with three type choices, a text box with a live character count, and a
 * city phone line that can be dialled. When the view is ready it asks BaseDataController for the
 * district config, tagged with TAG. The reply fills the city label and phone number, or fallback
 * text if the request fails. The title bar's right text button validates the form and sends the
 * type code and trimmed text to FeedbackController; success closes the activity and failure shows
 * the error. Tapping the phone number opens a reused call dialog whose negative button dials
 * phoneNumber.
 */
package com.xw.merchant.view.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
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
import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.XWEditText;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.BaseDataController;
import com.xw.merchant.controller.FeedbackController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.basedata.DistrictConfigData;

/**
 * 
 * <p>描述：意见反馈Fragment<p>
 */
public class FeedbackFragment extends BaseViewFragment implements View.OnClickListener{
    /**
     * The TAG
     */
    public final String TAG = "FeedbackFragment";
    
    /**
     * Holds the three type buttons; getSelectedType reads its checked id.
     */
    @ViewInject(R.id.rg_type)
    RadioGroup typeGroup;
    
    @ViewInject(R.id.et_feedback)
    XWEditText contentEdit;
    
    /**
     * Shows the trimmed length of the feedback text, updated by the watcher in bindListeners.
     */
    @ViewInject(R.id.tv_count)
    TextView countView;
    
    @ViewInject(R.id.rb_opinion)
    RadioButton opinionButton;
    
    @ViewInject(R.id.rb_accuse)
    RadioButton accuseButton;
    
    @ViewInject(R.id.rb_other)
    RadioButton otherButton;
    
    @ViewInject(R.id.tv_accuse_city)
    TextView accuseCityView;
    
    @ViewInject(R.id.tv_accuse_phone)
    TextView accusePhoneView;
    /**
     * Cached in onCreate and used as the context for dialling and for building the call dialog.
     */
    private FragmentActivity activity;
    /**
     * 拨打电话的dialog
     */
    private CallDialog dialog;
    /** 拨打的电话号码 */
    private String phoneNumber;
    /**
     * Set from the district config reply, or to an empty string on failure, and used in the call
     * dialog title.
     */
    private String cityName;
    /**
     * 拨打电话的弹框点击监听器
     */
    protected DialogButtonListener callDialogListener = new DialogButtonListener() {

        // Only the negative button places the call. It dials whatever phoneNumber holds at click
        // time, which showCallDialog sets to the number it shows.
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // 拨打投诉电话
                    PhoneUtil.call(activity, phoneNumber);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Listens for the feedback submit result and for district config replies; both arrive in the
     * two updateView methods below.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(FeedbackController.getInstance(), ActionCode.Merchant_FeedBack);
        super.registerControllerAction(BaseDataController.getInstance(), ActionCode.BaseData_DistrictConfig);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType actionType, ResponseData responseData, Bundle bundle) {
        // A successful submit ends the screen, so the user does not come back to the filled form.
        if(ActionCode.Merchant_FeedBack.equals(actionType)){
            hideLoadingDialog();
            showToast(R.string.xw_feedback_success_tips);
            finishActivity();
        }else if(ActionCode.BaseData_DistrictConfig.matches(actionType)){
            // District config replies are matched by type, so only the one tagged with this
            // fragment's TAG, as sent in onViewCreatedComplete, is applied here.
            if(TAG.equals(bundle.getString("tag"))){
                hideLoadingDialog();
                DistrictConfigData districtConfigData=(DistrictConfigData) responseData;
                // The label is the city name followed by a fixed suffix, and both the city and the
                // number are kept for the call dialog.
                accuseCityView.setText(districtConfigData.getCityName()+"投诉电话");
                accusePhoneView.setText(districtConfigData.getComplaintPhone());
                cityName=districtConfigData.getCityName();
                phoneNumber=districtConfigData.getComplaintPhone();
            }
           
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if(ActionCode.Merchant_FeedBack.equals(actionType)){
            hideLoadingDialog();
            showToast(errorInfo);
        }else if(ActionCode.BaseData_DistrictConfig.matches(actionType)){
            // Same tag check as the success path, so failures of other screens' district requests
            // are ignored.
            if(TAG.equals(bundle.getString("tag"))){
                hideLoadingDialog();
                // On failure the label drops the city name and a fixed fallback number is both
                // shown and stored, so the phone row still has a number to show and dial.
                accuseCityView.setText("投诉电话");
                accusePhoneView.setText("000-12345678");
                cityName="";
                phoneNumber="000-12345678";
            }
           
        }

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xw_feedback_submit);
        titleBar.setTitle(R.string.xwm_my_feedback);
        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object setupDataObject) {
        showNormalView();
        // The loading dialog stays up until either updateView method handles the tagged district
        // config reply.
        showLoadingDialog();
        BaseDataController.getInstance().requestDistrictConfig(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because getActivity can return null once the fragment is detached.
        activity=getActivity();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_feedback, null);
        bindViews(view);
        // Must come after bindViews, since the radio buttons are null until injected; toggling
        // checks the opinion button, so type 0 is the default.
        selectDefaultType();
        bindListeners();
        return view;
    }

    /**
     * 
     * 描述：绑定View
     *
     * @param view
     */
    private void bindViews(View view) {
        ViewUtils.inject(this, view);
    }

    /**
     * 描述：默认选中意见建议
     *
     */
    private void selectDefaultType() {
    	//默认选中意见建议
    	opinionButton.toggle();
    }

    /**
     * 
     * 描述：绑定监听器
     *
     */
    private void bindListeners() {
    	//编辑框内容变化监听器
        contentEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts trimmed characters, so "  ab " shows 2, matching the trimmed text that
				// checkInput tests and that is submitted.
				countView.setText(s.toString().trim().length()+"");
			}
        	
        });
        // Only the phone number row gets a click listener here; onClick opens the call dialog from
        // it.
        accusePhoneView.setOnClickListener(this);
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        // Only the right text button submits. Returning true consumes that click even when
        // validation fails, and other buttons return false for default handling.
        if(TitleBarButton.RIGHT_TEXT==buttonId){
            if(checkInput()){
                showLoadingDialog();
                // Sends the type code and trimmed text; the loading dialog is hidden when the
                // Merchant_FeedBack result arrives.
                FeedbackController.getInstance().submitFeedback(getSelectedType(), contentEdit.getText().toString().trim());
            }
            return true;
        }
        return false;
    }
    
    /**
     * 
     * 描述：检查输入
     * 
     * @return
     */
    private boolean checkInput(){
        int type = getSelectedType();
        // -1 means no button in the group is checked.
        if (type == -1) {
            showToast("请选择类型");
            return false;
        }        
        // Text made only of whitespace counts as empty.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            showToast("请填写内容");
            return false;
        }
        return true;
    }
    /**
     * 
     * 描述：获取所选的类型
     *
     * @return
     */
    private int getSelectedType(){
    	//默认-1
        int type = -1;
        //获取选中的RadioButton的ID
        int id = typeGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked, which leaves type at -1.
        if (id != -1) {
            try {
                View checkedButton = typeGroup.findViewById(id);
                // Compares view identity with the injected buttons: opinion gives 0, complaint 1,
                // other 2. A checked button that is none of these leaves -1.
                if (checkedButton == opinionButton) {
                    type = 0;
                } else if (checkedButton == accuseButton) {
                    type = 1;
                } else if (checkedButton == otherButton) {
                    type = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return type;
    }
    /**
     * 
     * 描述：显示拨打电话的 Dialog
     * 
     * @param phoneNum 电话号码
     */
    private void showCallDialog(String cityName,String phoneNum) {
        // The dialog is built once and reused, and its listener is attached only at creation.
        if (this.dialog == null) {
            this.dialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(activity, false);
            this.dialog.setButtonListener(callDialogListener);
        }
        this.dialog.setTitle(cityName+"投诉电话");
        this.dialog.setPhoneNumber(phoneNum);
        // Stores the shown number so the listener dials the same one.
        this.phoneNumber = phoneNum;
        this.dialog.show();
    }

	@Override
	public void onClick(View v) {
		// Uses the city and number last stored from the district config reply or its fallback.
		if(v==accusePhoneView){
			showCallDialog(cityName, phoneNumber);
		}
		
	}

}
