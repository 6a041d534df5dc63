/*
 * Shows the current shop's consumption records as a pull-to-refresh list, filtered by two dropdown
 * tabs for source and date range. The list adapter's onRefresh and onLoadMore send requests
 * through CustomerController. Each request carries the current account's shop id and the JSON that
 * getRequestParams builds from sourceType and dateType. Results return through
 * updateViewWithSuccessData, which hands the ListResponse to the adapter, or through
 * updateViewWithFailData. Picking a filter item runs onFilterSelected, which updates the tab title
 * and the matching code before refreshing, so the next request reads the new filter. Both codes
 * are kept across recreation in the saved instance state.
 */
package com.xw.merchant.view.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.filtermenu.ArrowExpandTabView;
import com.xw.common.widget.filtermenu.FilterMenuAdapter;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.customer.ConsumptionRecordViewData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:账目列表&筛选
 */

public class AccountListFragment extends BaseViewFragment {

    @ViewInject(R.id.mlistView)
    private PullToRefreshLayout listView;
    @ViewInject(R.id.expand_menu_view)
    private ArrowExpandTabView expandTabView;


    /**
     * Each of these two adapters is also the dropdown view for a tab. Its index in filterViews is
     * the tab position that onFilterSelected uses to decide which code to change.
     */
    private FilterMenuAdapter<?> sourceFilter;
    private FilterMenuAdapter<?> dateFilter;

    private AccountListAdapter listAdapter;
    private FragmentActivity activity;

    /**
     * Order matters: index 0 is the source filter and index 1 is the date filter, matching the
     * title list and the switch in onFilterSelected.
     */
    private ArrayList<View> filterViews = new ArrayList<View>();
    /**
     * 日期状态
     */
    private int dateType = 1;
    /**
     * 来源类型，0 表示全部
     */
    private int sourceType = 0;

