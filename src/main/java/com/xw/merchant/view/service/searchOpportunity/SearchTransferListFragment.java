/*
 * Shows a pull-to-refresh list of shop transfer listings, with a four-tab filter bar for industry,
 * district, area and sort order, plus an optional search keyword. Every filter choice goes through
 * applyFilterSelection, which stores it in the fields industryId, districtId, minArea/maxArea or
 * orderBy, refreshes the list and retitles the tab. The adapter's onRefresh and onLoadMore copy
 * those fields and the keyword into one shared SearchQueryObject and pass it to
 * BrandSearchController. Results come back through updateViewWithSuccessData or
 * updateViewWithFailData for the Search_Transfer action registered in onRegisterControllerActions.
 * onCreateContentView must bind views before it builds the filters and the list, and
 * onViewCreatedComplete sends the first query.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.base.component.district.dao.DistrictDao;
import com.xw.base.component.exception.ComponentException;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.DisplayUtil;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.bean.filtermenubean.AreaRangeBean;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RentUnit;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.filtermenu.AreaRangePopupWindow;
import com.xw.common.widget.filtermenu.ArrowExpandTabView;
import com.xw.common.widget.filtermenu.FilterMenuView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.parameter.opportunity.SearchQueryObject;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.search.TransferItemData;
import com.xw.merchant.viewdata.transfer.TransferInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索转让信息列表页面
 * <p>包含：过滤，排序等等
 */
