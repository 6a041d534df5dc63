/*
 * Shows a pull-to-refresh list of nationwide brands that four drop-down tabs filter: category,
 * investment amount, store area and sort order. A preset item, or a range picked in a popup, goes
 * through applySelection. That method stores the chosen id, bounds or sort code in fields,
 * retitles the tab and triggers a refresh. The list adapter's onRefresh and onLoadMore copy those
 * fields into the shared query object and ask BrandController to load. Results come back through
 * updateViewWithSuccessData or updateViewWithFailData for the two registered action codes. A
 * successful list load also fetches the hotline number used by each row's consult button.
 * onCreateContentView must run initView, initFilters and initListView in that order, because each
 * step relies on fields set by the one before.
 */
package com.xw.merchant.view.brand;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.filtermenubean.AreaRangeBean;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.filtermenu.AreaRangePopupWindow;
import com.xw.common.widget.filtermenu.ArrowExpandTabView;
import com.xw.common.widget.filtermenu.InvestmentRangePopup;
import com.xw.common.widget.filtermenu.FilterMenuAdapter;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.parameter.brand.NationwideBrandQueryObject;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandItemData;

import java.util.ArrayList;
import java.util.List;
import com.xw.fwcore.model.StringData;

/**
 * 全国品牌列表界面
 * <p/>
 * 包含全国品牌的筛选、列表展示
 */
