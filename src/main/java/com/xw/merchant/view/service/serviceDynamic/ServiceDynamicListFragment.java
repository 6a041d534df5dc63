/*
 * Shows one of three service-dynamic lists for an opportunity as a pull-to-refresh list. It loads
 * pages through DynamicController and, when its tab is the one on screen, marks the loaded items
 * read through ServiceController. newInstance packs the opportunity id, dynamic type and plugin
 * type into arguments, and onCreate reads them back. resolveDynamicType then derives from them the
 * tab index, a request tag and a read-cache key. onCreateContentView builds the list and
 * onViewCreatedComplete starts the first load. Success responses are matched on both action code
 * and tag, so sibling tabs sharing the controller ignore each other's lists.
 */
package com.xw.merchant.view.service.serviceDynamic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.DynamicController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.viewdata.dynamic.DynamicTipItem;

public class ServiceDynamicListFragment extends BaseServiceDynamicListFragment {
    private String cacheKey;
    private int dynamicType;
    private ListResponse dynamicListData;
    private ServiceDynamicManageFragment manageFragment;
    private int tabIndex;
    private PullToRefreshLayout refreshLayout;
    private ServiceDynamicListAdapter listAdapter;

    private int opportunityId;
    private PluginType pluginType;
    private FragmentActivity activity;

    /**
     * Default tag is the bare simple class name; resolveDynamicType appends a suffix only for
     * types 1 to 3, so any other type keeps this value.
     */
    private String fragmentTag = ServiceDynamicListFragment.class.getSimpleName();

    /**
     * Values go into the arguments Bundle so the framework can rebuild the fragment with them; the
     * keys must match those read back in onCreate.
     */
    public static ServiceDynamicListFragment newInstance(int opportunityId, int dynamicType, PluginType pluginType) {
        ServiceDynamicListFragment instance = new ServiceDynamicListFragment();

        Bundle args = new Bundle();
        args.putInt("opportunity_Id", opportunityId);
        args.putSerializable("PLUGIN_ID", pluginType);
        args.putInt("dynamic_type", dynamicType);

        instance.setArguments(args);
        return instance;
    }