public class SearchTransferListFragment extends BaseViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Filled by ViewUtils.inject in bindViews and null before that; only onStop and refreshList
     * check for null, so the other methods assume bindViews has already run.
     */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.expand_mv_transfershop)
    private ArrowExpandTabView filterTabView;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_my_transfershop)
    private PullToRefreshLayout refreshLayout;

    /**
     * Set in bindViews and used as the context for the sort and area menus and for the adapter.
     */
    private FragmentActivity activity;
    private FilterMenuView<?> sortFilterMenu;
    private FilterMenuView<?> areaFilterMenu;
    /**
     * Top-level categories cached by the industry menu's level-0 getItems; level 1 and the
     * industry onSelect read from it, so it must be loaded before either runs.
     */
    protected List<BizCategory> bizCategoryList;
    /**
     * Top-level districts of the account's city, cached the same way by the district menu for its
     * level 1 and onSelect.
     */
    protected List<District> districtList;
    private String accountId;
    /**
     * Maximum height of the filter drop-downs and the custom area popup, set to 360dp at the end
     * of initQueryAndFilters.
     */
    private int popupMaxHeight;
    private TransferListAdapter listAdapter;
    /**
     * One instance, created in initQueryAndFilters and reused for every request, so each request
     * overwrites the fields set by the one before it.
     */
    private SearchQueryObject queryObject;
    private FilterMenuView<?> industryFilterMenu;
    private FilterMenuView<?> districtFilterMenu;
    /**
     * Current filter state read by onViewCreatedComplete, onRefresh and onLoadMore; the ids start
     * at -2 and orderBy at 1, and these go to the server unchanged until a selection replaces
     * them. orderBy 5 turns on distance display in the adapter and adds coordinates to the query.
     */
    private int districtId = -2;
    private int orderBy = 1;
    private int industryId = -2;
    private String keyword = "";    //搜索关键字
    /**
     * Filter menus in tab order: industry 0, district 1, area 2, sort 3. The tab titles and the
     * onButtonClick event labels follow the same order.
     */
    private final ArrayList<View> filterViews = new ArrayList<View>();

    /**
     * Created on the first choice of the custom-area entry and reused after that.
     */
    private AreaRangePopupWindow areaRangePopup;
    //自定义面积选择回调
    private AreaRangePopupWindow.OnAreaRangeListener areaRangeListener = new AreaRangePopupWindow.OnAreaRangeListener() {
        @Override
        public void onAreaRangeSelected(AreaRangeBean bean) {
            // The custom range is applied like a normal area entry, so the tab shows the bean's
            // name and minArea/maxArea take its start and end.
            applyFilterSelection(areaFilterMenu, bean);
        }
    };
    /**
     * Area bounds sent with each query; both start at -2 until an area entry or a custom range
     * sets them.
     */
    private int minArea = -2, maxArea = -2;     //搜索面积

    /**
     * Selection keys built as the item name followed by its id, for example name "A" with id 12
     * gives "A12"; bindItem compares each row against them to colour the chosen entries.
     */
    private String selectedIndustrySubLabel = "";
    private String selectedIndustryLabel = "";
    private String selectedDistrictSubLabel = "";
    private String selectedDistrictLabel = "";

    /**
     * presetKeyword is read only in onViewCreatedComplete, so it has to be set through
     * setPresetFilter before the view is created to hide the filter bar.
     */
    private int presetType;
    private String presetKeyword;

    private boolean filterShown;

    /**
     * Key under which read records are stored and looked up, in onItemClick and in the adapter's
     * bindView.
     */
    private String sourceTag = "NewMainFragment";

    public String getKeyword() {
        return keyword;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for the search request, whatever its resultCode, clears the keyword and
        // refreshes the list through doSearch("").
        if (requestCode == RequestCode.SEARCH_TRANSFER) doSearch("");
    }

    @Override
    public boolean onBackPressed() {
        // While a filter drop-down is open, back closes it and the press is consumed; otherwise
        // the base class handles it.
        if (filterTabView.collapse()) return true;
        else return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //输入法覆盖View
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_transfershop_list, null);
        // Order matters: bindViews injects filterTabView, refreshLayout and activity,
        // initQueryAndFilters uses all three and creates queryObject, and initListView needs
        // activity.
        bindViews(view);
        initQueryAndFilters();
        initListView();
        return view;
    }

    /**
     * 创建titlebar
     */
    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getString(R.string.xwm_search_opportunity_transfer_title));
        //创建搜索按钮
        titleBar.leftButton = new TitleBarButton(1001);
        titleBar.leftButton.iconResId = R.drawable.xwm_title_search_red;
        titleBar.showDivider = false;
        return titleBar;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open drop-down so it is not left showing when the fragment returns.
        if (filterTabView != null) {
            //关闭过滤项菜单
            filterTabView.collapse();
        }
    }

    /**
     * 数据在View创建完成后需要执行的内部初始化工作
     */
    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object userData) {
        // With a preset keyword the filter bar is hidden, so only the keyword and the default
        // filter values drive the results.
        if (!TextUtils.isEmpty(presetKeyword)) {
            //过滤筛选view隐藏
            filterTabView.setVisibility(View.GONE);
        }

        // The dialog is hidden again in updateViewWithSuccessData or updateViewWithFailData.
        showLoadingDialog();

        //查询参数初始化为已选、打开初始状态
        queryObject.setKeyword(getKeyword());
        queryObject.setIndustryId(industryId);
        queryObject.setDistrictId(districtId);
        queryObject.setOrderBy(orderBy);
        queryObject.setMinArea(minArea);
        queryObject.setMaxArea(maxArea);
        queryObject.setCityId(AccountController.getInstance().getCityId());
        //查询
        BrandSearchController.getInstance().searchTransfer(queryObject.toJSONObject());
    }

    /**
     * Triggers a refresh of the list. The null check covers calls made before the views are bound.
     */
    public void refreshList() {
        if (refreshLayout != null) refreshLayout.refresh();
    }

    public void doSearch(String keyword) {
        try {
            //1.显示查询关键字
            this.keyword = keyword;
            if (!TextUtils.isEmpty(getKeyword())) {
                ViewConfig.getInstance().showToast("搜索" + getKeyword());
                //2.保存历史搜索记录
                List<String> list = OpportunitySearchHistoryFragment.historyList;
                //限制历史搜索记录只保存10条
                if (list.size() == 10) {
                    list.remove(9);
                }
                // keyword is a String, so this is remove(Object) and removes the first equal entry
                // rather than an index.
                list.remove(keyword);
                list.add(0, keyword);
                refreshList();
                // Saves the updated history in the component cache under historyKey; a
                // ComponentException from this path is caught and printed below.
                ComponentFactory.getInstance().getCache().put(OpportunitySearchHistoryFragment.historyKey, list, -1L);
            } else {
                // An empty keyword clears the search term and reloads the list without touching
                // the history.
                refreshList();
            }
        } catch (ComponentException e) {
            e.printStackTrace();
        }
    }

    public void setFilterShown(boolean filterShown) {
        this.filterShown = filterShown;
    }

    /**
     * 在View中更新请求失败的的数据
     *
     * @param controllerAction 触发的请求action
     * @param actionType       请求的action接口类别
     * @param errorInfo        请求错误数据
     * @param reqParams        请求参数Bundle
     */
    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle reqParams) {
        // Failures of other action types are ignored here; for the listing request, the error is
        // passed to the adapter and the error view is shown.
        if (ActionCode.Search_Transfer.equals(actionType)) {
            listAdapter.setError(errorInfo);
            showErrorView(errorInfo);
            hideLoadingDialog();
        }
    }

    /**
     * 在View中更新请求成功的的数据
     *
     * @param controllerAction 触发的请求action
     * @param actionType       请求的action接口类别
     * @param responseData     返回的成功数据
     * @param reqParams        请求参数Bundle
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle reqParams) {
        if (ActionCode.Search_Transfer.equals(actionType)) {
            // The response for Search_Transfer is cast to a ListResponse of TransferItemData
            // before it goes to the adapter.
            listAdapter.setData((ListResponse<TransferItemData>) responseData);
            showNormalView();
            hideLoadingDialog();
        }
    }

    /**
     * Finds the menu by reference (==) in filterViews, giving its tab index, or -1 when the view
     * is not one of the four menus.
     */
    private int indexOfFilterView(View filterView) {
        //判断获取View="当前点击View"
        for (int i = 0; i < filterViews.size(); i++) {
            if (filterViews.get(i) == filterView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gives gotoTransferDetail this fragment typed as BaseFragment.
     */
    private BaseFragment asBaseFragment() {
        return this;
    }

    /**
     * 初始化,设置listView基本属性,为listView设置adapter
     */
    private void initListView() {
        // 为listView设置adapter
        accountId = AccountController.getInstance().getCurrentAccount().getUserId();
        // Each row is inflated from the search list item layout and filled by
        // TransferListAdapter.bindView.
        listAdapter = new TransferListAdapter(activity, R.layout.xwm_layout_search_transfer_list_item);

        // The list's empty and error states use the layouts set below.
        refreshLayout.setAdapter(listAdapter, true);
        refreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        refreshLayout.setViewError(R.layout.xwm_layout_error);

        // This header sits above the data rows, which is part of why onItemClick subtracts 2 from
        // the clicked position.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_line_header, null);
        refreshLayout.getListView().addHeaderView(headerView);

    }

    /**
     * 初始化查询Object与各筛选Filter
     */
    private void initQueryAndFilters() {
        // Row clicks go to onItemClick in this fragment.
        refreshLayout.setOnItemClickListener(this);

        queryObject = new SearchQueryObject();
        // Marks the query as a transfer-shop search; orderBy gets its initial value of 1 here as
        // well.
        queryObject.setPluginStr(PluginType.TransferShop.getValue());
        queryObject.setOrderBy(orderBy);

        //行业filter
        industryFilterMenu = new FilterMenuView<BizCategory>(getActivity(), new int[]{3,
                2}, new int[]{R.layout.xwm_filter_item_new, R.layout.xwm_filter_new_list_item}) {
            // Level 0 lists top-level categories; level 1 lists the children of the category
            // passed in, or of the first cached category when none is passed.
            @Override
            public List<BizCategory> getItems(int level, Object category) {
                switch (level) {
                    case 0:
                        // Cached so level 1 and the onSelect below can look up top-level entries
                        // by position.
                        List<BizCategory> defult = ComponentFactory.getInstance().getBizCategoryManager().getCategories(0, true);
                        bizCategoryList = defult;
                        return defult;
                    case 1:
                        BizCategory defaultCategory = null;
                        // With no category passed, level 1 shows the children of the first
                        // top-level category.
                        if (category == null && bizCategoryList != null && bizCategoryList.size() != 0) {
                            defaultCategory = bizCategoryList.get(0);
                        } else {
                            defaultCategory = (BizCategory) category;
                        }
                        List<BizCategory> data = ComponentFactory.getInstance().getBizCategoryManager().getSubCategories(defaultCategory.getId(), defaultCategory.getName(), true);
                        return data;
                }
                // Levels other than 0 and 1 have no items.
                return null;
            }

            @Override
            public void bindItem(int level, ViewHolder viewHolder, Object category) {
                TextView tv_tag = (TextView) viewHolder.getView(R.id.tv_tag);
                TextView tv_left_line = (TextView) viewHolder.getView(R.id.tv_left_line);
                BizCategory item = (BizCategory) category;
                switch (level) {
                    case 0:
                        // Top-level rows turn red when their name plus id equals
                        // selectedIndustryLabel.
                        if ((item.getName() + item.getId()).equals(selectedIndustryLabel)) {
                            tv_tag.setTextColor(getResources().getColor(R.color.color_ff3a55));
                        } else {
                            tv_tag.setTextColor(getResources().getColor(R.color.color_424242));
                        }
                        tv_tag.setText(item.getName());
                        break;
                    case 1:
                        // The selected child row is red, has a red arrow drawable on the right and
                        // hides its left line; other rows are reset, because recycled row views
                        // may still carry these settings.
                        if ((item.getName() + item.getId()).equals(selectedIndustrySubLabel)) {
                            tv_tag.setTextColor(getResources().getColor(R.color.color_ff3a55));
                            Drawable drawable = getResources().getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_tag.setCompoundDrawables(null, null, drawable, null);
                            tv_left_line.setVisibility(View.GONE);
                        } else {
                            tv_left_line.setVisibility(View.VISIBLE);
                            tv_tag.setTextColor(getResources().getColor(R.color.color_424242));
                            tv_tag.setCompoundDrawables(null, null, null, null);
                        }
                        tv_tag.setText(item.getName());
                        break;
                    default:
                        break;
                }
            }
        };

        //区域filter
        districtFilterMenu = new FilterMenuView<District>(getActivity(), new int[]{3,
                2}, new int[]{R.layout.xwm_filter_item_new, R.layout.xwm_filter_new_list_item}) {
            @Override
            public List<District> getItems(int level, Object city) {
                // The district manager is cast to DistrictDao to reach getDistricts and
                // getSubDistricts.
                DistrictDao districtDao = (DistrictDao) ComponentFactory.getInstance().getDistrictManager();
                District district = (District) city;
                switch (level) {
                    case 0:
                        // Top-level districts of the account's current city, cached for level 1
                        // and onSelect.
                        List<District> defult = districtDao.getDistricts(AccountController.getInstance().getCityId(), true);
                        districtList = defult;
                        return defult;
                    case 1:
                        // With no district passed, level 1 falls back to the first cached
                        // district. When districtId is 0, the lookup uses the city id and not that
                        // district's id.
                        if (district == null && districtList != null && districtList.size() != 0) {
                            district = districtList.get(0);
                            if (districtId == 0)
                                return districtDao.getSubDistricts(AccountController.getInstance().getCityId(), district.getName(), true);
                        }
                        return districtDao.getSubDistricts(district.getId(), district.getName(), true);
                    default:
                        return null;
                }
            }

            @Override
            public void bindItem(int level, ViewHolder viewHolder, Object city) {
                TextView tv_tag = (TextView) viewHolder.getView(R.id.tv_tag);
                TextView tv_left_line = (TextView) viewHolder.getView(R.id.tv_left_line);
                // Sets the default colour first; the level branches below may switch it to red.
                tv_tag.setTextColor(getResources().getColor(R.color.color_424242));
                District item = (District) city;
                switch (level) {
                    case 0:
                        if ((item.getName() + item.getId()).equals(selectedDistrictLabel)) {
                            tv_tag.setTextColor(getResources().getColor(R.color.color_ff3a55));
                        } else {
                            tv_tag.setTextColor(getResources().getColor(R.color.color_424242));
                        }
                        tv_tag.setText(item.getName());
                        break;
                    case 1:
                        // Same selected/unselected styling as the industry child rows, keyed by
                        // selectedDistrictSubLabel.
                        if ((item.getName() + item.getId()).equals(selectedDistrictSubLabel)) {
                            tv_tag.setTextColor(getResources().getColor(R.color.color_ff3a55));
                            Drawable drawable = getResources().getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_tag.setCompoundDrawables(null, null, drawable, null);
                            tv_left_line.setVisibility(View.GONE);
                        } else {
                            tv_tag.setTextColor(getResources().getColor(R.color.color_424242));
                            tv_tag.setCompoundDrawables(null, null, null, null);
                            tv_left_line.setVisibility(View.VISIBLE);
                        }
                        tv_tag.setText(item.getName());
                        break;
                }
            }
        };

        //初始化排序条件
        sortFilterMenu = new FilterMenuView<SortConstans>(activity, new int[]{R.layout.xwm_filter_item}) {
            @Override
            public List<SortConstans> getItems(int level, Object sort) {
                // A single level; rows show the sort option names from FilterDataProvider.
                return FilterDataProvider.getSortList();
            }

            @Override
            public void bindItem(int level, ViewHolder viewHolder, Object sort) {
                TextView tv_tag = (TextView) viewHolder.getView(R.id.tv_tag);
                SortConstans item = (SortConstans) sort;
                switch (level) {
                    case 0:
                        tv_tag.setText(item.getName());
                        break;
                    default:
                        break;
                }
            }
        };

        //面积filter
        areaFilterMenu = new FilterMenuView<AreaRangeBean>(activity, new int[]{R.layout.xwm_filter_item}) {
            @Override
            public List<AreaRangeBean> getItems(int level, Object sort) {
                // A single level of preset area ranges; index 1 opens the custom range popup in
                // onSelect below.
                return FilterDataProvider.getAreaRanges();
            }

            @Override
            public void bindItem(int level, ViewHolder viewHolder, Object areaRangeBean) {
                TextView tv_tag = (TextView) viewHolder.getView(R.id.tv_tag);
                AreaRangeBean item = (AreaRangeBean) areaRangeBean;
                switch (level) {
                    case 0:
                        tv_tag.setText(item.getName());
                        break;
                    default:
                        break;
                }
            }
        };

        //行业filter
        industryFilterMenu.setOnSelectListener(new FilterMenuView.OnSelectListener() {
            @Override
            public void onSelect(Object item, int position) {
                // Choosing position 0 applies the top-level category at the menu's first recorded
                // position in place of the clicked item, so that parent's id and name are used.
                if (position == 0)
                    item = bizCategoryList.get(industryFilterMenu.getPositions()[0]);
                applyFilterSelection(industryFilterMenu, item);
            }

            @Override
            public void onItemViewSelected(int level, View view, Object item) {
                // Turns the touched row red at once, before the menu is redrawn.
                TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                tv_tag.setTextColor(getResources().getColor(R.color.color_ff3a55));
                // Level 0 records the main selection key and level 2 the sub selection key, in the
                // same name-plus-id form that bindItem compares against.
                if (level == 0) {
                    selectedIndustryLabel = ((BizCategory) item).getName() + ((BizCategory) item).getId();
                } else if (level == 2) {
                    selectedIndustrySubLabel = ((BizCategory) item).getName() + ((BizCategory) item).getId();
                    tv_tag.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow), null);
                }
            }
        });

        //区域filter
        districtFilterMenu.setOnSelectListener(new FilterMenuView.OnSelectListener() {
            @Override
            public void onSelect(Object item, int position) {
                // Choosing position 0 applies the top-level district at the menu's first recorded
                // position instead of the clicked item.
                if (position == 0)
                    item = districtList.get(districtFilterMenu.getPositions()[0]);
                applyFilterSelection(districtFilterMenu, item);
            }

            @Override
            public void onItemViewSelected(int level, View view, Object item) {
                // Same immediate highlighting and key recording as the industry menu, using the
                // district keys.
                TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                tv_tag.setTextColor(getResources().getColor(R.color.color_ff3a55));
                if (level == 0) {
                    selectedDistrictLabel = ((District) item).getName() + ((District) item).getId();
                } else if (level == 2) {
                    selectedDistrictSubLabel = ((District) item).getName() + ((District) item).getId();
                    tv_tag.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow), null);
                }
            }
        });

        sortFilterMenu.setOnSelectListener(new FilterMenuView.OnSelectListener() {
            @Override
            public void onSelect(Object item, int state) {
                // The state index picks the statistics label, so it depends on the order of
                // FilterDataProvider.getSortList().
                switch (state) {
                    case 0:
                        recordEvent("transferOppListActions", "智能排序");
                        break;
                    case 1:
                        recordEvent("transferOppListActions", "时间最近");
                        break;
                    case 2:
                        recordEvent("transferOppListActions", "距离最近");
                        break;
                    case 3:
                        recordEvent("transferOppListActions", "招租优先");
                        break;
                    case 4:
                        recordEvent("transferOppListActions", "可空转");
                        break;
                }
                // Applies the chosen sort; its code becomes orderBy.
                applyFilterSelection(sortFilterMenu, item);
            }

            @Override
            public void onItemViewSelected(int state, View view, Object item) {

            }
        });

        areaFilterMenu.setOnSelectListener(new FilterMenuView.OnSelectListener() {
            @Override
            public void onSelect(Object item, int state) {
                // The logged labels depend on the index order of
                // FilterDataProvider.getAreaRanges().
                switch (state) {
                    case 0:
                        recordEvent("transferOppListActions", "面积不限");
                        break;
                    case 1:
                        recordEvent("transferOppListActions", "自定义面积");
                        break;
                    case 2:
                        recordEvent("transferOppListActions", "20平米以下");
                        break;
                    case 3:
                        recordEvent("transferOppListActions", "20-50平米");
                        break;
                    case 4:
                        recordEvent("transferOppListActions", "50-100平米");
                        break;
                    case 5:
                        recordEvent("transferOppListActions", "100-200平米");
                        break;
                    case 6:
                        recordEvent("transferOppListActions", "200-300平米");
                        break;
                    case 7:
                        recordEvent("transferOppListActions", "300-500平米");
                        break;
                    case 8:
                        recordEvent("transferOppListActions", "500-1000平米");
                        break;
                    case 9:
                        recordEvent("transferOppListActions", "1000平米以上");
                        break;

                }

                // Index 1 does not apply anything directly. It opens the custom range popup, whose
                // listener later calls applyFilterSelection with the entered range.
                if (state == 1) {
                    if (null == areaRangePopup) {
                        areaRangePopup = new AreaRangePopupWindow(getActivity());
                        // popupMaxHeight is set at the end of initQueryAndFilters, before any menu
                        // click can reach this point, so the popup gets the final height.
                        areaRangePopup.setMaxHeight(popupMaxHeight).initView();
                        areaRangePopup.setOnAreaRangeListener(areaRangeListener);
                    }
                    // Shown anchored below the filter bar.
                    areaRangePopup.showAsDropDown(filterTabView, 0, 0);
                } else {
                    // Other entries apply their preset start and end as minArea and maxArea.
                    applyFilterSelection(areaFilterMenu, item);
                }
            }

            @Override
            public void onItemViewSelected(int state, View view, Object item) {

            }
        });

        // This order sets each menu's tab index through indexOfFilterView, and it has to match the
        // title order in mTextArray below.
        filterViews.add(industryFilterMenu);
        filterViews.add(districtFilterMenu);
        filterViews.add(areaFilterMenu);
        filterViews.add(sortFilterMenu);
        //动态设置arrowExpanel_TabViews子标签名称list
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add(getString(R.string.xwm_shop_business_category));
        mTextArray.add(getString(R.string.xwm_shop_district));
        mTextArray.add(getString(R.string.xwm_service_add_expect_area));
        mTextArray.add(getString(R.string.xwm_search_opportunity_sort));
        // The popup and drop-down height limit, 360dp converted to pixels.
        popupMaxHeight = DisplayUtil.dpToPx(360);
        //设置filterTabView属性
        filterTabView.setBackgroundColor(activity.getResources().getColor(R.color.xwm_titlebar_bg));
        filterTabView.setResBgId(R.color.xwm_titlebar_bg);
        filterTabView.setTextSize(14f);
        filterTabView.setResTextColorId(R.color.xwm_sl_arrow_tab_text);
        filterTabView.setArrowIcons(R.drawable.xwm_ic_filter_gray_down_small,
                R.drawable.xwm_ic_filter_red_up_small);
        filterTabView.setMaxHeight(popupMaxHeight);
        // Pairs each title with the menu at the same index.
        filterTabView.setTabs(mTextArray, filterViews);
        filterTabView.setOnButtonClickListener(new ArrowExpandTabView.OnButtonClickListener() {
            @Override
            public void onButtonClick(int arrowPosition) {
                // Tab positions follow the filterViews order: 0 industry, 1 district, 2 area, 3
                // sort.
                switch (arrowPosition) {
                    case 0:
                        recordEvent("transferOppListActions", "点行业");
                        break;
                    case 1:
                        recordEvent("transferOppListActions", "点区域");
                        break;
                    case 2:
                        recordEvent("transferOppListActions", "点面积");
                        break;
                    case 3:
                        recordEvent("transferOppListActions", "点排序");
                        break;
                }
            }
        });
    }

    /**
     * 绑定views
     */
    private void bindViews(View parent) {
        // Fills the @ViewInject fields from the inflated layout; all other setup depends on this
        // call.
        com.lidroid.xutils.ViewUtils.inject(this, parent);
        activity = getActivity();
        // initQueryAndFilters calls setResBgId again later, with a colour resource.
        filterTabView.setResBgId(R.drawable.xwm_sl_tabbottom_selector);
    }

    protected void startSearchActivity() {
        Bundle data = new Bundle();
        // Tells the search screen it is searching transfers; the request code brings its result
        // back to onActivityResult.
        data.putString(ExtraKeys.SEARCH_TYPE, ExtraKeys.SEARCH_TRANSFER);
        BrandSearchController.getInstance().gotoSearch(this, data, RequestCode.SEARCH_TRANSFER);
    }


    @Override
    protected void onRegisterControllerActions() {
        // Routes Search_Transfer results from BrandSearchController to the updateView methods of
        // this fragment.
        super.registerControllerAction(BrandSearchController.getInstance(), ActionCode.Search_Transfer);
    }

    /**
     * 当前Filter应用筛选条件
     */
    protected void applyFilterSelection(FilterMenuView<?> filterMenu, Object item) {
        // Closes the open drop-down before anything is applied.
        filterTabView.collapse();

        // This index must line up with the tab titles built in initQueryAndFilters. Otherwise
        // setTabTitle would label the wrong tab.
        int position = indexOfFilterView(filterMenu);

        String tagText = null;
        // The menu is found by reference and the item cast to that menu's type. If no menu
        // matches, no field changes and the tab title is set to null.
        if (filterMenu == industryFilterMenu) {
            BizCategory bizCategory = (BizCategory) item;
            tagText = bizCategory.getName();
            industryId = bizCategory.getId();
        } else if (filterMenu == districtFilterMenu) {
            District city = (District) item;
            tagText = city.getName();
            districtId = city.getId();
        } else if (filterMenu == sortFilterMenu) {
            SortConstans sort = (SortConstans) item;
            tagText = sort.getName();
            // The sort code becomes orderBy; code 5 switches the adapter to distance display and
            // adds coordinates to the query.
            orderBy = sort.getCode();
        } else if (filterMenu == areaFilterMenu) {
            AreaRangeBean areaRangeBean = (AreaRangeBean) item;
            tagText = areaRangeBean.getName();
            // For custom ranges the start and end come from the popup's bean; for presets they
            // come from FilterDataProvider.
            minArea = areaRangeBean.getStart();
            maxArea = areaRangeBean.getEnd();
        }
        // Refreshes with the field just updated; onRefresh copies the fields into queryObject.
        refreshLayout.refresh();
        filterTabView.setTabTitle(tagText, position);
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View navigation, int id) {
        // Matches the search button id set in onCreateTitleBar.
        if (id == 1001) {
            recordEvent("transferOppListActions", "点搜索");
            startSearchActivity();
            return true;
        }
        return super.onTitleBarNavigationButtonClick(navigation, id);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 1 is ignored. List position p maps to adapter item p - 2, so position 2 opens
        // the first listing; a null item ends the click.
        if (position != 1) {
            recordEvent("transferOppListActions", "转让招租列表到详情");
            TransferItemData transferItemData = listAdapter.getItem(position - 2);
            if (transferItemData == null) return;

            // The read record is stored under sourceTag, and the adapter checks that same tag in
            // bindView. The notifyDataSetChanged call below redraws the row so it shows as read
            // right away.
            BrandSearchController.getInstance().addReadRecord(sourceTag, new TransferInfoData(transferItemData.getId()));

            listAdapter.notifyDataSetChanged();

            // Opens the detail screen for the clicked listing's id under
            // RequestCode.TRANSFER_DETAIL.
            BrandSearchController.getInstance().gotoTransferDetail(asBaseFragment(), transferItemData.getId(), 0, 0, RequestCode.TRANSFER_DETAIL);

        }

    }

    /**
     * Binds TransferItemData rows and builds each refresh or load-more request from the fragment's
     * current filter fields.
     */
    @SuppressWarnings("rawtypes")
    private class TransferListAdapter extends BaseListAdapter<TransferItemData> {

        public TransferListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void bindView(ViewHolder holder, TransferItemData item) {
            // Null items leave the recycled row as it was.
            if (item == null) return;
            ImageView iv_transfershop = (ImageView) holder.getView(R.id.iv_transfershop);
            ImageView iv_retal_merchant_label = (ImageView) holder.getView(R.id.iv_retal_merchant_label);
            // The distance row is shown only while orderBy is 5, in distance sort mode.
            RelativeLayout mRLdistance = (RelativeLayout) holder.getView(R.id.rl_transfer_distance);
            //按距离排序时显示距离
            if (orderBy == 5) {
                TextView tv_distance = (TextView) holder.getView(R.id.tv_distance);
                String distanceStr = "";
                // A distance is computed only when both of the item's coordinates are non-zero;
                // otherwise the row stays visible with empty text.
                if (item.getLongitude() != 0 && item.getLatitude() != 0) {
                    double distance = ComponentFactory.getInstance().getLocationManager().getDistance(new GeoPoint(ComponentFactory.getInstance().getLocationManager().getLongitude(), ComponentFactory.getInstance().getLocationManager().getLatitude()), new GeoPoint(item.getLongitude(), item.getLatitude()));
                    if (distance > 0) {
                        // The distance is divided by 1000 before formatting, so 2500 becomes 2.5;
                        // a result of 0 or less leaves the text empty.
                        distanceStr = MoneyFormatter.formatDecimal(distance / 1000);
                    } else{
                        distanceStr = "";
                    }
                }
                mRLdistance.setVisibility(View.VISIBLE);
                tv_distance.setText(distanceStr);
            } else {
                mRLdistance.setVisibility(View.GONE);
            }
            // The extra label is shown only for opportunity type 2.
            iv_retal_merchant_label.setVisibility(item.getOpportunityType() == 2 ? View.VISIBLE : View.GONE);
            holder.getView(R.id.mIVIsNew).setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            // A null image URL is passed as an empty string, and the default transfer image
            // resource goes with it.
            ComponentFactory.getInstance().getImageLoader().displayImage(iv_transfershop, item.getImageUrl() != null ? item.getImageUrl() : "",
                    R.drawable.xwm_ic_main_transfer_info_default);
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_industry, item.getIndustryName());
            // With a district name the text is the district followed by the trade area; without
            // one, only the trade area.
            holder.setText(R.id.tv_tradeAreaName, TextUtils.isEmpty(item.getDistrictName()) ? item.getTradeAreaName() : item.getDistrictName() + item.getTradeAreaName());
            // The separator dot is shown only when both the industry name and the trade area name
            // are non-empty.
            holder.getView(R.id.tv_dot).setVisibility(TextUtils.isEmpty(item.getIndustryName()) ? View.GONE : TextUtils.isEmpty(item.getTradeAreaName()) ? View.GONE : View.VISIBLE);
            holder.setText(R.id.tv_area, item.getArea() + "平米");
            // Rent shows the negotiable text only when its string form is exactly "0"; otherwise
            // it is the formatted amount plus the unit text for the item's rent unit.
            holder.setText(R.id.tv_rent, item.getRent().toString().equals("0") ? getString(R.string.xwm_search_opportunity_rent_negotiable) : MoneyFormatter.format(item.getRent()) + RentUnit.getUnitText(activity, item.getRentUnit()));

            holder.setText(R.id.tv_time, MoneyFormatter.formatTime(getActivity(), item.getPublishTime()));

            // Rows found under sourceTag are marked activated, which is how listings opened in
            // onItemClick show as read.
            if (BrandSearchController.getInstance().hasReadRecord(sourceTag, new TransferInfoData(item.getId()))) {
                holder.getView(R.id.rl_content).setActivated(true);
            } else {
                holder.getView(R.id.rl_content).setActivated(false);
            }
        }

        @Override
        public void onRefresh() {
            // Copies every filter field and the keyword into the shared queryObject before the
            // request; the city always comes from the current account.
            queryObject.setKeyword(getKeyword());
            queryObject.setIndustryId(industryId);
            queryObject.setDistrictId(districtId);
            queryObject.setOrderBy(orderBy);
            queryObject.setMinArea(minArea);
            queryObject.setMaxArea(maxArea);
            queryObject.setCityId(AccountController.getInstance().getCityId());

            // Coordinates are added only in distance sort mode, taken from the location manager at
            // request time.
            if(orderBy==5){
                queryObject.setLatitude(ComponentFactory.getInstance().getLocationManager().getLatitude());
                queryObject.setLongitude(ComponentFactory.getInstance().getLocationManager().getLongitude());

            }
            BrandSearchController.getInstance().searchTransfer(queryObject.toJSONObject());
        }

        @Override
        public void onLoadMore() {
            // Builds the same query as onRefresh but sends it through loadMoreTransfer.
            queryObject.setKeyword(getKeyword());
            queryObject.setIndustryId(industryId);
            queryObject.setDistrictId(districtId);
            queryObject.setOrderBy(orderBy);
            queryObject.setMinArea(minArea);
            queryObject.setMaxArea(maxArea);
            queryObject.setCityId(AccountController.getInstance().getCityId());

            if(orderBy==5){
                queryObject.setLatitude(ComponentFactory.getInstance().getLocationManager().getLatitude());
                queryObject.setLongitude(ComponentFactory.getInstance().getLocationManager().getLongitude());

            }
            BrandSearchController.getInstance().loadMoreTransfer(queryObject.toJSONObject());
        }
    }

    /**
     * Stores the preset type and keyword; onViewCreatedComplete hides the filter bar when the
     * keyword is non-empty.
     */
    public void setPresetFilter(int type, String presetKeyword, int otherType) {
        this.presetType = type;
        this.presetKeyword = presetKeyword;
    }

    private void recordEvent(String eventId, String tag) {
        // Every event in this fragment is sent under the id transferOppListActions, with the tag
        // naming the action.
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), eventId, tag);
    }
}
