package com.xw.merchant.view.sign.payresult;

import android.content.Intent;
import android.os.Bundle;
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
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.PayMode;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.pay.PayInfo;
import com.xw.merchant.viewdata.pay.ResultInfo;
import com.xw.merchant.viewdata.service.ServiceContactData;

/**
 * <p>标题: PayResultFragment.java</p>
 * <p>描述:支付结果界面 </p>
 */
public class PayResultFragment extends BaseViewFragment {

    /**
     * Fields tagged with ViewInject are filled by ViewUtils.inject in bindViews, so they are
     * null until onCreateContentView has run.
     */
    @ViewInject(R.id.tv_result)
    private TextView resultText;//支付结果

    @ViewInject(R.id.tv_hint)
    private TextView hintText;//提示

    @ViewInject(R.id.llayout)
    private LinearLayout layout;//订单详情和客户信息布局

    @ViewInject(R.id.tv_name)
    private TextView nameText;//订单名称

    @ViewInject(R.id.tv_amount)
    private TextView amountText;//金额

    @ViewInject(R.id.tv_time)
    private TextView timeText;//时间

    @ViewInject(R.id.tv_trasaction)
    private TextView transactionText;//交易流水

    @ViewInject(R.id.tv_customer)
    private CallPhoneButton customerButton;//客服

    @ViewInject(R.id.iv_icon_customer)
    private CircleImageView customerIcon;//客户图标

    @ViewInject(R.id.tv_name_customer)
    private TextView customerNameText;//客户名称

    @ViewInject(R.id.tv_phone)
    private TextView phoneText;//电话


    private PayMode payType;//支付方式

    private String orderNo;//订单号

    /**
     * Supplies the order name, specification, amount and service type, and is read on both payment
     * paths, so the launching bundle or saved state must carry it.
     */
    private PayInfo payInfo;//支付基本信息对象

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(PayController.getInstance(),
                ActionCode.Service_GetPhone,
                ActionCode.Pay_ResultInfo);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData result, Bundle extraData) {
        if (ActionCode.Pay_ResultInfo.matches(type)) {//交易详情
            super.showNormalView();
            ResultInfo info = (ResultInfo) result;
            fillResultInfo(info);
        }else if (ActionCode.Service_GetPhone.matches(type)) {//客服电话
            super.showNormalView();
            ServiceContactData serviceContactData = (ServiceContactData) result;
            customerButton.setContactPhone(serviceContactData.getName(), serviceContactData.getPhone());
        }
    }

    /**
     * 填充查询到的交易结果
     */
    private void fillResultInfo(ResultInfo resultInfo) {
        if (resultInfo != null) {
            // The name and amount come from payInfo passed in at launch, not from the server
            // result; only time, serial number and customer details come from resultInfo.
            nameText.setText("铺铺旺" + payInfo.getName() + "(" + payInfo.getSpecification() + ")");
            amountText.setText(payInfo.getAmount() + getResources().getString(R.string.xw_unit_yuan));
            // The pay time is shown to the minute, for example 2020-03-05 14:07.
            timeText.setText(DateUtil.format(resultInfo.getPayTime(), "yyyy-MM-dd HH:mm"));
            transactionText.setText(resultInfo.getTransactionNo());
            // The customer button is filled from the trade result here, while the offline path
            // fills it from the service phone reply instead.
            customerButton.setContactPhone(resultInfo.getCustomerName(), resultInfo.getCustomerPhone());
            ImageConfig.getInstance().displayImage(customerIcon, resultInfo.getCustomerAvatar(), R.drawable.xwm_ic_avatar_default120);
            customerNameText.setText(resultInfo.getCustomerName());
            phoneText.setText(resultInfo.getCustomerPhone());
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo error, Bundle extraData) {
        // Both request failures leave the normal view showing with a toast; a failed trade query
        // also shows its reason as the result.
        if (ActionCode.Pay_ResultInfo.matches(type)) {//交易详情
            super.showNormalView();
            // 服务器上没有成交（如尚未付款）：结果即其原因
            resultText.setText(error.getMessage());
            showToast(error.getMessage());
        }else if (ActionCode.Service_GetPhone.matches(type)) {//客服电话
            super.showNormalView();
            showToast(error.getMessage());
        }
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object data) {
        // The loading view stays up until one of the two requests answers; each success or failure
        // branch switches back to the normal view.
        super.showLoadingView();
        // A null payType is not Offline, so a missing pay mode falls into the paid branch and
        // requests the trade details.
        if (PayMode.Offline.equals(payType)) {//线下支付
            layout.setVisibility(View.GONE);
            customerButton.setVisibility(View.VISIBLE);
            resultText.setText("您已选择线下支付");
            hintText.setVisibility(View.VISIBLE);
            //获取客服电话
            PayController.getInstance().getServicePhone(payInfo.getServiceType());
        }else {//支付成功 交易流水
            layout.setVisibility(View.VISIBLE);
            customerButton.setVisibility(View.VISIBLE);
            resultText.setText("支付成功");
            hintText.setVisibility(View.GONE);
            //获取交易详情
            PayController.getInstance().getPayResult(orderNo, payInfo.getServiceType());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle data = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (data != null) {
                payType = (PayMode) data.getSerializable(BundleKeys.PAY_MODE);
                orderNo = data.getString(BundleKeys.ORDER_NO);
                payInfo = (PayInfo) data.getSerializable(BundleKeys.PAY_INFO);
            }
        }

        // Saved state is read after the intent, so on re-creation it overrides the launch values;
        // values absent from the bundle become null.
        if (savedInstanceState != null) {
            payType = (PayMode) savedInstanceState.getSerializable(BundleKeys.PAY_MODE);
            orderNo = savedInstanceState.getString(BundleKeys.ORDER_NO);
            payInfo = (PayInfo) savedInstanceState.getSerializable(BundleKeys.PAY_INFO);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(BundleKeys.PAY_MODE, payType);
        outState.putString(BundleKeys.ORDER_NO, orderNo);
        outState.putSerializable(BundleKeys.PAY_INFO, payInfo);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_pay_result, null);
        bindViews(view);
        setupViews();
        setupListeners();
        return view;
    }

    /**
     * <p>绑定控件</p>
     * <p>@param rootView 根视图</p>
     */
    private void bindViews(View rootView) {
        ViewUtils.inject(this, rootView);
    }

    /**
     * <p>初始化控件</p>
     */
    private void setupViews() {
    }

    /**
     * <p>设置监听</p>
     */
    private void setupListeners() {
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The right text button is the only way out: the left button is removed and the system
        // back key is swallowed.
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_complete);
        titleBar.setTitle("");
        titleBar.leftButton = null;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View sender, int buttonType) {
        boolean onClicked = false;
        // Closing through the title bar's 完成 (its only button) reports RESULT_OK to the caller before finishing.
        if(buttonType == TitleBarButton.RIGHT){
            getActivity().setResult(ExtraKeys.RESULT_OK);
            getActivity().finish();
            onClicked = true;
        }else{
            onClicked =  super.onTitleBarNavigationButtonClick(sender, buttonType);
        }

        return onClicked;
    }

    @Override
    public boolean onBackPressed() {
        //拦截不让返回
        return true;
    }

}
