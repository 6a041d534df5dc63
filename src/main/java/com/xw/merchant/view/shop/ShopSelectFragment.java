/*
 * Shows the merchant's shops in a pull-to-refresh list in one of three modes set by selectType: 1
 * picks the current shop, 2 manages shops, and 0 picks and then closes. Pages are requested
 * through ShopController and arrive in updateViewWithSuccessData. Tapping a shop either makes it
 * the account's current shop or opens its detail. Delete, restore and create results only store
 * the affected id and trigger a refresh, and the next list response uses activeShopCount to decide
 * whether the current shop must move. shopId marks the highlighted row and survives instance-state
 * saves, and an item with id 0 is the add-shop row appended at the end.
 */
package com.xw.merchant.view.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.protocolbean.shop.ShopBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.ShopItemData;

import java.util.List;

/**
 * 选择店铺页面
 */
public class ShopSelectFragment extends BaseViewFragment implements View.OnClickListener{

    /**
     * Owns the list and its paging; refresh() leads to ShopListAdapter.onRefresh, which resets
     * activeShopCount and reloads the first page.
     */
    private PullToRefreshLayout refreshLayout;
    private TextView titleView;

    private FragmentActivity activity;

    //选择店铺类型
    private int selectType;

    /**
     * Id of the highlighted row; it starts as the account's current shop and changes on a tap and
     * on list reloads that follow a delete, restore or create.
     */
    private int shopId;

    private ShopListAdapter adapter;

    /**
     * Count of status-0 shops seen since the last refresh; manage mode adds to it for every page
     * received, so after load-more it covers all loaded pages.
     */
    private int activeShopCount;

    /**
     * Ids waiting for the next Shop_GetList response in manage mode, which acts on each one above
     * 0 and then resets it to 0; 0 means nothing is pending.
     */
    private int deletedShopId;
    private int restoredShopId;
    private int pendingShopId;
    private int createdShopId;

