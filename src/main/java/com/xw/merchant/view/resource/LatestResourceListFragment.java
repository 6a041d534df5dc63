/*
 * Shows a pull-to-refresh list of ResourceItem rows for one opportunity, loaded through
 * ResourceController's latest-list calls with a sort order the user can toggle. onCreate sets
 * opportunityId, secondaryId, pluginType and orderBy from the arguments given to newInstance, and
 * saved state overrides them when present. onCreateContentView then builds the views and picks one
 * of two inner adapters by pluginType. Every load passes fragmentTag, and
 * updateViewWithSuccessData applies a result only when the returned savedData carries that tag.
 * The adapters share the fragment's fields for refresh, load-more and formatting, and a row click
 * opens the resource detail through OpportunityController.
 */
package com.xw.merchant.view.resource;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RentUnit;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.ResourceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.resource.ResourceItem;

import java.math.BigDecimal;

/**
 * The fragment itself is the list's item listener, while the sort label gets an anonymous listener
 * in bindListeners.
 */
public class LatestResourceListFragment extends BaseViewFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshLayout refreshLayout;
    private BaseListAdapter adapter;
    /**
     * Sent with every list load and to the detail screen; it stays 0 when neither the arguments
     * nor saved state hold it, since Bundle.getInt returns 0 for a missing key.
     */
    private int opportunityId;
    /**
     * Not used for loading; it is only passed on to openResourceDetail.
     */
    private int secondaryId;
    private TextView sortOrderView;
    /**
     * Cached in onCreate and used by the adapters as their Context and for unit strings, so it
     * must be set before onCreateContentView builds them.
     */
    private FragmentActivity activity;
    /**
     * Passed as the tag of every load and compared with savedData's "tag", so this fragment skips
     * list results that carry another tag.
     */
    private final String fragmentTag = LatestResourceListFragment.class.getSimpleName();
    /**
     * Sort mode sent with each load; it starts at 1 and the sort label flips it between 1 and 2.
     */
    private int orderBy = 1;
    /**
     * Chooses the adapter and is handed to RentUnit and MoneyFormatter.formatTime; it is null if
     * no bundle supplied it.
     */
    private PluginType pluginType;

    /**
     * Stores the values under the same keys onCreate reads back; if the keys drift apart, the
     * fields fall back to 0 and null.
     */
    public static LatestResourceListFragment newInstance(int opportunityId, int secondaryId, PluginType pluginType) {
        LatestResourceListFragment fragmentLatestResourceList = new LatestResourceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("opportunity_Id", opportunityId);
        bundle.putInt(BundleKeys.SECONDARY_ID, secondaryId);
        bundle.putSerializable("PLUGIN_ID", pluginType);
        fragmentLatestResourceList.setArguments(bundle);
        return fragmentLatestResourceList;
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only Resource_LatestList responses from ResourceController reach the two update
        // callbacks below.
        registerControllerAction(ResourceController.getInstance(), ActionCode.Resource_LatestList);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle savedData) {
        if (ActionCode.Resource_LatestList.matches(actionType)) {
            // A null savedData, or one whose "tag" differs from fragmentTag, is skipped, which
            // leaves the list and any loading dialog as they are.
            if (null != savedData && fragmentTag.equals(savedData.getString("tag"))) {
                hideLoadingDialog();
                showNormalView();
                refreshLayout.getListView().smoothScrollBy(1, 1);
                // The cast relies on this action answering with a ListResponse; any other
                // ResponseData type throws ClassCastException here.
                adapter.setData((ListResponse) data);
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle savedData) {
        // Unlike the success path, this makes no tag check, so any failure of this action hides
        // the dialog and shows both the error view and a toast.
        if (ActionCode.Resource_LatestList.matches(actionType)) {
            hideLoadingDialog();
            showErrorView(errorInfo);
            showToast(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        // First load after the view exists; it uses orderBy as restored in onCreate, so a
        // recreated fragment keeps the chosen sort.
        ResourceController.getInstance().loadLatestList(opportunityId, orderBy, fragmentTag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys onCreate reads, plus orderBy, which the arguments never carry.
        super.onSaveInstanceState(outState);
        outState.putInt("opportunity_Id", opportunityId);
        outState.putInt(BundleKeys.SECONDARY_ID, secondaryId);
        outState.putInt("orderBy", orderBy);
        outState.putSerializable("PLUGIN_ID", pluginType);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("最新消息");
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        // Arguments are read first and then replaced by saved state when it exists.
        if (null != bundle) {
            opportunityId = bundle.getInt("opportunity_Id");
            secondaryId = bundle.getInt(BundleKeys.SECONDARY_ID);
            pluginType = (PluginType)bundle.getSerializable("PLUGIN_ID");
        }
        if (savedInstanceState != null) {
            opportunityId = savedInstanceState.getInt("opportunity_Id");
            secondaryId = savedInstanceState.getInt(BundleKeys.SECONDARY_ID);
            pluginType = (PluginType)savedInstanceState.getSerializable("PLUGIN_ID");
            // orderBy comes only from saved state and defaults to 1 when the key is absent.
            orderBy = savedInstanceState.getInt("orderBy", 1);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_latest_resource_list, null);
        // initViews must run before bindListeners, which uses the refreshLayout and sortOrderView
        // that initViews assigns.
        initViews(view);
        initData();
        bindListeners();
        return view;
    }

    private void initViews(View view) {
        sortOrderView = (TextView) view.findViewById(R.id.tv_sort_order);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptrl_list);
        refreshLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        refreshLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
        // Calling equals on the constant sends a null pluginType to the else branch. TransferShop
        // gets the min-max range rows, and every other value, null included, gets the single-value
        // rows with photo and distance.
        if(PluginType.TransferShop.equals(pluginType)) {
            adapter = new LatestSitingAdapter(activity);
        } else {
            adapter = new LatestTransferAdapter(activity);
        }
        refreshLayout.setAdapter(adapter, true);
    }

    private void initData() {
    }

    private void bindListeners() {
        refreshLayout.setOnItemClickListener(this);
        sortOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 becomes 2, 2 becomes 1, and any other value becomes 1. The label then shows
                // the text paired with the new value, and the list reloads through loadLatestList,
                // the same call as pull-to-refresh, under a loading dialog that the update
                // callbacks hide.
                orderBy = (orderBy == 1 ? 2 : 1);
                sortOrderView.setText(orderBy == 1 ? "按匹配度排序" : "按时间排序");
                showLoadingDialog();
                ResourceController.getInstance().loadLatestList(opportunityId, orderBy, fragmentTag);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows carry their ResourceItem under xw_data_item in bindView; a row without it, such as
        // a header or footer, is ignored.
        Object object = view.getTag(R.id.xw_data_item);
        if (object instanceof ResourceItem) {
            ResourceItem resourceItem = (ResourceItem) object;
            // secondaryId and opportunityId come from the fragment's fields, and only the resource
            // id comes from the row.
            OpportunityController.getInstance().openResourceDetail(activity, resourceItem.getId(), secondaryId, opportunityId);
        }
    }

    /**
     * Single-value rows with one area, one rent, a photo and a distance; refresh and load-more
     * call the latest-list loads with the current orderBy.
     */
    private class LatestTransferAdapter extends BaseListAdapter<ResourceItem> {
        public LatestTransferAdapter(Context context) {
            super(context, R.layout.xwm_layout_matching_resource_transfer_item);
        }

        @Override
        public void onRefresh() {
            ResourceController.getInstance().loadLatestList(opportunityId, orderBy, fragmentTag);
        }

        @Override
        public void onLoadMore() {
            // Takes the same arguments as onRefresh, and no page index is passed from here.
            ResourceController.getInstance().loadMoreLatestList(opportunityId, orderBy, fragmentTag);
        }

        @Override
        public void bindView(ViewHolder holder, ResourceItem item) {
            // Tags the row view with its item, which onItemClick reads back to open the detail.
            holder.getConvertView().setTag(R.id.xw_data_item, item);

            ImageView photoView = (ImageView) holder.getView(R.id.xwm_iv_photo);
            ComponentFactory.getInstance().getImageLoader().displayImage(photoView, item.getPhotoUrl(), R.drawable.xw_ic_error_pager_default);

            holder.setText(R.id.xwm_tv_title, item.getTitle());

            // An area of 0 shows the unknown-area string; otherwise the number is followed by the
            // area unit, e.g. 120 becomes "120" plus the text of xw_unit_area.
            if (item.getArea() == 0) {
                holder.setTextRes(R.id.xwm_tv_area, R.string.xwm_area_unknow);
            } else {
                holder.setText(R.id.xwm_tv_area, item.getArea() + activity.getString(R.string.xw_unit_area));
            }

            // compareTo ignores scale, so 0.00 also counts as zero and shows the negotiable text,
            // where BigDecimal.equals would not match it.
            if (item.getRent().compareTo(new BigDecimal(0)) == 0) {
                holder.setTextRes(R.id.xwm_tv_rent, R.string.xwm_service_requirement_negotiable);
            } else {
                holder.setText(R.id.xwm_tv_rent, MoneyFormatter.format(item.getRent()) + RentUnit.getUnitText(pluginType, item.getRentUnit()));
            }

            // Distance is shown only when the device's latitude and longitude are both non-zero
            // and the item's longitude is non-zero; every other case sets the view GONE.
            if (ComponentFactory.getInstance().getLocationManager().getLatitude() != 0 && ComponentFactory.getInstance().getLocationManager().getLongitude() != 0) {
                if (item.getLongitude() != 0 && item.getLongitude() != 0) {
                    holder.getView(R.id.xwm_tv_distance).setVisibility(View.VISIBLE);
                    GeoPoint geoPoint = new GeoPoint(item.getLatitude(), item.getLongitude());
                    // getDistance is divided by 1000.0, so a result of 2500 is passed to
                    // formatDistance as 2.5.
                    holder.setText(R.id.xwm_tv_distance, MoneyFormatter
                            .formatDistance(ComponentFactory.getInstance().getLocationManager().getDistance(geoPoint) / 1000.0));
                } else {
                    holder.getView(R.id.xwm_tv_distance).setVisibility(View.GONE);
                }
            } else {
                holder.getView(R.id.xwm_tv_distance).setVisibility(View.GONE);
            }

            holder.getView(R.id.xwm_tv_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.xwm_tv_time, MoneyFormatter.formatTime(pluginType, item.getPublishTime()));

            // 0 hides both badges, 1 shows only iv_purchased, and 2 shows only rtv_vip. Any other
            // value changes neither view, so each keeps the visibility it had before.
            switch (item.getPurchaseStatus()) {
                case 0:
                    holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.GONE);
                    break;

                case 1:
                    holder.getView(R.id.iv_purchased).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.GONE);
                    break;

                case 2:
                    holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
            // The divider is hidden only on the last row, e.g. with 5 items it is hidden at
            // position 4.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Range rows used for TransferShop: min-max area and rent, with no photo or distance.
     */
    private class LatestSitingAdapter extends BaseListAdapter<ResourceItem> {
        public LatestSitingAdapter(Context context) {
            super(context, R.layout.xwm_layout_matching_resource_siting_item);
        }

        @Override
        public void onRefresh() {
            ResourceController.getInstance().loadLatestList(opportunityId, orderBy, fragmentTag);
        }

        @Override
        public void onLoadMore() {
            ResourceController.getInstance().loadMoreLatestList(opportunityId, orderBy, fragmentTag);
        }

        @Override
        public void bindView(ViewHolder holder, ResourceItem item) {
            holder.getConvertView().setTag(R.id.xw_data_item, item);

            holder.setText(R.id.xwm_tv_title, item.getTitle());
            // When both bounds are 0 the area text is left empty; otherwise it is min, dash, max
            // and unit, so 50 and 80 give "50-80" plus the unit. A single zero bound still prints,
            // as in "0-80".
            if (item.getMinArea() == 0 && item.getMaxArea() == 0) {
                holder.setText(R.id.xwm_tv_area, "");
            } else {
                holder.setText(R.id.xwm_tv_area, item.getMinArea() + "-" + item.getMaxArea() + activity.getString(R.string.xw_unit_area));
            }

            // Negotiable only when both bounds compare equal to zero; if just one is zero the
            // range is still printed, with each end passed through MoneyFormatter.format.
            if (item.getMinRent().compareTo(new BigDecimal(0)) == 0
                    && item.getMaxRent().compareTo(new BigDecimal(0)) == 0) {
                holder.setTextRes(R.id.xwm_tv_rent, R.string.xwm_service_requirement_negotiable);
            } else {
                holder.setText(R.id.xwm_tv_rent, MoneyFormatter.format(item.getMinRent()) + "-" + MoneyFormatter.format(item.getMaxRent()) + RentUnit.getUnitText(pluginType, item.getRentUnit()));
            }

            holder.getView(R.id.xwm_tv_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.xwm_tv_time, MoneyFormatter.formatTime(pluginType, item.getPublishTime()));

            switch (item.getPurchaseStatus()) {
                case 0:
                    holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.GONE);
                    break;

                case 1:
                    holder.getView(R.id.iv_purchased).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.GONE);
                    break;

                case 2:
                    holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
            // As in the other adapter, only the last row loses its divider.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }
}