    /**
     * Returns this so the call chains after newInstance. The reference is not in the arguments, so
     * a fragment rebuilt by the framework has it null until the manager's pager adapter sets it
     * again in instantiateItem.
     */
    public BaseServiceDynamicListFragment setManageFragment(ServiceDynamicManageFragment fragment) {
        manageFragment = fragment;
        return this;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle requestData) {
        // All three tabs register the same action, so the tag read from the request bundle under
        // "tag" is what keeps, for example, the contact tab from showing the invitation list.
        if (ActionCode.MerchantDynamic_List.equals(actionType) && fragmentTag.equals(requestData.getString("tag"))) {
            // Kept so updateList can mark the same items read later, when the user clicks this
            // tab.
            dynamicListData = (ListResponse) responseData;
            listAdapter.setData(dynamicListData);

            // Only the tab currently shown in the manage fragment reports its list
            if (manageFragment != null && tabIndex == manageFragment.getCurrentTab()) {
                ServiceController.getInstance().markRead(dynamicListData.getList(), cacheKey);
            }

            showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle requestData) {
        // Unlike the success path, no tag is compared here, so this handler reacts to a failed
        // list load whatever its tag.
        if (ActionCode.MerchantDynamic_List.equals(actionType)) {
            showToast(errorInfo);
            showNormalView();
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(DynamicController.getInstance(), ActionCode.MerchantDynamic_List);
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object object) {
        // Relies on onCreate having already run resolveDynamicType, which sets the tag and type
        // used for this first load.
        DynamicController.getInstance().loadDynamicList(fragmentTag, opportunityId, dynamicType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for building the adapter, formatting times and opening item details.
        activity = getActivity();

        opportunityId = getArguments().getInt("opportunity_Id");
        pluginType = (PluginType) getArguments().getSerializable("PLUGIN_ID");
        dynamicType = getArguments().getInt("dynamic_type");

        // Must follow reading dynamicType, because the method switches on it.
        resolveDynamicType();
    }

    /**
     * Example: type 2 with FindShop gives tabIndex 1, tag "ServiceDynamicListFragment_contact" and
     * cacheKey "siting_contact"; any other plugin gives "transfer_contact". A type outside 1 to 3
     * leaves tabIndex 0, the bare tag and an empty suffix on the key.
     */
    private void resolveDynamicType() {
        String dynamicTag = "";
        switch (dynamicType) {
            case 1:
                dynamicTag = "invitation";
                // tabIndex must equal this list's page position in the manager's pager, since it
                // is compared with getCurrentTab; types 1, 2 and 3 are added at positions 0, 1 and
                // 2.
                tabIndex = 0;
                fragmentTag = ServiceDynamicListFragment.class.getSimpleName() + "_invitation";
                break;
            case 2:
                dynamicTag = "contact";
                tabIndex = 1;
                fragmentTag = ServiceDynamicListFragment.class.getSimpleName() + "_contact";
                break;
            case 3:
                dynamicTag = "message";
                tabIndex = 2;
                fragmentTag = ServiceDynamicListFragment.class.getSimpleName() + "_message";
                break;
        }

        // Calling equals on the constant means a null pluginType falls through to the transfer key
        // instead of throwing.
        if (PluginType.FindShop.equals(pluginType)) {
            cacheKey = "siting_" + dynamicTag;
        } else {
            cacheKey = "transfer_" + dynamicTag;
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. bindViews must run first, because setupAdapter attaches to
        // refreshLayout and needs the activity cached in onCreate.
        View contentView = inflater.inflate(R.layout.xwm_layout_list_white_bg, null);
        bindViews(contentView);
        setupAdapter();
        setupItemClick();
        return contentView;
    }

    private void bindViews(View contentView) {
        refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.ptrl_list);
        refreshLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        refreshLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
    }

    protected void setupAdapter() {
        listAdapter = new ServiceDynamicListAdapter(activity);
        refreshLayout.setAdapter(listAdapter, true);
    }

    private void setupItemClick() {
        refreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bindView stores each row's item under this id, so the click finds its item
                // without mapping the position; rows without such a tag are ignored.
                Object tag = view.getTag(R.id.xw_data_item);
                if (tag instanceof DynamicTipItem) {
                    DynamicTipItem dynamicTipItem = (DynamicTipItem) tag;
                    // Opens the detail using the item's target id, name and service-member flag
                    // together with this list's opportunity id.
                    DynamicController.getInstance().openItemDetail(activity, opportunityId, dynamicTipItem.isServiceMember(), "", dynamicTipItem.getTargetId(), dynamicTipItem.getName(), 10011);
                }
            }
        });
    }

    /**
     * The refresh and load-more hooks send the same tag and type as the first load, so every page
     * returns to this tab's success handler.
     */
    class ServiceDynamicListAdapter extends BaseListAdapter<DynamicTipItem> {
        public ServiceDynamicListAdapter(Context context) {
            super(context, R.layout.xwm_layout_merchant_dynamic_item);
        }

        @Override
        public void onRefresh() {
            DynamicController.getInstance().loadDynamicList(fragmentTag, opportunityId, dynamicType);
        }

        @Override
        public void onLoadMore() {
            DynamicController.getInstance().loadMoreDynamicList(fragmentTag, opportunityId, dynamicType);
        }

        @Override
        public void bindView(ViewHolder viewHolder, DynamicTipItem data) {
            // Lets onItemClick read the item back from the clicked row view.
            viewHolder.getConvertView().setTag(R.id.xw_data_item, data);

            TextView tv_tag = (TextView) viewHolder.getView(R.id.tv_name);
            tv_tag.setText(data.getName());
            // The right-side drawable marks service members; the else branch clears it so a reused
            // row view keeps no stale icon.
            if (data.isServiceMember()) {
                tv_tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_service_member, 0);
            } else {
                tv_tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            viewHolder.setText(R.id.tv_time, MoneyFormatter.formatTime(activity, data.getTime()));
            viewHolder.setText(R.id.tv_content, data.getContent());

            // Hides the divider only on the last row: with 5 items, position 4 hides it and
            // positions 0 to 3 show it. Both branches set visibility because row views are reused.
            if (viewHolder.getPosition() == getCount() - 1) {
                viewHolder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by the manager on a tab click; the position argument is not used. Nothing happens
     * until the first load has stored dynamicListData.
     */
    @Override
    public void updateList(int position) {
        if (manageFragment != null && tabIndex == manageFragment.getCurrentTab() && dynamicListData != null) {
            ServiceController.getInstance().markRead(dynamicListData.getList(), cacheKey);
        }
    }
}
