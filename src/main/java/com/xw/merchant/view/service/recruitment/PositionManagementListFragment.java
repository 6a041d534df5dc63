/*
 * Shows the merchant's recruitment positions in a pull-to-refresh list, filtered by a status tab
 * and a shop tab, with per-row actions to refresh, edit, share, end or reopen a posting, view
 * resumes or open a membership. The screen first asks ShopController for the shop list; only when
 * that succeeds are the two filter menus built and the first page of positions requested. Results
 * from both controllers come back through updateViewWithSuccessData and updateViewWithFailData,
 * which tell requests apart by action code plus a "tag", "from_type" or "key_data" value in the
 * bundle. The fields statusCode, shopId and selectedItem are shared between the filter menus, the
 * adapter's refresh and paging calls, and the row and dialog callbacks.
 */
package com.xw.merchant.view.service.recruitment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.data.CategoryData;
import com.xw.base.util.DisplayUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.AgeType;
import com.xw.merchant.constant.RequestCode;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.constant.Gender;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.PublishStatus;
import com.xw.common.constant.SalaryType;
import com.xw.common.constant.Welfare;
import com.xw.common.constant.WorkExperience;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShareHelper;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.filtermenu.ArrowExpandTabView;
import com.xw.common.widget.filtermenu.FilterMenu;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recruitment.NewRecruitmentDetailViewData;
import com.xw.merchant.viewdata.recruitment.RecruitmentPosInfoViewData;
import com.xw.merchant.viewdata.recruitment.RecruitmentPosItemViewData;
import com.xw.merchant.viewdata.recruitment.RecruitmentShopViewData;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位管理列表
 */
