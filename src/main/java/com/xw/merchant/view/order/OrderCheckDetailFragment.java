/*
 * Shows one order's checkout details and lets the merchant end the order. The order number comes
 * from the activity intent's parameter bundle or, after recreation, from saved state.
 * onViewCreatedComplete shows a loading dialog and requests the detail from OrderController, and a
 * successful Order_Detail response fills the views through showDetail. Tapping the submit view
 * calls endOrder. A successful end requests the detail again so the new status appears, while a
 * failed end only shows a toast. Which sections are visible depends on whether the order type is
 * consumption or reservation.
 */
package com.xw.merchant.view.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.OrderKind;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.NoScrollListView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.OrderController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.order.OrderDetailData;
import com.xw.merchant.viewdata.order.OrderGoodsData;
import com.xw.base.ui.titlebar.TitleBar2;

/**
 * Description:订单结账详情
 */

public class OrderCheckDetailFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_icon)
    private TextView iconView;
    @ViewInject(R.id.tv_order_number)
    private TextView orderNumberView;
    @ViewInject(R.id.tv_pay_date)
    private TextView payDateView;

    @ViewInject(R.id.tv_pay_consumptionDate)
    private TextView consumptionDateView;

    @ViewInject(R.id.m_list)
    private NoScrollListView goodsListView;
    @ViewInject(R.id.tv_amount)
    private TextView amountView;
    //详情里面共计
    @ViewInject(R.id.tv_amount_detail)
    private TextView amountDetailView;
    //详情里面未支付
    @ViewInject(R.id.tv_not_pay_amount)
    private TextView notPayAmountView;

    @ViewInject(R.id.tv_user)
    private TextView userView;
    @ViewInject(R.id.tv_phone)
    private TextView phoneView;
    @ViewInject(R.id.llayout_not_consumption)
    private LinearLayout notConsumptionLayout;
    @ViewInject(R.id.tv_not_pay)
    private TextView notPayView;
    @ViewInject(R.id.mtv_submit)
    private TextView submitView;

    private GoodsListAdapter goodsAdapter;

    /**
     * Set in onCreate and used by every request. It stays null if neither the intent bundle nor
     * saved state supplies it.
     */
    private String orderNo;

    @Override
    protected void onRegisterControllerActions() {
        // Both actions are registered, so detail responses and end-order responses reach the
        // update callbacks.
        super.registerControllerAction(OrderController.getInstance(), ActionCode.Order_Detail, ActionCode.Order_End);
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object viewCreatedObject) {
        //显示内容视图
        super.showNormalView();
        super.showLoadingDialog();
        // Uses the orderNo resolved in onCreate; the answer arrives in the update callbacks.
        OrderController.getInstance().requestOrderDetail(orderNo);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData, Bundle data) {
        if (ActionCode.Order_Detail.equals(actionType)) {

            super.showNormalView();
            // Responses of any other type are ignored after the normal view is shown.
            if (responseData instanceof OrderDetailData) {
                OrderDetailData orderDetailData = (OrderDetailData) responseData;
                showDetail(orderDetailData);
            }
        } else if (ActionCode.Order_End.equals(actionType)) {
            // Instead of editing the views in place, the detail is fetched again, so status and
            // amounts come from the new response.
            super.showNormalView();
            //请求详情
            OrderController.getInstance().requestOrderDetail(orderNo);
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle data) {
        if (ActionCode.Order_Detail.equals(actionType)) {
            // A failed detail load replaces the content with the error view. A failed end, handled
            // below, keeps the content and shows a toast.
            super.showErrorView(errorInfo);
        } else if (ActionCode.Order_End.equals(actionType)) {
            super.showNormalView();
            showToast(errorInfo.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.xwm_service_order_detail);

        Intent intent = this.getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                orderNo = bundle.getString("orderNo");
            }
        }
        // Checked after the intent, so on recreation the saved value wins. onSaveInstanceState
        // always writes this key.
        if (savedInstanceState != null) {
            orderNo = savedInstanceState.getString("orderNo");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderNo", orderNo);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // 创建默认标题栏
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getTitle());
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_order_detail, null);
        ViewUtils.inject(this, view);

        // Listeners are bound after injection because submitView must be filled first.
        bindListeners();
        initViews();

        return view;
    }

    private void bindListeners() {
        submitView.setOnClickListener(this);
    }

    private void initViews() {
    }


    private void showDetail(OrderDetailData orderDetailData) {
        iconView.setText(orderDetailData.getStatusText(getActivity()));
        Drawable drawable = getResources().getDrawable(orderDetailData.getStatusIconRes());
        // setCompoundDrawables draws the drawable at its bounds, so they are fixed here at 80 by
        // 80 pixels.
        drawable.setBounds(0, 0, 80, 80);
        iconView.setCompoundDrawables(null, drawable, null, null);
        orderNumberView.setText(getString(R.string.xwm_order_number) + ":" + orderDetailData.getOrderNo());
        payDateView.setText(orderDetailData.getPayDate());
        amountView.setText("￥" + MoneyFormatter.format(orderDetailData.getAmount()));
        // getContact must return a non-null contact, because both name and phone are read from it.
        userView.setText(orderDetailData.getContact().getName());
        phoneView.setText(orderDetailData.getContact().getPhone());

        // A new adapter is made on every call, so reloading after endOrder replaces the goods list
        // rather than adding to it.
        goodsAdapter = new GoodsListAdapter(getActivity());
        goodsListView.setAdapter(goodsAdapter);
        goodsAdapter.setData(orderDetailData.getGoodsList());

        amountDetailView.setText(orderDetailData.getAmountDetail());
        notPayAmountView.setText(orderDetailData.getNotPayAmountText());

        // Consumption orders hide the unpaid amount and the unpaid section and show the
        // consumption date. Reservation orders do the reverse. Any other order type leaves the
        // visibility as the layout or an earlier call set it.
        if (OrderKind.CONSUMPTION.getValue() == orderDetailData.getOrderType()) {
            notPayAmountView.setVisibility(View.GONE);
            consumptionDateView.setVisibility(View.VISIBLE);
            consumptionDateView.setText(orderDetailData.getConsumptionDate());

            notConsumptionLayout.setVisibility(View.GONE);
        } else if (OrderKind.RESERVATION.getValue() == orderDetailData.getOrderType()) {
            notPayAmountView.setVisibility(View.VISIBLE);
            consumptionDateView.setVisibility(View.GONE);

            notConsumptionLayout.setVisibility(View.VISIBLE);
        }
        // Set for every order type, even when its section is hidden.
        notPayView.setText("￥" + MoneyFormatter.format(orderDetailData.getNotPayAmount()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mtv_submit:
                // The end result comes back through the update callbacks for Order_End.
                OrderController.getInstance().endOrder(orderNo);
                super.showLoadingDialog();
                break;
        }
    }

    public class GoodsListAdapter extends BaseListAdapter<OrderGoodsData> {


        public GoodsListAdapter(Context context) {
            super(context, null, R.layout.xwm_layout_order_goods_list_item);
        }

        @Override
        public void bindView(ViewHolder holder, OrderGoodsData data) {
            TextView titleView = (TextView) holder.getView(R.id.tv_title);
            TextView numView = (TextView) holder.getView(R.id.tv_num);
            TextView priceView = (TextView) holder.getView(R.id.tv_amount);

            // Type 1 is a goods row with title, quantity and formatted price. Type 2 is a discount
            // row in green with the quantity hidden. Any other type sets nothing, so a recycled
            // row keeps its earlier text and colours.
            switch (data.getType()) {
                case 1:
                    titleView.setTextColor(OrderCheckDetailFragment.this.getResources().getColor(R.color.xwm_textcolor_Primary_second));
                    priceView.setTextColor(OrderCheckDetailFragment.this.getResources().getColor(R.color.xwm_textcolor_assist));

                    titleView.setText(data.getTitle());
                    // Appending an empty string turns the value into text. If it is an int, this
                    // keeps setText from treating it as a string resource id.
                    numView.setText(data.getQuantity() + "");
                    numView.setVisibility(View.VISIBLE);
                    priceView.setText("￥" + MoneyFormatter.format(data.getPrice()));
                    break;
                case 2:
                    titleView.setTextColor(OrderCheckDetailFragment.this.getResources().getColor(R.color.xw_color_green));
                    priceView.setTextColor(OrderCheckDetailFragment.this.getResources().getColor(R.color.xw_color_green));


                    titleView.setText(data.getDiscountTitle());
                    numView.setVisibility(View.GONE);
                    // The discount is printed raw, not through MoneyFormatter.format like the other amounts.
                    priceView.setText("-￥" + data.getDiscount());
                    break;
            }

        }
    }
}
