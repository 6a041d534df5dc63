/*
 * Shows a pull-to-refresh list of shops, highlights one of them, and hands the shop the user taps
 * back to the calling activity as an id and name before closing. onCreate reads the select type,
 * the highlighted shop id and an optional staff account id from the activity's parameter bundle.
 * onCreateContentView wires the list, the adapter and the item click. The adapter's onRefresh and
 * onLoadMore ask ShopController for pages, either for the staff account or for the general list.
 * List results come back through the two update callbacks and replace the adapter's data. The
 * field shopId is shared between the highlighting in bindView and the click handler.
 */
package com.xw.merchant.view.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DisplayUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.ShopItemData;

/**
 * (加入)选择门店
 * <p>Title: ShopSelectForEmployeeFragment</p>
 */
public class ShopSelectForEmployeeFragment extends BaseViewFragment implements View.OnClickListener {

    private PullToRefreshLayout pullListView;    //列表控件引用
    private EmployeeShopAdapter adapter;    //列表适配器
    /**
     * Read from "shop_select_type": 1 and 2 pick the title text in setupAdapter, and any other
     * value leaves the title as inflated.
     */
    private int selectType;

    /**
     * The shop drawn with the red outline; it starts from "shop_id" and is overwritten with the
     * tapped shop's id just before the screen closes.
     */
    private int shopId;

    private TextView titleView;

    private FragmentActivity activity;
    /**
     * When this is 0, including when the key is absent, the general shop list is requested;
     * otherwise every request is scoped to this staff account.
     */
    private int staffAccountId;


