/*
 * Lists the brands the user has collected in a pull-to-refresh list. The first load, a refresh and
 * a load-more all ask CollectController for this fragment's collection type, and replies arrive
 * through updateViewWithSuccessData or updateViewWithFailData. The type comes from the arguments
 * that newInstance sets, and it filters those replies, because every collection list registers for
 * the same Collect_List action. bindView tags each row with its data item, and the click listener
 * reads that tag to open the brand's detail screen.
 */
package com.xw.merchant.view.collection;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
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
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.CollectController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.collection.CollectionItemViewData;

/**
 * 收藏品牌列表Fragment
 */
public class MerchantsCollectionListFragment extends BaseViewFragment {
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
     * Created in initList. The reply handlers call setData on it, so they rely on the content view
     * having been built.
     */
    private MerchantsCollectionAdapter listAdapter;
    /**
     * Captured in onCreate; used as the adapter's context and when formatting collect times.
     */
    private FragmentActivity activity;

    /**
     * Stores the type under "type", the same key that onCreate reads and that replies are matched
     * against. CollectionFragment passes 4.
     */
    public static MerchantsCollectionListFragment newInstance(int type) {
        MerchantsCollectionListFragment fragment = new MerchantsCollectionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction p, ActionType actionType,
                                          ResponseData responseData, Bundle userData) {
        // A reply is handled only when its userData carries this fragment's type. For example, a
        // Collect_List reply tagged with type 2 is ignored here even though this fragment
        // registered for that action.
        if (actionType.matches(ActionCode.Collect_List)
                && userData != null && collectionType == userData.getInt("type")) {
            this.showNormalView();
            // Refresh and load-more replies both arrive under Collect_List. The adapter's
            // setData receives either one.
            listAdapter.setData((ListResponse) responseData);
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction p, ActionType actionType,
                                       ErrorInfo error, Bundle userData) {
        // The same filter as on success, so a failed load on another tab does not put this list
        // into its error state.
        if (actionType.matches(ActionCode.Collect_List)
                && userData != null && collectionType == userData.getInt("type")) {
            // The same error is shown both as the error view and as a toast.
            this.showErrorView(error);
            this.showToast(error);
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        // Collect_List is the only registered action, so it is the only one that reaches the
        // update callbacks.
        this.registerControllerAction(CollectController.getInstance(), ActionCode.Collect_List);
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object data) {
        // The initial load, made once the view exists. Later loads come from the adapter's
        // onRefresh and onLoadMore.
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
        // Saves the type under the same key the arguments use.
        outState.putInt("type", collectionType);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come first, because it fills refreshLayout, which initList and
        // initItemClick both dereference.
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
        // The adapter is built with the activity captured in onCreate.
        listAdapter = new MerchantsCollectionAdapter(activity);
        refreshLayout.setAdapter(listAdapter, true);
    }

    private void initItemClick() {
        refreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tag is set in bindView. A row without it gives null, which fails the
                // instanceof check, so such clicks do nothing.
                Object viewItem = view.getTag(R.id.xw_data_item);
                if (viewItem instanceof CollectionItemViewData) {
                    CollectionItemViewData collectDataItem = (CollectionItemViewData) viewItem;
                    // Opens the detail screen for the row's brand id, using BRAND_DETAIL as the
                    // request code.
                    BrandController.getInstance().gotoBrandDetail(MerchantsCollectionListFragment.this,
                            collectDataItem.getBrandId(), RequestCode.BRAND_DETAIL);
                }
            }
        });
    }

    /**
     * 收藏品牌列表适配器
     */
    class MerchantsCollectionAdapter extends BaseListAdapter<CollectionItemViewData> {

        public MerchantsCollectionAdapter(Context context) {
            super(context, R.layout.xwm_layout_collection_list_item_merchants);
        }

        /**
         * A refresh makes the same call as the initial load, for this fragment's type.
         */
        @Override
        public void onRefresh() {
            CollectController.getInstance().loadCollectList(collectionType);
        }

        @Override
        public void onLoadMore() {
            // Asks for the next page of the same type; its reply comes back under Collect_List and
            // is filtered in the same way.
            CollectController.getInstance().loadMoreCollectList(collectionType);
        }

        @Override
        public void bindView(ViewHolder holder, CollectionItemViewData itemEntity) {
            // Stores the item on the row view so the click listener can recover it from the
            // clicked view.
            holder.getConvertView().setTag(R.id.xw_data_item, itemEntity);
            // 图片
            ComponentFactory.getInstance().getImageLoader()
                .displayImage((ImageView) holder.getView(R.id.iv_img),
                    itemEntity.getLogo() != null
                            ? itemEntity.getLogo().getUrl()
                            : "", R.drawable.xwm_ic_main_transfer_info_default);
            // 标题
            holder.setText(R.id.tv_title, itemEntity.getBrandName());
            // 认证
            if (itemEntity.getAuthStatus() == 1) {
                // An authStatus of 1 shows the authentication badge and any other value hides it.
                // Row views are reused, so both branches have to set the visibility.
                holder.getView(R.id.rr_authentication).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.rr_authentication).setVisibility(View.GONE);
            }
            // 租金
            holder.setText(R.id.tv_rent, itemEntity.getBrandRent());
            // 行业
            holder.setText(R.id.tv_industry, itemEntity.getBrandIndustry());
            // 面积
            holder.setText(R.id.tv_area, itemEntity.getBrandArea());
            // 收藏时间
            holder.setText(R.id.tv_time, MoneyFormatter.formatTime(activity, itemEntity.getCollectTime()));
            // 分割线
            if (holder.getPosition() == getCount() - 1) {
                // The last row hides its divider: with 5 rows, position 4 equals getCount() - 1.
                // Because rows are recycled, the else branch shows it again on every other
                // position.
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }

}