public class PositionManagementListFragment extends BaseViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Filled by ViewUtils.inject in initViews, so it is null until onCreateContentView has run.
     */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_my_transfershop)
    private PullToRefreshLayout listLayout;
    /**
     * Cached in initViews and used as the Context for the adapter, the filter menus and the share
     * text.
     */
    private FragmentActivity activity;
    private PositionAdapter adapter;
    /**
     * Injected together with listLayout; onStop and onFilterSelected use it to collapse the open
     * dropdown.
     */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.expand_mv_transfershop)
    private ArrowExpandTabView filterTabView;

    /**
     * Caps the dropdown height at 360dp converted to pixels; set in initViews.
     */
    private int tabMaxHeight;
    /**
     * Dropdown views in tab order, status at index 0 and shop at index 1. findTabIndex searches
     * this list, and its size being 0 means the menus have not been built yet.
     */
    private final ArrayList<View> tabViews = new ArrayList<View>();
    /**
     * Both menus are created in initFilterMenus, so they stay null until the shop list has loaded.
     */
    private FilterMenu<?> shopFilterMenu;
    private FilterMenu<?> statusFilterMenu;
    /**
     * 招聘状态筛选
     */
    private String statusSelection = "";
    /**
     * 门店筛选
     */
    private String shopSelection = "";

    /**
     * 状态值
     */
    private int statusCode = 0;
    /**
     * 门店ID
     */
    private int shopId = 0;
    /**
     * 门店列表
     */
    private List<RecruitmentShopViewData> shopList = null;

    /** 创建参数ID */
    private int paramId = 0;

    /**
     * Passed as the tag on every list load and compared with the bundle's "tag" in the callbacks,
     * so only this fragment's list responses are applied. Its length, 30, is also used as the
     * key_data for ending and reopening postings.
     */
    private String fragmentTag = "PositionManagementListFragment";

    /**
     * Lives inside the empty-list view, so it can only be tapped when the list has no rows.
     */
    private TextView createButton;

    /**
     * Set by the row click handler before any request and read again by the end-recruitment dialog
     * callback, which relies on this click having happened first.
     */
    private RecruitmentPosItemViewData selectedItem;

    /**
     * Only the actions listed here reach the two updateViewWith callbacks; the shop list action
     * belongs to ShopController and the rest to RecruitmentController.
     */
    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(RecruitmentController.getInstance(),
                ActionCode.New_Recruitment_Being_Recruited_List,
                ActionCode.New_Recruitment_Being_Recruited_List,
                ActionCode.New_Recruitment_GetRecrPositionDetail,
                ActionCode.New_Recruitment_ReRecrPosition,
                ActionCode.New_Recruitment_EndRecrPosition,
                ActionCode.New_Recruitment_RefreshRecrPosition
        );

        registerControllerAction(ShopController.getInstance(),
                ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment
        );
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transfer-shop list layout is reused here; it supplies the list and filter-tab views
        // that initViews injects.
        View v = inflater.inflate(R.layout.xwm_frag_transfershop_list, null);
        initViews(v);
        return v;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // paramId keeps its default of 0 when the activity passes no bundle; it is later handed to
        // openPublishRecruitment when a new posting is created.
        Bundle bundle = getActivityParamBundle();
        if(null!=bundle){
            paramId=bundle.getInt(BundleKeys.PARAM_ID);
        }
        TitleBar2 tb = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity());
        tb.setTitle(R.string.xwm_position_manage);
        tb.showBackButton = false;
        return tb;
    }

    @Override
    public void onViewCreatedComplete(View createdView, Bundle savedInstanceState, Object retainObject) {
        // The loading dialog stays up until the shop list call fails, or until it succeeds and the
        // position list response arrives.
        showLoadingDialog();
        ShopController.getInstance().getShopListForRecruitment(0, RequestCode.SHOP_LIST_FOR_RECRUITMENT);
    }

    /**
     * Collapsing here means an open dropdown is not left showing when the screen comes back.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (filterTabView != null) {
            filterTabView.collapse();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
                                       ErrorInfo error, Bundle bundle) {
        // A shop list failure only shows a toast; no position list request is made, so the list
        // stays empty until another load is triggered.
        if (actionType.matches(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment) && bundle.getInt("from_type") == RequestCode.SHOP_LIST_FOR_RECRUITMENT) { //获取门店列表

            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.New_Recruitment_Being_Recruited_List.equals(actionType) && bundle.getString("tag").equals(fragmentTag)) {
            // The adapter gets the error as well as the screen, so its own error state matches the
            // error view.
            adapter.setError(error);
            showErrorView(error);
            hideLoadingDialog();
        } else if (ActionCode.New_Recruitment_RefreshRecrPosition.matches(actionType) && 2 == bundle.getInt("key_data")) {
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.New_Recruitment_EndRecrPosition.matches(actionType)) {
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.New_Recruitment_ReRecrPosition.matches(actionType)) { //重新招聘
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.New_Recruitment_GetRecrPositionDetail.matches(actionType) && 3 == bundle.getInt("key_data")) { //分享
            hideLoadingDialog();
            showToast(error);
        }else if (ActionCode.New_Recruitment_GetRecrPositionDetail.matches(actionType) && 4 == bundle.getInt("key_data")) { //修改
            hideLoadingDialog();
            showToast(error);
        }
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
                                          ResponseData responseData, Bundle bundle) {
        if (actionType.matches(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment) && bundle.getInt("from_type") == RequestCode.SHOP_LIST_FOR_RECRUITMENT) { //获取门店列表
            // The list is kept for the shop menu, whose getItems builds its entries from it each
            // time it is asked.
            shopList = ((ListResponse<RecruitmentShopViewData>) responseData).getList();
            // The empty check makes sure the menus and tabs are built only once, even if the shop
            // list arrives again.
            if (tabViews.size() == 0) {
                initFilterMenus();
            }
            // The first page of positions is requested only after the shop list has loaded, using
            // the current status and shop filters, which are both 0 at start.
            RecruitmentController.getInstance().loadPositionList(0
                    , statusCode, 0, shopId, fragmentTag);
        } else if (ActionCode.New_Recruitment_Being_Recruited_List.equals(actionType) && bundle.getString("tag").equals(fragmentTag)) {
            // A matching list response also clears the loading dialog opened in
            // onViewCreatedComplete or by a row action.
            adapter.setData((ListResponse<RecruitmentPosItemViewData>) responseData);
            showNormalView();
            hideLoadingDialog();
        } else if (ActionCode.New_Recruitment_RefreshRecrPosition.matches(actionType) && 2 == bundle.getInt("key_data")) {
            hideLoadingDialog();
            showToast(R.string.xwm_recruitment_info_refreshed);
        } else if (ActionCode.New_Recruitment_EndRecrPosition.matches(actionType) && bundle.getInt("key_data") == fragmentTag.length()) {
            hideLoadingDialog();
            showToast(R.string.xwm_consumption_operation_success);
            RecruitmentController.getInstance().loadPositionList(0
                    , statusCode, 0, shopId, fragmentTag);
        } else if (ActionCode.New_Recruitment_ReRecrPosition.matches(actionType) && bundle.getInt("key_data") == fragmentTag.length()) {
            hideLoadingDialog();
            showToast(R.string.xwm_consumption_operation_success);
            RecruitmentController.getInstance().loadPositionList(0
                    , statusCode, 0, shopId, fragmentTag);
        } else if (ActionCode.New_Recruitment_GetRecrPositionDetail.matches(actionType) && 3 == bundle.getInt("key_data")) { //分享
            hideLoadingDialog();
            final NewRecruitmentDetailViewData detail = (NewRecruitmentDetailViewData) responseData;
            // ShareHelper receives every field the share needs; the listener set next only
            // replaces the text when the platform is SMS.
            ShareHelper.shareRecruitment(activity, detail.getId(), detail.getPositionName(), detail.getRecrNum(), detail.getWorkExperience(),
                    detail.getGender(), detail.getAge(), detail.getWelfareIds(), detail.getShopName(), detail.getAddress(), detail.getCoverUrl());

            // The listener is set after shareRecruitment is called and captures this detail, so it
            // reads the values of the position being shared.
            ShareManager.getInstance().setShareListener(new ShareListener() {
                @Override
                public void onShare(SharePlatform sp, ShareParameter sc) {
                    // Platforms are compared by enum name; any platform other than Sms leaves the
                    // ShareParameter unchanged.
                    if (sp.name().equals(SharePlatform.Sms.name())) {
                        String detailUrl = AppConfig.getPositionShareUrl(detail.getId());
                        // A value of 0 in experience, gender or age means no limit and is shown as
                        // the "不限" text. Experience is named by WorkExperience, e.g. 2 becomes "1-3年经验".
                        String experience = detail.getWorkExperience() == 0 ? "经验不限" : WorkExperience.getName(activity, detail.getWorkExperience()) + "经验";
                        String gender = detail.getGender() == 0 ? "男女不限" : Gender.getName(activity, detail.getGender());
                        String age = detail.getAge() == 0 ? "年龄不限" : AgeType.getName(activity, detail.getAge());
                        // For a position "服务员" with recrNum 3 this gives "招聘服务员3名,".
                        String strA = "招聘" + detail.getPositionName() + detail.getRecrNum() + "名,";
                        String strB = experience + "/" + gender + "/" + age;
                        /*福利、门店及地址*/
                        String welfare_str = "";
                        if (detail.getWelfareIds() != null) {
                            for (int i = 0; i < detail.getWelfareIds().length; i++) {
                                // Names are joined with "/" and no trailing separator, so two
                                // welfare ids give "nameA/nameB". A null array gives an empty
                                // string, which leaves two commas in a row in the final text.
                                welfare_str += Welfare.getName(activity, detail.getWelfareIds()[i]);
                                if (i != detail.getWelfareIds().length - 1) welfare_str += "/";
                            }
                        }
                        String strC = welfare_str + "," + detail.getShopName() + "(" + detail.getAddress() + ")";

                        // With no limits, no welfare, shop "X" and address "Y", the result is
                        // "招聘服务员3名,经验不限/男女不限/年龄不限,,X(Y)详情" followed by the position URL.
                        sc.content = strA + strB + "," + strC + "详情" + detailUrl;
                    }
                }
            });


        } else if (ActionCode.New_Recruitment_GetRecrPositionDetail.matches(actionType) && 4 == bundle.getInt("key_data")) { //修改
            hideLoadingDialog();
            // The full detail is copied into the edit model that openPublishRecruitment expects.
            NewRecruitmentDetailViewData viewData = (NewRecruitmentDetailViewData) responseData;
            RecruitmentPosInfoViewData data = new RecruitmentPosInfoViewData();
            data.setId(viewData.getId());
            data.setShopName(viewData.getShopName());
            data.setAge(viewData.getAge());
            data.setGender(viewData.getGender());
            data.setPositionId(viewData.getPositionId());
            // The name is copied only when it is non-empty, so an empty server name never
            // overwrites the model's default.
            if (!TextUtils.isEmpty(viewData.getPositionName())) {
                data.setPositionName(viewData.getPositionName());
            }
            data.setRecrNum(viewData.getRecrNum());
            data.setWages(viewData.getWages());
            data.setWorkExperience(viewData.getWorkExperience());
            data.setHolidayMode(viewData.getHolidayMode());
            data.setDescription(viewData.getDescription());
            // The editor is opened with RequestCode.EDIT_POSITION, so its result comes back
            // through onActivityResult and reloads the list.
            RecruitmentController.getInstance().openPublishRecruitment(this, statusCode, data, RequestCode.EDIT_POSITION);
        }
    }

    /**
     * Compares by identity against the stored menu views and returns -1 when the view was never
     * added.
     */
    private int findTabIndex(View view) {
        int index = -1;
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == view) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 初始化菜单
     */
    private void initFilterMenus() {
        // The shop menu uses a single item layout, so bindItem only handles layout id 0.
        shopFilterMenu = new FilterMenu<SortConstans>(activity, new int[]{R.layout.xwm_filter_new_list_item}) {
            @Override
            public List<SortConstans> getItems(int id, Object condition) {
                // Entries are rebuilt from shopList each time, with "全部店铺" (code 0) first.
                return buildShopSortList(shopList);
            }

            @Override
            public void bindItem(int id, ViewHolder holder, Object o) {
                TextView tv = (TextView) holder.getView(R.id.tv_tag);
                SortConstans entity = (SortConstans) o;
                switch (id) {
                    case 0:
                        // The selection key is the code followed by the name, for example "0全部店铺".
                        // Because shopSelection starts empty, no row is highlighted until the user
                        // picks one.
                        if ((entity.getCode() + entity.getName()).equals(shopSelection)) {
                            tv.setTextColor(getResources().getColor(R.color.color_ff3a55));
                            Drawable arrow = getResources().getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow);
                            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                            tv.setCompoundDrawables(null, null, arrow, null);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.color_424242));
                            tv.setCompoundDrawables(null, null, null, null);
                        }
                        tv.setText(entity.getName());
                        break;
                }
            }
        };



        // Works like the shop menu, but takes its fixed entries from FilterDataProvider and tracks
        // statusSelection.
        statusFilterMenu = new FilterMenu<SortConstans>(activity, new int[]{R.layout.xwm_filter_new_list_item}) {
            @Override
            public List<SortConstans> getItems(int id, Object condition) {
                return FilterDataProvider.getRecruitmentStatusList();
            }

            @Override
            public void bindItem(int id, ViewHolder holder, Object o) {
                TextView tv = (TextView) holder.getView(R.id.tv_tag);
                SortConstans entity = (SortConstans) o;
                switch (id) {
                    case 0:
                        if ((entity.getCode() + entity.getName()).equals(statusSelection)) {
                            tv.setTextColor(getResources().getColor(R.color.color_ff3a55));
                            Drawable arrow = getResources().getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow);
                            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                            tv.setCompoundDrawables(null, null, arrow, null);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.color_424242));
                            tv.setCompoundDrawables(null, null, null, null);
                        }
                        tv.setText(entity.getName());
                        break;
                }
            }
        };

        // onItemViewSelected records the selection key and highlights the tapped row at once.
        // onSelect then applies the chosen value to the filters and reloads the list.
        shopFilterMenu.setOnSelectListener(new FilterMenu.OnSelectListener() {

            @Override
            public void onSelect(Object value, int position) {
                onFilterSelected(shopFilterMenu, value);

            }

            @Override
            public void onItemViewSelected(int position, View view, Object o) {

                SortConstans entity = (SortConstans) o;
                // Stored so that bindItem can highlight this entry again when the menu redraws.
                shopSelection = entity.getCode() + entity.getName();

                TextView tv = (TextView) view.findViewById(R.id.tv_tag);
                tv.setText(entity.getName());
                tv.setTextColor(getResources().getColor(R.color.color_ff3a55));
                tv.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow), null);
            }
        });


        // Mirrors the shop listener but writes statusSelection.
        statusFilterMenu.setOnSelectListener(new FilterMenu.OnSelectListener() {

            @Override
            public void onSelect(Object value, int position) {
                onFilterSelected(statusFilterMenu, value);

            }

            @Override
            public void onItemViewSelected(int position, View view, Object o) {

                SortConstans entity = (SortConstans) o;
                statusSelection = entity.getCode() + entity.getName();

                TextView tv = (TextView) view.findViewById(R.id.tv_tag);
                tv.setText(entity.getName());
                tv.setTextColor(getResources().getColor(R.color.color_ff3a55));
                tv.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow), null);
            }
        });

        // This order fixes the tab indexes: status is 0 and shop is 1, matching the titles added
        // below and the index findTabIndex returns.
        tabViews.add(statusFilterMenu);
        tabViews.add(shopFilterMenu);


        ArrayList<String> values = new ArrayList<String>();
        values.add(getString(R.string.xwm_state));
        values.add(getString(R.string.xwm_shop));
        // Titles and views are paired by position, so both lists must keep the same order.
        filterTabView.setTabs(values, tabViews);

    }

    /**
     * 初始化View
     *
     * @param convertView
     */
    private void initViews(View convertView) {
        // Must run before any use of listLayout or filterTabView, because both are only filled by
        // this injection.
        com.lidroid.xutils.ViewUtils.inject(this, convertView);
        activity = getActivity();

        // The second argument to setAdapter is the list layout's own flag and is passed as true.
        adapter = new PositionAdapter(activity, R.layout.xwm_layout_position_manage_list_item);
        listLayout.setAdapter(adapter, true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_position_manage_datanull, null);
        // The create button is found in the empty-state view, since that view holds it.
        createButton = (TextView) view.findViewById(R.id.tv_create);

        listLayout.setViewEmpty(view);
        listLayout.setViewError(R.layout.xwm_layout_error);

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_line_header, null);
        // The header shifts list positions by one; onItemClick therefore uses the row id instead
        // of the position.
        listLayout.getListView().addHeaderView(header);

        // The fragment's onClick handles only tv_create; row buttons are handled by the adapter.
        createButton.setOnClickListener(this);
        listLayout.setOnItemClickListener(this);

        // 获取最大高度
        tabMaxHeight = DisplayUtil.dpToPx(360);

        // tab颜色
        filterTabView.setBackgroundColor(activity.getResources().getColor(R.color.xwm_titlebar_bg));
        // Called twice in a row; the second call, with the title bar color, is the one that takes
        // effect.
        filterTabView.setResBgId(R.drawable.xwm_sl_tabbottom_selector);
        filterTabView.setResBgId(R.color.xwm_titlebar_bg);
        // 文字
        filterTabView.setTextSize(14f);
        filterTabView.setResTextColorId(R.color.xwm_sl_arrow_tab_text);
        // 箭头
        filterTabView.setArrowIcons(R.drawable.xwm_ic_filter_gray_down_small, R.drawable.xwm_ic_filter_red_up_small);
        // Stops a long shop list from making the dropdown taller than the cap.
        filterTabView.setMaxHeight(tabMaxHeight);
    }

    /**
     * The chosen entry's code becomes the new shopId or statusCode. Refreshing the list then uses
     * it, because the adapter's onRefresh and onLoadMore read these fields.
     */
    protected void onFilterSelected(FilterMenu<?> pop, Object value) {
        filterTabView.collapse();
        int index = findTabIndex(pop);
        String title = null;
        // The menus are told apart by identity, so this works only with the instances created in
        // initFilterMenus.
        if (pop == shopFilterMenu) {

            SortConstans entity = (SortConstans) value;
            title = entity.getName();

            // Picking "全部店铺" sets shopId back to 0, the same value used before any selection.
            shopId = entity.getCode();
        } else if (pop == statusFilterMenu) {

            SortConstans entity = (SortConstans) value;
            title = entity.getName();

            statusCode = entity.getCode();
            // Status code 1 hides the create button in the empty view; every other status shows
            // it.
            createButton.setVisibility(statusCode == 1 ? View.GONE : View.VISIBLE);
        }
        listLayout.refresh();
        // The tab title is set at the index from findTabIndex, which is 0 for status and 1 for
        // shop.
        filterTabView.setTabTitle(title, index);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The header row has id -1 in a ListView, so the check skips it. For item rows the id is
        // used as the adapter index.
        if (l >= 0) {
            RecruitmentPosItemViewData data = adapter.getItem((int) l);
            // The current statusCode is passed along, and PublishStatus.Published is passed for
            // every row whatever its status.
            RecruitmentController.getInstance().gotoPositionDetail(this, statusCode
                    , data.getId(), PublishStatus.Published, RequestCode.POSITION_DETAIL);
        }
    }

    /**
     * Calls refreshView for every request and result code, cancelled results included, and does
     * not call super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //刷新
            refreshView();
    }

    /**
     * 构建门店列表
     * @param shopList
     * @return
     */
    private List<SortConstans> buildShopSortList(List<RecruitmentShopViewData> shopList) {
        List<SortConstans> ss = new ArrayList<SortConstans>();
        // For shops [(12, "A")] this returns [(0, "全部店铺"), (12, "A")]; code 0 matches the
        // unfiltered shopId.
        ss.add(new SortConstans(0, "全部店铺"));
        // The shop list must not be null here; an empty list yields only the "全部店铺" entry.
        if(!shopList.isEmpty()){
            for (RecruitmentShopViewData entity : shopList) {
                ss.add(new SortConstans(entity.getShopId(), entity.getShopName()));
            }
        }
        return ss;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_create:
                // Opens the publish screen with no existing data and the paramId read from the
                // activity bundle; the result returns through onActivityResult.
                RecruitmentController.getInstance().openPublishRecruitment((Fragment)PositionManagementListFragment.this,paramId,null,RequestCode.EDIT_POSITION);
                break;
            default:
                break;
        }
    }

    /**
     * Binds each posting row, sends pull-to-refresh and paging to RecruitmentController with the
     * fragment's filters, and handles the row buttons and the end-recruitment confirmation dialog.
     */
    private class PositionAdapter extends BaseListAdapter<RecruitmentPosItemViewData> implements View.OnClickListener, DialogButtonListener {


        public PositionAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void bindView(ViewHolder holder, RecruitmentPosItemViewData item) {
            if (null != item) {
                // Rows are recycled, so each branch below sets visibility both ways to stop a
                // reused row from keeping the last item's state.
                holder.getConvertView().setTag(R.id.xw_data_item, item);
                // The category is looked up by positionId and used only when the item has no
                // position name.
                CategoryData data = ComponentFactory.getInstance().getCategoryDataProvider().getCategoryData(item.getPositionId());
                if(!TextUtils.isEmpty(item.getShopName())) {
                    holder.setText(R.id.tv_shopName, item.getShopName());
                }else{
                    holder.setText(R.id.tv_shopName, "");
                    holder.getView(R.id.tv_shopDot).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getPositionName())) {
                    holder.setText(R.id.tv_position_name, item.getPositionName()+ " " + item.getRecrNum() + "名");
                } else {
                    // Without a category the text is empty and the head count is left out as well;
                    // otherwise it is the category name followed by the count.
                    holder.setText(R.id.tv_position_name, data == null ? "" : data.getName() + " " + item.getRecrNum() + "名");
                }

                // Wages that map to the Interview salary type show a fixed "negotiable" label
                // instead of an amount.
                if (SalaryType.Interview.equals(SalaryType.fromValue(item.getWages()))) {
                    holder.setText(R.id.tv_salary, getString(R.string.xwm_requirement_salary) + getString(R.string.xw_salary_face_to_face));
                } else {
                    holder.setText(R.id.tv_salary, MoneyFormatter.formatSalary(item.getWages()));
                }

                if (WorkExperience.None.equals(WorkExperience.fromValue(item.getWorkExperience()))) {
                    holder.setText(R.id.tv_workExperience, getString(R.string.xwm_recruitment_experience_nolimit));
                } else {
                    holder.setText(R.id.tv_workExperience, WorkExperience.getName(getActivity(), item.getWorkExperience()) + "工作" + getString(R.string.xwm_recruitment_experience));
                }

                if (Gender.Unknown.equals(Gender.fromValue(item.getGender()))) {
                    holder.setText(R.id.tv_gender, getString(R.string.xw_gender_requirement_nolimit));
                } else {
                    holder.setText(R.id.tv_gender, Gender.getName(getActivity(), item.getGender()));
                }
                if (AgeType.NoLimit.equals(AgeType.fromValue(item.getAge()))) {
                    holder.setText(R.id.tv_age, getString(R.string.xwm_recruitment_age_nolimit));
                } else {
                    holder.setText(R.id.tv_age, AgeType.getName(getActivity(), item.getAge()));
                }

                //招聘中
                holder.getView(R.id.rtv_being_recruit).setVisibility(item.getStatus() == 1 ? View.GONE: View.VISIBLE);
                //已结束
                holder.getView(R.id.rtv_end_recruit).setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);

               // Member status 0 hides both badges, 1 shows the active badge, and any other value
               // shows the ended badge.
               if(item.getMemberStatus()==0){
                   holder.getView(R.id.xwm_ic_service_member).setVisibility(View.GONE);
                   holder.getView(R.id.xwm_ic_service_member_end).setVisibility(View.GONE);
               }else {
                   holder.getView(R.id.xwm_ic_service_member).setVisibility(item.getMemberStatus()==1 ? View.VISIBLE : View.GONE);
                   holder.getView(R.id.xwm_ic_service_member_end).setVisibility(item.getMemberStatus()==1 ? View.GONE : View.VISIBLE);
               }

                //重新招聘是否显示
                if (item.getStatus() == 0) {
                    //刷新
                    holder.getView(R.id.tv_refresh).setVisibility(View.VISIBLE);
                    // The item is stored under the xwm_data key so the adapter's onClick can tell
                    // which row was tapped.
                    holder.getView(R.id.tv_refresh).setTag(R.string.xwm_data, item);
                    holder.getView(R.id.tv_refresh).setOnClickListener(this);
                    //修改
                    holder.getView(R.id.tv_modify).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_modify).setTag(R.string.xwm_data, item);
                    holder.getView(R.id.tv_modify).setOnClickListener(this);
                    //分享
                    holder.getView(R.id.tv_share).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_share).setTag(R.string.xwm_data, item);
                    holder.getView(R.id.tv_share).setOnClickListener(this);

                    //重新招聘
                    holder.getView(R.id.tv_re_recruit).setVisibility(View.GONE);
                    //结束招聘
                    holder.getView(R.id.tv_close_recruit).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_close_recruit).setTag(R.string.xwm_data, item);
                    holder.getView(R.id.tv_close_recruit).setOnClickListener(this);
                } else {
                    //结束招聘
                    holder.getView(R.id.tv_close_recruit).setVisibility(View.GONE);
                    //重新招聘
                    holder.getView(R.id.tv_re_recruit).setVisibility(View.VISIBLE);
                    // An ended posting offers only reopen, resume, modify and member actions.
                    holder.getView(R.id.tv_re_recruit).setTag(R.string.xwm_data, item);
                    holder.getView(R.id.tv_re_recruit).setOnClickListener(this);

                    //刷新
                    holder.getView(R.id.tv_refresh).setVisibility(View.GONE);
                    //分享
                    holder.getView(R.id.tv_share).setVisibility(View.GONE);
                }

                //查看简历
                holder.getView(R.id.tv_resume).setVisibility(View.VISIBLE);
                // Resume and modify are set up for every status, after the status branch.
                holder.getView(R.id.tv_resume).setTag(R.string.xwm_data, item);
                holder.getView(R.id.tv_resume).setOnClickListener(this);

                //修改
                holder.getView(R.id.tv_modify).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_modify).setTag(R.string.xwm_data, item);
                holder.getView(R.id.tv_modify).setOnClickListener(this);

                // The open-member button shows for member status 0 or 2 and is hidden otherwise.
                holder.getView(R.id.tv_open_a_member).setVisibility(item.getMemberStatus() == 0 || item.getMemberStatus() == 2 ? View.VISIBLE : View.GONE);
                holder.getView(R.id.tv_open_a_member).setTag(R.string.xwm_data, item);
                holder.getView(R.id.tv_open_a_member).setOnClickListener(this);
            }

        }

        /**
         * Uses the current statusCode and shopId, so a filter change followed by
         * listLayout.refresh() loads the filtered first page.
         */
        @Override
        public void onRefresh() {
            RecruitmentController.getInstance().loadPositionList(0
                    , statusCode, 0, shopId, fragmentTag);
        }

        /**
         * Takes the same filter values as onRefresh, so more pages follow the same filter.
         */
        @Override
        public void onLoadMore() {
            RecruitmentController.getInstance().loadMorePositionList(0
                    , statusCode, 0, shopId, fragmentTag);
        }

        @Override
        public void onClick(View view) {
            // Views without a RecruitmentPosItemViewData tag are ignored.
            Object tag = view.getTag(R.string.xwm_data);
            if (null != tag && tag instanceof RecruitmentPosItemViewData) {
                selectedItem = (RecruitmentPosItemViewData) tag;
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        showLoadingDialog();
                        // The 2 comes back as key_data and is how the success and fail callbacks
                        // recognise a refresh.
                        RecruitmentController.getInstance().refreshPosition(selectedItem.getId(), 2);
                        break;
                    case R.id.tv_share:
                        showLoadingDialog();
                        // key_data 3 routes the detail response to the share branch.
                        RecruitmentController.getInstance().loadDetail(selectedItem.getId(), 3);
                        break;
                    case R.id.tv_modify:
                        showLoadingDialog();
                        // key_data 4 routes the detail response to the edit branch.
                        RecruitmentController.getInstance().loadDetail(selectedItem.getId(), 4);
                        break;
                    case R.id.tv_resume:
                        // Opens the resume list directly, with no loading dialog and no response
                        // callback here.
                        RecruitmentController.getInstance().gotoResumeList(getActivity(),
                                0,
                                selectedItem.getId(),
                                selectedItem.getPositionId(),
                                selectedItem.getShopId());
                        break;
                    case R.id.tv_open_a_member:
                        // Uses RequestCode.OPEN_MEMBER, so returning from the member screen
                        // reloads the list through onActivityResult.
                        RecruitmentController.getInstance().gotoOpenMember(PositionManagementListFragment.this,
                                selectedItem.getId(),
                                PluginType.Recruitment,
                                RequestCode.OPEN_MEMBER
                        );
                        break;
                    case R.id.tv_close_recruit:
                        showLoadingDialog();
                        if (selectedItem == null) {
                            showToast(R.string.xwm_recruitment_wait_a_moment);
                            return;
                        }
                        // The dialog reports back to this adapter's onButtonClick, which sends the
                        // end request for selectedItem.
                        final AlertDialog2 mDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(PositionManagementListFragment.this.getActivity());
                        mDialog.setMessage(getString(R.string.xwm_recruitment_make_sure_end_recruit));
                        mDialog.setButtons(R.string.xw_dialog_cancel, R.string.xw_dialog_do_confirm);
                        mDialog.setButtonListener(this);
                        mDialog.show();
                        break;
                    case R.id.tv_re_recruit:
                        showLoadingDialog();
                        // Reopening sends its request at once, without a confirmation dialog, and
                        // uses fragmentTag.length() as key_data, matching the success branch.
                        RecruitmentController.getInstance().reRecruitPosition(selectedItem.getId(), fragmentTag.length());
                        break;
                }
            }
        }

        /**
         * selectedItem here was set by the tap that opened the dialog, and the end request uses
         * the same key_data as the success branch.
         */
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // The end request is sent only when which is BUTTON_NEGATIVE. Any other button just closes the
            // loading dialog opened when the end button was tapped.
            if (DialogInterface.BUTTON_NEGATIVE == which) {
                showLoadingDialog();
                RecruitmentController.getInstance().endRecruitPosition(selectedItem.getId(), fragmentTag.length());
            } else {
                hideLoadingDialog();
            }

        }
    }

}
