/*
 * Shows the user's SMS purchase orders in a pull-to-refresh list. When the view is created, a
 * loading view is shown and autoRefresh starts the load. The adapter's onRefresh and onLoadMore
 * ask CustomerMessageController for the first or next page. Results for SMS_Order_List replace the
 * adapter data. Failures swap in the error view and a toast. Actions are compared with matches
 * here rather than equals.
 */
package com.xw.merchant.view.shortmessage.buymessage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.DateUtil;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.CustomerMessageController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.sms.SmsOrderData;

public class SmsOrderListFragment extends BaseViewFragment{

    /**
     * Unlike the other fragments, nothing here calls ViewUtils.inject, so this field is set only
     * by the findViewById call in initViews.
     */
    @ViewInject(R.id.xwm_ptr_layout)
    private PullToRefreshLayout pullLayout;

    private OrderListAdapter adapter;

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(CustomerMessageController.getInstance(), ActionCode.SMS_Order_List);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType action, ResponseData responseData, Bundle bundle) {
        if (ActionCode.SMS_Order_List.matches(action)) {
            // Switches from the loading view shown in onViewCreatedComplete to the list.
            showNormalView();
            adapter.setData((ListResponse) responseData);
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType action, ErrorInfo error, Bundle bundle) {
        if (ActionCode.SMS_Order_List.matches(action)) {
            // A failure replaces the list with the error view, so rows loaded earlier are no
            // longer shown.
            hideLoadingDialog();
            showErrorView(error);
            showToast(error);
        }

    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object viewCreated) {
        super.showLoadingView();
        // This load fails into the error view, not the empty view, while an empty successful
        // result shows the layout set in initViews.
        pullLayout.autoRefresh();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("短信订单");
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_my_service, null);
        initViews(contentView);
        initAdapter();
        initData();
        return contentView;
    }

    private void initViews(View contentView) {
        pullLayout = (PullToRefreshLayout) contentView.findViewById(R.id.xwm_ptr_layout);
        // Must run before initAdapter binds the adapter, so that an empty list has this layout to
        // show.
        pullLayout.setViewEmpty(R.layout.xwm_layout_datanull);
    }

    private class OrderListAdapter extends BaseListAdapter<SmsOrderData> {
        public OrderListAdapter(final Context context, final int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onRefresh() {
            CustomerMessageController.getInstance().refreshOrderList();
        }

        @Override
        public void onLoadMore() {
            CustomerMessageController.getInstance().loadMoreOrderList();
        }

        @Override
        public void bindView(ViewHolder holder, SmsOrderData item) {
            holder.getConvertView().setTag(R.id.xw_data_item, item);

            TextView nameText= (TextView) holder.getView(R.id.tv_name);
            TextView statueText= (TextView) holder.getView(R.id.tv_state);
            TextView describeText= (TextView) holder.getView(R.id.tv_describe);
            TextView timeText= (TextView) holder.getView(R.id.tv_time);
            TextView wayText= (TextView) holder.getView(R.id.tv_way);
            TextView objectText= (TextView) holder.getView(R.id.tv_object);
            TextView order_numberText= (TextView) holder.getView(R.id.tv_order_number);

            // Prefixes the price to the package label, so a price of 50 reads "50元短信套餐".
            nameText.setText(item.getPrice()+"元短信套餐");
            describeText.setText(item.getDescription());
            timeText.setText(DateUtil.format(item.getCreateTime(),"yyyy-MM-dd MM-dd"));
            wayText.setText(item.getPayWay());
            // An order without a shop name is labelled as bought for oneself; any non-empty name
            // produces "给<name>购买".
            if(!TextUtils.isEmpty(item.getShopName())){
                objectText.setText("给"+item.getShopName()+"购买");
            }else {
                objectText.setText("给自己购买");
            }
            order_numberText.setText(item.getOrderNumber());


        }
    }

    private void initAdapter() {
        // The row layout is passed in here instead of being fixed in the adapter's constructor as
        // GoodsListAdapter does.
        adapter = new OrderListAdapter(getActivity(), R.layout.xwm_layout_short_message_order_item);
        pullLayout.bindAdapter(adapter, true);
    }

    private void initData() {

    }


}
