/*
 * Shows a shop's on-sale commodities in a pull-to-refresh list, lets the user tick some or all of
 * them, and returns the choice to the caller. onCreate reads the shop id and previously chosen ids
 * from the activity bundle. Once the view is ready a refresh starts, and the adapter's callbacks
 * ask ShopController for pages. On the first page result the total is recorded and the whole list
 * is requested once; that result fills allCommodities for the select-all button and then reveals
 * the normal view. The selection is a SparseArray keyed by commodity id, read by the adapter to
 * draw check boxes and by the confirm button to build the result intent.
 */
package com.xw.merchant.view.preferential;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.CommoditySaleState;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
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
import com.xw.merchant.viewdata.preferential.CommodityIdViewData;
import com.xw.merchant.viewdata.shop.ShopCommodityItemViewData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品界面
 */
public class PreferentialSelectCommodityFragment extends BaseViewFragment implements View.OnClickListener {

    private int shopId;
    /**
     * Category filters stay -1 in this class and pageIndex stays 0; all three go with every list
     * request.
     */
    private int categoryId = -1;
    private int subCategoryId = -1;
    private int pageIndex = 0;
    /**
     * Zero means the full commodity list has not been requested yet; it is set from the first
     * successful page result.
     */
    private int totalCount;

    private BaseListAdapter<ShopCommodityItemViewData> adapter;
    private FragmentActivity activity;

    /**
     * The current selection keyed by commodity id. Item clicks toggle entries, select-all refills
     * it from allCommodities, and each loaded page adds items whose ids appear in selectedIds.
     */
    private SparseArray<ShopCommodityItemViewData> selectedCommodities = new SparseArray<ShopCommodityItemViewData>();

    @ViewInject(R.id.xwm_prl)
    private PullToRefreshLayout pullToRefreshLayout;

    @ViewInject(R.id.tv_confirm)
    private TextView confirmButton;

