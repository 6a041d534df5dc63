/*
 * Shows a pull-to-refresh list of transfer listings that match a keyword, searched within one city
 * id. The keyword first comes from the "name" argument and later from setKeyword. Every request
 * goes through BrandSearchController: the first page starts in onViewCreatedComplete, and later
 * refreshes and pages come from the adapter's onRefresh and onLoadMore. Responses for the
 * registered Global_Search_Transfer action either fill the adapter or show the error view. Tapping
 * a row stores a read record under this fragment's simple class name before the detail page opens,
 * and bindView checks those records to mark rows as activated.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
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
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.transfer.TransferInfoData;
import com.xw.merchant.viewdata.search.TransferItemData;

/**
 * 「招商机会」全局搜索转让列表页
 */
public class GlobalSearchTransferListFragment extends BaseViewFragment implements AdapterView.OnItemClickListener, SearchKeywordListener {
    private PullToRefreshLayout transferListLayout;
    private TransferListAdapter transferAdapter;
    private String className = "";
    private FragmentActivity activity;
    private FragmentActivity attachedActivity;
    /**
     * City id sent with every search request; the constructor sets it once.
     */
    private int searchScope = 0;
    private String keyword;
    private TextView emptyKeywordText;

    public GlobalSearchTransferListFragment() {
        // Uses the current account's city id unless it is 0, in which case the city manager's
        // default city id is used (account city 0 gives the default, account city 5 gives 5);
        // getCurrentAccount() is dereferenced, so a null account throws here.
        searchScope = AccountController.getInstance().getCurrentAccount().getCityId() == 0 ? ComponentFactory.getInstance().getCityManager().getDefaultCityId() : AccountController.getInstance().getCurrentAccount().getCityId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        attachedActivity = getActivity();
        super.onCreate(savedInstanceState);
        hideTitleBar();
        // The simple class name is the key under which read records are stored and looked up, so
        // each fragment class keeps its own read marks.
        className = GlobalSearchTransferListFragment.this.getClass().getSimpleName();
    }

