/*
 * Lets the user choose which shops a coupon applies to: either every shop (no limit) or a set of
 * shops, each optionally narrowed to picked commodities. The launch bundle seeds the no-limit
 * flag, the preselected shop ids and each shop's commodities. The shop list is then requested from
 * ShopController, and on success the preselected shops are marked, or no-limit is switched on when
 * none were given. Row clicks and the select-all view edit the shared selection, which the adapter
 * reads when binding rows and updateConfirmButton uses to enable confirm. Commodity picks return
 * through onActivityResult, and confirm packs everything into the result intent.
 */
package com.xw.merchant.view.preferential;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.TitleBar;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.preferential.CommodityIdViewData;
import com.xw.merchant.viewdata.preferential.PreferentialScopeShopViewData;
import com.xw.merchant.viewdata.shop.ShopItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 优惠券使用条件-适用范围
 */
public class PreferentialUsageScopeFragment extends BaseViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Passed as the first argument of every shop-list request, and nothing here changes it from 0.
     */
    private int shopId = 0;
    /**
     * Turning it on clears selectedShops, and any row click turns it off, so no-limit mode and a
     * shop selection are never combined.
     */
    private boolean noLimit = false;//是否选择不限制门店
    private TitleBar titleBar;
    @ViewInject(R.id.mlistView)
    private PullToRefreshLayout pullToRefreshLayout;
    @ViewInject(R.id.xwm_tv_selectAll)
    private TextView selectAllView;
    private ShopListAdapter adapter;
    private FragmentActivity activity;
    /**
     * Shops from the latest successful list response; confirm reads it only in no-limit mode and
     * skips it while it is still null.
     */
    private List<ShopItemData> shopItems;
    /**
     * Shop ids preselected by the launch bundle, or an empty list when the bundle set no limit;
     * the list response handler reads it, so initData must run before the first response arrives.
     */
    private ArrayList<Integer> shopIds;
    /**
     * Selected shops keyed by shop id; a non-empty array enables confirm and makes a row show its
     * checked icon and commodity entry.
     */
    private SparseArray<ShopItemData> selectedShops = new SparseArray<ShopItemData>();
    /**
     * Keyed by shop id; a shop with no entry is shown as covering all commodities.
     */
    private SparseArray<List<CommodityIdViewData>> shopCommodities = new SparseArray<List<CommodityIdViewData>>();//商品ID和名称
    /**
     * Filled only from commodity-selection results, and handed back to that page as the shop's
     * current picks.
     */
    private SparseArray<ArrayList<Integer>> commodityIds = new SparseArray<ArrayList<Integer>>();//仅商品id，用于传给商品选择页面

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 mTitleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        mTitleBar2.leftButton.iconResId = R.drawable.xwm_ic_close;
        mTitleBar2.setTitle("适用范围");
        return mTitleBar2;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        boolean result = true;
        // RIGHT is the confirm button of the title bar built by createConfirmTitleBar; other
        // buttons keep the base behaviour.
        if (buttonId == TitleBarButton.RIGHT) {
            confirm();
        } else {
            result = super.onTitleBarNavigationButtonClick(v, buttonId);
        }
        return result;
    }

    /**
     * 返回参数
     */
    private void confirm() {
        // Holds the selected shop ids when a limit is set, and every loaded shop id when there is
        // no limit.
        ArrayList<Integer> resultShopIds = new ArrayList<Integer>();
        // Names and the shop-to-commodity list are filled only for a limited selection, so in
        // no-limit mode they are sent empty.
        ArrayList<String> shopNames = new ArrayList<String>();
        ArrayList<PreferentialScopeShopViewData> shopCommodityList = new ArrayList<PreferentialScopeShopViewData>();//门店和商品的映射
        if (noLimit) {//不限制
            if (shopItems != null) {
                for (ShopItemData shopItem : shopItems) {
                    resultShopIds.add(shopItem.getId());
                }
            }
        } else {
            ShopItemData item;
            // SparseArray iterates by ascending key, so the results come out sorted by shop id,
            // not by click order.
            for (int i = 0, size = selectedShops.size(); i < size; i++) {
                item = selectedShops.valueAt(i);
                if (item != null) {
                    resultShopIds.add(item.getId());
                    shopNames.add(item.getShopName());
                    // A shop with no commodity entry gets null commodities, the same case the list
                    // shows as all commodities.
                    PreferentialScopeShopViewData data = new PreferentialScopeShopViewData(item.getId(), shopCommodities.get(item.getId()));
                    shopCommodityList.add(data);
                }
            }
        }
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("shop_id", resultShopIds);
        intent.putStringArrayListExtra("shopname", shopNames);
        intent.putExtra("preferential_shop_no_limit", noLimit);
        intent.putParcelableArrayListExtra("preferential_shop_commodity", shopCommodityList);

        // The launcher tells this result apart by the result code RESULT_USAGE_SCOPE.
        getActivity().setResult(RequestCode.RESULT_USAGE_SCOPE, intent);

        finishActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_preferential_usage_scope, null);
        // initView must run first because it injects the views that bindListeners and initData
        // use, and initData creates the adapter that the select-all handler notifies.
        initView(view);
        bindListeners();
        initData();
        return view;
    }

    private void initView(View view) {
        ViewUtils.inject(this, view);
        activity = getActivity();
        // Both pull gestures are turned off, so the list is filled by the request made once the
        // view is created.
        pullToRefreshLayout.setPullEnabled(false, false);
        titleBar = getActivityTitleBar();
        if (titleBar != null) {
            titleBar.getRightButton().setTextColor(getResources().getColorStateList(R.color.xwm_sl_titlebar_text_btn_red));
            // Confirm starts disabled until updateConfirmButton finds either no-limit or a
            // selection.
            titleBar.getRightButton().setEnabled(false);
        }
    }

    private void initData() {
        Bundle bundle = getActivityParamBundle();
        // A missing key reads as false.
        noLimit = bundle.getBoolean("preferential_shop_no_limit");
        if (!noLimit) {
            shopIds = bundle.getIntegerArrayList("shop_id");
            ArrayList<PreferentialScopeShopViewData> list = bundle.getParcelableArrayList("preferential_shop_commodity");
            if (shopIds != null && shopIds.size() > 0) {

                // Each entry's scope type is used as the shop id key so that commodities can be
                // looked up by preselected id; for example, ids [3, 7] with entries for shops 3
                // and 5 leave shop 3 with its commodities and shop 7 with none.
                SparseArray<List<CommodityIdViewData>> shopToCommodity = new SparseArray<List<CommodityIdViewData>>();
                for (PreferentialScopeShopViewData data : list) {
                    shopToCommodity.put(data.getScopeType(), data.getCommodities());
                }
                for (Integer shopId : shopIds) {
                    shopCommodities.put(shopId, shopToCommodity.get(shopId));
                }
            }
        } else {
            // An empty list makes the first list response switch no-limit on.
            shopIds = new ArrayList<Integer>();
        }
        updateConfirmButton();
        adapter = new ShopListAdapter(activity);
        pullToRefreshLayout.setAdapter(adapter, true);
    }

    private void bindListeners() {
        selectAllView.setOnClickListener(this);
        pullToRefreshLayout.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object savedData) {
        // The list is requested only after the view exists, so the response handler finds the
        // adapter and injected views.
        requestShopList();
    }

    private void requestShopList() {
        if (pullToRefreshLayout != null) {
            // Resets noLimit to false and empties the selection before each request, so every
            // response starts from a blank state.
            clearSelection();
            AccountData account = AccountController.getInstance().getCurrentAccount();
            // A logged-out account sends -1 as the user id.
            ShopController.getInstance().requestShopList(shopId,
                    account.isLogin() ? account.getUserId() : -1);
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ShopController.getInstance(), ActionCode.Shop_GetList);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType action,
                                          ResponseData resultData, Bundle args) {
        if (ActionCode.Shop_GetList.equals(action)) {
            hideLoadingDialog();
            showNormalView();
            ListResponse listResponse = (ListResponse) resultData;
            shopItems = listResponse.getList();
            // Preselected shops are marked only if they appear in this response, and ids missing
            // from the list stay unselected.
            if (shopIds.size() > 0) {
                for (int i = 0; i < shopItems.size(); i++) {
                    ShopItemData item = shopItems.get(i);
                    if (shopIds.contains(item.getId())) {
                        selectedShops.put(item.getId(), item);
                    }
                }
                updateConfirmButton();
            } else {
                // With nothing preselected, the click flips noLimit from the false that
                // clearSelection just set to true.
                selectAllView.performClick();
            }
            // The data is set after the selection so that rows bind with their checked state.
            adapter.setData(listResponse);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType action, ErrorInfo error, Bundle args) {
        if (ActionCode.Shop_GetList.equals(action)) {
            showToast(error);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == selectAllView) {
            // Toggling drops every individual selection in either direction, so switching no-limit
            // off leaves nothing selected and confirm disabled.
            noLimit = !noLimit;
            selectedShops.clear();
            selectAllView.setCompoundDrawablesWithIntrinsicBounds(noLimit ? R.drawable.xwm_check_pressed_red_small : R.drawable.xwm_checked_normal_red_small, 0, 0, 0);
            updateConfirmButton();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up by the id argument cast to int, not by position.
        ShopItemData item = ((ShopListAdapter) adapter).getItem((int) id);
        if (item != null) {
            ShopItemData shopItemData = selectedShops.get(item.getId());
            if (shopItemData != null) {//已选中，取消选中
                selectedShops.remove(item.getId());
            } else {//选中该项
                selectedShops.put(item.getId(), item);
            }
            // Any row click ends no-limit mode, even one that unselects the last shop.
            noLimit = false;
            selectAllView.setCompoundDrawablesWithIntrinsicBounds(noLimit ? R.drawable.xwm_check_pressed_red_small : R.drawable.xwm_checked_normal_red_small, 0, 0, 0);
            adapter.notifyDataSetChanged();
            updateConfirmButton();
        }
    }

    private void clearSelection() {
        noLimit = false;
        selectAllView.setCompoundDrawablesWithIntrinsicBounds(noLimit ? R.drawable.xwm_check_pressed_red_small : R.drawable.xwm_checked_normal_red_small, 0, 0, 0);
        selectedShops.clear();
    }

    /**
     * Enabled when no-limit is on or at least one shop is selected; without a title bar nothing
     * happens.
     */
    private void updateConfirmButton() {
        if (titleBar != null) {
            if (noLimit) {
                titleBar.getRightButton().setEnabled(true);
            } else {
                if (selectedShops.size() > 0) {
                    titleBar.getRightButton().setEnabled(true);
                } else {
                    titleBar.getRightButton().setEnabled(false);
                }
            }
        }
    }

    private class ShopListAdapter extends BaseListAdapter<ShopItemData> {

        public ShopListAdapter(Context context) {
            super(context, R.layout.xwm_layout_preferential_usage_scope_item);
        }

        @Override
        public void onRefresh() {
            // A refresh resets the selection just like the first request, while load more keeps
            // it.
            clearSelection();
            AccountData account = AccountController.getInstance().getCurrentAccount();
            ShopController.getInstance().requestShopList(shopId,
                    account.isLogin() ? account.getUserId() : -1);
        }

        @Override
        public void onLoadMore() {
            AccountData account = AccountController.getInstance().getCurrentAccount();
            ShopController.getInstance().loadMoreShopList(shopId,
                    account.isLogin() ? account.getUserId() : -1);
        }

        @Override
        public void bindView(ViewHolder holder, final ShopItemData shopItem) {
            holder.getConvertView().setTag(R.id.xw_data_item, shopItem);
            holder.setText(R.id.xwm_tv_name, shopItem.getShopName());
            // Without a commodity entry the detail reads 所有商品 (all commodities).
            if(shopCommodities.get(shopItem.getId()) != null){
                holder.setText(R.id.xwm_tv_detail, joinCommodityNames(shopCommodities.get(shopItem.getId())));
            } else {
                holder.setText(R.id.xwm_tv_detail, "所有商品");
            }
            
            ImageView checkedView = (ImageView) holder.getView(R.id.xwm_iv_checked);
            // Only selected shops show the commodity entry, so commodities are picked per selected
            // shop.
            if (selectedShops.get(shopItem.getId()) != null) {
                checkedView.setBackgroundResource(R.drawable.xwm_check_pressed_red_small);
                holder.getView(R.id.ll_products).setVisibility(View.VISIBLE);
            } else {
                checkedView.setBackgroundResource(R.drawable.xwm_checked_normal_red_small);
                holder.getView(R.id.ll_products).setVisibility(View.GONE);
            }
            // The listener captures this row's shop, so the picker opens for that shop id with its
            // previously returned commodity ids, or with an empty list.
            holder.getView(R.id.ll_products).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //商品选择页面
                    PreferentialController.getInstance().startSelectCommodity(PreferentialUsageScopeFragment.this, shopItem.getId(),
                            commodityIds.get(shopItem.getId()) == null ? new ArrayList<Integer>() : commodityIds.get(shopItem.getId()),
                            RequestCode.REQUEST_SELECT_COMMODITY);
                }
            });
        }
        
        /**
         * Joins names with single spaces; for example, A and B give "A B" once the trailing space
         * is trimmed, and an empty list gives an empty string.
         */
        private String joinCommodityNames(List<CommodityIdViewData> commoditys){
            String names = "";
            Iterator<CommodityIdViewData> iterable = commoditys.iterator();
            while(iterable.hasNext()){
                names += iterable.next().getCommodityName() + " ";
            }
            return names.trim();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.REQUEST_SELECT_COMMODITY && resultCode == RequestCode.RESULT_SELECT_COMMODITY){
            // A missing shop id reads as 0.
            int shopId = data.getIntExtra("shop_id", 0);
            ArrayList<CommodityIdViewData> commoditys = data.getParcelableArrayListExtra("preferential_usage_scope_select_commodity");
            // The returned list replaces the shop's earlier commodities.
            shopCommodities.put(shopId, commoditys);
            
            // commodityIds is updated only for a non-empty result, so an empty pick keeps the
            // earlier ids.
            if (commoditys.size() > 0){
                ArrayList<Integer> commodityIdList = new ArrayList<Integer>();
                for (CommodityIdViewData commodityData : commoditys){
                    commodityIdList.add(commodityData.getCommodityId());
                }
                commodityIds.put(shopId, commodityIdList);
            }
            // Rebinds rows so the new commodity names appear.
            adapter.notifyDataSetChanged();
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
}
