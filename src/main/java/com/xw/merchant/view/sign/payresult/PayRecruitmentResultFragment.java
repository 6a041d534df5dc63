/*
 * Shows the receipt for a recruitment service payment together with a city customer-service
 * contact. onCreate takes recruitId from the activity's parameter bundle, and saved state then
 * overrides it. onViewCreatedComplete sets the success header, hides the hint, shows the content
 * and call button, then asks RecruitmentController for the pay info of recruitId. The
 * Recruitment_GetPayInfo reply fills the receipt rows and the contact card; a failure only shows a
 * toast. Back is consumed, and the navigation button finishes with RESULT_PAY_FINISH.
 */
package com.xw.merchant.view.sign.payresult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.image.loader.ImageConfig;
import com.xw.base.util.DateUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recruitment.RecruitmentPayInfo;

import java.math.BigDecimal;

public class PayRecruitmentResultFragment extends BaseViewFragment{
    
    /**
     * Set to the success string in onViewCreatedComplete; no callback changes it afterwards.
     */
    @ViewInject(R.id.tv_result)
    private TextView resultText;
    /**
     * Hidden before the request and never shown again by this class.
     */
    @ViewInject(R.id.tv_hint)
    private TextView hintText;
    @ViewInject(R.id.llayout)
    private LinearLayout contentLayout;
    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_amount)
    private TextView amountText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.tv_trasaction)
    private TextView transactionText;
    @ViewInject(R.id.tv_customer)
    private CallPhoneButton customerCallButton;
    @ViewInject(R.id.iv_icon_customer)
    private CircleImageView customerAvatar;
    @ViewInject(R.id.tv_name_customer)
    private TextView customerNameText;
    @ViewInject(R.id.tv_phone)
    private TextView customerPhoneText;
    
    /**
     * Becomes 0 when the bundle lacks the key, and that 0 is then sent with the request.
     */
    private int recruitId;
    
    @Override
    protected void onRegisterControllerActions() {
        // Both action codes are registered, but the callbacks act only on Recruitment_GetPayInfo.
        super.registerControllerAction(RecruitmentController.getInstance(),
                ActionCode.Recruitment_GetPayInfo,
                ActionCode.New_Recruitment_Get_City_Phone);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle extra) {
        // Replies for other actions are ignored, so they leave the loading view in place.
        if(ActionCode.Recruitment_GetPayInfo.matches(actionType)) {
            super.showNormalView();
            fillResult((RecruitmentPayInfo) data);
        }
    }
    
    private void fillResult(RecruitmentPayInfo data) {
        if(data != null) {
            // The service duration is passed through MoneyFormatter and placed in parentheses
            // after the fixed service text.
            nameText.setText("示例招聘宝服务("+"服务"+ MoneyFormatter.format(data.getServiceDuration())+")");
            // The amount is wrapped in a BigDecimal before MoneyFormatter formats it, and the
            // currency-unit string follows.
            amountText.setText(MoneyFormatter.format(new BigDecimal(data.getAmount())) + getResources().getString(R.string.xw_unit_yuan));
            timeText.setText(DateUtil.format(data.getPayTime(), "yyyy-MM-dd HH:mm"));
            transactionText.setText(data.getTransactionNo());
            // An empty image address is passed, along with the default avatar drawable.
            ImageConfig.getInstance().displayImage(customerAvatar, "", R.drawable.xwm_ic_avatar_default120);
            // A null or empty phone becomes "", so the call button and the text both get an empty
            // string rather than null.
            String phone = TextUtils.isEmpty(data.getPhone()) ? "" : data.getPhone();
            // The contact name is the reply's city name followed by the customer-service suffix,
            // and it is used for both the call button and the label.
            customerCallButton.setContactPhone(data.getCityName()+"客服", phone);
            customerNameText.setText(data.getCityName() + "客服");
            customerPhoneText.setText(phone);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle extra) {
        if (ActionCode.Recruitment_GetPayInfo.matches(actionType)) {
            super.showNormalView();
            // Unlike the sibling screens, the whole ErrorInfo is handed to the base toast rather
            // than its message.
            showToast(errorInfo);
        }
    }
    
    @Override
    public void onViewCreatedComplete(View layout,Bundle savedInstanceState,Object renderD){
        // The views are set up before the request, so the content, the call button and the success
        // header appear while loading is still shown.
        super.showLoadingView();
        contentLayout.setVisibility(View.VISIBLE);
        customerCallButton.setVisibility(View.VISIBLE);
        resultText.setText("支付成功");
        hintText.setVisibility(View.GONE);
        RecruitmentController.getInstance().requestPayInfo(recruitId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Uses the base class helper for the parameter bundle rather than reading the intent
        // directly.
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            recruitId = bundle.getInt(BundleKeys.RECRUITMENT_ID);
        }
        
        // Restored state overrides the launch argument after recreation.
        if (savedInstanceState != null) {
            recruitId = savedInstanceState.getInt(BundleKeys.RECRUITMENT_ID);
            
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as read in onCreate, so the id survives recreation.
        outState.putInt(BundleKeys.RECRUITMENT_ID, recruitId);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_pay_result, null);
        
        injectViews(view);
        setupListeners();
        setupData();
        return view;
    }

    private void injectViews(View view) {
        ViewUtils.inject(this, view);
    }

    private void setupListeners() {
        
    }

    private void setupData() {
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed without finishing, so leaving requires the navigation button.
        return true;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_complete);
        titleBar.setTitle("");
        // The title is cleared, so the bar shows only the complete button.
        titleBar.titleBarListener = null;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        boolean result = true;
        // Finishing here reports RESULT_PAY_FINISH to the launching activity.
        if(buttonId == TitleBarButton.NAVIGATION_BUTTON){
            getActivity().setResult(ExtraKeys.RESULT_PAY_FINISH);
            getActivity().finish();
        }else{
            // Other buttons return the base fragment's result directly.
            return super.onTitleBarNavigationButtonClick(v, buttonId);
        }
        
        return result;
    }

}
