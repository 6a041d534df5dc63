/*
 * Lists the current user's own publications of one kind, chosen by the activity_type argument
 * passed to newInstance. When the fragment registers its controller actions, it reads that
 * argument and subscribes to the matching MyPublishController list action plus the detail action.
 * The first page is then loaded with the same type, and the adapter's refresh and load-more hooks
 * pass it again. A list response goes to the adapter and a failure to the error view. Tapping a
 * row opens either a transfer detail screen or a general detail screen, depending on the item's
 * plugin id.
 */
package com.xw.merchant.view.mypublish;

import com.xw.base.util.DateUtil;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.PluginType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.MyPublishController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.protocolbean.opportunity.OpportunityItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ControllerAction;

public class MyPublishListFragment extends BaseViewFragment implements OnItemClickListener {
    private String className = "";

    @ViewInject(R.id.lv_publishlist)
    private PullToRefreshLayout refreshLayout;

    private FragmentActivity activity;

    private PublishListAdapter adapter;

    private FragmentActivity ownerActivity;

    /**
     * 1转让；2租赁；3选址；
     */
    private int activityType;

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

    /**
     * Create the fragment through this factory rather than the constructor:
     * onRegisterControllerActions reads "activity_type" from the arguments set here, and
     * getArguments() returns null on a fragment created without arguments.
     */
    public static MyPublishListFragment newInstance(int activity_type) {
        MyPublishListFragment fragment = new MyPublishListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("activity_type", activity_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreatedComplete(View mainView, Bundle savedInstanceState, Object initData) {
        // The type passed here is whatever onRegisterControllerActions stored in activityType;
        // before that runs, the field holds its default of 0.
        MyPublishController.getInstance().loadList(activityType);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_publish_list, null);
        // Same ordering as the other list screens: injection and the activity reference first,
        // then the listener and adapter that depend on them.
        initView(view);
        initListener();
        initAdapter();
        return view;
    }

    private void initView(View view) {
        ViewUtils.inject(this, view);
        activity = getActivity();
    }

    private void initListener() {
        refreshLayout.setOnItemClickListener(this);
    }

    private void initAdapter() {
        adapter = new PublishListAdapter(activity, R.layout.xwm_frag_publish_list_item);
        refreshLayout.setAdapter(adapter, true);
        // Placeholder layouts for an empty result and a failed load.
        refreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        refreshLayout.setViewError(R.layout.xwm_layout_error);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Any value other than 1 or 2 selects the siting list. For example, both 3 and 0 subscribe
        // to My_Publish_Siting_List.
        activityType = getArguments().getInt("activity_type");
        super.registerControllerAction(MyPublishController.getInstance(),
                (activityType == 1 ? ActionCode.My_Publish_Transfer_List : (activityType == 2 ? ActionCode.My_Publish_Rent_List : ActionCode.My_Publish_Siting_List)), ActionCode.My_Publish_Detail);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData,
            Bundle fromType) {
        // All three list actions are handled the same way, but each fragment subscribes to only
        // one of them, so only its own type's responses reach this method.
        if (ActionCode.My_Publish_Transfer_List.matches(actionType)) {
            adapter.setData((ListResponse) responseData);
            showNormalView();
        }

        if (ActionCode.My_Publish_Rent_List.matches(actionType)) {
            adapter.setData((ListResponse) responseData);
            showNormalView();
        }

        if (ActionCode.My_Publish_Siting_List.matches(actionType)) {
            adapter.setData((ListResponse) responseData);
            showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo,
            Bundle fromType) {
        // Failures mirror the success handling: the error goes to the adapter and to the error
        // view, for whichever list action this fragment subscribed to.
        if (ActionCode.My_Publish_Transfer_List.matches(actionType)) {
            adapter.setError(errorInfo);
            showErrorView(errorInfo);
        }

        if (ActionCode.My_Publish_Rent_List.matches(actionType)) {
            adapter.setError(errorInfo);
            showErrorView(errorInfo);
        }

        if (ActionCode.My_Publish_Siting_List.matches(actionType)) {
            adapter.setError(errorInfo);
            showErrorView(errorInfo);
        }
    }

    private class PublishListAdapter extends BaseListAdapter<OpportunityItemBean> {
        public PublishListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onRefresh() {
            MyPublishController.getInstance().loadList(activityType);
        }

        @Override
        public void onLoadMore() {
            MyPublishController.getInstance().loadMoreList(activityType);
        }

        @Override
        public void bindView(ViewHolder helper, OpportunityItemBean item) {
            if (null != item) {
                // Own items hide the publisher label; other items show the publisher's name with a
                // fixed suffix, or an empty label when the name is empty.
                boolean isOwner = AccountController.getInstance().getCurrentAccount().getUserId() == item.getOwner();
                ImageView iv_pu_icon = (ImageView) helper.getView(R.id.iv_pu_icon);
                TextView tv_name = (TextView) helper.getView(R.id.tv_name);

                helper.setText(R.id.tv_pu_name, item.getTitle());

                // Unlike the league list, this list shows the item's creation time.
                helper.setText(R.id.tv_time, com.xw.base.util.DateUtil.formatTime(item.getCreateTime()));
                tv_name.setText(isOwner ? "" : TextUtils.isEmpty(item.getName()) ? "" : item.getName() + "发布");
                tv_name.setVisibility(isOwner ? View.GONE : View.VISIBLE);

                // With no photo an empty URL is passed, and xw_ic_item_error is given to the
                // loader as the fallback image.
                ComponentFactory.getInstance().getImageLoader().displayImage(iv_pu_icon, item.getPhoto() != null ? item.getPhoto().getUrl() : "", R.drawable.xw_ic_item_error);
                // The icon is visible only for items whose plugin id is "xw:transfer"; every other
                // kind hides it.
                iv_pu_icon.setVisibility(item.getPluginId().equals("xw:transfer") ? View.VISIBLE : View.GONE);

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before indexing the adapter, so position 1 is
        // the first data item; a null item is ignored.
        OpportunityItemBean item = adapter.getItem(position - 1);
        if (null != item) {
            // Transfer-shop items open the transfer detail screen, and any other plugin id opens
            // the general detail screen. Both calls pass zero for the two numeric arguments and
            // the publish-detail request code.
            if (PluginType.TransferShop.getValue().equals(item.getPluginId())) {
                OpportunityController.getInstance().openTransferDetail(this, item.getId(), 0, 0, RequestCode.REQUEST_PUBLISH_DETAIL);
            } else {
                OpportunityController.getInstance().openDetail(this, item.getId(), 0, 0, RequestCode.REQUEST_PUBLISH_DETAIL);
            }
        }
    }
}
