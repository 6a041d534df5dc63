/*
 * Shows the merchant's commodity list, filtered by category, sale state and sort order, in a
 * pull-to-refresh list. Each filter is a FilterMenuView inside a fixed-height RelativeLayout, kept
 * in filterLayouts at the same index as its header TextView in filterTextViews. Tapping a header
 * toggles one shared PopupWindow that shows that layout. Picking an option stores typeCode,
 * stateCode or orderCode, closes the popup and refreshes the list, and the adapter sends those
 * codes with pageIndex to CommodityController. Category options and list pages come back through
 * the registered controller actions into updateViewWithSuccessData.
 */
package com.xw.merchant.view.shop.commodity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.Logger;
import com.xw.base.util.DisplayUtil;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.constant.CommonConstants;
import com.xw.common.constant.CommoditySaleState;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.filtermenu.FilterMenuView;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.CommodityController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.CommodityCategory;
import com.xw.merchant.viewdata.shop.ShopCommodityItemViewData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;

/**
 * The right title-bar button opens the add-commodity screen, and the commodity rows open the
 * details screen; list results from both screens come back through onActivityResult.
 */
public class CommodityMainFragment extends BaseViewFragment implements View.OnClickListener {
    @ViewInject(R.id.xwm_tv_type_filter)
    private TextView typeFilterText;
    @ViewInject(R.id.xwm_tv_state)
    private TextView stateFilterText;
    @ViewInject(R.id.xwm_tv_order_by)
    private TextView orderFilterText;

    private FragmentActivity activity;
    /**
     * Height in pixels given to every filter menu inside its wrapper layout; it stays zero until
     * initFilterMenus sets it to 320dp.
     */
    private int filterItemHeight;//过滤菜单中选项的高度

    private FilterMenuView<SortConstans> typeFilterMenu;
    private FilterMenuView<SortConstans> stateFilterMenu;
    private FilterMenuView<SortConstans> orderFilterMenu;

    @ViewInject(R.id.xwm_prl)
    private PullToRefreshLayout pullRefreshLayout;
    private BaseListAdapter<ShopCommodityItemViewData> commodityAdapter;
    private TitleBar2 titleBar;

    /**
     * Sent unchanged with every refresh and load-more request from CommodityListAdapter.
     */
    private int pageIndex = 0;//页码索引
    /**
     * A typeCode of -1 matches the "all" option that the category response puts first in
     * typeOptions.
     */
    private int typeCode = -1;
    /**
     * The state and sort codes start at 1 and 0; the select listeners treat stateCode -1 and
     * orderCode 0 as "no specific choice" and show the generic header label.
     */
    private int stateCode = 1;
    private int orderCode = 0;

    //用以控制spinner显示隐藏
    protected PopupWindow popupWindow;
    /**
     * Time of the last popup dismissal in milliseconds; toggleFilter ignores header taps that come
     * within 200 ms of it.
     */
    private long lastDismissTime = 0L;
    /**
     * Index into filterTextViews of the header that opened the popup last; -1 until a header is
     * tapped, and the dismiss listener skips any index outside the list.
     */
    private int selectedFilterIndex = -1;

