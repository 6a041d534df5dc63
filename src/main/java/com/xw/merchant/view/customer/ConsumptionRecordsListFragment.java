/*
 * Shows one customer's consumption records in a pull-to-refresh list, with a header that holds the
 * customer's total spend and an add-record button. The customer id and a preformatted total arrive
 * in the arguments built by newInstance and are read back in onCreate. Once the views exist,
 * onViewCreatedComplete asks CustomerController for the first page of records and for the customer
 * detail. The answers come back through updateViewWithSuccessData or updateViewWithFailData, which
 * tell the two requests apart by action code. List gestures reach the controller through the inner
 * adapter, and both add-record buttons open the add screen for this customer.
 */
package com.xw.merchant.view.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.view.ViewConfig;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.viewdata.customer.ConsumptionRecordViewData;
import com.xw.merchant.viewdata.customer.CustomerDetailInfoViewData;
import com.xw.merchant.widget.scrollable.ScrollAbleFragment;
import com.xw.merchant.widget.scrollable.ScrollableHelper;

import java.math.BigDecimal;

/**
 * 顾客消费记录列表
 */
public class ConsumptionRecordsListFragment extends ScrollAbleFragment implements View.OnClickListener,
        ScrollableHelper.ScrollableContainer {

    private FragmentActivity mActivity;
    /**
     * Stays 0 until onCreate reads the "id" argument, and every controller call uses it, so a
     * fragment created without arguments queries customer 0.
     */
    private int customerId = 0;
    /**
     * Shown unchanged in the empty view; Bundle.getString yields null here if the arguments lack
     * the key.
     */
    private String totalAmount = "";

    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Assigned only after the first successful list load, so getScrollableView returns null until
     * then.
     */
    private ListView listView = null;
    private TextView totalAmountView;
    private TextView addRecordsView;

    private RecordsAdapter recordsAdapter;

    @Override
    protected void onRegisterControllerActions() {
        // Registers both action codes so that their results are routed to the two update callbacks
        // below.
        registerControllerAction(CustomerController.getInstance(), ActionCode.Consumption_List_By_CustomerId,
                ActionCode.Customer_Detail_For_Records);
    }

    /**
     * The "id" and TOTAL_AMOUNT keys written here must match the keys onCreate reads.
     */
    public static ConsumptionRecordsListFragment newInstance(int customerId, String totalAmount) {
        ConsumptionRecordsListFragment fragment = new ConsumptionRecordsListFragment();
        Bundle args = new Bundle();
        args.putInt("id", customerId);
        args.putString(BundleKeys.TOTAL_AMOUNT, totalAmount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData,
                                          Bundle bundle) {
        if (ActionCode.Consumption_List_By_CustomerId.matches(actionType)) {
            showNormalView();
            // The cast assumes the controller answers this action with a ListResponse of
            // consumption records.
            recordsAdapter.setData((ListResponse<ConsumptionRecordViewData>) responseData);
            listView = pullToRefreshLayout.getListView();
        }

        if (ActionCode.Customer_Detail_For_Records.matches(actionType)) {
            CustomerDetailInfoViewData customerDetailInfo = (CustomerDetailInfoViewData)responseData;
            // The header shows the server's fixed total with a yuan sign in front, while the empty
            // view keeps the total passed in the arguments.
            totalAmountView.setText("￥" + customerDetailInfo.getFixedTotalConsumption());
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
                                       ErrorInfo errorInfo, Bundle bundle) {
        // A list failure replaces the content with the error view and also toasts, while a detail
        // failure below only toasts and leaves the list as it is.
        if (ActionCode.Consumption_List_By_CustomerId.matches(actionType)) {
            showErrorView(errorInfo);
            showToast(errorInfo);
        }

        if (ActionCode.Customer_Detail_For_Records.matches(actionType)) {
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        // The two requests are independent and their results may arrive in either order, so each
        // is handled on its own.
        CustomerController.getInstance().refreshConsumptionList(customerId);
        CustomerController.getInstance().loadCustomerDetailForRecords((long)customerId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        Bundle args = getArguments();
        if (null != args) {
            // customerId and totalAmount keep their defaults when the fragment has no arguments.
            customerId = args.getInt("id");
            totalAmount = args.getString(BundleKeys.TOTAL_AMOUNT);
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(com.xw.merchant.R.string.xwm_work_employee_daily_title);
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_layout_consumption_pull_to_refresh, null);
        // initViews must run before bindHeaderListeners, because it is the step that assigns
        // addRecordsView.
        initViews(contentView);
        initExtras();
        bindHeaderListeners();
        return contentView;
    }

    private void initViews(View contentView) {
        pullToRefreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.ptrl_list);
        // The empty view is shown while the list has no rows; it carries its own total and add
        // button, and onClick handles that button by its id.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_consumption_records_datanull, null);
        RelativeLayout rlRecords = (RelativeLayout) emptyView.findViewById(R.id.rl_hd_add_records);
        TextView hdTotalAmount = (TextView)emptyView.findViewById(R.id.tv_hd_total_amount);
        TextView hdAddRecords = (TextView) emptyView.findViewById(R.id.tv_hd_add_consumption_records);
        hdAddRecords.setOnClickListener(this);
        rlRecords.setVisibility(View.VISIBLE);
        hdTotalAmount.setText(totalAmount);
        ((TextView) emptyView.findViewById(R.id.tv_tips)).setText(getString(R.string.xwm_consumptioncan_records_data_null));
        pullToRefreshLayout.setViewEmpty(emptyView);
        // The adapter is created before setAdapter, and its callbacks use the customerId already
        // read in onCreate.
        recordsAdapter = new RecordsAdapter(mActivity);
        pullToRefreshLayout.setAdapter(recordsAdapter, true);
        pullToRefreshLayout.setBackgroundColor(getResources().getColor(R.color.xwm_dynamics_bg));
        // The header sits above the records and holds the total that the detail request fills in
        // later.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_consumption_records_header, null);
        totalAmountView = (TextView) header.findViewById(R.id.tv_total_amount);
        addRecordsView = (TextView) header.findViewById(R.id.tv_add_consumption_records);
        pullToRefreshLayout.getListView().addHeaderView(header);
    }

    private void initExtras() {
    }

    private void bindHeaderListeners() {
        addRecordsView.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the request or result code, so returning from the add-record screen, or
        // any other started screen, refreshes the view.
        refreshView();
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onClick(View v) {
        // Both ids, the empty-view button and the header button, open the same add screen for this
        // customer with this fragment as the caller, so the result comes back to onActivityResult.
        switch (v.getId()) {
            case R.id.tv_hd_add_consumption_records:
                CustomerController.getInstance().openAddConsumptionRecord(ConsumptionRecordsListFragment.this, customerId);
                break;
            case R.id.tv_add_consumption_records:
                CustomerController.getInstance().openAddConsumptionRecord(ConsumptionRecordsListFragment.this, customerId);
                break;
            default:
                break;
        }
    }

    /**
     * Connects the list's gestures to the controller: a pull calls refreshConsumptionList and a
     * load-more calls loadMoreConsumptionList, both for the same customerId, and the results
     * return through updateViewWithSuccessData.
     */
    private class RecordsAdapter extends BaseListAdapter<ConsumptionRecordViewData> {

        public RecordsAdapter(Context context) {
            super(context, R.layout.xwm_layout_consumption_list_item);
        }

        @Override
        public void onRefresh() {
            CustomerController.getInstance().refreshConsumptionList(customerId);
        }

        @Override
        public void onLoadMore() {
            CustomerController.getInstance().loadMoreConsumptionList(customerId);
        }

        @Override
        public void bindView(ViewHolder viewHolder, ConsumptionRecordViewData item) {
            // Stores the record on the row view under xw_data_item, so code holding only the view
            // can get the item back.
            viewHolder.getConvertView().setTag(R.id.xw_data_item, item);
            TextView content = (TextView) viewHolder.getView(R.id.tv_content);
            TextView date = (TextView) viewHolder.getView(R.id.tv_date);
            // The text comes from formatRecordText, and the date goes through
            // MoneyFormatter.formatDate.
            content.setText(formatRecordText(item.getSettlementMode(), item.getAmount()));
            date.setText(MoneyFormatter.formatDate(item.getDate()));
        }
    }

    /**
     * Maps settlement modes 0 to 6 to a fixed label followed by "￥" and the amount. For example,
     * mode 1 with amount 12.50 gives the in-store label plus "￥12.50", because BigDecimal.toString
     * keeps the scale. Any other mode returns the empty string.
     */
    private static String formatRecordText(int settlementMode, BigDecimal amount) {
        String content = "";
        switch (settlementMode) {
            case 0:
                content = "消费 ￥" + amount;
                break;
            case 1:
                content = "到店消费 ￥" + amount;
                break;
            case 2:
                content = "美团网消费 ￥" + amount;
                break;
            case 3:
                content = "大众点评消费 ￥" + amount;
                break;
            case 4:
                content = "线下外卖消费 ￥" + amount;
                break;
            case 5:
                content = "云店通消费 ￥" + amount;
                break;
            case 6:
                content = "其它消费 ￥" + amount;
                break;
            default:
                break;
        }
        return content;
    }
}