    @Override
    protected void onRegisterControllerActions() {
        // Only responses tagged with this action code are routed to the update methods below.
        registerControllerAction(CustomerController.getInstance(),
                ActionCode.Consumption_List_By_ShopId);
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object viewCreatedObject) {
        // The first load is started through the list's own refresh once the view exists, not by
        // calling the controller directly.
        listView.refresh();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData, Bundle data) {
        if (ActionCode.Consumption_List_By_ShopId.equals(actionType)) {
            showNormalView();
            // The response for this action is cast straight to ListResponse; any other type would
            // throw ClassCastException.
            listAdapter.setData((ListResponse) responseData);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle data) {
        if (ActionCode.Consumption_List_By_ShopId.equals(actionType)) {
            // A failure both replaces the content with the error view and shows a toast.
            showErrorView(errorInfo);
            showToast(errorInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        // Restores the filter codes so a recreated fragment requests the same data; the tab
        // titles are set from these codes in initFilters.
        if (savedInstanceState != null) {
            // onSaveInstanceState always writes both keys together, so a restored bundle carries
            // both codes.
            this.sourceType = savedInstanceState.getInt("source_type");
            this.dateType = savedInstanceState.getInt("date_type");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("source_type", sourceType);
        outState.putInt("date_type", dateType);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_account_list, null);
        ViewUtils.inject(this, view);
        // Both init steps use fields filled by the ViewUtils.inject call above, so they must run
        // after it.
        initListView();
        initFilters();
        return view;
    }

    private void initFilters() {
        // Items carry their record in the xw_data_item tag set in bindView; a click currently does
        // nothing with it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = view.getTag(R.id.xw_data_item);
                if (object instanceof ConsumptionRecordViewData) {
                }
            }
        });
        // Row styling depends on the selected index stored in the convert view's tag. The row
        // whose holder position equals that index gets the red arrow and the highlight colour, and
        // every other row has its drawable cleared and the gray colour set. If the tag holds no
        // Integer, nothing is changed, so a recycled row keeps its earlier styling.
        sourceFilter = new FilterMenuAdapter<SortConstans>(getActivity(), new int[]{R.layout.xwm_filter_account_list_item}) {
            @Override
            public void bindItem(int position, ViewHolder holder, SortConstans data) {
                TextView view = (TextView) holder.getView(R.id.tv_tag);
                switch (position) {
                    case 0:

                        view.setText(data.getName());
                        break;
                }
                Object selectPos = holder.getConvertView().getTag(R.string.xw_tab_filter_tag_selectPos);
                if (selectPos instanceof Integer) {
                    int pos = (Integer) selectPos;
                    if (holder.getPosition() == pos) {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.xwm_ic_arrow_tab_item_red_arrow, 0);
                        view.setTextColor(activity.getResources().getColor(R.color.color_ff3a55));
                    } else {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        view.setTextColor(activity.getResources().getColor(R.color.color_424242));
                    }
                }
            }

            @Override
            public List<SortConstans> getItems(int position, SortConstans parentData) {
                // position and parentData are ignored; the full source list is returned every
                // time.
                return FilterDataProvider.getSourceTypes(getActivity());
            }
        };
        // Binds rows exactly like the source filter. The only difference is that its items come
        // from getTimeRanges.
        dateFilter = new FilterMenuAdapter<SortConstans>(getActivity(), new int[]{R.layout.xwm_filter_account_list_item}) {
            @Override
            public void bindItem(int position, ViewHolder holder, SortConstans data) {
                TextView view = (TextView) holder.getView(R.id.tv_tag);
                switch (position) {
                    case 0:
                        view.setText(data.getName());
                        break;
                }
                Object selectPos = holder.getConvertView().getTag(R.string.xw_tab_filter_tag_selectPos);
                if (selectPos instanceof Integer) {
                    int pos = (Integer) selectPos;
                    if (holder.getPosition() == pos) {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.xwm_ic_arrow_tab_item_red_arrow, 0);
                        view.setTextColor(activity.getResources().getColor(R.color.color_ff3a55));
                    } else {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        view.setTextColor(activity.getResources().getColor(R.color.color_424242));
                    }
                }
            }
            @Override
            public List<SortConstans> getItems(int position, SortConstans parentData) {
                return FilterDataProvider.getTimeRanges(getActivity());
            }
        };
        // Each listener passes its own adapter, which onFilterSelected looks up in filterViews to
        // find the tab. The cast assumes every item is a SortConstans, as the getItems methods
        // supply.
        sourceFilter.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {
            @Override
            public void onSelect(Object data, int position) {
                SortConstans sortConstans = (SortConstans) data;
                onFilterSelected(sourceFilter, sortConstans);
            }
        });
        dateFilter.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {
            @Override
            public void onSelect(Object data, int position) {
                SortConstans sortConstans = (SortConstans) data;
                onFilterSelected(dateFilter, sortConstans);
            }
        });

        // Adding in this order makes the source tab index 0 and the date tab index 1.
        filterViews.add(sourceFilter);
        filterViews.add(dateFilter);

        ArrayList<String> mTextArray = new ArrayList<String>();
        // The initial titles must match the current sourceType and dateType (the defaults 0 and 1
        // keep their own titles); otherwise the first pick of a matching item would not update the code.
        mTextArray.add(sourceType == 0 ? "全部来源" : nameOfCode(FilterDataProvider.getSourceTypes(getActivity()), sourceType, "全部来源"));
        mTextArray.add(dateType == 1 ? "今日" : nameOfCode(FilterDataProvider.getTimeRanges(getActivity()), dateType, "今日"));

        expandTabView.setBackgroundColor(activity.getResources().getColor(R.color.xwm_titlebar_bg));
        expandTabView.setTextSize(14);
        expandTabView.setResTextColorId(R.color.xwm_sl_arrow_tab_text);
        expandTabView.setArrowIcons(R.drawable.xwm_ic_filter_gray_down_small, R.drawable.xwm_ic_filter_red_up_small);
        // Titles and views are paired by index, so both lists must have the same order.
        expandTabView.setTabs(mTextArray, filterViews);

    }

    /**
     * 初始化列表项
     */
    private void initListView() {
        listView.setPullEnabled(true, true);
        listAdapter = new AccountListAdapter(getActivity());
        listView.setListAdapter(listAdapter, true);
        listView.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        listView.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
    }

    /**
     * 筛选菜单选中时
     */
    private void onFilterSelected(FilterMenuAdapter<?> filter, SortConstans sortConstans) {
        // The menu is collapsed first so it closes whichever item was chosen.
        expandTabView.collapse();
        // A filter missing from filterViews gives -1, which skips the title and code update, but
        // the list still refreshes.
        int pos = indexOfView(filter);
        if (pos >= 0) {
            // The choice is judged by title. If the picked item's name already equals the tab
            // title, the code is left alone. Example: with the date tab showing "今日" and dateType
            // 1, picking "今日" changes nothing, while picking another item sets the title and makes
            // dateType that item's code.
            if (!expandTabView.getTabTitle(pos).equals(sortConstans.getName())) {
                expandTabView.setTabTitle(sortConstans.getName(), pos);
                switch (pos) {
                    case 0:
                        sourceType = sortConstans.getCode();
                        break;
                    case 1:
                        dateType = sortConstans.getCode();
                        break;
                }
            }
        }
        // Refreshes even when nothing changed, so re-picking the current item still reloads the
        // list.
        listView.refresh();
    }

    /**
     * Returns the name of the item with the given code, or the fallback.
     */
    private String nameOfCode(List<SortConstans> items, int code, String fallback) {
        // Linear scan that returns the first match, so if two items share a code the earlier one's
        // name wins.
        for (SortConstans item : items) {
            if (item.getCode() == code) return item.getName();
        }
        return fallback;
    }

    /**
     * Compares by identity, not equals, so only the exact adapter instances added in initFilters
     * are found.
     */
    private int indexOfView(View v) {
        for (int i = 0; i < filterViews.size(); i++) {
            if (filterViews.get(i) == v) return i;
        }
        return -1;
    }

    private class AccountListAdapter extends BaseListAdapter<ConsumptionRecordViewData> {

        public AccountListAdapter(Context context) {
            super(context, R.layout.xwm_layout_account_list_item);
        }

        @Override
        public void onRefresh() {
            // getCurrentAccount must return an account, because its shop id goes into every
            // request. The params are rebuilt on each call, so the request uses the latest filter
            // codes.
            CustomerController.getInstance().refreshConsumptionList(AccountController.getInstance().getCurrentAccount().getShopId(), 0, getRequestParams());
        }

        @Override
        public void onLoadMore() {
            // Load more sends the same filters as the last refresh, because changing a filter
            // always triggers a refresh first.
            CustomerController.getInstance().loadMoreConsumptionList(AccountController.getInstance().getCurrentAccount().getShopId(), 0, getRequestParams());
        }

        @Override
        public void bindView(ViewHolder holder, ConsumptionRecordViewData data) {
            // Stores the record on the row so the item click listener can read it back from the
            // xw_data_item tag.
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            holder.setText(R.id.tv_title, data.getTitle(activity));
            holder.setText(R.id.tv_amount, MoneyFormatter.format(data.getAmount()));
            holder.setText(R.id.tv_date, MoneyFormatter.formatDate(data.getDate()));
            holder.setText(R.id.tv_operator, "操作人：" + data.getOperator());
        }
    }

    /**
     * 获取列表请求参数
     */
    public JSONObject getRequestParams() {
        JSONObject requestObj = new JSONObject();
        try {
            // Code 0 (and any negative code) means all sources and is left out of the request;
            // dateType is always sent. Example: sourceType 0 and dateType 1 give {"dateType":1},
            // while sourceType 2 gives {"sourceType":2,"dateType":1}.
            if (sourceType > 0) {
                requestObj.put("sourceType", sourceType);
            }
            requestObj.put("dateType", dateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj;
    }
}
