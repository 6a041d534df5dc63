/*
 * Lists collected site-selection posts in a pull-to-refresh list whose adapter calls
 * CollectController to load or load more for this fragment's type. Replies return through the two
 * update callbacks, which act only on Collect_List replies whose userData type matches. That check
 * is needed because every collection tab registers for the same action. newInstance puts the type
 * into the arguments, and onCreate reads it back. bindView tags each row with its item, and the
 * click listener uses the tag to open the site-selection detail screen.
 */
package com.xw.merchant.view.collection;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.CollectController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.collection.CollectionItemViewData;

/**
 * 收藏选址Fragment
 */
public class SitingCollectionListFragment extends BaseViewFragment {
    /**
     * Filled by ViewUtils.inject in onCreateContentView; null until then.
     */
    @ViewInject(R.id.ptrl_list)
    private PullToRefreshLayout refreshLayout;
    /**
     * Read from the arguments in onCreate; it stays 0 when no arguments were supplied.
     */
    private int collectionType;
    /**
     * Created in initList. The success callback calls setData on it, so that callback expects the
     * content view to exist.
     */
    private SitingCollectionAdapter listAdapter;
    /**
     * Set in onCreate; it is the adapter's context and is used to format the rent and collect
     * time.
     */
    private FragmentActivity activity;

    /**
     * Stores the type under "type". CollectionFragment creates this page with 3.
     */
    public static SitingCollectionListFragment newInstance(int type) {
        SitingCollectionListFragment fragment = new SitingCollectionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction p, ActionType actionType,
                                          ResponseData responseData, Bundle userData) {
        // Handles only replies whose userData carries type 3, the value set for this page. Replies
        // for the other tabs share the action and are dropped.
        if (actionType.matches(ActionCode.Collect_List)
                && userData != null && collectionType == userData.getInt("type")) {
            this.showNormalView();
            // setData receives whichever page of results arrived, whether from a first load, a
            // refresh or a load-more.
            listAdapter.setData((ListResponse) responseData);
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction p, ActionType actionType,
                                       ErrorInfo error, Bundle userData) {
        // Mirrors the success filter, so another tab's failure cannot switch this list to its
        // error view.
        if (actionType.matches(ActionCode.Collect_List)
                && userData != null && collectionType == userData.getInt("type")) {
            // The error view and a toast are both shown for the same error.
            this.showErrorView(error);
            this.showToast(error);
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        // Collect_List is this fragment's only registered action.
        this.registerControllerAction(CollectController.getInstance(), ActionCode.Collect_List);
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object data) {
        // The first load of this type, made after the view is created.
        CollectController.getInstance().loadCollectList(collectionType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        Bundle argument = this.getArguments();
        if (argument != null) {
            collectionType = argument.getInt("type");
        }
        if (savedInstanceState != null) {
            savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the argument.
        outState.putInt("type", collectionType);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // refreshLayout is filled by injection and then used by initList and initItemClick, so the
        // calls must stay in this order.
        View view = inflater.inflate(R.layout.xwm_layout_list_gray_bg, null);
        injectViews(view);
        initList();
        initItemClick();
        return view;
    }

    private void injectViews(View rootView) {
        ViewUtils.inject(this, rootView);
    }

    private void initList() {
        refreshLayout.setPullEnabled(true, true);
        refreshLayout.setViewEmpty(R.layout.xwm_layout_collection_empty);
        // The adapter is constructed with the activity captured in onCreate.
        listAdapter = new SitingCollectionAdapter(activity);
        refreshLayout.setAdapter(listAdapter, true);
    }

    private void initItemClick() {
        refreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the item that bindView stored on the row view; rows without it fail the
                // instanceof test and do nothing.
                Object viewItem = view.getTag(R.id.xw_data_item);
                if (viewItem instanceof CollectionItemViewData) {
                    if (viewItem instanceof CollectionItemViewData) {
                        CollectionItemViewData collectDataItem = (CollectionItemViewData) viewItem;
                        // Opens the site-selection detail for the row's info id, with
                        // SITING_DETAIL as the request code.
                        BrandSearchController.getInstance().gotoSitingDetail(SitingCollectionListFragment.this,
                                collectDataItem.getInfoId(), 0, 0, RequestCode.SITING_DETAIL);
                    }
                }
            }
        });
    }

    /**
     * Binds site-selection rows using the siting item layout. It shows no image, and district,
     * area and rent come from the siting-specific getters.
     */
    class SitingCollectionAdapter extends BaseListAdapter<CollectionItemViewData> {

        public SitingCollectionAdapter(Context context) {
            super(context, R.layout.xwm_layout_collection_list_item_siting);
        }

        @Override
        public void onRefresh() {
            // A refresh sends the same request as the first load.
            CollectController.getInstance().loadCollectList(collectionType);
        }

        @Override
        public void onLoadMore() {
            // Requests the next page; its reply passes the same type filter.
            CollectController.getInstance().loadMoreCollectList(collectionType);
        }

        @Override
        public void bindView(ViewHolder holder, CollectionItemViewData itemEntity) {
            // The row keeps its item as a tag so the click listener can find it.
            holder.getConvertView().setTag(R.id.xw_data_item, itemEntity);
            // 标题
            holder.setText(R.id.tv_title, itemEntity.getTitle());
            // 收费状态
            if (itemEntity.isCharged()) {
                // The charge icon is visible only for charged items. Recycled rows need the else
                // branch to hide it again.
                holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
            }
            // 联系人
            holder.setText(R.id.tv_contact, itemEntity.getContact());
            // 区域
            holder.setText(R.id.tv_district, itemEntity.getSitingDistrict());
            // 行业
            holder.setText(R.id.tv_industry, itemEntity.getIndustry());
            // 面积
            holder.setText(R.id.tv_area, itemEntity.getSitingArea());
            // 租金
            holder.setText(R.id.tv_rent, itemEntity.getSitingRentText(activity));
            // 收藏时间
            holder.setText(R.id.tv_time, MoneyFormatter.formatTime(activity, itemEntity.getCollectTime()));
            // 分割线
            if (holder.getPosition() == getCount() - 1) {
                // The divider is hidden only on the last row: with 5 rows, position 4 equals
                // getCount() - 1. Other positions show it again, since rows are reused.
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }

}
