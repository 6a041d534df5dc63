/*
 * Shows a merchant's customers in a pull-to-refresh list whose header, empty view and row actions
 * depend on the account type and on whether this is a search instance. The views are built and
 * wired in onCreateContentView, and a refresh starts once the view exists. The inner adapter's
 * onRefresh and onLoadMore send requests built from mType, queryParameter and searchType to
 * CustomerController. Results arrive in updateViewWithSuccessData, which ignores any response
 * whose "message_type" differs from this fragment's searchType. Row controls carry their row data
 * in the view tag, while filter, search and results from other screens change queryParameter or
 * trigger a refresh.
 */
package com.xw.merchant.view.customer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.SelectView;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.controller.CustomerMessageController;
import com.xw.merchant.parameter.customer.QueryParameter;
import com.xw.merchant.protocolbean.customer.LabelBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.view.common.ISearchList;
import com.xw.merchant.viewdata.customer.CustomerLabel;
import com.xw.merchant.viewdata.customer.CustomerListItemViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表
 */
public class CustomerListFragment extends BaseViewFragment implements View.OnClickListener, ISearchList {

    @ViewInject(R.id.iv_back)
    private ImageView mIvBack;
    @ViewInject(R.id.iv_add)
    private ImageView mIvAdd;
    @ViewInject(R.id.tv_submit)
    private TextView mTvAdd;
    @ViewInject(R.id.tv_total)
    private TextView mTvTotal;
    @ViewInject(R.id.selectView)
    private SelectView mSelectView;
    @ViewInject(R.id.tv_search)
    private TextView mTvSearch;
    @ViewInject(R.id.tv_filter)
    private TextView mTvFilter;
    @ViewInject(R.id.ptr_list)
    private PullToRefreshLayout mPullToRefreshLayout;
    @ViewInject(R.id.ll_data_null)
    private View mVNull;
    @ViewInject(R.id.ll_title2)
    private View mLlTitle2;
    @ViewInject(R.id.ll_title1)
    private RelativeLayout mRlTitle1;
    /**
     * Pages customer rows from CustomerController; created in initData and attached to
     * mPullToRefreshLayout.
     */
    private CustomerListAdapter mAdapter;

    /**
     * Action sheet opened from a row's arrow; its items are chosen in initData from mStatus, and
     * the item tags are matched in mIListDialogListener.
     */
    private ActionSheetDialog mFullScreenBottomDialog;
    /**
     * Row whose arrow was tapped last; it must be set before the action sheet is shown because
     * every sheet action reads its customerId.
     */
    private CustomerListItemViewData mSelectItem;
    /**
     * Sent as the first argument of every list request; changed by the SelectView, or fixed at 1
     * for sub-accounts without "CustomerManage".
     */
    private int mType = 0;// 0: 全部客户 1：我的
    /**
     * 0 for a main account, 1 for a sub-account with "CustomerManage", 2 for a sub-account without
     * it; only 2 changes the sheet items.
     */
    private int mStatus;

    /**
     * 0 for the main list, otherwise taken from the "selectType" argument; it picks the empty
     * view, hides the headers and tags requests so that responses can be matched.
     */
    private int searchType = 0;
    /**
     * Set once a filter result comes back, so that a zero total afterwards still keeps the filter
     * bar visible.
     */
    private boolean isFilterView;
    /**
     * Holds the search keywords and the filter conditions for each request; a filter result
     * replaces the whole object.
     */
    protected QueryParameter queryParameter = new QueryParameter();

