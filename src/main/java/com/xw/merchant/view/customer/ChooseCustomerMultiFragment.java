/*
 * Lets the user pick up to a set number of customers from a paged, pull-to-refresh list and
 * returns their ids, names and phone numbers to the calling activity. The arguments supply the
 * select type, the cap (balanceCount) and the ids to preselect. The adapter's refresh and
 * load-more call CustomerController with a message type of type * 100 + pageType, and only success
 * replies carrying that same value are applied. Picks live in mSelectedMap, keyed by customer id;
 * rows read it to draw their check icon, and a DataSetObserver turns it into the "(picked/cap)"
 * counter. A refresh clears the picks, while a result from the search screen is passed straight
 * back as this activity's result.
 */
package com.xw.merchant.view.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.parameter.customer.QueryParameter;
import com.xw.merchant.protocolbean.customer.LabelBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.customer.CustomerLabel;
import com.xw.merchant.viewdata.customer.CustomerListItemViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:挑选顾客（多选）
 */
public class ChooseCustomerMultiFragment extends BaseViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Host activity, captured in initView; it is the adapter's context and inflates each label
     * view.
     */
    private FragmentActivity mAdvantageActivity;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Select type from the "selectType" argument; it is sent with each list request and forms the
     * hundreds part of the message type.
     */
    private int type = 0;
    /**
     * Sort, send and label filters sent with every list request; onActivityResult overwrites them
     * from the filter screen, and the filter button passes them out so that screen opens with the
     * current values.
     */
    protected QueryParameter queryParameter = new QueryParameter();
    /**
     * Read from the "pageType" argument; Bundle.getInt gives 0 when the key is absent, as it is
     * for fragments built by newInstance.
     */
    protected int pageType = 0;
    private SelectedCustomerAdapter mAdapter;
    /**
     * Picks keyed by customer id, so putting the same id twice keeps one entry and size() counts
     * distinct customers.
     */
    private SparseArray<CustomerListItemViewData> mSelectedMap = new SparseArray<>();
    protected LinearLayout xwm_ll_header;
    protected LinearLayout xwm_ll_selected_count;
    protected LinearLayout xwm_ll_confirm;
    private TextView xwm_tv_selected_count;
    private TextView xwm_tv_confirm;
    private TextView xwm_tv_search;
    private TextView xwm_tv_filter;
    private TextView tv_total;

    /**
     * Most customers that may be picked; it is the denominator of the counter and the number shown
     * in the limit toast.
     */
    private int balanceCount;
    private List<CustomerLabel> list = new ArrayList<>();
    /**
     * Ids to mark as picked when they appear in a loaded page; replaced by the "ids" argument,
     * which may be null.
     */
    private ArrayList<Integer> defaultSelectedIds = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_choose_customer_multi, null);
        Bundle argument = getArguments();
        type = argument.getInt("selectType");
        pageType = argument.getInt("pageType");
        defaultSelectedIds = argument.getIntegerArrayList("ids");
        balanceCount = argument.getInt("balanceCount");

        // Order matters: views must exist before listeners attach, and mAdapter must exist before
        // initData registers its observer.
        initView(rootView);
        initListener();
        initData();
        return rootView;
    }

    protected void initView(View rootView) {
        mAdvantageActivity = getActivity();
        mPullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.xwm_prl);
        tv_total = (TextView) rootView.findViewById(R.id.tv_total);
        xwm_tv_search = (TextView) rootView.findViewById(R.id.xwm_tv_search);
        xwm_tv_filter = (TextView) rootView.findViewById(R.id.xwm_tv_filter);
        xwm_tv_selected_count = (TextView) rootView.findViewById(R.id.xwm_tv_selected_count);
        xwm_tv_confirm = (TextView) rootView.findViewById(R.id.xwm_tv_confirm);
        xwm_ll_header = (LinearLayout) rootView.findViewById(R.id.xwm_ll_header);
        xwm_ll_selected_count = (LinearLayout) rootView.findViewById(R.id.xwm_ll_selected_count);
        xwm_ll_confirm = (LinearLayout) rootView.findViewById(R.id.xwm_ll_confirm);
        mPullToRefreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        // The adapter's onRefresh and onLoadMore send the list requests, so the layout drives
        // loading through it.
        mAdapter = new SelectedCustomerAdapter(mAdvantageActivity);
        mPullToRefreshLayout.setAdapter(mAdapter, true);
    }

    protected void initListener() {
        mPullToRefreshLayout.setOnItemClickListener(this);
        xwm_tv_search.setOnClickListener(this);
        xwm_tv_filter.setOnClickListener(this);
        xwm_tv_confirm.setOnClickListener(this);
    }

    protected void initData() {


        // Every data change the adapter reports, whether a row toggle or a loaded page, refreshes
        // the counter and confirm bar, so no other caller has to do it.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateSelectedCount();
            }
        });
    }

    private void updateSelectedCount() {
        // Example: 2 picked with balanceCount 5 shows "(2/5)".
        xwm_tv_selected_count.setText("(" + mSelectedMap.size() + "/" + balanceCount + ")");
        if (xwm_ll_confirm != null) {
            // The confirm bar follows how many rows are loaded, not how many are picked;
            // confirming with zero picks is caught in onClick instead.
            xwm_ll_confirm.setVisibility(mAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        // Registers for customer list replies, which arrive in the success and fail handlers
        // below.
        registerControllerAction(CustomerController.getInstance(), ActionCode.Customer_List_By_Sms);
    }

    @Override
    public void onViewCreatedComplete(View view, @Nullable Bundle savedInstanceState, Object extraData) {

        showNormalView();
        // The first load goes through the layout's refresh, which reaches the adapter's onRefresh.
        pullToRefresh();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle description) {
        // 获取顾客列表
        if (ActionCode.Customer_List_By_Sms.equals(actionType)) {
            // the message type tells this page's requests apart from other pages'
            if (description != null && description.getInt("message_type") == (type * 100 + pageType)) {
                // Example: with type 2 and pageType 0 only replies tagged 200 get here; a reply
                // tagged 201 is ignored.
                ListResponse response = (ListResponse) responseData;
                if (response != null) {
                    List<CustomerListItemViewData> datas = response.getList();
                    if (datas != null) {
                        // Default ids found in this page are merged into mSelectedMap before
                        // setData, so the rows drawn from the new data already show them checked.
                        if (defaultSelectedIds != null && defaultSelectedIds.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                CustomerListItemViewData item = datas.get(i);
                                // contains boxes the int id and compares by value, so a customer
                                // matches whatever page it comes in.
                                if (defaultSelectedIds.contains(item.id)) {
                                    mSelectedMap.put(item.id, item);
                                }
                            }
                        }
                    }
                }
                if (response != null) {
                    mAdapter.setData((ListResponse) responseData);

                    // The total is the server's count, not the number of rows loaded so far.
                    tv_total.setText(getString(R.string.xwm_choose_customer_total_count_hint, response.getTotalCount()));

                    hideLoadingDialog();
                    showNormalView();
                }
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle description) {
        // This branch does not check the message type, so any failed customer list request ends
        // the loading dialog and puts the error into the list.
        if (ActionCode.Customer_List_By_Sms.equals(actionType)) {
            hideLoadingDialog();
            mAdapter.setError(errorInfo);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.error("nova", "onItemClick");
        // The row is looked up by the id argument, which is used as the index into the adapter.
        CustomerListItemViewData item = mAdapter.getItem((int) id);
        if (item != null) {
            // A tap toggles: a picked customer is removed, an unpicked one is added only while
            // under the cap. Example: balanceCount 3 with 3 picked, a fourth tap shows the limit
            // toast and changes nothing, while tapping one of the three frees a slot.
            CustomerListItemViewData selected = mSelectedMap.get(item.id);
            if (selected != null) {
                mSelectedMap.remove(item.id);
            } else {
                if (mSelectedMap.size() < balanceCount) {
                    mSelectedMap.put(item.id, item);
                } else {
                    showToast(getString(R.string.xwm_short_message_select_customer_max_hint, balanceCount));
                }
            }

            // Redraws every check icon and, through the observer, the counter.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void pullToRefresh() {
        // Guards against being called before initView has found the layout.
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xwm_tv_search) {
            Logger.error("nova", "搜索");
            // The search screen gets the type and cap; its result returns through onActivityResult
            // and is forwarded unchanged.
            CustomerController.getInstance().gotoSearchCustomer(this, type, balanceCount);
        } else if (v == xwm_tv_filter) {
            Logger.error("nova", "筛选");
            CustomerController.getInstance().gotoCustomerFilter(this, queryParameter.order, queryParameter.send, queryParameter.labels);
        } else if (v == xwm_tv_confirm) {
            Logger.error("nova", "确定");
            if (mSelectedMap.size() == 0) {
                showToast(getString(R.string.xwm_choose_customer_hint));
                return;
            }
            ArrayList<Integer> id = new ArrayList<>();
            ArrayList<String> name = new ArrayList<>();
            ArrayList<String> phoneList = new ArrayList<>();
            // SparseArray keeps its keys sorted, so valueAt walks picks in ascending customer id
            // and the three lists stay aligned index by index.
            for (int i = 0; i < mSelectedMap.size(); i++) {
                CustomerListItemViewData item = mSelectedMap.valueAt(i);
                if (item != null) {
                    id.add(item.id);
                    name.add(item.name);
                    phoneList.add(item.phone);
                }
            }

            // The caller reads the picks from the "id", "name" and "phone_list" extras.
            Intent data = new Intent();
            data.putIntegerArrayListExtra("id", id);
            data.putStringArrayListExtra("name", name);
            data.putStringArrayListExtra("phone_list", phoneList);

            getActivity().setResult(Activity.RESULT_OK, data);
            finishActivity();
        }
    }

    public static ChooseCustomerMultiFragment newInstance(int selectType, ArrayList<Integer> ids, int balanceCount) {
        ChooseCustomerMultiFragment fragment = new ChooseCustomerMultiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selectType", selectType);
        bundle.putIntegerArrayList("ids", ids);
        bundle.putInt("balanceCount", balanceCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests pages through CustomerController and draws each row's check state from
     * mSelectedMap.
     */
    private class SelectedCustomerAdapter extends BaseListAdapter<CustomerListItemViewData> {

        public SelectedCustomerAdapter(Context context) {
            super(context, R.layout.xwm_layout_choose_customer_multi_item);
        }

        @Override
        public void onRefresh() {
            // Picks are cleared before every refresh, so after a filter change only default ids
            // that reappear in the new data come back checked.
            reset();
            CustomerController.getInstance().refreshCustomerListBySms(type, queryParameter, type * 100 + pageType);
        }

        @Override
        public void onLoadMore() {
            // Load-more keeps existing picks; the success handler adds any default ids found in
            // the new page.
            CustomerController.getInstance().loadMoreCustomerListBySms(type, queryParameter, type * 100 + pageType);
        }

        @Override
        public void bindView(ViewHolder holder, CustomerListItemViewData item) {
            holder.setText(R.id.xwm_tv_name, item.name);
            holder.setText(R.id.xwm_tv_phone, item.phone);
            ImageView icon = holder.getView(R.id.xwm_iv_checked);
            // The icon follows mSelectedMap membership, so a single notifyDataSetChanged updates
            // every visible row.
            icon.setBackgroundResource(mSelectedMap.get(item.id) != null ? R.drawable.xwm_check_pressed_red_small : R.drawable.xwm_checked_normal_red_small);

            LinearLayout llLabels = holder.getView(R.id.xwm_ll_labels);
            LinearLayout llLabelContainer = holder.getView(R.id.xwm_ll_label_container);

            // Rows are recycled, so labels from the previous item must be removed before new ones
            // are added.
            llLabels.removeAllViews();
            StringBuilder labelSb = new StringBuilder();

            if (item.labels != null && item.labels.size() > 0) {
                llLabelContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.labels.size(); i++) {
                    LabelBean labelBean = item.labels.get(i);
                    // Example: two-character labels each add 4 characters; the fifth brings the
                    // length to 20, so four labels are shown and the method returns.
                    labelSb.append(labelBean.name + "  ");
                    Logger.error("nova", "label:" + labelBean.name);
                    // stop adding labels once their combined text reaches 20 characters
                    if (labelSb.length() >= 20) {
                        return;
                    } else {
                        llLabels.addView(getLabelView(labelBean));
                    }
                }
            } else {
                llLabelContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one gray rounded label chip with a right margin so chips in a row stay apart.
     */
    private TextView getLabelView(LabelBean labelBean) {
        View view = View.inflate(mAdvantageActivity, R.layout.xwm_layout_custmer_item, null);
        TextView tvLabel = (TextView) view.findViewById(R.id.xwm_tv);
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) tvLabel.getLayoutParams();
        // Inflated with a null parent, the view may carry no layout params, so fresh wrap-content
        // params are made.
        if (labelParams == null) {
            labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Margin and padding go through dpToPx, so label spacing scales with screen density.
        labelParams.rightMargin = DisplayUtil.dpToPx(6);
        tvLabel.setLayoutParams(labelParams);

        tvLabel.setText(labelBean.name);
        tvLabel.setTextColor(getResources().getColor(R.color.xw_color_gray3));
        tvLabel.setBackgroundResource(R.drawable.xwm_sp_round_bg_gray3);
        tvLabel.setPadding(DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(5));
        return tvLabel;
    }

    private void reset() {
        // Only clears picks; the refresh request follows in onRefresh.
        mSelectedMap.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Extras missing from the filter result fall back to 0, and labels may be null; the list
        // is then fetched again with the new filters.
        if (requestCode == ExtraKeys.REQUEST_CODE_CUSTOMER_FILTER && resultCode == Activity.RESULT_OK) {
            Logger.error("nova", "choose customer filter");
            if (data != null) {
                queryParameter.order = data.getIntExtra("orderBy", 0);
                queryParameter.send = data.getIntExtra("send", 0);
                queryParameter.labels = data.getIntegerArrayListExtra("label_list");

                Logger.error("nova", "order:" + queryParameter.order + " send:" + queryParameter.send + " labels:" + queryParameter.labels);

                pullToRefresh();
            }
        } else if (requestCode == ExtraKeys.REQUEST_CODE_CUSTOMER_SEARCH && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The search screen's result becomes this activity's result as-is, bypassing
                // mSelectedMap and the confirm check.
                getActivity().setResult(Activity.RESULT_OK, data);
                finishActivity();
            }
        }
    }
}