    /**
     * Builds the title bar with the right button given the RIGHT id but no text and no icon;
     * initFilterMenus adds the add icon later, and only when hasCommodityPermission passes.
     */
    @Override
    public TitleBar2 onCreateTitleBar() {
        titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_commodity_manager_title);
        titleBar.rightButton.setButtonId(TitleBarButton.RIGHT);
        titleBar.rightButton.text = null;
        titleBar.rightButton.iconResId = 0;
        titleBar.showDivider = false;
        return titleBar;
    }

    /**
     * The permission is checked again on click, so only permitted accounts reach the add screen;
     * any other button, or a click without permission, returns false and is reported as not
     * handled.
     */
    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int buttonId) {
        if (hasCommodityPermission() && TitleBarButton.RIGHT == buttonId) {
            CommodityController.getInstance().gotoAddCommodity(this, 0);
            return true;
        }
        return false;
    }

    /**
     * The order matters: initFilterMenus needs the views and activity that bindViews sets, and
     * bindClickListeners hooks up the header views that ViewUtils injected.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_commodity_main, null);

        bindViews(view);
        initFilterMenus();
        bindClickListeners();
        return view;
    }

    private void bindViews(View view) {
        // Fills every @ViewInject field from the inflated view; before this call the filter
        // TextViews and pullRefreshLayout are null.
        ViewUtils.inject(this, view);
        activity = this.getActivity();
    }

    /**
     * Builds the three filter menus and their wrapper layouts, fills the two parallel lists, sets
     * up the list adapter, and asks for the category list. It changes titleBar, so it depends on
     * onCreateTitleBar having run first.
     */
    private void initFilterMenus() {
        if (hasCommodityPermission()) {
            titleBar.rightButton.iconResId = R.drawable.xwm_ic_add_red;
        }
        refreshTitleBar(titleBar);
        // The height is computed only while it is unset, so later calls keep the first value.
        if (filterItemHeight <= 0) {
            filterItemHeight = DisplayUtil.dpToPx(320);
        }
        // Resets the sale-state filter to code 1 and its header text each time the content view is
        // built, whatever was chosen before.
        stateCode = 1;
        stateFilterText.setText(R.string.xwm_commodity_manager_tab_ing);

        // Each menu has a single option list, since one item layout is passed; getOptions supplies
        // the rows and bindItemView styles each row.
        stateFilterMenu = new FilterMenuView<SortConstans>(getActivity(), new int[]{R.layout.xwm_filter_account_list_item}) {

            @Override
            public void bindItemView(int listIndex, ViewHolder viewHolder,
                          SortConstans menuItem) {
                TextView tvWithImageTag = (TextView) viewHolder.getView(R.id.tv_tag);
                // Only list 0 exists, so each row's text is always set here.
                switch (listIndex) {
                    case 0:
                        tvWithImageTag.setText(menuItem.getName());
                        break;
                }
                // When the row's convert view carries an Integer under the selectPos tag, the row
                // at that position gets the red arrow and red text and every other row is reset to
                // grey with no icon. Without the tag, the row keeps whatever style a recycled view
                // already had.
                Object object = viewHolder.getConvertView().getTag(
                        R.string.xw_tab_filter_tag_selectPos);
                if (object instanceof Integer) {
                    int tagIndex = (Integer) object;
                    // 设置option选中后的标记
                    if (viewHolder.getPosition() == tagIndex) {
                        tvWithImageTag.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.xwm_ic_arrow_tab_item_red_arrow, 0);
                        tvWithImageTag.setTextColor(activity.getResources().getColor(R.color.color_ff3a55));
                    } else {
                        tvWithImageTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tvWithImageTag.setTextColor(activity.getResources().getColor(R.color.color_424242));
                    }
                }
            }

            @Override
            public List<SortConstans> getOptions(int listIndex, SortConstans menuItem) {
                return CommonConstants.getCommodityStateOptions();
            }

        };

        // Example: picking an option with code -1 sets stateCode to -1 and shows the generic
        // "state" label, and any other code shows that option's name; the popup then closes and
        // the list reloads with the new stateCode.
        stateFilterMenu.setOnSelectListener(new FilterMenuView.OnSelectListener() {
            @Override
            public void onSelect(Object object, int tabPosition) {
                SortConstans sortConstants = (SortConstans) object;
                if (sortConstants != null) {
                    stateCode = sortConstants.getCode();
                    if (-1 == stateCode) {
                        stateFilterText.setText(R.string.xwm_state);
                    } else {
                        stateFilterText.setText(sortConstants.getName());
                    }

                }
                Logger.error("leon", "state:" + sortConstants.getCode());
                dismissPopup();
                refreshList();

            }
        });

        // Writes index 2 into the first list slot and applies it, so the state menu opens with its
        // third option marked; nothing happens if getPositions gives null or an empty array.
        int[] positions = stateFilterMenu.getPositions();
        if (positions != null && positions.length >= 1) {
            positions[0] = 2;
            stateFilterMenu.applyPositions();
        }

        // The sort menu is built like the state menu, but its rows come from the commodity sort
        // options.
        orderFilterMenu = new FilterMenuView<SortConstans>(getActivity(), new int[]{R.layout.xwm_filter_account_list_item}) {

            @Override
            public void bindItemView(int listIndex, ViewHolder viewHolder,
                          SortConstans menuItem) {
                TextView tvWithImageTag = (TextView) viewHolder.getView(R.id.tv_tag);
                switch (listIndex) {
                    case 0:
                        tvWithImageTag.setText(menuItem.getName());
                        break;
                }
                Object object = viewHolder.getConvertView().getTag(
                        R.string.xw_tab_filter_tag_selectPos);
                if (object instanceof Integer) {
                    int tagIndex = (Integer) object;
                    // 设置option选中后的标记
                    if (viewHolder.getPosition() == tagIndex) {
                        tvWithImageTag.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.xwm_ic_arrow_tab_item_red_arrow, 0);
                        tvWithImageTag.setTextColor(activity.getResources().getColor(R.color.color_ff3a55));
                    } else {
                        tvWithImageTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tvWithImageTag.setTextColor(activity.getResources().getColor(R.color.color_424242));
                    }
                }
            }

            @Override
            public List<SortConstans> getOptions(int listIndex, SortConstans menuItem) {
                return CommonConstants.getCommoditySortOptions();
            }

        };

        // An orderCode of 0 restores the default sort label, and any other code shows the chosen
        // option's name in the header.
        orderFilterMenu.setOnSelectListener(new FilterMenuView.OnSelectListener() {
            @Override
            public void onSelect(Object object, int tabPosition) {
                SortConstans sortConstants = (SortConstans) object;
                if (sortConstants != null) {
                    orderCode = sortConstants.getCode();
                    if (orderCode == 0) {
                        orderFilterText.setText(R.string.xwm_search_opportunity_sort);
                    } else {
                        orderFilterText.setText(sortConstants.getName());
                    }

                }
                Logger.error("leon", "state:" + sortConstants.getCode());
                dismissPopup();
                refreshList();

            }
        });

        // Both lists are final fields that outlive the view, so they are cleared before refilling;
        // otherwise a rebuilt view would add duplicates and shift the indexes. Index 0 is type, 1
        // is state and 2 is order, matching onClick.
        filterTextViews.clear();
        filterTextViews.add(typeFilterText);
        filterTextViews.add(stateFilterText);
        filterTextViews.add(orderFilterText);

        // Left empty here so that initTypeFilter's insert at index 0 puts the type layout first,
        // ahead of the state and order layouts appended below.
        filterLayouts.clear();

        initTypeFilter();

        // The wrapper sets a fixed height for the menu; a tap on the wrapper outside the menu
        // closes the popup.
        RelativeLayout stateFilterLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams stateFilterParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, filterItemHeight);
        stateFilterLayout.addView(stateFilterMenu, stateFilterParams);

        stateFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        filterLayouts.add(stateFilterLayout);

        //排序按钮
        RelativeLayout orderFilterLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams orderFilterParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, filterItemHeight);
        orderFilterLayout.addView(orderFilterMenu, orderFilterParams);

        orderFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        filterLayouts.add(orderFilterLayout);

        //listView

        commodityAdapter = new CommodityListAdapter(activity);
        pullRefreshLayout.setAdapter(commodityAdapter, true);
        pullRefreshLayout.setImageOfEmtpyView(R.drawable.xwm_ic_commodity_empty);
        pullRefreshLayout.setTextOfEmtpyView(R.string.xwm_commodity_empty);

        // Asynchronous: typeOptions stays empty until the Shop_Commodity_get_Category response
        // arrives, so the type menu has no rows until then.
        CommodityController.getInstance().requestCategories();
    }

    /**
     * Main accounts always pass; sub-accounts pass only when their permission map has the
     * "ProductManage" key.
     */
    private boolean hasCommodityPermission() {
        return !AccountController.getInstance().getCurrentAccount().isSubAccount()
                || AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("ProductManage");
    }

    /**
     * Builds the category menu over the shared typeOptions list and inserts its wrapper at the
     * front of filterLayouts.
     */
    private void initTypeFilter() {

        typeFilterMenu = new FilterMenuView<SortConstans>(
                getActivity(), new int[]{R.layout.xwm_filter_account_list_item}) {

            @Override
            public void bindItemView(int listIndex, ViewHolder viewHolder,
                          SortConstans menuItem) {

                TextView tvWithImageTag = (TextView) viewHolder
                        .getView(R.id.tv_tag);
                switch (listIndex) {
                    case 0:
                        tvWithImageTag.setText(menuItem.getName());
                        break;
                }

                Object object = viewHolder.getConvertView().getTag(
                        R.string.xw_tab_filter_tag_selectPos);
                if (object instanceof Integer) {
                    int tagIndex = (Integer) object;
                    // 设置option选中后的标记
                    if (viewHolder.getPosition() == tagIndex) {
                        tvWithImageTag.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.xwm_ic_arrow_tab_item_red_arrow, 0);
                        tvWithImageTag.setTextColor(activity.getResources().getColor(R.color.color_ff3a55));
                    } else {
                        tvWithImageTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tvWithImageTag.setTextColor(activity.getResources().getColor(R.color.color_424242));
                    }
                }
            }

            // Returns the live typeOptions list rather than a copy, so rows filled later by the
            // category response show up once notifyDataChanged is called.
            @Override
            public List<SortConstans> getOptions(int listIndex, SortConstans menuItem) {
                return typeOptions;
            }
        };

        // A typeCode of -1, the "all" option, restores the generic type label; other codes are
        // category ids, or 0 for the default category, and show the option's name.
        typeFilterMenu.setOnSelectListener(new FilterMenuView.OnSelectListener() {
            @Override
            public void onSelect(Object object, int tabPosition) {
                SortConstans sortConstants = (SortConstans) object;
                if (sortConstants != null) {
                    typeCode = sortConstants.getCode();
                    if (-1 == typeCode) {
                        typeFilterText.setText(R.string.xwm_type);
                    } else {
                        typeFilterText.setText(sortConstants.getName());
                    }

                }
                Logger.error("leon", "sortItem:" + sortConstants.getCode());
                dismissPopup();
                refreshList();
            }
        });

        RelativeLayout typeFilterLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams typeFilterParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, filterItemHeight);
        typeFilterLayout.addView(typeFilterMenu, typeFilterParams);

        typeFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        // filterLayouts was just cleared, so index 0 is the front and lines up with typeFilterText
        // at index 0 of filterTextViews.
        filterLayouts.add(0, typeFilterLayout);

    }

    /**
     * All three headers share this fragment's onClick, which tells them apart by view identity.
     */
    private void bindClickListeners() {
        typeFilterText.setOnClickListener(this);
        stateFilterText.setOnClickListener(this);
        orderFilterText.setOnClickListener(this);

        // The row click handler reads the item that bindItem stored as a tag on each row view.
        pullRefreshLayout.setOnItemClickListener(itemClickListener);
    }

    /**
     * Shows the content area and starts the first list load through the pull-to-refresh layout.
     */
    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object bundleValue) {
        super.showNormalView();
        refreshList();
    }

    /**
     * Only these two action codes reach updateViewWithSuccessData and updateViewWithFailData for
     * this fragment.
     */
    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(CommodityController.getInstance(), ActionCode.Shop_Commodity_get_Category,
                ActionCode.Shop_GetInSaleCommodityList_Details);
    }

    /**
     * Sends each controller result to the type options or to the list adapter, based on the action
     * code.
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData,
            Bundle successData) {
        if (ActionCode.Shop_Commodity_get_Category.equals(actionType)) {
            hideLoadingDialog();
            // Responses that are not a ListResponse, or that carry a null list, leave the previous
            // type options unchanged.
            if (responseData instanceof ListResponse) {
                List dataList = ((ListResponse) responseData).getList();
                if (dataList != null) {
                    // Rebuilds the options from scratch. Example: categories [(5, "Drinks"), (8,
                    // "Snacks")] give [(-1, all), (0, default category), (5, Drinks), (8,
                    // Snacks)], so "all" and the default category always come first.
                    typeOptions.clear();
                    typeOptions.add(new SortConstans(-1, activity.getString(R.string.xwm_all)));
                    typeOptions.add(new SortConstans(0, activity.getString(R.string.xwm_commodity_defalut_category)));
                    for (int i = 0; i < dataList.size(); i++) {
                        // Every list element is cast to CommodityCategory, and its id becomes the
                        // option code that is later sent as typeCode.
                        CommodityCategory category = (CommodityCategory) dataList.get(i);
                        typeOptions.add(new SortConstans(category.id, category.name));
                    }
                    typeFilterMenu.notifyDataChanged();
                }
            }
        } else if (ActionCode.Shop_GetInSaleCommodityList_Details.equals(actionType)) {
            hideLoadingDialog();
            commodityAdapter.setData((ListResponse) responseData);
        }
    }

    /**
     * Only a failed category request shows a toast; for any other failing action this handler does
     * nothing.
     */
    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo,
            Bundle failData) {
        if (ActionCode.Shop_Commodity_get_Category.equals(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        }
    }

    /**
     * List adapter that requests pages with the fragment's current filter fields and binds each
     * commodity row.
     */
    private class CommodityListAdapter extends BaseListAdapter<ShopCommodityItemViewData> {

        public CommodityListAdapter(Context context) {
            super(context, R.layout.xwm_layout_commodity_item);
        }

        @Override
        public void onRefresh() {
            // Reads the fields when called, so a refresh after a filter change uses the new codes.
            CommodityController.getInstance().requestCommodityList(pageIndex, typeCode, stateCode, orderCode);
        }

        @Override
        public void onLoadMore() {
            // Uses the same four values as onRefresh, so a loaded page follows the filters that
            // are currently set.
            CommodityController.getInstance().loadMoreCommodityList(pageIndex, typeCode, stateCode, orderCode);
        }

        @Override
        public void bindView(ViewHolder viewholder, ShopCommodityItemViewData data) {
            bindItem(viewholder, data);

        }

        /**
         * Picks one of three price layouts. With more than one specification it shows the
         * specification count and the minimum price. Without a discount or special flag it shows
         * the price alone. Otherwise it shows the original price struck through next to the
         * current price.
         */
        private void bindItem(ViewHolder viewHolder, ShopCommodityItemViewData item) {
            TextView orgPriceTxt = (TextView) viewHolder.getView(R.id.tv_original_price);
            // Hidden first on every bind because row views are reused; only the branches below
            // make it visible again.
            orgPriceTxt.setVisibility(View.GONE);
            // Tags the row view with its item so itemClickListener can find which commodity was
            // tapped.
            viewHolder.getConvertView().setTag(R.id.xw_data_item, item);
            // Only the values 1 and 0 change the featured icon; any other value leaves the
            // visibility a reused row already had.
            if (item.getFeatured() == 1) {
                viewHolder.getView(R.id.iv_reserve_characteristic).setVisibility(View.VISIBLE);
            } else if (item.getFeatured() == 0) {
                viewHolder.getView(R.id.iv_reserve_characteristic).setVisibility(View.GONE);
            }
            TextView typeName = (TextView) viewHolder.getView(R.id.tv_reserve_name);
            TextView describetion = (TextView) viewHolder.getView(R.id.tv_reserve_advertisement);
            TextView priceTxt = (TextView) viewHolder.getView(R.id.tv_reserve_price);
            typeName.setText(item.getName());
            describetion.setText(item.getDescription());
            BigDecimal price = new BigDecimal(item.getPrice());
            BigDecimal minPrice = new BigDecimal(item.getMinPrice());
            BigDecimal orgPrice = new BigDecimal(item.getOrgPrice());
            int specNumber = item.getSpecificationNum();
            // Example: specNumber 3 with a table longer than 3 entries shows specs[3] in the count
            // text and prices the row from getMinPrice.
            if (specNumber > 1) {
                String[] specs = FilterDataProvider.getSpecificationNumbers();
                // If the count is outside the table, no count text is shown, but the minimum price
                // is still set.
                if (specNumber < specs.length) {
                    String des = activity.getString(R.string.xwm_commodity_specification_count, specs[specNumber]);
                    // Clearing the paint flags removes any strike-through left over when a reused
                    // row last showed a discounted price.
                    orgPriceTxt.getPaint().setFlags(0);
                    orgPriceTxt.setVisibility(View.VISIBLE);
                    orgPriceTxt.setText(des);
                }
                priceTxt.setText(getResources().getString(R.string.xwm_price_unit_cn) + MoneyFormatter.formatPrice(minPrice));
            } else if (!item.isDiscounted() && !item.isSpecial()) {
                orgPriceTxt.setVisibility(View.GONE);
                priceTxt.setText(getResources().getString(R.string.xwm_price_unit_cn) + MoneyFormatter.formatPrice(price));
            } else {
                orgPriceTxt.setVisibility(View.VISIBLE);
                orgPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                orgPriceTxt.setText(getResources().getString(R.string.xwm_price_unit_cn) + MoneyFormatter.formatPrice(orgPrice));
                priceTxt.setText(getResources().getString(R.string.xwm_price_unit_cn) + MoneyFormatter.formatPrice(price));
            }
            ImageView iconPhoto = (ImageView) viewHolder.getView(R.id.iv_reserve_photo);
            ComponentFactory.getInstance().getImageLoader().displayImage(iconPhoto, item.getPhotoUrl(), R.drawable.xw_ic_error_pager_default);
            // Items that are not on sale have all four texts greyed; every other state uses the
            // normal name, assist and red price colours.
            CommoditySaleState saleIn = CommoditySaleState.fromValue(item.getSalesin());
            if (CommoditySaleState.NOT_ON_SALE.getValue() == saleIn.getValue()) {
                typeName.setTextColor(activity.getResources().getColor(R.color.xw_textcolorGray));
                describetion.setTextColor(activity.getResources().getColor(R.color.xw_textcolorGray));
                priceTxt.setTextColor(activity.getResources().getColor(R.color.xw_textcolorGray));
                orgPriceTxt.setTextColor(activity.getResources().getColor(R.color.xw_textcolorGray));
            } else {
                typeName.setTextColor(activity.getResources().getColor(R.color.xw_color_gray5));
                describetion.setTextColor(activity.getResources().getColor(R.color.xwm_textcolor_assist));
                priceTxt.setTextColor(activity.getResources().getColor(R.color.xw_color_red));
                orgPriceTxt.setTextColor(activity.getResources().getColor(R.color.xw_textcolorGray));
            }
        }
    }

    /**
     * Opens the details screen for the tapped row's item id; rows without an item tag are ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = view.getTag(R.id.xw_data_item);
            if (object instanceof ShopCommodityItemViewData) {
                ShopCommodityItemViewData vd = (ShopCommodityItemViewData) object;
                CommodityController.getInstance().gotoCommodityDetails(CommodityMainFragment.this,
                        RequestCode.COMMODITY_DETAILS, vd.getId());
            }
        }
    };

    /**
     * Does nothing before the content view has been injected, while pullRefreshLayout is still
     * null.
     */
    public void refreshList() {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.refresh();
        }
    }

    /**
     * Only dismisses a popup that is showing; the dismiss listener then resets the header arrow
     * and records the time.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Creates the shared popup once, screen-wide and full height, with a translucent background.
     * It is not focusable but accepts outside touches, so a tap outside it dismisses it.
     */
    private void ensurePopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(DisplayUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);

            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_50000000)));

            popupWindow.setOnDismissListener(dismissListener);
        }
    }

    /**
     * Swaps the content only when a different filter layout is needed, then anchors the popup 1px
     * below the tapped header.
     */
    private void showPopup(View clickView, View targetView) {
        if (popupWindow.getContentView() != targetView) {
            popupWindow.setContentView(targetView);
        }
        popupWindow.showAsDropDown(clickView, 0, 1);
    }

    /**
     * Resets the arrow and colour of the header that opened the popup, then stores the dismissal
     * time that toggleFilter's 200 ms check reads.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            try {
                if (selectedFilterIndex >= 0 && selectedFilterIndex < filterTextViews.size()) {
                    TextView tv = filterTextViews.get(selectedFilterIndex);
                    resetFilterArrow(tv);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            lastDismissTime = System.currentTimeMillis();
        }
    };

    /**
     * Puts a header back to its closed look: grey down arrow and grey text.
     */
    private void resetFilterArrow(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.xwm_ic_filter_gray_down_small, 0);
        tv.setTextColor(activity.getResources()
                .getColor(R.color.xw_color_gray5));
    }

    /**
     * Parallel lists: filterLayouts.get(i) is the popup content for the header at
     * filterTextViews.get(i).
     */
    private final ArrayList<RelativeLayout> filterLayouts = new ArrayList<RelativeLayout>();
    private final ArrayList<TextView> filterTextViews = new ArrayList<TextView>();

    /**
     * Maps each header to its fixed index (type 0, state 1, order 2) and stores it for the dismiss
     * listener before toggling.
     */
    @Override
    public void onClick(View v) {
        if (v == typeFilterText) {
            selectedFilterIndex = 0;
            toggleFilter(typeFilterText, selectedFilterIndex);
        } else if (v == stateFilterText) {
            selectedFilterIndex = 1;
            toggleFilter(stateFilterText, selectedFilterIndex);
        } else if (v == orderFilterText) {
            selectedFilterIndex = 2;
            toggleFilter(orderFilterText, selectedFilterIndex);
        }
    }

    /**
     * A tap within 200 ms of a dismissal is ignored, so a touch that has just closed the popup
     * from outside does not reopen it at once. Otherwise an open popup is closed with the header
     * set back to grey, and a closed one is created if needed and shown with the header's layout,
     * red up arrow and red text.
     */
    private void toggleFilter(TextView sortKeyTxt, int pos) {
        if (System.currentTimeMillis() - lastDismissTime > 200) {
            if (popupWindow != null && popupWindow.isShowing()) {
                sortKeyTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.xwm_ic_filter_gray_down_small, 0);
                sortKeyTxt.setTextColor(activity.getResources().getColor(R.color.xw_color_gray5));
                dismissPopup();
            } else {
                sortKeyTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.xwm_ic_filter_red_up_small, 0);
                sortKeyTxt.setTextColor(activity.getResources().getColor(R.color.xw_color_red));
                ensurePopupWindow();
                showPopup(sortKeyTxt, filterLayouts.get(pos));
            }
        }
    }

    /**
     * Category options shared with the type menu, filled only by the category response; -1 and 0
     * always lead once it has arrived.
     */
    private final List<SortConstans> typeOptions = new ArrayList<>();

    /**
     * Reloads the list when the details or edit screen returns RESULT_OK; any other result leaves
     * the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.COMMODITY_DETAILS && resultCode == Activity.RESULT_OK) {
            refreshList();
        } else if (requestCode == RequestCode.COMMODITY_EDIT && resultCode == Activity.RESULT_OK) {
            refreshList();
        }


    }
}