    @Override
    protected void onRegisterControllerActions() {
        // Only these two action codes reach updateViewWithSuccessData and updateViewWithFailData.
        registerControllerAction(ShopController.getInstance(), ActionCode.Shop_GetList, ActionCode.Shop_SetCurrentShop);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle extras) {
        // A list result swaps the loading or error view for the list and hands the whole response
        // to the adapter.
        if (ActionCode.Shop_GetList.equals(actionType)) {
            showNormalView();
            ListResponse responseData = (ListResponse) data;
            adapter.setData(responseData);
        } else if (ActionCode.Shop_SetCurrentShop.matches(actionType)) {
            // A successful current-shop change closes the screen once the loading dialog is
            // dismissed.
            hideLoadingDialog();
            finishActivity();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle extras) {
        // On a list failure the error view replaces the list. On a current-shop failure the screen
        // stays open after the toast.
        if (ActionCode.Shop_GetList.equals(actionType)) {
            showErrorView(error);
            showToast(error);
        } else if (ActionCode.Shop_SetCurrentShop.matches(actionType)) {
            hideLoadingDialog();
            showToast(error);
        }
    }

    @Override
    public void onViewCreatedComplete(View viewRoot, Bundle savedInstanceState, Object intentData) {
        // Starts the first load through the list widget once the content view exists.
        pullListView.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because setupAdapter, which runs later when the content view is built,
        // passes it to the adapter as its context.
        activity = getActivity();
        Bundle b = getActivityParamBundle();
        // Without a parameter bundle all three values stay 0, so the title is left unchanged, no
        // row is highlighted and the general list is loaded.
        if (b != null) {
            selectType = b.getInt("shop_select_type");
            shopId = b.getInt("shop_id");
            staffAccountId = b.getInt("staffAccountId", 0);
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The bar's title is left empty because the page title is shown by tv_title inside the
        // content layout.
        TitleBar2 tb = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        tb.showDivider = false;
        tb.backgroundColorRes = R.color.xw_white;
        tb.setTitle("");
        return tb;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // bindViews must run before setupAdapter, because setupAdapter uses both pullListView and
        // titleView.
        View view = inflater.inflate(R.layout.xwm_frag_shop_select, null);
        bindViews(view);
        setupAdapter();
        setupItemClick();
        return view;
    }

    private void bindViews(View view) {
        pullListView = (PullToRefreshLayout) view.findViewById(R.id.mlistView);
        titleView = (TextView) view.findViewById(R.id.tv_title);
    }

    private void setupAdapter() {
        adapter = new EmployeeShopAdapter(activity);
        pullListView.setAdapter(adapter, true);

        // For example, a type of 2 shows the permit-selection title, while a type of 0 keeps the
        // layout's own text.
        if (selectType == 1) {
            titleView.setText(getString(R.string.xwm_shop_select));
        } else if (selectType == 2) {
            titleView.setText(getString(R.string.xwm_shop_select_permit));
        }
    }

    private void setupItemClick() {
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is set in bindView; the instanceof check also skips a view without it.
                Object data = view.getTag(R.id.xw_data_item);
                if (data instanceof ShopItemData) {
                    ShopItemData sd = (ShopItemData) data;
                    // The tapped shop's id is stored in shopId and also sent back to the caller.
                    shopId = sd.getId();
                    Intent i = new Intent();
                    i.putExtra("id", shopId);
                    i.putExtra("name", sd.getShopName());
                    // The caller receives RequestCode.SHOP_SELECT_FOR_EMPLOYEE as the result code,
                    // with the extras "id" and "name".
                    getActivity().setResult(RequestCode.SHOP_SELECT_FOR_EMPLOYEE, i);
                    finishActivity();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_shop:
                break;
            case R.id.tv_add_find_shop_info:
                break;

        }
    }


    /**
     * Pages through shops for this screen. Rows with id 0 are drawn as add-shop rows, and every
     * other row is drawn as a shop card.
     */
    private class EmployeeShopAdapter extends BaseListAdapter<ShopItemData> {

        /**
         * 构造器
         *
         * @param context 上下文对象
         */
        public EmployeeShopAdapter(Context context) {
            super(context, R.layout.xwm_layout_shop_select_item);
        }

        @Override
        public void onRefresh() {
            // Refresh and load-more use the same staffAccountId test, so both requests always come
            // from the same source.
            if (staffAccountId != 0) {
                ShopController.getInstance().refreshStaffShopList(1, staffAccountId);
            } else {
                ShopController.getInstance().loadShopList(1);
            }
        }

        @Override
        public void onLoadMore() {
            if (staffAccountId != 0) {
                ShopController.getInstance().loadMoreStaffShopList(1, staffAccountId);
            } else {
                ShopController.getInstance().loadMoreShopList(1);
            }
        }

        @Override
        public void bindView(ViewHolder holder, ShopItemData item) {
            // The click listener in setupItemClick reads this tag to get back the item for the
            // row.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            // For an item with id 0, the shop card is hidden and the add-shop block is shown, with
            // its two clickable parts sent to the fragment's onClick.
            if (item.getId() == 0) {
                holder.getView(R.id.ll_shop_info_item).setVisibility(View.GONE);
                holder.getView(R.id.ll_add_shop_item).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_add_shop).setOnClickListener(ShopSelectForEmployeeFragment.this);
                holder.getView(R.id.tv_add_find_shop_info).setOnClickListener(ShopSelectForEmployeeFragment.this);
            } else {
                holder.getView(R.id.ll_shop_info_item).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_add_shop_item).setVisibility(View.GONE);

                // Both backgrounds are set each time, so a recycled row never keeps another shop's
                // highlight.
                if (shopId == item.getId()) {
                    holder.getView(R.id.ll_shop_info_item).setBackgroundResource(R.drawable.xwm_sp_round_red_stroke_white_bg);
                } else {
                    holder.getView(R.id.ll_shop_info_item).setBackgroundResource(R.drawable.xwm_sp_round_gray_stroke_white_bg);
                }

                holder.setText(R.id.tv_shop_name, item.getShopName());
                holder.setText(R.id.tv_shop_address, item.getAddress());

                // Rows are recycled, so the authorized branch makes the status view visible again
                // after the other branch has hidden it for a previous item.
                if (item.isAuthorized()) {
                    holder.getView(R.id.tv_shop_status).setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_shop_status).getLayoutParams();
                    // A fixed badge width of 36 dp is converted to pixels for the screen density.
                    layoutParams.width = DisplayUtil.dpToPx(36.0F);
                    holder.getView(R.id.tv_shop_status).setLayoutParams(layoutParams);
                    holder.getView(R.id.tv_shop_status).setBackgroundResource(R.drawable.xwm_sp_round_shop_status_green_bg);
                    holder.setText(R.id.tv_shop_status, "已授权");
                } else {
                    holder.getView(R.id.tv_shop_status).setVisibility(View.GONE);
                }
            }
        }
    }
}