    /**
     * Stores the keyword under "name", which onViewCreatedComplete reads through getArguments(); a
     * fragment built without arguments would get null there and throw.
     */
    public static GlobalSearchTransferListFragment newInstance(String name) {
        GlobalSearchTransferListFragment fragment = new GlobalSearchTransferListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object bundle) {
        // Keeps the keyword in the field because the adapter's onRefresh and onLoadMore read the
        // field, not the arguments.
        this.keyword = getArguments().getString("name");
        emptyKeywordText.setText(keyword);
        // Starts the first page directly; the adapter's onRefresh issues the same request on
        // pull-to-refresh.
        BrandSearchController.getInstance().searchTransfer(searchScope, keyword);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_transfershop_list, null);
        // Order matters: initView sets activity and transferListLayout, which bindListeners and
        // initAdapter then use.
        initView(contentView);
        bindListeners();
        initAdapter();
        return contentView;
    }

    private void initView(View contentView) {
        // The empty-state layout is inflated on its own and handed to the list, and its keyword
        // TextView is kept so the current keyword can be shown when nothing matches.
        View dataEmptyLayout = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_global_datanull, null);
        emptyKeywordText = (TextView) dataEmptyLayout.findViewById(R.id.tv_keyword);
        activity = getActivity();
        transferListLayout = (PullToRefreshLayout) contentView.findViewById(R.id.lv_my_transfershop);
        transferListLayout.setViewEmpty(dataEmptyLayout);
    }

    private void bindListeners() {
        transferListLayout.setOnItemClickListener(this);
    }

    private void initAdapter() {
        transferAdapter = new TransferListAdapter(activity, R.layout.xwm_layout_search_transfer_list_item);
        transferListLayout.setAdapter(transferAdapter, true);
        transferListLayout.setViewError(R.layout.xwm_layout_error);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Without this registration, responses for Global_Search_Transfer would not reach the two
        // update methods below.
        super.registerControllerAction(BrandSearchController.getInstance(), ActionCode.Global_Search_Transfer);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData data, Bundle bundle) {
        if (ActionCode.Global_Search_Transfer.matches(actionType)) {
            // The cast only checks the raw ListResponse type; the element type is trusted to be
            // TransferItemData.
            transferAdapter.setData((ListResponse<TransferItemData>) data);
            showNormalView();

        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle bundle) {
        if (ActionCode.Global_Search_Transfer.matches(actionType)) {
            // The error goes to the adapter's list state and to the fragment's error view.
            transferAdapter.setError(error);
            showErrorView(error);
        }
    }

    /**
     * 列表Adapter
     */
    private class TransferListAdapter extends BaseListAdapter<TransferItemData> {

        public TransferListAdapter(Context context, int resId) {
            super(context, resId);
        }

        @Override
        public void onRefresh() {
            BrandSearchController.getInstance().searchTransfer(searchScope, keyword);
        }

        @Override
        public void onLoadMore() {
            // Fetches the next page with the same city scope and the current keyword.
            BrandSearchController.getInstance().searchMoreTransfer(searchScope, keyword);
        }

        @Override
        public void bindView(ViewHolder holder, TransferItemData itemData) {
            if (itemData != null) {
                ImageView ivTransfershop = (ImageView) holder.getView(R.id.iv_transfershop);
                ImageView ivRetalMerchantLabel=(ImageView) holder.getView(R.id.iv_retal_merchant_label);
                // Only publisher type 2 shows the label. Both branches set visibility because
                // recycled rows keep whatever state they had before.
                ivRetalMerchantLabel.setVisibility(itemData.getPublisherType()==2?View.VISIBLE:View.GONE);
                View viewNew=holder.getView(R.id.mIVIsNew);
                viewNew.setVisibility(itemData.isNew()? View.VISIBLE:View.GONE);
                // A null image URL becomes an empty string; the transfer default drawable is
                // passed as the loader's fallback image.
                ComponentFactory.getInstance().getImageLoader().displayImage(ivTransfershop, (itemData.getImageUrl() != null ? itemData.getImageUrl() : ""), R.drawable.xwm_ic_main_transfer_info_default);
                holder.setText(R.id.tv_title, itemData.getTitle());
                holder.setText(R.id.tv_industry, itemData.getIndustryName());
                // Prefixes the district name when it has one: district "A" and trade area "B" give
                // "AB", and an empty district gives just "B".
                holder.setText(R.id.tv_tradeAreaName,
                        TextUtils.isEmpty(itemData.getDistrictName()) ? itemData.getTradeAreaName() : itemData.getDistrictName() + itemData.getTradeAreaName());
                // The separator dot shows only when the industry name and the trade area name are
                // both non-empty.
                holder.getView(R.id.tv_dot).setVisibility(TextUtils.isEmpty(itemData.getIndustryName()) || TextUtils.isEmpty(itemData.getTradeAreaName()) ? View.GONE : View.VISIBLE);
                holder.setText(R.id.tv_area, itemData.getArea() + "平米");
                // Only a rent whose string form is exactly "0" shows the negotiable text. Any
                // other rent is formatted and followed by the unit text for its rent unit, for
                // example 3500 becomes the formatted amount plus the unit.
                holder.setText(R.id.tv_rent,
                        itemData.getRent().toString().equals("0") ? getString(R.string.xwm_search_opportunity_rent_negotiable) : MoneyFormatter.format(itemData.getRent()) + RentUnit.getUnitText(activity, itemData.getRentUnit()));
                holder.setText(R.id.tv_time, MoneyFormatter.formatTime(getActivity(), itemData.getPublishTime()));
                // Looks up whether this item id was recorded as read under this fragment's class
                // name; see onItemClick.
                boolean result = BrandSearchController.getInstance().hasReadRecord(className, new TransferInfoData(itemData.getId()));
                // Activated state is set in both branches because rows are recycled.
                if (result)
                    holder.getView(R.id.rl_content).setActivated(true);
                else
                    holder.getView(R.id.rl_content).setActivated(false);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one against the adapter, so list position 1 is adapter item 0.
        TransferItemData transferItemData = transferAdapter.getItem(position - 1);
        if (transferItemData != null) {
            // Records the read before notifyDataSetChanged, so the rebinding pass marks the row as
            // activated before the detail page opens.
            BrandSearchController.getInstance().addReadRecord(className, new TransferInfoData(transferItemData.getId()));
            transferAdapter.notifyDataSetChanged();
            BrandSearchController.getInstance().gotoTransferDetail(getActivity(), transferItemData.getId(), 0, 0, RequestCode.TRANSFER_DETAIL);
        }
    }

    @Override
    public void setKeyword(String keyword) {
        // Called through SearchKeywordListener; the field has to be set before refresh, because
        // refresh reaches the adapter's onRefresh, which reads it.
        this.keyword = keyword;
        // Refreshes through the adapter's onRefresh, which picks up the keyword set on the
        // line above.
        transferListLayout.refresh();
        // Keeps the empty-state text in step with the new keyword.
        emptyKeywordText.setText(keyword);
    }
}