    /**
     * Replaced by the label list when a Customer_ListLabel success arrives.
     */
    private List<CustomerLabel> list = new ArrayList<CustomerLabel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments searchType stays 0, which means the normal customer list.
            searchType = bundle.getInt("selectType");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_customer_list, null);
        // The order matters: initView injects the fields that initData uses, and initData creates
        // the dialog that initListen registers a listener on.
        initView(view);
        initData();
        initListen();
        return view;
    }

    private void initView(View view) {
        // Fills the @ViewInject fields from this view; every later step depends on them being set.
        ViewUtils.inject(this, view);
        final View nullData = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_customer_list_nulldata, null);
        final View searchNullData = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_customer_list_search_datanull, null);

        // Search instances get their own empty-result layout; both layouts are inflated, but only
        // one is attached.
        if (searchType == 0) {
            mPullToRefreshLayout.setViewEmpty(nullData);
        } else {
            mPullToRefreshLayout.setViewEmpty(searchNullData);
        }

    }

    private void initData() {
        // A main account hides the sub-account header (mRlTitle1), while sub-accounts branch on
        // the "CustomerManage" permission key.
        if (!AccountController.getInstance().getCurrentAccount().isSubAccount()) {
            mRlTitle1.setVisibility(View.GONE);
            mStatus = 0;
        } else {
            if (AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("CustomerManage")) {
                mStatus = 1;
                hideTitleBar();
            } else {
                setTitle(getString(R.string.xwm_consumption_my_server_customer));
                mRlTitle1.setVisibility(View.GONE);
                // Without the permission, the list is locked to the account's own customers and
                // shows a matching title.
                mType = 1;
                mStatus = 2;
            }
        }

        // Item tags 0 add consumption, 1 assign staff and 2 modify are what mIListDialogListener
        // dispatches on; mStatus 2 leaves out assign staff.
        if (mStatus == 2) {
            mFullScreenBottomDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(
                    getActivity(), false, true);
            ArrayList<DialogItem> list = new ArrayList<DialogItem>();
            list.add(new DialogItem("添加消费", 0));
            list.add(new DialogItem("修改", 2));
            mFullScreenBottomDialog.setItems(list);
        } else {
            mFullScreenBottomDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(
                    getActivity(), false, true);
            ArrayList<DialogItem> list = new ArrayList<DialogItem>();
            list.add(new DialogItem("添加消费", 0));
            list.add(new DialogItem("分配员工", 1));
            list.add(new DialogItem("修改", 2));
            mFullScreenBottomDialog.setItems(list);
        }
        mAdapter = new CustomerListAdapter(getActivity());
        mPullToRefreshLayout.setViewError(R.layout.xwm_layout_error);
        mPullToRefreshLayout.setAdapter(mAdapter, true);

        // Search instances show only the list, so both header bars are hidden.
        if (searchType != 0) {
            mRlTitle1.setVisibility(View.GONE);
            mLlTitle2.setVisibility(View.GONE);
        }
    }

    private void initListen() {
        mIvBack.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mTvFilter.setOnClickListener(this);
        mFullScreenBottomDialog.setOnItemSelectedListener(mIListDialogListener);
        mSelectView.setOnCheckedListener(mOnCheckedListener);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only Customer_List is registered, so only that action's results reach the update
        // callbacks.
        super.registerControllerAction(CustomerController.getInstance(), ActionCode.Customer_List);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBarInfo = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(
                getActivity());
        // 设置标题资源
        titleBarInfo.setTitle(getString(R.string.xwm_customer_title));
        // The red add button leads to onTitleBarNavigationButtonClick, which opens the
        // add-customer screen.
        titleBarInfo.rightButton = new TitleBarButton(TitleBarButton.TYPE_ADD);
        titleBarInfo.rightButton.iconResId = R.drawable.xwm_ic_add_red;
        titleBarInfo.showBackButton = false;
        return titleBarInfo;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View titleBar, int buttonType) {
        if (TitleBarButton.TYPE_ADD == buttonType) {
            CustomerController.getInstance().gotoAddCustomer(CustomerListFragment.this);
        }
        return super.onTitleBarNavigationButtonClick(titleBar, buttonType);
    }

    @Override
    public void onViewCreatedComplete(View mContentView, Bundle savedInstanceState, Object viewCreatedComplete_Obj) {
        // Starts the first load once the content view exists.
        mPullToRefreshLayout.refresh();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction adapter, ActionType act, ResponseData data, Bundle userData) {
        if (ActionCode.Customer_List.equals(act)) {
            // Responses without user data cannot be matched to a searchType, so they are dropped.
            if (userData == null) {
                return;
            }
            // Ignores results requested by an instance with another searchType, for example a
            // search instance's results arriving at the main list.
            if (userData.getInt("message_type") != searchType) {
                return;
            }
            showNormalView();
            final ListResponse<CustomerListItemViewData> response = (ListResponse<CustomerListItemViewData>) data;
            mTvTotal.setText(getString(R.string.xwm_customer_total, response.getTotalCount()));
            mAdapter.setData(response);

            // In the main list, an empty unfiltered result shows the mVNull placeholder and hides
            // the filter/search bar; after a filter, the bar stays visible even at total 0 so the
            // filter can be changed.
            if (searchType == 0) {
                if (response.getTotalCount() == 0 && !isFilterView) {
                    mLlTitle2.setVisibility(View.GONE);
                    mVNull.setVisibility(View.VISIBLE);
                } else {
                    mLlTitle2.setVisibility(View.VISIBLE);
                    mVNull.setVisibility(View.GONE);
                }
            } else {
                mLlTitle2.setVisibility(View.GONE);
            }
        } else if (ActionCode.Customer_ListLabel.equals(act)) {
            final ListResponse<CustomerLabel> response = (ListResponse<CustomerLabel>) data;
            list = response.getList();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction adapter, ActionType act, ErrorInfo errInfo, Bundle userData) {
        if (ActionCode.Customer_List.equals(act)) {
            // Shows the error and hands it to the adapter, which shows the error layout set in
            // initData.
            showToast(errInfo);
            mAdapter.setError(errInfo);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            getActivity().onBackPressed();
        } else if (v == mIvAdd || v == mTvAdd) {
            CustomerController.getInstance().gotoAddCustomer(this);
        } else if (v == mTvSearch) {
            CustomerController.getInstance().gotoSearch(this);
        } else if (v == mTvFilter) {
            // The filter screen gets the current scope and parameters; its result returns in
            // onActivityResult with RESULT_CODE_CUSTOMER_FILTER.
            CustomerController.getInstance().gotoFilter(this, mType, queryParameter);
        }
    }

    /**
     * The left side means all customers (mType 0) and the right side means mine (mType 1); only
     * the newly checked side reloads, so uncheck events do nothing.
     */
    private SelectView.SelectChangeListener mOnCheckedListener = new SelectView.SelectChangeListener() {

        @Override
        public void onLeftChecked(boolean isChecked) {
            if (isChecked) {
                mType = 0;
                mPullToRefreshLayout.refresh();
            }
        }

        @Override
        public void onRightChecked(boolean isChecked) {
            if (isChecked) {
                mType = 1;
                mPullToRefreshLayout.refresh();
            }
        }
    };

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row's view data, set on ll_root in bindView.
            CustomerListItemViewData viewData = (CustomerListItemViewData) v.getTag();
            CustomerController.getInstance().openCustomerDetail(CustomerListFragment.this, viewData.customerId);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Remembers the row before showing the sheet, because the sheet callback has no row of
            // its own.
            mSelectItem = (CustomerListItemViewData) v.getTag();
            mFullScreenBottomDialog.show();
        }
    };

    private View.OnClickListener mSendMessageOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CustomerListItemViewData data = (CustomerListItemViewData) v.getTag();
            CustomerMessageController.getInstance().gotoSendMessage(getActivity(), data.customerId, data.name, data.mobile);
        }
    };
    private ActionSheetListener mIListDialogListener = new ActionSheetListener() {

        @Override
        public void onItemSelected(DialogInterface dialog, int resId, long itemId, DialogItem item) {
            // Tags are the Integer values given to the DialogItems in initData.
            int tag = (Integer) item.tag;
            if (tag == 0) {// 添加消费
                Logger.error("添加消费");
                CustomerController.getInstance().openAddConsumptionRecord(CustomerListFragment.this, mSelectItem.customerId);

            } else if (tag == 1) {// 分配员工
                Logger.error("分配员工");
                CustomerController.getInstance().gotoAssignStaff(CustomerListFragment.this, mSelectItem.customerId, mSelectItem.name, mSelectItem.mobile);
            } else if (tag == 2) {// 修改
                Logger.error("修改");
                CustomerController.getInstance().gotoUpdateCustomer(CustomerListFragment.this, mSelectItem.customerId);
            }
        }
    };


    private class CustomerListAdapter extends BaseListAdapter<CustomerListItemViewData> {

        public CustomerListAdapter(Context context) {
            super(context, R.layout.xwm_layout_customer_list_item);
        }

        /**
         * List items are disabled as a whole; clicks are handled by the listeners that bindView
         * sets on ll_root and the row buttons.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public void onRefresh() {
            Logger.error("mPullToRefreshLayout.isAllowPullUp() =" + mPullToRefreshLayout.canPullUp());
            Logger.error("mPullToRefreshLayout.isAllowPullDown() =" + mPullToRefreshLayout.canPullDown());
            // Requests the first page with the current scope, query and searchType; the searchType
            // is echoed back as "message_type".
            CustomerController.getInstance().requestCustomerList(mType, queryParameter, searchType);
        }

        @Override
        public void onLoadMore() {
            // Same parameters as onRefresh, but for the next page.
            CustomerController.getInstance().requestCustomerListNextPage(mType, queryParameter, searchType);
        }

        @Override
        public void bindView(ViewHolder holder, CustomerListItemViewData viewData) {
            LinearLayout llTag = (LinearLayout) holder.getView(R.id.ll_tag);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvPosition = (TextView) holder.getView(R.id.tv_position);
            TextView tvPhone = (TextView) holder.getView(R.id.tv_phone);
            ImageView ivArrow = (ImageView) holder.getView(R.id.iv_arrow);
            CallPhoneButton btnCallPhone = (CallPhoneButton) holder.getView(R.id.btn_callphone);
            ImageView sendMessage = (ImageView) holder.getView(R.id.send_message);
            // Badge rules: an unassigned row (staffId 0) shows status1; an assigned row shows
            // status2 only when distributionStatus is 2, and is hidden otherwise.
            tvPosition.setVisibility(View.VISIBLE);
            if (viewData.staffId != 0) {
                if (viewData.distributionStatus == 2) {
                    tvPosition.setBackgroundResource(R.drawable.xw_distribution_no_bg);
                    tvPosition.setText(getString(R.string.xwm_customer_distribution_status2));
                    tvPosition.setVisibility(View.VISIBLE);
                } else {
                    tvPosition.setVisibility(View.GONE);
                }
                // For sub-accounts, a row assigned to the current employee gets the "my" badge
                // instead, e.g. staffId 7 and employee id 7 show "my" even when distributionStatus
                // is 1.
                if (AccountController.getInstance().getCurrentAccount().isSubAccount()) {
                    if (viewData.staffId == AccountController.getInstance().getCurrentAccount().getEmployeeInfo().id) {
                        tvPosition.setBackgroundResource(R.drawable.xw_distribution_my_bg);
                        tvPosition.setText(getString(R.string.xwm_tab_my));
                        tvPosition.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                tvPosition.setBackgroundResource(R.drawable.xw_distribution_no_bg);
                tvPosition.setText(getString(R.string.xwm_customer_distribution_status1));
                tvPosition.setVisibility(View.VISIBLE);
            }
            // The badge is padded 4dp on each side after every branch has set the background.
            tvPosition.setPadding(DisplayUtil.dpToPx(4.0F), 0, DisplayUtil.dpToPx(4.0F), 0);
            tvName.setText(viewData.name);
            tvPhone.setText(viewData.mobile);
            btnCallPhone.setContactPhone(viewData.name, viewData.mobile);
            btnCallPhone.setMerchantDialogSingleLine(true);
            // Each clickable view carries the row data in its tag, so one listener object can
            // serve all rows.
            sendMessage.setTag(viewData);
            sendMessage.setOnClickListener(mSendMessageOnClickListener);
            ivArrow.setTag(viewData);
            ivArrow.setOnClickListener(mOnClickListener);
            holder.getView(R.id.ll_root).setTag(viewData);
            holder.getView(R.id.ll_root).setOnClickListener(onItemClickListener);

            // Fills as many label chips as showTagCount estimates will fit. For example, with 5
            // labels, 3 fitting and 4 chip views, chips 0–2 are shown and chip 3 is INVISIBLE,
            // which keeps its space.
            int count = showTagCount(viewData.labels);
            if (count == 0) {
                llTag.setVisibility(View.GONE);
            } else {
                llTag.setVisibility(View.VISIBLE);
                // Also limited by the chips the layout provides, so extra labels are never bound.
                int max = Math.min(count, llTag.getChildCount());
                for (int i = 0; i < max; i++) {
                    ((TextView) llTag.getChildAt(i)).setText(viewData.labels.get(i).name);
                    ((TextView) llTag.getChildAt(i)).setVisibility(View.VISIBLE);
                }
                for (int i = max; i < llTag.getChildCount(); i++) {
                    Logger.debug("i == " + i);
                    ((TextView) llTag.getChildAt(i)).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns from assign-staff, update and add each reload the list only when their matching
        // result code comes back.
        if (requestCode == RequestCode.REQUEST_CODE_ASSIGN_STAFF && resultCode == RequestCode.RESULT_CODE_ASSIGN_STAFF) {
            mPullToRefreshLayout.refresh();
        } else if (requestCode == RequestCode.REQUEST_CODE_CUSTOMER_UPDATE && resultCode == RequestCode.RESULT_CODE_CUSTOMER_UPDATE) {
            mPullToRefreshLayout.refresh();
        } else if (requestCode == RequestCode.REQUEST_CODE_CUSTOMER_ADD && resultCode == Activity.RESULT_OK) {
            mPullToRefreshLayout.refresh();
        } else if (resultCode == RequestCode.RESULT_CODE_CUSTOMER_CHANGED) {
            mPullToRefreshLayout.refresh();
        } else if (resultCode == RequestCode.RESULT_CODE_CUSTOMER_FILTER) {
            // Replaces the query with the returned filter and switches to the filter empty view;
            // isFilterView keeps the header visible on an empty result.
            queryParameter = (QueryParameter) data.getSerializableExtra(BundleKeys.QUERY_PARAMETER);
            isFilterView = true;
            mPullToRefreshLayout.setViewEmpty(R.layout.xwm_layout_customer_list_filter_nulldata);
            mPullToRefreshLayout.refresh();
        }
    }

    protected void pullToRefreshLayout() {
        // Skips the refresh when the layout has not been injected yet.
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.refresh();
        }
    }

    @Override
    public void setKey(String key) {
        // A non-empty key is tracked and stored as keywords; an empty key reloads with the
        // keywords already stored.
        if (!TextUtils.isEmpty(key)) {
            ViewConfig.getInstance().trackEvent("搜索" + key);
            queryParameter.keywords = key;
            pullToRefreshLayout();
        } else {
            pullToRefreshLayout();
        }
    }

    // 计算一行内能放下的标签个数
    private int showTagCount(List<LabelBean> labels) {
        // Missing or empty labels give 0, which hides the tag row in bindView.
        if (labels == null || labels.size() == 0) {
            return 0;
        }
        int width = 40;// 之前部件的宽度
        int i = 0;
        for (i = 0; i < labels.size(); i++) {
            // Each tag is estimated at 12 per character plus 25. For example, with screenWidth 200
            // and names of 2, 4 and 3 characters: 40+49=89, then 89+73=162, then 162+61=223, which
            // exceeds 200, so the result is 2.
            int tagWidth = labels.get(i).name.length() * 12 + 5 + 20;
            if (width + tagWidth > DisplayUtil.screenWidth) {
                break;
            }
            width += tagWidth;
        }
        // The number of tags that fit; if all fit, this is labels.size().
        return i;
    }
}