    /**
     * Ids chosen earlier by the caller. They are matched against each loaded page, so a
     * preselected item enters the selection only once its page has loaded.
     */
    private ArrayList<Integer> selectedIds;// 已选商品的id
    private List<ShopCommodityItemViewData> allCommodities;
    /**
     * Current state of the select-all toggle, flipped by the right title button; it also decides
     * that button's label.
     */
    private boolean allSelected;

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The right button text is cleared here; it gets a label and is enabled only after a
        // non-empty page loads.
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_commodity_manager_title);
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.rightButton.text = "";
        titleBar.showDivider = false;
        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        // refresh goes through the adapter's onRefresh, which issues the first page request.
        refreshList();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Both the paged list and the full list are registered, so both results reach
        // updateViewWithSuccessData.
        registerControllerAction(ShopController.getInstance(),
                ActionCode.Shop_GetInSaleCommodityList_Details, ActionCode.Shop_GetToalCommodityList);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
                                          ResponseData responseData, Bundle bundle) {
        if (ActionCode.Shop_GetInSaleCommodityList_Details.equals(actionType)) {
            ListResponse<ShopCommodityItemViewData> listResponse = (ListResponse<ShopCommodityItemViewData>) responseData;
            // The full list is requested only while totalCount is 0. If the server reports a total
            // of 0, the field stays 0 and a later page result requests it again.
            if (totalCount == 0) {
                totalCount = listResponse.getTotalCount();
                // Integer.MAX_VALUE is the final argument; the result of this call lands in the
                // Shop_GetToalCommodityList branch below.
                ShopController.getInstance().getTotalCommodityList(shopId, categoryId, subCategoryId, pageIndex, Integer.MAX_VALUE);
            }
            List<ShopCommodityItemViewData> tmpD = listResponse.getList();
            // A non-empty page shows the confirm button and enables the select-all button,
            // labelled to match allSelected. An empty page hides confirm and blanks and disables
            // select-all.
            if (tmpD.size() > 0) {
                confirmButton.setVisibility(View.VISIBLE);
                getActivityTitleBar().getRightButton().setText(allSelected ? "取消全选" : "全选");
                getActivityTitleBar().getRightButton().setEnabled(true);
                if (selectedIds.size() > 0) {
                    for (int i = 0; i < tmpD.size(); i++) {
                        ShopCommodityItemViewData tmpDi = tmpD.get(i);
                        if (selectedIds.contains(tmpDi.getId())) {
                            selectedCommodities.put(tmpDi.getId(), tmpDi);
                        }
                    }
                    updateConfirmButton();
                }
            } else {
                confirmButton.setVisibility(View.GONE);
                getActivityTitleBar().getRightButton().setText("");
                getActivityTitleBar().getRightButton().setEnabled(false);
            }


            // The adapter receives the whole ListResponse, not just tmpD.
            adapter.setData(listResponse);
        } else if (ActionCode.Shop_GetToalCommodityList.matches(actionType)) {
            // allCommodities is what select-all copies into the selection. The normal view appears
            // only after this result.
            allCommodities = ((ListResponse<ShopCommodityItemViewData>) responseData).getList();
            showNormalView();
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo,
                                       Bundle bundle) {
        // Only failures of the paged list are shown to the user.
        if (ActionCode.Shop_GetInSaleCommodityList_Details.equals(actionType)) {
            showToast(errorInfo);
        }

    }

    /**
     * pullToRefreshLayout is injected in onCreateContentView, so it is null before that.
     */
    public void refreshList() {
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is read in onCreate so shopId and selectedIds are set before the first
        // refresh and the first page result.
        Bundle bundle = getActivityParamBundle();
        shopId = bundle.getInt("shop_id");
        selectedIds = bundle.getIntegerArrayList("preferential_shop_commodity");
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.xwm_frag_preferential_select_commodity,
                null);
        // initViews injects the views and stores the activity that initAdapter and bindListeners
        // use, so it must run first.
        initViews(mainView);
        initAdapter();
        bindListeners();
        return mainView;
    }

    private void initViews(View mainView) {
        com.lidroid.xutils.ViewUtils.inject(this, mainView);
        activity = getActivity();
    }

    private void initAdapter() {
        adapter = new CommodityAdapter(activity);
        pullToRefreshLayout.setAdapter(adapter, true);
        pullToRefreshLayout.setImageOfEmtpyView(R.drawable.xwm_ic_no_commodity);
        pullToRefreshLayout.setTextOfEmtpyView(R.string.xwm_no_comodity);
    }

    private void bindListeners() {
        pullToRefreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by the row id cast to int, not by position. An id already
                // in the selection is removed, otherwise the item is added, and the list is
                // redrawn so its check box updates.
                ShopCommodityItemViewData item = (ShopCommodityItemViewData) adapter.getItem((int) id);
                if (item != null) {
                    ShopCommodityItemViewData selectedData = selectedCommodities.get(item.getId());
                    if (selectedData != null) {
                        selectedCommodities.remove(item.getId());
                    } else {
                        selectedCommodities.put(item.getId(), item);
                    }
                    adapter.notifyDataSetChanged();
                    updateConfirmButton();
                }
            }
        });
        confirmButton.setOnClickListener(this);
    }

    private void updateConfirmButton() {
        // The label shows the selection size, e.g. three chosen items give "选好了(3)".
        confirmButton.setText("选好了(" + selectedCommodities.size() + ")");
    }

    private class CommodityAdapter extends BaseListAdapter<ShopCommodityItemViewData> {

        public CommodityAdapter(Context context) {
            super(context, R.layout.xwm_layout_preferential_commodity_item);
        }

        @Override
        public void onRefresh() {
            // Refresh and load-more both send the shop id, the -1 category filters and pageIndex.
            ShopController.getInstance().refreshInSaleCommodityList(shopId, categoryId, subCategoryId, pageIndex);

        }

        @Override
        public void onLoadMore() {
            ShopController.getInstance().loadMoreInSaleCommodityList(shopId, categoryId, subCategoryId, pageIndex);
        }

        @Override
        public void bindView(ViewHolder holder, ShopCommodityItemViewData viewData) {
            bindItemView(holder, viewData);
        }

        private void bindItemView(ViewHolder viewHolder,
                                  ShopCommodityItemViewData viewData) {
            TextView originalPriceTextview = (TextView) viewHolder
                    .getView(R.id.tv_original_price);
            originalPriceTextview.setVisibility(View.GONE);

            // The row's data is also stored as a tag on its convert view.
            viewHolder.getConvertView().setTag(R.id.xw_data_item, viewData);
            // Featured 1 shows the badge and 0 hides it; any other value leaves the recycled row's
            // previous visibility.
            if (viewData.getFeatured() == 1) {
                viewHolder.getView(R.id.iv_reserve_characteristic).setVisibility(View.VISIBLE);
            } else if (viewData.getFeatured() == 0) {
                viewHolder.getView(R.id.iv_reserve_characteristic).setVisibility(View.GONE);
            }

            //商品名
            TextView viewDataNameTextView = (TextView) viewHolder
                    .getView(R.id.tv_reserve_name);
            //广告语
            TextView viewDataAdTextView = (TextView) viewHolder
                    .getView(R.id.tv_reserve_advertisement);
            //商品价格
            TextView viewDataPriceTextView = (TextView) viewHolder
                    .getView(R.id.tv_reserve_price);
            viewDataNameTextView.setText(viewData.getName());
            viewDataAdTextView.setText(viewData.getDescription());

            BigDecimal viewDataPriceBig100 = new BigDecimal(viewData.getPrice());
            BigDecimal minPriceBig100 = new BigDecimal(viewData.getMinPrice());
            BigDecimal viewDatOrgPriceBig100 = new BigDecimal(viewData.getOrgPrice());

            int specificationNum = viewData.getSpecificationNum();
            // For multiple specifications, the original-price view shows the specification count
            // instead, with strike flags cleared. The count appears only when specificationNum is
            // below the array length; for example, 3 with an array of length 5 uses element 3. The
            // main price shows the minimum price.
            if (specificationNum > 1) {
                String[] commoditySpecificationNumArray = FilterDataProvider.getSpecificationNumbers();
                if (specificationNum < commoditySpecificationNumArray.length) {
                    String formatString = context.getString(R.string.xwm_commodity_specification_count, commoditySpecificationNumArray[specificationNum]);
                    originalPriceTextview.getPaint()
                            .setFlags(0);
                    //设置规格个数
                    originalPriceTextview.setVisibility(View.VISIBLE);
                    originalPriceTextview.setText(formatString);
                }
                //显示规格最小金额
                viewDataPriceTextView.setText(getResources().getString(R.string.xwm_price_unit_cn) + MoneyFormatter.formatPrice(minPriceBig100));
            } else {
                // A single-specification item that is discounted or special gets a struck-through,
                // anti-aliased original price next to its current price; otherwise only the
                // current price shows.
                if (viewData.isDiscounted() || viewData.isSpecial()) {
                    originalPriceTextview.setVisibility(View.VISIBLE);
                    originalPriceTextview.getPaint()
                            .setFlags(
                                    Paint.STRIKE_THRU_TEXT_FLAG
                                            | Paint.ANTI_ALIAS_FLAG);
                    originalPriceTextview.setText(getResources().getString(R.string.xwm_price_unit_cn)
                            + MoneyFormatter.formatPrice(viewDatOrgPriceBig100));
                    viewDataPriceTextView.setText(getResources().getString(R.string.xwm_price_unit_cn) + MoneyFormatter
                            .formatPrice(viewDataPriceBig100));
                } else {
                    originalPriceTextview.setVisibility(View.GONE);
                    viewDataPriceTextView.setText(getResources()
                            .getString(R.string.xwm_price_unit_cn) + MoneyFormatter.formatPrice(viewDataPriceBig100));
                }
            }
            ImageView imageView = (ImageView) viewHolder
                    .getView(R.id.iv_reserve_photo);
            ComponentFactory.getInstance().getImageLoader().displayImage(imageView, viewData.getPhotoUrl(), R.drawable.xw_ic_error_pager_default);
            // Items not on sale are drawn in gray throughout; other states use the normal name,
            // description and price colours.
            CommoditySaleState tmpState = CommoditySaleState.fromValue(viewData.getSalesin());
            if (CommoditySaleState.NOT_ON_SALE.getValue() == tmpState.getValue()) {
                viewDataNameTextView.setTextColor(context.getResources().getColor(R.color.xw_textcolorGray));
                viewDataAdTextView.setTextColor(context.getResources().getColor(R.color.xw_textcolorGray));
                viewDataPriceTextView.setTextColor(context.getResources().getColor(R.color.xw_textcolorGray));
                originalPriceTextview.setTextColor(context.getResources().getColor(R.color.xw_textcolorGray));
            } else {
                viewDataNameTextView.setTextColor(context.getResources().getColor(R.color.xw_color_gray5));
                viewDataAdTextView.setTextColor(context.getResources().getColor(R.color.xwm_textcolor_assist));
                viewDataPriceTextView.setTextColor(context.getResources().getColor(R.color.xw_color_red));
                originalPriceTextview.setTextColor(context.getResources().getColor(R.color.xw_textcolorGray));
            }

            ImageView iv_checked_box = (ImageView) viewHolder.getView(R.id.xwm_iv_checked);
            // The check drawable depends only on whether the item's id is in the selection.
            iv_checked_box.setBackgroundResource((selectedCommodities.get(viewData.getId()) != null) ? R.drawable.xwm_check_pressed_red_small : R.drawable.xwm_checked_normal_red_small);
        }
    }

    @Override
    public void onClick(View v) {
        // The result lists the id and name of each selected item, in ascending id order because
        // SparseArray keeps its keys sorted, together with the shop id.
        if (v == confirmButton) {
            Intent data = new Intent();
            ArrayList<CommodityIdViewData> dataViews = new ArrayList<CommodityIdViewData>();
            for (int i = 0; i < selectedCommodities.size(); i++) {
                ShopCommodityItemViewData insValue = selectedCommodities.valueAt(i);
                if (insValue != null) {
                    dataViews.add(new CommodityIdViewData(insValue.getId(), insValue.getName()));
                }
            }
            data.putExtra("shop_id", shopId);
            data.putExtra("preferential_usage_scope_select_commodity", dataViews);
            // The request-code constant is used as the result code.
            getActivity().setResult(RequestCode.PREFERENTIAL_SELECT_COMMODITY, data);
            finishActivity();
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int flag) {
        boolean result = true;
        // The right text button toggles select-all: the selection is cleared and, when turning on,
        // refilled from allCommodities. Turning it off therefore also drops items picked one by
        // one. Any other flag returns false.
        if (TitleBarButton.RIGHT_TEXT == flag) {
            allSelected = !allSelected;
            selectedCommodities.clear();
            if (allSelected) {
                for (ShopCommodityItemViewData tmp : allCommodities) {
                    selectedCommodities.put(tmp.getId(), tmp);
                }
            }

            getActivityTitleBar().getRightButton().setText(allSelected ? "取消全选" : "全选");
            adapter.notifyDataSetChanged();
            updateConfirmButton();
        } else {
            result = false;
        }

        return result;
    }
}
