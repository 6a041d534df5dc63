/*
 * Lists reference ResourceItem rows for one opportunity in a pull-to-refresh list, using
 * ResourceController's reference-list loads with a sort order the user can toggle. onCreate
 * restores opportunityId, secondaryId, pluginType and orderBy from the arguments and saved state.
 * onCreateContentView builds the views and one of two inner adapters chosen by pluginType, and
 * onViewCreatedComplete makes the first load. Each load carries fragmentTag, and a success result
 * is applied only when its savedData holds the same tag. The fragment handles both sort-label
 * clicks and row clicks; a row click opens the resource detail through OpportunityController.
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
 * Serves as the click listener for the sort label and the item listener for the list; onClick
 * ignores any other view.
 */
public class ReferenceResourceListFragment extends BaseViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshLayout refreshLayout;
    private BaseListAdapter adapter;
    /**
     * It is 0 if no bundle supplies it, and it is sent with each load and to the detail screen.
     */
    private int opportunityId;
    /**
     * Only forwarded to openResourceDetail.
     */
    private int secondaryId;
    private TextView sortOrderView;
    /**
     * Set in onCreate, before initViews builds the adapters that take it as their Context.
     */
    private FragmentActivity activity;
    /**
     * Sent as the tag of each load; results whose savedData "tag" differs are not shown here.
     */
    private final String fragmentTag = ReferenceResourceListFragment.class.getSimpleName();
    /**
     * onClick switches it between 1 and 2, and each load sends it.
     */
    private int orderBy = 1;
    /**
     * Null when absent, which selects the transfer adapter.
     */
    private PluginType pluginType;

    /**
     * The keys here must match those read in onCreate and written in onSaveInstanceState.
     */
    public static ReferenceResourceListFragment newInstance(int opportunityId, int secondaryId, PluginType pluginType) {
        ReferenceResourceListFragment fragmentReferenceResourceList = new ReferenceResourceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("opportunity_Id", opportunityId);
        bundle.putInt(BundleKeys.SECONDARY_ID, secondaryId);
        bundle.putSerializable("PLUGIN_ID", pluginType);
        fragmentReferenceResourceList.setArguments(bundle);
        return fragmentReferenceResourceList;
    }

    @Override
    protected void onRegisterControllerActions() {
        // Registers only Resource_ReferenceList, the action that both update callbacks test.
        registerControllerAction(ResourceController.getInstance(), ActionCode.Resource_ReferenceList);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle savedData) {
        if (ActionCode.Resource_ReferenceList.matches(actionType)) {
            // The tag is checked so that results carrying another tag for this action don't
            // replace this list; a null savedData is ignored too.
            if (null != savedData && fragmentTag.equals(savedData.getString("tag"))) {
                hideLoadingDialog();
                showNormalView();
                refreshLayout.getListView().smoothScrollBy(1, 1);
                // Assumes a ListResponse; another ResponseData type would fail the cast.
                adapter.setData((ListResponse) data);
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle savedData) {
        // No tag check here: every failure of this action hides the dialog and shows both the
        // error view and a toast.
        if (ActionCode.Resource_ReferenceList.matches(actionType)) {
            hideLoadingDialog();
            showErrorView(errorInfo);
            showToast(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        // Uses orderBy as set in onCreate, so a restored sort is kept on the first load.
        ResourceController.getInstance().loadReferenceList(opportunityId, orderBy, fragmentTag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // orderBy is saved only here, since the arguments never hold it.
        outState.putInt(BundleKeys.SECONDARY_ID, secondaryId);
        outState.putInt("opportunity_Id", opportunityId);
        outState.putInt("orderBy", orderBy);
        outState.putSerializable("PLUGIN_ID", pluginType);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("参考消息");
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        // The arguments give the starting values, and saved state replaces them when it exists; a
        // missing int key reads as 0.
        if (null != bundle) {
            opportunityId = bundle.getInt("opportunity_Id");
            secondaryId = bundle.getInt(BundleKeys.SECONDARY_ID);
            pluginType = (PluginType) bundle.getSerializable("PLUGIN_ID");
        }
        if (savedInstanceState != null) {
            opportunityId = savedInstanceState.getInt("opportunity_Id");
            secondaryId = savedInstanceState.getInt(BundleKeys.SECONDARY_ID);
            pluginType = (PluginType) savedInstanceState.getSerializable("PLUGIN_ID");
            // Defaults to 1 when the saved bundle lacks the key.
            orderBy = savedInstanceState.getInt("orderBy", 1);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_reference_resource_list, null);
        // Order matters: bindListeners uses views that initViews looks up.
        initViews(view);
        initData();
        bindListeners();
        return view;
    }

    private void initViews(View view) {
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptrl_list);
        refreshLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        refreshLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
        sortOrderView = (TextView) view.findViewById(R.id.tv_sort_order);
        // A null pluginType fails this equals and falls to the transfer adapter; only TransferShop
        // gets the range layout.
        if(PluginType.TransferShop.equals(pluginType)) {
            adapter = new ReferenceSitingAdapter(activity);
        } else {
            adapter = new ReferenceTransferAdapter(activity);
        }
        refreshLayout.setAdapter(adapter, true);
    }

    private void initData() {
    }

    private void bindListeners() {
        refreshLayout.setOnItemClickListener(this);
        sortOrderView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows carry their ResourceItem under xw_data_item in bindView; rows without one are
        // ignored.
        Object object = view.getTag(R.id.xw_data_item);
        if (object instanceof ResourceItem) {
            ResourceItem resourceItem = (ResourceItem) object;
            OpportunityController.getInstance().openResourceDetail(activity, resourceItem.getId(), secondaryId, opportunityId);
        }
    }

    /**
     * Single-value rows with photo, area, rent and distance; refresh and load-more call the
     * reference-list loads with the current orderBy.
     */
    private class ReferenceTransferAdapter extends BaseListAdapter<ResourceItem> {
        public ReferenceTransferAdapter(Context context) {
            super(context, R.layout.xwm_layout_matching_resource_transfer_item);
        }

        @Override
        public void onRefresh() {
            ResourceController.getInstance().loadReferenceList(opportunityId, orderBy, fragmentTag);
        }

        @Override
        public void onLoadMore() {
            // Same arguments as onRefresh, and no page index is passed from here.
            ResourceController.getInstance().loadMoreReferenceList(opportunityId, orderBy, fragmentTag);
        }

        @Override
        public void bindView(ViewHolder holder, ResourceItem item) {
            // The tag set here is what onItemClick reads to open the detail.
            holder.getConvertView().setTag(R.id.xw_data_item, item);

            ImageView photoView = (ImageView) holder.getView(R.id.xwm_iv_photo);
            ComponentFactory.getInstance().getImageLoader().displayImage(photoView, item.getPhotoUrl(), R.drawable.xw_ic_error_pager_default);

            holder.setText(R.id.xwm_tv_title, item.getTitle());

            // An area of 0 shows the unknown-area string instead of "0" plus the unit.
            if (item.getArea() == 0) {
                holder.setTextRes(R.id.xwm_tv_area, R.string.xwm_area_unknow);
            } else {
                holder.setText(R.id.xwm_tv_area, item.getArea() + activity.getString(R.string.xw_unit_area));
            }

            // BigDecimal.compareTo treats 0 and 0.00 alike, so either one shows the negotiable
            // text.
            if (item.getRent().compareTo(new BigDecimal(0)) == 0) {
                holder.setTextRes(R.id.xwm_tv_rent, R.string.xwm_service_requirement_negotiable);
            } else {
                holder.setText(R.id.xwm_tv_rent, MoneyFormatter.format(item.getRent()) + RentUnit.getUnitText(pluginType, item.getRentUnit()));
            }

            // The distance is visible only when the device coordinates are both non-zero and the
            // item's longitude is non-zero; every other case sets it GONE.
            if (ComponentFactory.getInstance().getLocationManager().getLatitude() != 0 && ComponentFactory.getInstance().getLocationManager().getLongitude() != 0) {
                if (item.getLongitude() != 0 && item.getLongitude() != 0) {
                    holder.getView(R.id.xwm_tv_distance).setVisibility(View.VISIBLE);
                    GeoPoint geoPoint = new GeoPoint(item.getLatitude(), item.getLongitude());
                    // Metres from getDistance become kilometres, so 2500 is formatted as 2.5.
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

            // Status 0 hides both badges, 1 shows the purchased one and 2 the VIP one; other codes
            // leave both views untouched.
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
            // There is no divider under the final row: with getCount() at 3, position 2 hides it.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Range rows used for TransferShop, with no photo or distance.
     */
    private class ReferenceSitingAdapter extends BaseListAdapter<ResourceItem> {

        public ReferenceSitingAdapter(Context context) {
            super(context, R.layout.xwm_layout_matching_resource_siting_item);
        }

        @Override
        public void onRefresh() {
            ResourceController.getInstance().loadReferenceList(opportunityId, orderBy, fragmentTag);
        }

        @Override
        public void onLoadMore() {
            // Takes the same arguments as onRefresh, so only orderBy and opportunityId shape the
            // request.
            ResourceController.getInstance().loadMoreReferenceList(opportunityId, orderBy, fragmentTag);
        }

        @Override
        public void bindView(ViewHolder holder, ResourceItem item) {
            holder.getConvertView().setTag(R.id.xw_data_item, item);

            holder.setText(R.id.xwm_tv_title, item.getTitle());
            // Unlike LatestSitingAdapter, the empty case here also hides the area view. The other
            // branch sets it VISIBLE again, so a view hidden once reappears for an item that has
            // an area.
            if (item.getMinArea() == 0 && item.getMaxArea() == 0) {
                holder.setText(R.id.xwm_tv_area, "");
                holder.getView(R.id.xwm_tv_area).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.xwm_tv_area).setVisibility(View.VISIBLE);
                holder.setText(R.id.xwm_tv_area, item.getMinArea() + "-" + item.getMaxArea() + activity.getString(R.string.xw_unit_area));
            }

            // Both bounds must be zero for the negotiable text; for example, 0 and 3000 still
            // prints a range.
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
            // The last row gets no divider, and every other row shows one.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the sort label is handled. 1 becomes 2, 2 becomes 1, and any other value becomes 1;
        // the label then shows the matching text and the list reloads through loadReferenceList,
        // the same call as pull-to-refresh, under the loading dialog.
        if (view == sortOrderView) {
            orderBy = (orderBy == 1 ? 2 : 1);
            sortOrderView.setText(orderBy == 1 ? "按匹配度排序" : "按时间排序");
            showLoadingDialog();
            ResourceController.getInstance().loadReferenceList(opportunityId, orderBy, fragmentTag);
        }
    }
}
