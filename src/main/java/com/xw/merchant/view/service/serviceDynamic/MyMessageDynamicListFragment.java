/*
 * Shows the merchant's message list in a pull-to-refresh list and opens a message's detail page
 * when a row is tapped. onViewCreatedComplete calls MerchantDynamicController.loadMessageList
 * directly for the first load. The adapter's onRefresh and onLoadMore cover later pull-downs and
 * paging. The My_Message_MerchantDynamic_List result fills the adapter, or sets the error on both
 * the adapter and the page. The fragment is the list's item click listener and maps the clicked
 * position back to an adapter item.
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
 * 我的留言列表页面
 */
public class MyMessageDynamicListFragment extends BaseViewFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshLayout listLayout;// listview容器
    /**
     * Set to the hosting activity in initView and passed to the adapter when it is built.
     */
    private FragmentActivity context;// context
    private MessageAdapter adapter;// 适配器
    private String className = "";// 类名
    /**
     * Set in onCreate and passed to the controller when a detail page is opened.
     */
    private FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Holds the simple class name, but nothing else in this class reads it.
        className = getClass().getSimpleName();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("我的留言");
        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object initResult) {
        // The first load goes straight to the controller; the layout's refresh is not started.
        MerchantDynamicController.getInstance().loadMessageList();
    }

    /**
     * 初始化页面
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout and list id as the invite page, so both pages share one screen
        // structure.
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
        context = getActivity();
        // Must run before initListener and initAdapter, which both use listLayout.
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
        adapter = new MessageAdapter(context, R.layout.xwm_layout_invite_message_list_item);
        // Attached during view creation, so the adapter exists before the first result can arrive.
        listLayout.setAdapter(adapter, true);
        listLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        listLayout.setViewError(R.layout.xwm_layout_error);
    }

    @Override
    protected void onRegisterControllerActions() {
        // 注册当前view 调用的action
        super.registerControllerAction(MerchantDynamicController.getInstance(), ActionCode.My_Message_MerchantDynamic_List);
    }

    /**
     * 更新视图
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle toPageBundle) {
        if (ActionCode.My_Message_MerchantDynamic_List.matches(actionType)) {
            adapter.setData((ListResponse) data);
            showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle toPageBundle) {
        if (ActionCode.My_Message_MerchantDynamic_List.matches(actionType)) {
            // Both the adapter and the page get the error.
            adapter.setError(error);
            showErrorView(error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Positions are shifted by one against the adapter. Tapping the first data row gives i =
        // 1, which reads item 0.
        DynamicItemViewData bean=adapter.getItem(i-1);
        // Opens the detail with the message id instead of an invite id; the member flag means a
        // member level above zero.
        MerchantDynamicController.getInstance().openDynamicDetail(activity, bean.getMessageId(), bean.getMemberLevel() > 0,bean.getCustomerId(),bean.getCustomerName(),bean.getTitle(),10010);
    }

    private class MessageAdapter extends BaseListAdapter<DynamicItemViewData> {

        public MessageAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onRefresh() {
            // A pull-down repeats the same first-page request the page makes on start.
            MerchantDynamicController.getInstance().loadMessageList();
        }

        @Override
        public void onLoadMore() {
            MerchantDynamicController.getInstance().loadMessageListMore();
        }

        @Override
        public void bindView(ViewHolder holder, DynamicItemViewData bean) {
            // A null bean skips binding, so the recycled row keeps its earlier content.
            if (bean != null) {
                holder.getConvertView().setTag(R.id.xw_data_item, bean);
                holder.setText(R.id.tv_title, bean.getTitle());
                // Shows the message content where the invite page shows the invite content.
                holder.setText(R.id.tv_description, bean.getMessageContent());
                // 时间
                holder.setText(R.id.tv_time, MoneyFormatter.formatTime(getActivity(), bean.getCreateTime()));
                // The member icon is visible only for a member level above zero; setting it both
                // ways keeps recycled rows correct.
                holder.getView(R.id.iv_member).setVisibility(bean.getMemberLevel() > 0 ? View.VISIBLE : View.GONE);

            }
        }
    }
}