    @Override
    protected void onRegisterControllerActions() {
        // Only these action codes reach the two update callbacks below.
        registerControllerAction(
                ShopController.getInstance(),
                ActionCode.Shop_GetList,
                ActionCode.Shop_SetCurrentShop,
                ActionCode.Shop_Restore,
                ActionCode.Shop_Delete,
                ActionCode.Shop_Update,
                ActionCode.Shop_Create
        );
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle exts) {
        // Responses whose shop_select_type in exts differs from this fragment's mode are ignored.
        if(ActionCode.Shop_GetList.equals(actionType) && selectType == exts.getInt("shop_select_type")){
            hideLoadingDialog();
            showNormalView();

            ListResponse res = (ListResponse) responseData;
            List<ShopItemData> list = res.getList();

            if(selectType == 1){
                // Select mode appends an id-0 item, which is drawn as the add-shop row, only while
                // fewer than 10 shops exist; for example, 9 returned with a total of 9 adds it,
                // and a total of 10 does not.
                if(list.size() < 10 && res.getTotalCount() < 10){
                    list.add(new ShopItemData());
                }
            }
            else if(selectType == 2){
                for(ShopItemData item : list){
                    if(item.getStatus() == 0){
                        ++ activeShopCount;
                    }
                }

                // Manage mode adds the add-shop row only on the last page and only while fewer
                // than 10 active shops were counted across pages, so shops shown as deleted
                // (status 1) don't count toward the limit.
                if(!res.hasMore() && activeShopCount < 10){
                    list.add(new ShopItemData());
                }

                // After a delete, if the removed shop was the account's current one, the current
                // shop moves to the first active shop, or is cleared when none is left; otherwise
                // the highlight is re-synced with the account.
                if(deletedShopId > 0){
                    //删除的是当前店铺并且还有店铺可用，就把当前店铺设为第一家店铺
                    if(AccountController.getInstance().getCurrentAccount().getShopId() == deletedShopId){
                        if(activeShopCount > 0){
                            // This takes the first listed shop with status 0.
                            for(ShopItemData item : list){
                                if(item.getStatus() == 0 && item.getId() > 0){
                                    shopId = item.getId();
                                    break;
                                }
                            }
                        }
                        else {
                            // Id 0 matches no real shop row, so nothing is highlighted.
                            shopId = 0;
                            //没有可用店铺选择店铺需要将当前店铺信息清空
                            AccountController.getInstance().getCurrentAccount().setShop(new ShopBean());
                        }
                        // Only the local account changes here; unlike the pending and created
                        // cases below, no setCurrentShop request is sent.
                        AccountController.getInstance().getCurrentAccount().setShopId(shopId);
                    }
                    else{
                        shopId = AccountController.getInstance().getCurrentAccount().getShopId();
                    }
                    deletedShopId = 0;
                }

                if(restoredShopId > 0){
                    //可用店铺不超过一家时，就把恢复后的店铺设为当前店铺
                    if(activeShopCount <= 1){
                        shopId = restoredShopId;
                        AccountController.getInstance().getCurrentAccount().setShopId(restoredShopId);
                    }
                    restoredShopId = 0;
                }

                if(pendingShopId > 0){
                    if(activeShopCount <= 1){
                        shopId = pendingShopId;
                        AccountController.getInstance().getCurrentAccount().setShopId(pendingShopId);
                        // Unlike restore, this also sends setCurrentShop; its success hides the
                        // dialog, and in modes 0 and 1 it also closes the screen.
                        showLoadingDialog();
                        ShopController.getInstance().setCurrentShop(pendingShopId);
                    }
                    pendingShopId = 0;
                }

                if(createdShopId > 0){
                    if(activeShopCount <= 1){
                        // A new shop becomes current only when at most one active shop was
                        // counted, and the server is told through setCurrentShop.
                        shopId = createdShopId;
                        AccountController.getInstance().getCurrentAccount().setShopId(createdShopId);
                        showLoadingDialog();
                        ShopController.getInstance().setCurrentShop(createdShopId);
                    }
                    createdShopId = 0;
                }
            }
            // Runs in every mode after the mode-specific edits to list, so the adapter also gets
            // any appended add-shop item.
            adapter.setData(res);
        }
        else if(ActionCode.Shop_SetCurrentShop.matches(actionType)){
            hideLoadingDialog();
            // Manage mode stays open after a current-shop change, while modes 1 and 0 close once
            // the server accepts it.
            if(selectType == 1 || selectType == 0){
                finishActivity();
            }
        }
        else if(ActionCode.Shop_Restore.matches(actionType)){
            // When exts is null the id stays 0, so the following list load changes no current
            // shop.
            if(exts != null)
                restoredShopId = exts.getInt("shop_id");
            showLoadingDialog();
            refreshLayout.refresh();
        }
        else if(ActionCode.Shop_Delete.matches(actionType)){
            if(exts != null)
                deletedShopId = exts.getInt("shop_id");
            showLoadingDialog();
            refreshLayout.refresh();
        }
        else if(ActionCode.Shop_Update.matches(actionType)){
            // An update only reloads; no id is tracked, so the current shop is left as it is.
            showLoadingDialog();
            refreshLayout.refresh();
        }
        //创建店铺成功，重新请求店铺列表
        else if(ActionCode.Shop_Create.equals(actionType)){
            TryServiceResult ret = (TryServiceResult) responseData;
            // The id is kept until the refreshed list arrives, because activeShopCount is only
            // known after that load.
            createdShopId = ret.getId();

            showLoadingDialog();
            refreshLayout.refresh();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle exts) {
        if(ActionCode.Shop_GetList.equals(actionType) && selectType == exts.getInt("shop_select_type")){
            hideLoadingDialog();
            showNormalView();
            // Any list failure clears both loading indicators before the toast, so the screen is
            // never left in a loading state.
            showToast(errorInfo);
        }
        else if(ActionCode.Shop_SetCurrentShop.matches(actionType)){
            hideLoadingDialog();
            showToast(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View v, Bundle savedInstanceState,Object data) {
        // Only the first page is requested here; later loads go through the adapter's onRefresh
        // and onLoadMore.
        showLoadingView();
        ShopController.getInstance().loadShopList(selectType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Defaults come from the account and the launch bundle, and a saved state then overrides
        // both so a recreated fragment keeps its mode and highlight.
        shopId = AccountController.getInstance().getCurrentAccount().getShopId();
        Bundle bundle = getActivityParamBundle();
        if(bundle != null)
            selectType = bundle.getInt("shop_select_type");
        if(savedInstanceState != null){
            selectType = savedInstanceState.getInt("shop_select_type");
            shopId = savedInstanceState.getInt("shop_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("shop_select_type", selectType);
        outState.putInt("shop_id", shopId);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.showDivider = false;
        titleBar.backgroundColorRes = R.color.xw_white;
        titleBar.setTitle("");
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xwm_frag_shop_select, null);
        findViews(v);
        setupList();
        setupItemClick();
        return v;
    }

    private void findViews(View v){
        refreshLayout = (PullToRefreshLayout) v.findViewById(R.id.mlistView);
        titleView = (TextView) v.findViewById(R.id.tv_title);
    }

    private void setupList(){
        refreshLayout.setPullEnabled(false, true);
        adapter = new ShopListAdapter(activity);
        refreshLayout.setAdapter(adapter, true);

        // Mode 0 sets no title text.
        if(selectType == 1){
            titleView.setText("选择店铺");
        }
        else if(selectType == 2){
            titleView.setText("店铺管理");
        }

        refreshTitleBar(buildTitleBar());
    }

    /**
     * Only the select mode (1) offers 管理; manage (2) and the staff's switch (0) get a plain bar.
     */
    private TitleBar2 buildTitleBar(){
        TitleBar2 titleBar = null;
        if(selectType == 1){
            titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_manage);
        }
        else {
            titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        }
        titleBar.setTitle("");
        titleBar.showDivider = false;
        titleBar.backgroundColorRes = R.color.xw_white;
        return titleBar;
    }

    private void setupItemClick(){
        refreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row carries its ShopItemData as a tag set in bindView; the id-0 add-shop
                // row is skipped here because its own buttons handle clicks.
                Object item = view.getTag(R.id.xw_data_item);
                if(item instanceof ShopItemData){
                    ShopItemData shopItemData = (ShopItemData)item;
                    if(shopItemData.getId() > 0){
                        shopId = shopItemData.getId();
                        // Redraws at once so the tapped row gets the highlight border before any
                        // request returns.
                        adapter.notifyDataSetChanged();
                        if(selectType == 2){
                            if(shopItemData.getId() != 0)
                                ShopController.getInstance().openShopDetail(ShopSelectFragment.this, shopItemData.getId(),ExtraKeys.SHOP_DETAIL);
                        }
                        else if(selectType == 1){
                            // The local account changes before the request; on success the screen
                            // closes, and on failure only a toast shows while the account keeps
                            // the new id.
                            showLoadingDialog();
                            AccountController.getInstance().getCurrentAccount().setShopId(shopId);
                            ShopController.getInstance().setCurrentShop(shopId);
                        }
                        else if(selectType == 0){
                            showLoadingDialog();
                            AccountController.getInstance().getCurrentAccount().setShopId(shopId);
                            ShopController.getInstance().setCurrentShop(shopId);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int type) {
        // Only select mode builds a bar with the right text button, and it opens shop selection
        // again in manage mode 2.
        if(type == TitleBarButton.RIGHT_TEXT){
            ShopController.getInstance().gotoSelectShop(getActivity(), 2);
            return true;
        }
        return false;
    }

    private class ShopListAdapter extends BaseListAdapter<ShopItemData>{

        public ShopListAdapter(Context context) {
            super(context, R.layout.xwm_layout_shop_select_item);
        }

        @Override
        public void onRefresh() {
            // Resetting here makes activeShopCount count only the current load; onLoadMore pages
            // keep adding to it.
            activeShopCount = 0;
            ShopController.getInstance().loadShopList(selectType);
        }

        @Override
        public void onLoadMore() {
            ShopController.getInstance().loadMoreShopList(selectType);
        }

        @Override
        public void bindView(ViewHolder holder, ShopItemData data) {
            // bindView sets this tag for every row, and the item-click listener reads it.
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            //id为0的项是添加店铺选项
            if(data.getId() == 0){
                holder.getView(R.id.ll_shop_info_item).setVisibility(View.GONE);
                holder.getView(R.id.ll_add_shop_item).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_add_shop).setOnClickListener(ShopSelectFragment.this);
                holder.getView(R.id.tv_add_find_shop_info).setOnClickListener(ShopSelectFragment.this);
            }
            else{
                holder.getView(R.id.ll_shop_info_item).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_add_shop_item).setVisibility(View.GONE);
                // The current shop gets a red border in modes 0 and 1, but in manage mode it keeps
                // the same gray border as the other rows.
                if(shopId == data.getId()){
                    if(selectType > 1){
                        holder.getView(R.id.ll_shop_info_item).setBackgroundResource(R.drawable.xwm_sp_round_gray_stroke_white_bg);
                    }
                    else{
                        holder.getView(R.id.ll_shop_info_item).setBackgroundResource(R.drawable.xwm_sp_round_red_stroke_white_bg);
                    }
                }
                else{
                    holder.getView(R.id.ll_shop_info_item).setBackgroundResource(R.drawable.xwm_sp_round_gray_stroke_white_bg);
                }
                holder.setText(R.id.tv_shop_name, data.getShopName());
                // Region and address are joined with no separator.
                holder.setText(R.id.tv_shop_address, data.getRegion() + data.getAddress());
                if(selectType == 2){
                    holder.getView(R.id.tv_shop_status).setVisibility(View.VISIBLE);
                    // Only status 1 shows the 已删 badge; any other status hides it.
                    if(data.getStatus() == 1){
                        holder.getView(R.id.tv_shop_status).setBackgroundResource(R.drawable.xwm_sp_round_shop_status_gray);
                        holder.setText(R.id.tv_shop_status, "已删");
                    }
                    else{
                        holder.getView(R.id.tv_shop_status).setVisibility(View.GONE);
                    }
                }
                else{
                    holder.getView(R.id.tv_shop_status).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_add_shop) {
            // Manage mode passes false to openCreateShop and modes 0 and 1 pass true, both with
            // the ADD_SHOP request code.
            if(selectType > 1){
                ShopController.getInstance().openCreateShop(this, RequestCode.ADD_SHOP, false);
            }
            else{
                ShopController.getInstance().openCreateShop(this, RequestCode.ADD_SHOP, true);
            }
        }
        //跳转找店页面
        else if (v.getId() == R.id.tv_add_find_shop_info) {
            if(selectType > 1){
                OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 0, false, false, true, PluginType.FindShop, RequestCode.FIND_SHOP);
            }
            else{
                OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 0, false, false, true, PluginType.FindShop, RequestCode.FIND_SHOP);
            }
        }
    }

}
