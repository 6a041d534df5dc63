/*
 * Shows a pull-to-refresh timeline of shop news for one customer inside a scrollable container.
 * onCreate reads the customer id from the "id" argument, onViewCreatedComplete sends the first
 * request, and the adapter's refresh and load-more fetch pages for that id through ShopController.
 * Each success reply replaces the adapter data and records the total count. When every record is
 * loaded it also records the last record's id, so that row hides the time-axis gap below it. The
 * list view handed to the scrollable container is only set after the first success reply.
 */
package com.xw.merchant.view.customer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.viewdata.shop.ShopNewsViewData;
import com.xw.merchant.widget.scrollable.ScrollAbleFragment;
import com.xw.merchant.widget.scrollable.ScrollableHelper;

import java.util.List;

public class ConsumptionDynamicsListFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    private DynamicsListAdapter adapter;
    /**
     * Customer whose news is loaded; stays 0 if onCreate finds no arguments.
     */
    private int customerId = 0;
    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Captured in onCreate, which runs before the content view is built, and used as the adapter's
     * context.
     */
    private FragmentActivity activity;
    /**
     * Null until the first success reply, so getScrollableView returns null before then.
     */
    private ListView listView = null;
    private int totalCount = 0;
    /**
     * Id of the final record of the whole list; stays 0 until all records have been loaded once.
     */
    private int lastRecordId = 0;


    @Nullable
    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_consumption_dynamics_list, null);
        initView(rootView);
        initListener();
        initData();
        return rootView;
    }

    public static ConsumptionDynamicsListFragment newInstance(int customerId) {
        ConsumptionDynamicsListFragment consumptionDynamicsListFragment = new ConsumptionDynamicsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", customerId);
        consumptionDynamicsListFragment.setArguments(bundle);
        return consumptionDynamicsListFragment;
    }

    private void initView(View rootView) {
        pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptrl_list);
        // The empty view hides its add-records area and shows this page's own tip text.
        View dataNullLayout = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_consumption_records_datanull, null);
        RelativeLayout layout = (RelativeLayout) dataNullLayout.findViewById(R.id.rl_hd_add_records);
        layout.setVisibility(View.GONE);
        TextView textView = (TextView) dataNullLayout.findViewById(R.id.tv_tips);
        textView.setText(getString(R.string.xwm_consumptioncan_daymamics_data_null));
        pullToRefreshLayout.setViewEmpty(dataNullLayout);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_line_header, null);
        TextView desc = (TextView) headView.findViewById(R.id.tv_ce_de_time_desc);
        desc.setBackgroundColor(getResources().getColor(R.color.xwm_dynamics_bg));
        ViewGroup.LayoutParams params = desc.getLayoutParams();
        // LayoutParams height is in pixels, so the header strip is 60 px tall whatever the screen
        // density.
        params.height = 60;
        desc.setLayoutParams(params);
        adapter = new DynamicsListAdapter(activity);
        pullToRefreshLayout.setAdapter(adapter, true);
        pullToRefreshLayout.setBackgroundColor(getResources().getColor(R.color.xwm_dynamics_bg));
        // The header is added to the list view directly, so it sits above the adapter's rows
        // without being one of them.
        pullToRefreshLayout.getListView().addHeaderView(headView);
    }

    private class DynamicsListAdapter extends BaseListAdapter<ShopNewsViewData> {

        public DynamicsListAdapter(Context context) {
            super(context, R.layout.xwm_layout_dynamics_list_item);
        }

        @Override
        public void onRefresh() {
            // A refresh does not reset lastRecordId; it is only replaced once a reply holds every
            // record.
            ShopController.getInstance().getNewsListByCustomer(customerId);
        }

        @Override
        public void onLoadMore() {
            ShopController.getInstance().loadMoreNewsListByCustomer(customerId);
        }


        @Override
        public void bindView(ViewHolder holder, ShopNewsViewData item) {
            TextView tvTimeAxis = holder.getView(R.id.tv_time_axis_gap);
            TextView tvOrderData = holder.getView(R.id.tv_order_date);
            TextView tvRecords = holder.getView(R.id.tv_activity_records);
            TextView tvOperator = holder.getView(R.id.tv_records_operator);

            tvOrderData.setText(MoneyFormatter.formatTime(getActivity(), item.getCreateTime()));
            tvRecords.setText(item.getContent());
            // Type 3 rows hide the operator with INVISIBLE, so the row keeps its height.
            if (item.getType() == 3) {
                tvOperator.setVisibility(View.INVISIBLE);
            } else {
                tvOperator.setVisibility(View.VISIBLE);
                tvOperator.setText("操作人：" + item.getOperator());
            }

            // the last record has no gap below it on the time axis
            if (item.getId() == lastRecordId) {
                tvTimeAxis.setVisibility(View.INVISIBLE);
            } else {
                tvTimeAxis.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initListener() {
    }

    private void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            customerId = args.getInt("id");
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ShopController.getInstance(), ActionCode.ShopNews_GetListByCustomer);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle description) {
        if (ActionCode.ShopNews_GetListByCustomer.matches(actionType)) {
            showNormalView();
            ListResponse<ShopNewsViewData> response = (ListResponse<ShopNewsViewData>) responseData;
            // Adapter data is replaced before the records list is read below.
            adapter.setData(response);
            listView = pullToRefreshLayout.getListView();
            totalCount = response.getTotalCount();
            ListResponse<ShopNewsViewData> response1 = (ListResponse<ShopNewsViewData>) responseData;
            List<ShopNewsViewData> records = response1.getList();
            // Example: totalCount 5 with 5 records loaded sets lastRecordId to the id of
            // records[4]; with 3 of 5 loaded the check fails and lastRecordId keeps its old value.
            if (totalCount > 0 && totalCount <= records.size()) {
                lastRecordId = records.get(totalCount - 1).getId();
            }

        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle description) {
        if (ActionCode.ShopNews_GetListByCustomer.matches(actionType)) {
            // The error is shown both in place of the list and as a toast.
            showErrorView(errorInfo);
            showToast(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View view, @Nullable Bundle savedInstanceState, Object extraData) {
        // The first fetch is sent here; later fetches come from the adapter's onRefresh and
        // onLoadMore.
        ShopController.getInstance().getNewsListByCustomer(customerId);
    }

    @Override
    public View getScrollableView() {
        // The scrollable container reads the list view set by the first success reply.
        return listView;
    }
}
