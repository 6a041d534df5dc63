/*
 * Shows the merchant's invite list in a pull-to-refresh list and opens an invite's detail page
 * when a row is tapped. The first load calls MerchantDynamicController.loadInviteList directly
 * from onViewCreatedComplete. Later pull-downs and page loads go through the adapter's onRefresh
 * and onLoadMore. The My_Invite_MerchantDynamic_List result either replaces the adapter data or
 * sets the error on both the adapter and the page. Row clicks are handled by the fragment itself
 * as the list's item click listener.
 */
package com.xw.merchant.view.service.serviceDynamic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.MerchantDynamicController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.dynamic.DynamicItemViewData;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ListResponse;

/**
 * 我的邀约列表页面
 */
public class MyInviteDynamicListFragment extends BaseViewFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshLayout listLayout;
    /**
     * Holds the same activity as the activity field. It is set in initView and used to build the
     * adapter.
     */
    private FragmentActivity context;
    private InviteAdapter adapter;
    private String className = "";
    private FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // className is filled here but is not read anywhere else in this class.
        className = getClass().getSimpleName();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("我的邀约");
        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object initResult) {
        // Calls the controller directly instead of starting the layout's refresh.
        MerchantDynamicController.getInstance().loadInviteList();
    }

    /**
     * 初始化页面
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        // Shares its layout, and the list id lv_invite_message, with the message list page.
        View contentView = inflater.inflate(R.layout.xwm_frag_invite_message_list, null);
        initView(contentView);
        initListener();
        initAdapter();
        return contentView;
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        // Must run before initAdapter, which builds the adapter with this context.
        context = getActivity();
        listLayout = (PullToRefreshLayout) view.findViewById(R.id.lv_invite_message);
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        listLayout.setOnItemClickListener(this);
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        adapter = new InviteAdapter(context, R.layout.xwm_layout_invite_message_list_item);
        // The adapter must be attached before any result arrives, because
        // updateViewWithSuccessData writes into it.
        listLayout.setAdapter(adapter, true);
        listLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        listLayout.setViewError(R.layout.xwm_layout_error);
    }

    @Override
    protected void onRegisterControllerActions() {
        // 注册当前view 调用的action
        super.registerControllerAction(MerchantDynamicController.getInstance(), ActionCode.My_Invite_MerchantDynamic_List);
    }

    /**
     * 更新 UI
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle toPageBundle) {
        if (ActionCode.My_Invite_MerchantDynamic_List.matches(actionType)) {
            adapter.setData((ListResponse) data);
            showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle toPageBundle) {
        if (ActionCode.My_Invite_MerchantDynamic_List.matches(actionType)) {
            // The error goes to the adapter as well as the page, unlike the opportunity list,
            // which only shows the error view.
            adapter.setError(error);
            showErrorView(error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // The click position is one higher than the adapter index. The first data row arrives as i
        // = 1 and maps to item 0.
        DynamicItemViewData bean = adapter.getItem(i - 1);
        // The member flag is true when the member level is above zero. The invite id and the
        // customer details go along with it.
        MerchantDynamicController.getInstance().openDynamicDetail(activity, bean.getInviteId(), bean.getMemberLevel() > 0,bean.getCustomerId(),bean.getCustomerName(),bean.getTitle(),10010);
    }

    private class InviteAdapter extends BaseListAdapter<DynamicItemViewData> {

        public InviteAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onRefresh() {
            // A pull-down reloads from the first request, the same call the page makes on start.
            MerchantDynamicController.getInstance().loadInviteList();
        }

        @Override
        public void onLoadMore() {
            MerchantDynamicController.getInstance().loadInviteListMore();
        }

        @Override
        public void bindView(ViewHolder holder, DynamicItemViewData bean) {
            // A null bean leaves the recycled row untouched.
            if (bean != null) {
                // The bean is stored in the row's tag, although clicks here find the item by
                // position instead.
                holder.getConvertView().setTag(R.id.xw_data_item, bean);
                holder.setText(R.id.tv_title, bean.getTitle());
                holder.setText(R.id.tv_description, bean.getInviteContent());
                // 时间
                holder.setText(R.id.tv_time, MoneyFormatter.formatTime(getActivity(), bean.getCreateTime()));

                // The member icon is shown only for a member level above zero; it is hidden
                // otherwise so a reused row does not keep it.
                holder.getView(R.id.iv_member).setVisibility(bean.getMemberLevel() > 0 ? View.VISIBLE : View.GONE);

            }
        }
    }
}
