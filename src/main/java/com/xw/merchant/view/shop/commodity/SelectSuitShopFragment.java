/*
 * Lists the shops a commodity can apply to in a pull-to-refresh list with a check mark on each
 * row, and returns the checked shops' ids and names to the calling activity. Ids passed in under
 * shop_id are kept in selectedShopIds and applied again each time a Shop_GetList result arrives.
 * The live selection is the selectedShops map keyed by shop id; the item click and the select-all
 * toggle change it, and the adapter's bindView reads it. After each change, allSelected and the
 * select-all icon are recomputed. Closing from the title bar submits, and an empty selection
 * blocks closing with a toast.
 */
package com.xw.merchant.view.shop.commodity;

import android.app.Activity;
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
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.ShopItemData;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

public class SelectSuitShopFragment extends BaseViewFragment implements View.OnClickListener
        , AdapterView.OnItemClickListener {
    @ViewInject(R.id.mlistView)
    private PullToRefreshLayout listLayout;

    @ViewInject(R.id.xwm_tv_selectAll)
    private TextView selectAllView;//全部店铺
    private FragmentActivity activity;
    private ShopAdapter shopAdapter;
    /**
     * Shop ids preselected by the caller. They are filled once in initData and never cleared, so
     * every list result marks them again.
     */
    private ArrayList<Integer> selectedShopIds = new ArrayList<Integer>();
    /**
     * Never reassigned in this class, so both list loads send 0 as the commodity id.
     */
    private int commodityId = 0;
    /**
     * Tracks whether every listed shop is selected; it drives the select-all icon and is flipped
     * by onClick.
     */
    private boolean allSelected = false;
    /**
     * The current selection, keyed by shop id, so selecting the same shop twice keeps one entry;
     * the values supply the names returned on submit.
     */
    private SparseArray<ShopItemData> selectedShops = new SparseArray<>();

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.setTitle(R.string.xwm_commodity_for_shop);
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int position) {
        if (position == TitleBarButton.ID_CLOSE) {
            //保存 适用店铺
            submitSelection();
            return true;
        } else {
            return super.onTitleBarNavigationButtonClick(v, position);
        }
    }

    private void submitSelection() {

        // With nothing selected, only a toast is shown: the activity stays open and no result is
        // set.
        if (selectedShops.size() == 0) {
            showToast(getString(R.string.xwm_commodity_select_shop_empty_hint));
        } else {
            ArrayList<Integer> shopIds = new ArrayList<Integer>();
            ArrayList<String> shopNames = new ArrayList<String>();
            // SparseArray iterates in ascending key order, so ids and names come out sorted by
            // shop id and stay index-aligned. Selecting shops 7 and then 3 returns ids [3, 7] with
            // their names in the same order.
            for (int i = 0; i < selectedShops.size(); i++) {
                ShopItemData item = selectedShops.valueAt(i);
                if (null != item) {
                    shopIds.add(item.getId());
                    shopNames.add(item.getShopName());
                }
            }
            Intent intent = new Intent();
            // The result keys are id and name, while initData reads the incoming ids under
            // shop_id.
            intent.putIntegerArrayListExtra("id", shopIds);
            intent.putStringArrayListExtra("name", shopNames);
            getActivity().setResult(Activity.RESULT_OK, intent);
            finishActivity();
        }
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_commodity_select_suit_shop, null);
        // 解析界面View
        initViews(contentView);
        //绑定点击事件
        bindClickListeners();
        //初始化数据
        initData();
        return contentView;
    }

    private void initViews(View contentView) {
        ViewUtils.inject(this, contentView);
        this.activity = getActivity();
    }

    private void initData() {
        Intent intent = getActivityIntent();
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (null != bundle) {
                ArrayList<Integer> shopIds = bundle.getIntegerArrayList("shop_id");
                if (null != shopIds) {
                    selectedShopIds.clear();
                    selectedShopIds.addAll(shopIds);
                }
            }
        }
        shopAdapter = new ShopAdapter(activity);
        listLayout.setAdapter(shopAdapter, true);
    }

    private void bindClickListeners() {
        selectAllView.setOnClickListener(this);

        listLayout.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object initData) {
        showNormalView();
        // Starts the first load through listLayout; refreshList does nothing if injection left the
        // layout null.
        refreshList();
    }

    private void refreshList() {
        if (listLayout != null)
            listLayout.refresh();
    }


    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ShopController.getInstance(), ActionCode.Shop_GetList);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle successBackBundle) {
        if (ActionCode.Shop_GetList.equals(actionType)) {
            hideLoadingDialog();
            showNormalView();
            ListResponse response = (ListResponse) responseData;
            List<ShopItemData> shopItems = (List<ShopItemData>) response.getList();
            //根据列表初始化选中店铺
            if (null != shopItems && null != selectedShopIds && selectedShopIds.size() > 0) {
                // Runs only when the caller passed ids; otherwise the list loads with nothing
                // checked. contains compares boxed Integer values, so ids match by value.
                for (int i = 0; i < shopItems.size(); i++) {
                    ShopItemData data = shopItems.get(i);
                    // Example: preselected [3, 7] and a result with shops 3, 5 and 7 put 3 and 7
                    // in the map; that is 2 of 3, so allSelected is false.
                    if (selectedShopIds.contains(data.getId())) {
                        selectedShops.put(data.getId(), data);
                    }
                }
                // Compares against the size of this result only, not the adapter's full count.
                allSelected = selectedShops.size() == shopItems.size() ? true : false;
                selectAllView.setCompoundDrawablesWithIntrinsicBounds(allSelected ?
                                R.drawable.xwm_check_pressed_red_small : R.drawable.xwm_checked_normal_red_small,
                        0, 0, 0);
            }
            // The adapter gets the data after the map is filled, so bindView already sees
            // preselected rows as checked.
            shopAdapter.setData(response);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle failBackBundle) {
        if (ActionCode.Shop_GetList.equals(actionType)) {
            showToast(error);
        }
    }

    @Override
    public void onClick(View v) {
        // Select-all first empties the map either way: turning it off leaves nothing selected, and
        // turning it on copies every row the adapter holds.
        if (v == selectAllView) {
            //全部店铺
            Logger.error("全部店铺");
            allSelected = !allSelected;
            selectedShops.clear();
            selectAllView.setCompoundDrawablesWithIntrinsicBounds(allSelected ?
                            R.drawable.xwm_check_pressed_red_small : R.drawable.xwm_checked_normal_red_small,
                    0, 0, 0);

            if (allSelected) {
                List<ShopItemData> list = shopAdapter.getData();
                // With no rows loaded, this returns before notifyDataSetChanged, since there are
                // no marks to redraw.
                if (list == null || list.size() == 0) {
                    return;
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        ShopItemData data = list.get(i);
                        selectedShops.put(data.getId(), data);

                    }
                }
            }
            shopAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is cast to an int and used as the adapter index.
        ShopItemData item = shopAdapter.getItem((int) id);
        if (null != item) {
            ShopItemData tmpItem = selectedShops.get(item.getId());
            // A shop already in the map is removed, otherwise it is added, so each click toggles
            // that row.
            if (null != tmpItem) {
                selectedShops.remove(item.getId());
            } else {
                selectedShops.put(item.getId(), item);
            }
            // Example: with 4 rows loaded and 3 selected, clicking the fourth makes the sizes
            // equal and turns allSelected on; clicking any selected row turns it off again.
            allSelected = selectedShops.size() == shopAdapter.getCount() ? true : false;
            selectAllView.setCompoundDrawablesWithIntrinsicBounds(allSelected ?
                            R.drawable.xwm_check_pressed_red_small : R.drawable.xwm_checked_normal_red_small,
                    0, 0, 0);
            shopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the select-all flag, its icon and the map together. onRefresh calls it so that a
     * reload starts empty before the preselected ids are applied again.
     */
    private void clearSelection() {
        allSelected = false;
        selectAllView.setCompoundDrawablesWithIntrinsicBounds(allSelected ?
                        R.drawable.xwm_check_pressed_red_small : R.drawable.xwm_checked_normal_red_small,
                0, 0, 0);
        selectedShops.clear();
    }

    /**
     * 店铺列表 适配器
     */
    private class ShopAdapter extends BaseListAdapter<ShopItemData> {


        public ShopAdapter(Context context) {
            super(context, R.layout.xwm_layout_select_suit_shop_item);
        }

        @Override
        public void onRefresh() {
            // Clearing before the request drops entries for shops that the new result may not
            // contain.
            clearSelection();
            AccountData acountData = AccountController.getInstance().getCurrentAccount();
            // A logged-out account sends -1 in place of the user id.
            ShopController.getInstance().loadShopList(commodityId, acountData.isLogin() ? acountData.getUserId() : -1);
        }

        @Override
        public void onLoadMore() {
            AccountData acountData = AccountController.getInstance().getCurrentAccount();
            // Unlike onRefresh, load more keeps the current selection and does not call
            // clearSelection.
            ShopController.getInstance().loadMoreShopList(commodityId, acountData.isLogin() ? acountData.getUserId() : -1);
        }

        @Override
        public void bindView(ViewHolder holder, ShopItemData bean) {
            // The bean is stored on the row view under xw_data_item.
            holder.getConvertView().setTag(R.id.xw_data_item, bean);
            holder.setText(R.id.xwm_tv_name, bean.getShopName());
            // Region and address are joined directly, with no separator.
            holder.setText(R.id.xwm_tv_detail, bean.getRegion() + bean.getAddress());
            ImageView imageView = (ImageView) holder.getView(R.id.xwm_iv_checked);
            // The check mark is looked up in the selection map by shop id, so notifyDataSetChanged
            // after any change is enough to redraw every mark.
            ShopItemData shopItemData = selectedShops.get(bean.getId());
            imageView.setBackgroundResource(shopItemData != null ? R.drawable.xwm_check_pressed_red_small
                    : R.drawable.xwm_checked_normal_red_small);
        }
    }
}
