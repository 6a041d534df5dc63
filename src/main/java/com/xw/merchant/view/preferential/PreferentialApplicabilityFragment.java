/*
 * Shows, shop by shop, which products a promotion applies to. onCreate copies the promotion id and
 * its shop list from the activity parameters, and onViewCreatedComplete takes the first shop and
 * requests its products. Each successful response becomes one list row in addShopProducts; while
 * it is not marked final, the next shop is removed from pendingShops and requested, so requests
 * run one at a time in list order. When the final response arrives the normal view is shown with
 * all rows; a failed request shows the error and ends the chain.
 */
package com.xw.merchant.view.preferential;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CustomListView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.protocolbean.discount.ShopItem;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.preferential.ApplicableShopViewData;
import com.xw.merchant.viewdata.shop.CommodityViewData;
import com.xw.base.adapter.CommonAdapter;
import com.xw.base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import com.xw.base.ui.titlebar.TitleBar2;

public class PreferentialApplicabilityFragment extends BaseViewFragment {

    private FragmentActivity activity;
    private CustomListView listView;
    private ShopProductAdapter adapter;

    private int preferentialId;
    /**
     * Shops not yet requested; each request removes its shop from the front, so the list empties
     * as the chain advances.
     */
    private ArrayList<ShopItem> pendingShops;
    /**
     * Rows built so far, one per successful response, in request order; the adapter gets this list
     * at creation and again at the end.
     */
    private ArrayList<ApplicableShopViewData> shopViewDataList = new ArrayList<ApplicableShopViewData>();

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(PreferentialController.getInstance(), ActionCode.Preferential_GetShopProducts);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
            ActionType actionType, ResponseData data, Bundle bundle) {
        if(ActionCode.Preferential_GetShopProducts.matches(actionType)) {
            // Rows are pushed to the adapter only once the final shop's response has been added.
            if(addShopProducts((ListResponse<CommodityViewData>) data, bundle)) {
                showNormalView();
                adapter.setData(shopViewDataList);
            } else {
                // The last-shop flag is pendingShops.isEmpty() after this removal, so it is true
                // only for the last remaining shop.
                ShopItem shop = pendingShops.remove(0);
                // A positive product count is passed as is; zero or less becomes
                // Integer.MAX_VALUE.
                if(shop.products > 0) {
                    PreferentialController.getInstance().requestShopProducts(preferentialId, shop.shopId, shop.products, pendingShops.isEmpty(), shop.name);
                } else {
                    PreferentialController.getInstance().requestShopProducts(preferentialId, shop.shopId, Integer.MAX_VALUE, pendingShops.isEmpty(), shop.name);
                }
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
            ActionType actionType, ErrorInfo errInfo, Bundle bundle) {
        if(ActionCode.Preferential_GetShopProducts.matches(actionType)) {
            // The chain stops here: no further shop is requested after a failure.
            showErrorView(errInfo);
            showToast(errInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View v, Bundle savedInstanceState,
            Object dataBundle) {
        super.onViewCreatedComplete(v, savedInstanceState, dataBundle);

        // pendingShops is null when no parameter bundle was given, so nothing is requested then.
        if(pendingShops != null && pendingShops.size() > 0) {
            ShopItem shop = pendingShops.remove(0);
            if(shop.products > 0) {
                PreferentialController.getInstance().requestShopProducts(preferentialId, shop.shopId, shop.products, pendingShops.isEmpty(), shop.name);
            } else {
                PreferentialController.getInstance().requestShopProducts(preferentialId, shop.shopId, Integer.MAX_VALUE, pendingShops.isEmpty(), shop.name);
            }
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 tb = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        tb.setTitle("适用范围");
        return tb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        Bundle bundle = getActivityParamBundle();
        if(bundle != null) {
            preferentialId = bundle.getInt("id");
            List<ShopItem> shops = bundle.getParcelableArrayList("preferential_applicability_shops");
            // Copied, so removing shops from pendingShops leaves the bundle's list untouched.
            pendingShops = new ArrayList<ShopItem>(shops);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xwm_frag_preferential_applicability, null);
        findViews(v);
        initOptions();
        initAdapter();
        return v;
    }

    private void findViews(View v) {
        listView = (CustomListView) v.findViewById(R.id.lv_applicability);
    }

    private void initOptions() {
    }

    private void initAdapter() {
        adapter = new ShopProductAdapter(activity, shopViewDataList);
        listView.setAdapter(adapter);
    }

    private boolean addShopProducts(ListResponse<CommodityViewData> response, Bundle bundle) {
        // Both values are read from the bundle that came with this response.
        boolean end = bundle.getBoolean("isFinal");
        String shopName = bundle.getString("shopname");

        ApplicableShopViewData vd = new ApplicableShopViewData();
        vd.setShopName(shopName);

        List<CommodityViewData> commodities = response.getList();
        // An empty product list is shown as the all-products text.
        if(commodities.isEmpty()) {
            vd.setCommodityText("所有商品");

        } else {
            String commodityText = "";
            for(CommodityViewData cvd: commodities) {
                // Each name is followed by two spaces, so X and Y give "X  Y  " with trailing
                // spaces.
                commodityText = commodityText + cvd.getName() + "  ";
            }
            vd.setCommodityText(commodityText);
        }

        // A row is added whether or not this is the final response.
        shopViewDataList.add(vd);
        return end;
    }

    public class ShopProductAdapter extends CommonAdapter<ApplicableShopViewData> {

        public ShopProductAdapter(Context context, List<ApplicableShopViewData> items) {
            super(context, items, R.layout.xwm_layout_preferential_applicability_item);
        }

        @Override
        public void convert(ViewHolder holder, ApplicableShopViewData item) {
            // Stores the row's data on its view under the xw_data_item key.
            holder.getConvertView().setTag(R.id.xw_data_item, item);

            holder.setText(R.id.tv_shop_name, item.getShopName());
            holder.setText(R.id.tv_commodity, item.getCommodityText());
        }
    }
}
