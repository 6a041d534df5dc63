/*
 * Lists the current user's league publications in a pull-to-refresh list. The first page is
 * requested from LeagueController once the view is built. After that, the adapter asks the same
 * controller for a reload or for the next page. Results come back through the registered
 * My_Publish_League_List action and go to the adapter, while the base class switches between the
 * normal and error views. Tapping a row opens its detail screen for a result, and a result code
 * saying the publication changed refreshes the screen.
 */
package com.xw.merchant.view.mypublish;

import com.xw.base.util.DateUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.controller.MyPublishController;
import com.xw.merchant.protocolbean.opportunity.OpportunityItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ControllerAction;

public class MyPublishLeagueListFragment extends BaseViewFragment implements OnItemClickListener{
    private String className = "";

    @ViewInject(R.id.lv_publishlist)
    private PullToRefreshLayout refreshLayout;

    private FragmentActivity activity;

    private LeagueListAdapter adapter;

    private FragmentActivity ownerActivity;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getResources().getString(R.string.xwm_mypublish_list_title));
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ownerActivity = getActivity();
        className = getClass().getSimpleName();
    }

    @Override
    public void onViewCreatedComplete(View mainView, Bundle savedInstanceState,
            Object initData) {
        // Only the first page is requested here; later pages come from the adapter's onLoadMore.
        LeagueController.getInstance().loadMyPublishList();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_publish_list, null);
        // Order matters: initView injects refreshLayout and stores the activity, and initListener
        // and initAdapter both use those fields, so moving initView later would leave them null.
        initView(view);
        initListener();
        initAdapter();
        return view;
    }

    private void initView(View view) {
        ViewUtils.inject(this,view);
        activity = getActivity();
    }

    private void initListener() {
        refreshLayout.setOnItemClickListener(this);
    }

    private void initAdapter() {
        adapter = new LeagueListAdapter(activity, R.layout.xwm_frag_publish_list_item);
        refreshLayout.setAdapter(adapter, true);
        // These placeholder layouts are shown by the list when it has no data or when a load
        // fails.
        refreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        refreshLayout.setViewError(R.layout.xwm_layout_error);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Subscribing to this action is what routes the controller's list responses into the two
        // updateView callbacks below.
        super.registerControllerAction(LeagueController.getInstance(), ActionCode.My_Publish_League_List);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle fromType) {
        if (ActionCode.My_Publish_League_List.matches(actionType)) {
            // Responses for other actions are ignored; the cast expects the controller to deliver
            // a ListResponse for this action.
            adapter.setData((ListResponse) responseData);
            showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
            ErrorInfo errorInfo, Bundle fromType) {
        if (ActionCode.My_Publish_League_List.matches(actionType)) {
            adapter.setError(errorInfo);
            showErrorView(errorInfo);
        }
    }

    private class LeagueListAdapter extends BaseListAdapter<OpportunityItemBean> {
        public LeagueListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onRefresh() {
            LeagueController.getInstance().loadMyPublishList();
        }

        @Override
        public void onLoadMore() {
            LeagueController.getInstance().loadMoreMyPublishList();
        }

        @Override
        public void bindView(ViewHolder helper, OpportunityItemBean item) {
            if (null != item) {
                // Rows published by the current account hide the publisher label. Other rows show
                // the publisher name with a fixed suffix, or an empty label when no publisher name
                // is set.
                boolean isOwner = AccountController.getInstance().getCurrentAccount().getUserId() == item.getOwner();
                TextView tv_name = (TextView) helper.getView(R.id.tv_name);

                // League rows always hide the icon, even though the shared item layout contains
                // one.
                helper.getView(R.id.iv_pu_icon).setVisibility(View.GONE);
                helper.setText(R.id.tv_pu_name, item.getTitle());

                // The time shown comes from getTime and is formatted by DateUtil.
                helper.setText(R.id.tv_time, com.xw.base.util.DateUtil.formatTime(item.getTime()));
                tv_name.setText(isOwner ? "" : TextUtils.isEmpty(item.getPublisher()) ? "" : item.getPublisher() + "发布");
                tv_name.setVisibility(isOwner ? View.GONE : View.VISIBLE);

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The click position is shifted down by one before indexing the adapter, so list position
        // 1 maps to data item 0; a null item is ignored.
        OpportunityItemBean item = adapter.getItem(position - 1);
        if (null != item) {
            // The detail screen is opened for a result so it can report changes back through
            // onActivityResult.
            MyPublishController.getInstance().openLeagueDetail(this, item.getId(), RequestCode.REQUEST_PUBLISH_DETAIL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any returning screen that sets
        // RESULT_PUBLISH_CHANGED triggers a reload through refreshView.
        if (RequestCode.RESULT_PUBLISH_CHANGED == resultCode) {
            refreshView();
        }
    }
}