public class NationwideBrandListFragment extends BaseViewFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Set in initView; the area, investment and sort filters and the list adapter are built from
     * it, so initView must run before initFilters and initListView.
     */
    private FragmentActivity activity;
    /**
     * Each adapter is also the tab's content view in filterViews; applySelection and indexOfFilter
     * identify the filter that fired by comparing references against these fields.
     */
    private FilterMenuAdapter<?> categoryFilter, areaFilter, investmentFilter, sortFilter;
    /**
     * Filled each time the category menu asks for its top-level items; read by the level-1
     * fallback and by the level-0 select handler.
     */
    protected List<BizCategory> categories;
    private NationwideBrandListAdapter listAdapter;
    /**
     * Created once in initFilters and overwritten by every onRefresh and onLoadMore, so the
     * request always reflects the current field values.
     */
    private NationwideBrandQueryObject queryObject;
    private AreaRangePopupWindow areaPopup;
    private InvestmentRangePopup investmentPopup;
    private String className = "";
    // 开店区域筛选条件
    private int minArea = -2, maxArea = -2;
    // 投资额筛选条件
    private int minInvestment = -2, maxInvestment = -2;
    // 排序筛选条件
    private int orderBy = 0;
    // 所选所属行业Id
    private int industryId = -2;
    /**
     * Zero until initFilters sets it to 360dp in pixels; the range popups read it, and they are
     * only created on a user selection, after that point.
     */
    private int maxHeight;

    /**
     * Null until ViewUtils.inject runs in initView.
     */
    @ViewInject(R.id.lv_nationwide_brand)
    private PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.expand_mv_nationwide_brand_list)
    private ArrowExpandTabView expandTabView;

    /**
     * Order defines the tab index: category 0, investment 1, area 2, sort 3, matching the title
     * list built in initFilters.
     */
    private final ArrayList<View> filterViews = new ArrayList<View>();

    /**
     * A custom range from the area popup takes the same path as a preset item, so the bounds and
     * tab title update the same way.
     */
    private AreaRangePopupWindow.OnAreaRangeListener areaSelectListener = new AreaRangePopupWindow.OnAreaRangeListener() {

        @Override
        public void onAreaRangeSelected(AreaRangeBean areaRangeBean) {
            // The popup's AreaRangeBean supplies getStart and getEnd, which applySelection stores
            // as minArea and maxArea.
            applySelection(areaFilter, areaRangeBean);
        }

    };

    /**
     * A custom investment range is routed like the area one, through applySelection with
     * investmentFilter.
     */
    private InvestmentRangePopup.OnRangeSelectListener investmentSelectListener = new InvestmentRangePopup.OnRangeSelectListener() {

        @Override
        public void onRangeSelected(AreaRangeBean areaRangeBean) {
            // The popup reuses AreaRangeBean, so applySelection reads start and end the same way
            // as for the preset investment items.
            applySelection(investmentFilter, areaRangeBean);
        }

    };

    /**
     * 电话咨询按钮点击事件
     */
    private String hotline = "";
    /**
     * One listener is shared by every list row, so each row's consult button opens the same
     * hotline dialog, whatever the brand.
     */
    private View.OnClickListener consultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHotlineDialog();
        }
    };

    /**
     * Only BUTTON_NEGATIVE dials the hotline; any other button index does nothing here.
     */
    private DialogButtonListener callDialogListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                // 拨打热线电话
                PhoneUtil.call(activity, hotline);
            }
        }
    };

    /**
     * Injects the annotated views, caches the host activity and sets the tab background;
     * initFilters later calls setResBgId again with a colour resource.
     */
    private void initView(View view) {
        ViewUtils.inject(this, view);
        activity = getActivity();
        expandTabView.setResBgId(R.drawable.xwm_sl_tabbottom_selector);
    }

    /**
     * Builds the four tab menus and their select handlers, then hands them to expandTabView with
     * matching titles.
     */
    private void initFilters() {
        queryObject = new NationwideBrandQueryObject();
        queryObject.setOrderBy(orderBy);
        // 品类类型
        categoryFilter = new FilterMenuAdapter<BizCategory>(getActivity(), new int[]{3, 2},
                new int[]{R.layout.xwm_filter_item, R.layout.xwm_filter_item}) {
            // Both levels of the category menu show the category name.
            @Override
            public void bindItem(int level, ViewHolder holder, BizCategory arg0) {
                TextView label = (TextView) holder.getView(R.id.tv_tag);
                switch (level) {
                    case 0:
                        label.setText(arg0.getName());
                        break;
                    case 1:
                        label.setText(arg0.getName());
                        break;
                }
            }

            @Override
            public List<BizCategory> getItems(int level, BizCategory data) {
                List<BizCategory> bizCategory = null;
                switch (level) {
                    case 0:
                        categories = ComponentFactory.getInstance().getBizCategoryManager().getCategories(
                                0, true);
                        bizCategory = categories;
                        break;
                    case 1:
                        // 品类子项
                        if (data == null) {
                            // With no parent passed, the first top-level category is used, so the
                            // second column can show subcategories before the user picks a parent.
                            if (categories != null && categories.size() != 0) {
                                data = categories.get(0);
                            }
                        }
                        bizCategory = ComponentFactory.getInstance().getBizCategoryManager()
                                .getSubCategories(data.getId(), data.getName(), true);
                        break;
                }
                return bizCategory;
            }
        };
        // For a level-0 pick, the object passed in is replaced by the categories entry at
        // getPositions()[0], and that top-level category is then applied.
        categoryFilter.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {
            @Override
            public void onSelect(Object data, int level) {
                if (level == 0) {
                    data = categories.get(categoryFilter.getPositions()[0]);
                }
                applySelection(categoryFilter, data);
            }
        });

        // 门店要求区域
        areaFilter = new FilterMenuAdapter<AreaRangeBean>(activity,
                new int[]{R.layout.xwm_filter_item}) {
            @Override
            public void bindItem(int level, ViewHolder holder, AreaRangeBean arg0) {
                TextView label = (TextView) holder.getView(R.id.tv_tag);
                switch (level) {
                    case 0:
                        label.setText(arg0.getName());
                        break;
                }
            }

            @Override
            public List<AreaRangeBean> getItems(int level, AreaRangeBean data) {
                return FilterDataProvider.getAreaRanges();
            }
        };
        // Level 1 opens the custom area popup, which is created once with maxHeight and reused on
        // later selections; any other level applies the preset range directly.
        areaFilter.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {
            @Override
            public void onSelect(Object data, int level) {
                if (level == 1) {
                    if (areaPopup == null) {
                        areaPopup = new AreaRangePopupWindow(
                                getActivity());
                        areaPopup.setMaxHeight(maxHeight).initView();
                        areaPopup.setOnAreaRangeListener(areaSelectListener);
                    }
                    // The popup drops down under the tab strip, so it lines up with the collapsed
                    // menus.
                    areaPopup.showAsDropDown(expandTabView, 0, 0);
                } else {
                    applySelection(areaFilter, data);
                }
            }
        });

        // 投资金额
        investmentFilter = new FilterMenuAdapter<AreaRangeBean>(activity,
                new int[]{R.layout.xwm_filter_item}) {
            @Override
            public void bindItem(int level, ViewHolder holder, AreaRangeBean arg0) {
                TextView label = (TextView) holder.getView(R.id.tv_tag);
                switch (level) {
                    case 0:
                        label.setText(arg0.getName());
                        break;
                }
            }

            @Override
            public List<AreaRangeBean> getItems(int level, AreaRangeBean data) {
                return FilterDataProvider.getInvestmentRanges();
            }
        };
        // Same pattern as the area filter: level 1 opens a lazily created investment popup, and
        // any other level applies the preset range.
        investmentFilter.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {
            @Override
            public void onSelect(Object data, int level) {
                if (level == 1) {
                    if (investmentPopup == null) {
                        investmentPopup = new InvestmentRangePopup(
                                getActivity());
                        investmentPopup.setMaxHeight(maxHeight).initView();
                        investmentPopup.setOnRangeSelectListener(investmentSelectListener);
                    }
                    investmentPopup.showAsDropDown(expandTabView, 0, 0);
                } else {
                    applySelection(investmentFilter, data);
                }
            }
        });

        // 排序
        sortFilter = new FilterMenuAdapter<SortConstans>(activity,
                new int[]{R.layout.xwm_filter_item}) {
            @Override
            public void bindItem(int level, ViewHolder holder, SortConstans arg0) {
                TextView label = (TextView) holder.getView(R.id.tv_tag);
                switch (level) {
                    case 0:
                        label.setText(arg0.getName());
                        break;
                }
            }

            @Override
            public List<SortConstans> getItems(int level, SortConstans data) {
                return FilterDataProvider.getSortTypes();
            }
        };
        // Every sort selection is applied directly; there is no custom popup for sorting.
        sortFilter.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {
            @Override
            public void onSelect(Object data, int level) {
                applySelection(sortFilter, data);
            }
        });

        // Insertion order must match the titles below, because the tab index comes from a position
        // in this list.
        filterViews.add(categoryFilter);
        filterViews.add(investmentFilter);
        filterViews.add(areaFilter);
        filterViews.add(sortFilter);

        // Titles are added in the same order as filterViews: category, investment, area, sort.
        ArrayList<String> names = new ArrayList<String>();
        names.add(getString(R.string.xwm_shop_business_category));
        names.add(getString(R.string.xwm_nationwide_brand_investment_amount));
        names.add(getString(R.string.xwm_service_add_expect_area));
        names.add(getString(R.string.xwm_search_opportunity_sort));

        // Computed after the adapters are built but before any selection, so popups created in the
        // select handlers get a non-zero height.
        maxHeight = DisplayUtil.dpToPx(360);
        expandTabView.setMaxHeight(maxHeight);
        expandTabView.setResBgId(R.color.xwm_titlebar_bg);
        expandTabView.setTextSize(14);
        expandTabView.setResTextColorId(R.color.xwm_sl_arrow_tab_text);
        expandTabView.setArrowIcons(R.drawable.xwm_ic_filter_gray_down_small, R.drawable.xwm_ic_filter_red_up_small);
        expandTabView.setTabs(names, filterViews);

        // Row taps go to onItemClick.
        refreshLayout.setOnItemClickListener(this);
    }

    /**
     * Collapses the tabs, finds the tab index, then casts data according to which adapter fired
     * and stores its id, bounds or sort code. For example, an investment item with start 5 and end
     * 10 stores minInvestment 5 and maxInvestment 10. An adapter that matches none of the branches
     * leaves name null. refresh() then triggers the adapter's onRefresh, which reads these fields.
     */
    protected void applySelection(FilterMenuAdapter<?> adapter, Object data) {
        expandTabView.collapse();
        int pos = indexOfFilter(adapter);

        String name = null;
        if (adapter == categoryFilter) {
            BizCategory area = (BizCategory) data;
            name = area.getName();
            industryId = area.getId();
        } else if (adapter == investmentFilter) {
            AreaRangeBean area = (AreaRangeBean) data;
            name = area.getName();
            minInvestment = area.getStart();
            maxInvestment = area.getEnd();
        } else if (adapter == areaFilter) {
            AreaRangeBean area = (AreaRangeBean) data;
            name = area.getName();
            minArea = area.getStart();
            maxArea = area.getEnd();
        } else if (adapter == sortFilter) {
            SortConstans type = (SortConstans) data;
            name = type.getName();
            orderBy = type.getCode();
        }

        refreshLayout.refresh();
        expandTabView.setTabTitle(name, pos);
    }

    /**
     * Uses reference equality; returns -1 for a view that is not registered as a tab.
     */
    private int indexOfFilter(View view) {
        for (int i = 0; i < filterViews.size(); i++) {
            if (filterViews.get(i) == view)
                return i;
        }
        return -1;
    }

    /**
     * Creates the list adapter, sets the empty and error layouts and adds a header row, which
     * shifts the row positions seen by onItemClick.
     */
    private void initListView() {
        listAdapter = new NationwideBrandListAdapter(activity,
                R.layout.xwm_layout_nationwide_brand_list_item);
        refreshLayout.setAdapter(listAdapter, true);
        refreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        refreshLayout.setViewError(R.layout.xwm_layout_error);

        // Inflated without a parent and added as a list header.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_line_header, null);
        refreshLayout.getListView().addHeaderView(header);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getString(R.string.xwm_nationwide_brand_list_title));
        titleBar.rightButton = new TitleBarButton(
                TitleBarButton.TYPE_SEARCH);
        titleBar.rightButton.iconResId = R.drawable.xwm_title_search_red_middle;
        titleBar.showDivider = false;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonType) {
        // A search tap opens NationwideListSearchFragment through BrandController with an empty
        // string argument, then still defers to the base handler.
        if (TitleBarButton.TYPE_SEARCH == buttonType) {
            BrandController.getInstance().gotoSearch(this,
                    NationwideListSearchFragment.class.getName(), "");
        }
        return super.onTitleBarNavigationButtonClick(v, buttonType);
    }

    @Override
    public boolean onBackPressed() {
        // When collapse reports that an open tab was closed, back is consumed; otherwise normal
        // back handling runs.
        if (!expandTabView.collapse()) {
            return super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // expandTabView is null if the content view was never created, so it is checked before
        // collapsing the open menu.
        if (expandTabView != null) {
            expandTabView.collapse();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.className = this.getClass().getSimpleName();
    }

    @Override
    public void onViewCreatedComplete(View v, Bundle savedInstanceState, Object initData) {
        // Runs the first load once the view is ready, using the initial -2 filter values and
        // orderBy 0.
        refreshLayout.refresh();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rows are offset by two: position 2 maps to adapter item 0. Position 1 is skipped, and the
     * chosen brand's id opens the detail screen with REQUEST_BRAND_DETAIL.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 1) {
            BrandItemData brandVD = listAdapter.getItem(position - 2);
            BrandController.getInstance().gotoBrandDetail(this,
                    brandVD.getId(), RequestCode.REQUEST_BRAND_DETAIL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The request code is not checked, so any child screen returning RESULT_REFRESH reloads
        // the list.
        if (resultCode == RequestCode.RESULT_REFRESH) {
            refreshView();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_nationwide_brand_list,
                null);
        initView(view);
        initFilters();
        initListView();
        return view;
    }

    @Override
    protected void onRegisterControllerActions() {
        // 注册当前界面关注的事件
        super.registerControllerAction(BrandController.getInstance(),
                ActionCode.Nationwide_Brand_List,
                ActionCode.Brand_Get_Hotline);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller,
                                          ActionType actionType, ResponseData data, Bundle requestArgs) {
        // Each successful list response fills the adapter, shows the normal view and then requests
        // the hotline again.
        if (ActionCode.Nationwide_Brand_List.equals(actionType)) {
            listAdapter.setData((ListResponse) data);
            showNormalView();
            BrandController.getInstance().requestHotline();
        } else if (ActionCode.Brand_Get_Hotline.equals(actionType)) {
            StringData response = (StringData) data;
            // An empty value keeps the previous hotline; otherwise the value is reformatted with
            // MoneyFormatter.formatPart before it is stored.
            if (!TextUtils.isEmpty(response.getValue())) {
                hotline = MoneyFormatter.formatPart(response.getValue(), 0);
            }
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType actionType,
                                       ErrorInfo error, Bundle requestArgs) {
        // A list failure puts the adapter into its error state and shows the error view.
        if (ActionCode.Nationwide_Brand_List.equals(actionType)) {
            listAdapter.setError(error);
            showErrorView(error);
        } else if (ActionCode.Brand_Get_Hotline.equals(actionType)) {
            // A failed hotline request only shows its message; the loaded list stays.
            showToast(error);
        }
    }

    /**
     * 显示招商热线拨打对话框
     */
    private void showHotlineDialog() {
        // Consult taps before a hotline has arrived do nothing.
        if (!TextUtils.isEmpty(hotline)) {
            AlertDialog2 dialog = ComponentFactory.getInstance().getDialogFactory()
                    .createAlertDialog(getActivity());
            // The message puts the label and the number on separate lines.
            String title = "招商热线  \n" + hotline;
            dialog.setMessage(title);
            dialog.setButtons(getString(R.string.xwm_cancel),
                    getString(R.string.xwm_consumptioncan_call));
            dialog.setButtonListener(callDialogListener);
            dialog.show();
        }
    }

    /**
     * Inner class, so paging requests read the fragment's current filter fields and query object
     * directly.
     */
    private class NationwideBrandListAdapter extends
            BaseListAdapter<BrandItemData> {

        public NationwideBrandListAdapter(Context context, int resLayout) {
            super(context, resLayout);
        }

        @Override
        public void onRefresh() {
            // A -2 value passes through unchanged; any other investment bound is multiplied by
            // 10000, so 20 becomes 200000, while area bounds are sent as stored.
            queryObject.setIndustryId(industryId);
            queryObject.setOrderBy(orderBy);
            queryObject.setMinArea(minArea);
            queryObject.setMaxArea(maxArea);
            queryObject.setMinInvestment(minInvestment == -2 ? minInvestment
                    : minInvestment * 10000);
            queryObject.setMaxInvestment(maxInvestment == -2 ? maxInvestment
                    : maxInvestment * 10000);
            BrandController.getInstance().loadBrandList(
                    queryObject.toJSONObject());
        }

        @Override
        public void onLoadMore() {
            queryObject.setIndustryId(industryId);
            queryObject.setOrderBy(orderBy);
            queryObject.setMinArea(minArea);
            queryObject.setMaxArea(maxArea);
            queryObject.setMinInvestment(minInvestment == -2 ? minInvestment
                    : minInvestment * 10000);
            queryObject.setMaxInvestment(maxInvestment == -2 ? maxInvestment
                    : maxInvestment * 10000);
            BrandController.getInstance().loadMoreBrandList(
                    queryObject.toJSONObject());

        }

        /**
         * Fills one row; the logo falls back to an empty URL when getLogo is null, with
         * xw_ic_item_error as the image loader's error drawable.
         */
        @Override
        public void bindView(ViewHolder holder, BrandItemData data) {
            // Stores the row's data item on the row view under the xw_data_item key.
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            // 品牌名称
            holder.setText(R.id.tv_brandname, data.getBrandName());
            // 加盟金额
            holder.setText(R.id.tv_investment_amount, data.getInvestmentAmount());
            // 二级行业
            holder.setText(R.id.tv_sub_industry, data.getSubIndustry());
            // The dot and the store-count text appear only when the count is above zero; otherwise
            // the text is blank.
            holder.getView(R.id.tv_point).setVisibility(
                    data.getStoreCount() > 0 ? View.VISIBLE
                            : View.GONE);
            holder.setText(R.id.tv_area_range, data.getStoreCount() > 0 ? "门店" + data.getStoreCount() + "家" : "");
            // 投资认证
            holder.getView(R.id.iv_investment_certification).setVisibility(
                    data.getAuthLevel() > 0 ? View.VISIBLE : View.GONE);
            // 免费咨询
            holder.getView(R.id.rr_free_consultation).setOnClickListener(consultClickListener);
            // The cooperation marker shows only when the brand has at least one cooperation.
            holder.getView(R.id.rr_cooperation).setVisibility(
                    data.getCooperationCount() > 0 ? View.VISIBLE : View.GONE);
            // 品牌LOGO
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_ser_op_icon),
                    data.getLogo() != null ? data.getLogo().getUrl() : "",
                    R.drawable.xw_ic_item_error);
        }

    }


}
