/*
 * Drives the staff home screen: a pull-to-refresh list whose rows are three inflated header views,
 * plus grids of permitted functions, service tiles, news, transfer and siting lists, and a
 * sign-in/sign-out flow. Controller requests go out from the lifecycle and click handlers, and
 * their results come back through updateViewWithSuccessData and updateViewWithFailData, which
 * dispatch on the action code. The attendance flow chains several round trips: checking today's
 * record, getting a location fix, showing the sign dialog, recording the attendance and, after
 * sign-out, checking for a work daily. Permission data from the current account is split into a
 * first and second function page. lastRefreshTime throttles the heavier list request.
 */
package com.xw.merchant.view.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.cache.CacheException;
import com.xw.base.component.district.District;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.component.geomap.LocateResult;
import com.xw.base.component.geomap.LocationListener;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.DateUtil;
import com.xw.base.util.Logger;
import com.xw.base.util.PreferenceUtil;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.PluginType;
import com.xw.common.location.LocationService;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.calendar.CalendarUtil;
import com.xw.common.widget.calendar.locale.CalendarLocale;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.BooleanResponse;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.constant.UserType;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.AttendanceController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.controller.CustomerMessageController;
import com.xw.merchant.controller.ManageController;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.controller.MessageController2;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.controller.ShopNewsController;
import com.xw.merchant.controller.WorkDailyController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.protocolbean.service.ServiceStatusBean;
import com.xw.merchant.protocolbean.shop.ShopBean;
import com.xw.merchant.protocolbean.staffaccount.PermitDataBean;
import com.xw.merchant.viewdata.home.RentInfoData;
import com.xw.merchant.viewdata.home.StaffHomeInfo;
import com.xw.merchant.viewdata.transfer.TransferInfoData;
import com.xw.merchant.viewdata.message.MessageViewData;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.viewdata.blank.EmptyStateItem;
import com.xw.merchant.widget.ServiceItem;
import com.xw.merchant.widget.dialog.AttendanceResultDialog;
import com.xw.merchant.widget.dialog.SignDialog;
import com.xw.merchant.widget.dialog.WorkDailyReminderDialog;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import hirondelle.date4j.DateTime;

/**
 * Home tab for staff accounts. It handles its own view clicks and receives location fixes for city
 * matching. Most data arrives asynchronously through the registered controller actions, not as
 * return values.
 */
public class StaffMainFragment extends BaseNewMainFragment implements View.OnClickListener, LocationListener {

    @ViewInject(R.id.xwm_vp_banner)
    private ViewPager bannerPager;
    @ViewInject(R.id.ll_indicator)
    private LinearLayout indicatorLayout;
    @ViewInject(R.id.xwm_vpi_banner)
    private View bannerIndicatorView;
    @ViewInject(R.id.xwm_business_news)
    private CustomListView newsListView;
    @ViewInject(R.id.ll_business_news)
    private LinearLayout newsLayout;
    @ViewInject(R.id.ll_moreNews)
    private LinearLayout moreNewsLayout;
    @ViewInject(R.id.xwm_btn_reservation)
    private View reservationButton;
    @ViewInject(R.id.xwm_btn_recruitment)
    private View recruitmentButton;
    @ViewInject(R.id.xwm_btn_transfer_shop)
    private View transferShopButton;
    @ViewInject(R.id.xwm_btn_find_shop)
    private View findShopButton;
    @ViewInject(R.id.iv_title_attendance)
    private ImageView attendanceIcon;
    @ViewInject(R.id.ll_today_customer_pay)
    private LinearLayout todayCustomerPayLayout;
    @ViewInject(R.id.ll_today_new_customer)
    private LinearLayout todayNewCustomerLayout;
    @ViewInject(R.id.ll_transfer_shop)
    private LinearLayout transferShopLayout;
    @ViewInject(R.id.ll_find_shop)
    private LinearLayout findShopLayout;
    @ViewInject(R.id.ll_recruitment)
    private LinearLayout recruitmentLayout;
    @ViewInject(R.id.ll_reservation)
    private LinearLayout reservationLayout;

    @ViewInject(R.id.tv_user_name)
    private TextView userNameView;
    @ViewInject(R.id.iv_header)
    private ImageView headerImageView;

    @ViewInject(R.id.lv_transfer_info)
    private CustomListView transferInfoList;
    @ViewInject(R.id.lv_siting_info)
    private CustomListView sitingInfoList;
    @ViewInject(R.id.ll_transfer_info)
    private LinearLayout transferInfoLayout;
    @ViewInject(R.id.ll_transfer_more)
    private LinearLayout transferMoreLayout;
    @ViewInject(R.id.ll_siting_more)
    private LinearLayout sitingMoreLayout;
    @ViewInject(R.id.ll_business_more)
    private LinearLayout businessMoreLayout;

    private View titleLayout;
    private TextView suspensionUserNameView;
    private View suspensionAttendanceView;
    private TextView shopNameView;
    private PullToRefreshLayout refreshLayout;
    private TitleBar2 titleBar3;
    private EmptyPlaceholderAdapter emptyAdapter;
    private NewsListAdapter newsAdapter;
    private View titleHeaderView;
    private SignDialog signDialog;
    private AttendanceResultDialog attendanceDoneDialog;
    private WorkDailyReminderDialog workDailyDialog;
    /**
     * Latest shop news list from ShopNews_GetMyList. The Dynamic grid item reads it for its unread
     * dot, and clicking Dynamic marks all of it read.
     */
    private List shopNewsList;
    private ServiceGridAdapter functionAdapter;
    private ServiceGridAdapter moreFunctionAdapter;
    /**
     * Hint view found on the second function page. It stays null until that page is instantiated,
     * which is why ServiceGridAdapter.updateData checks it before toggling.
     */
    private TextView moreFunctionHintView;
    /**
     * Time in milliseconds of the last successful list-data load. Setting it to 0 makes the next
     * display-info result reload the lists.
     */
    private long lastRefreshTime;
    private ServiceItem reservationItem;//预约
    private ServiceItem recruitmentItem;//招聘
    private ServiceItem transferShopItem;//转让
    private ServiceItem findShopItem;//找店
    /**
     * Horizontal pixel distance between two adjacent indicator dots, measured once after layout.
     * The banner indicator's left margin is scaled by it.
     */
    private int indicatorStep;
    /**
     * Newest user message from Message_List. onScrolled marks it read once it has been scrolled
     * into view.
     */
    private MessageViewData currentMessage;
    private MessageController2 messageRecordHelper;


    /**
     * Service tiles keyed by plugin type, in insertion order. updateServiceStatus uses it to route
     * each server status bean to its tile.
     */
    protected Map<PluginType, ServiceItem> serviceItems;

    /**
     * Lookup tables from a permission key to its grid icon and label, filled by fillPermitMaps
     * before any grid is bound.
     */
    private Map<String, Integer> permitIconMap = new HashMap<String, Integer>();
    private Map<String, String> permitTitleMap = new HashMap<String, String>();
    /**
     * Backing lists for the first and second function pages. They are refilled in place by
     * refreshPermitGrids and passed to the two grid adapters.
     */
    private List<PermitDataBean> permitList = new ArrayList<PermitDataBean>();
    private List<PermitDataBean> morePermitList = new ArrayList<PermitDataBean>();
    private TransferInfoAdapter transferInfoAdapter;
    private SitingInfoAdapter sitingInfoAdapter;

    /**
     * Dialog callbacks. Sign-in records attendance type 1 and sign-out type 2. The same number
     * comes back in the Attendance_Record bundle's "type" to pick the follow-up.
     */
    private SignDialog.SignListener signListener = new SignDialog.SignListener() {
        @Override
        public void onSignIn() {
            Logger.error("robin", "onSignIn");
            MerchantController.getInstance().recordAttendance(1);
        }

        @Override
        public void onSignOut() {
            Logger.error("robin", "onSignOut");
            MerchantController.getInstance().recordAttendance(2);
        }

        @Override
        public void onCancel() {
            Logger.error("robin", "onCancel");
        }
    };

    public static BaseMainTabFragment newInstance() {
        return new StaffMainFragment();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The bar is tinted and given a logo and QR icon, with empty button texts so only the
        // icons show.
        titleBar3 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(this.getActivity());

        titleBar3.backgroundColorRes = R.color.color_fe4049;
        titleBar3.statusBarColorRes = R.color.color_fe4049;

        titleBar3.setTitle("");

        titleBar3.getTitleItem().iconResId = R.drawable.xwm_ic_title_logo;

        titleBar3.getTitleItem().arrowIconRes = R.drawable.xwm_reservation_spread_arrow_down;

        titleBar3.rightButton.iconResId = R.drawable.xwm_ic_qrcode;
        titleBar3.rightButton.text = "";

        titleBar3.extraButton.text = "";

        return titleBar3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read-state helper for messages. It is used with the "StaffMainFragment" key in both the
        // Message_List handler and onScrolled.
        messageRecordHelper = new MessageController2(0, UserType.User);
    }

    @Override
    public void onDestroy() {
        // Unregisters this location listener, in case no fix arrived to remove it. Any exception
        // is only printed, so super.onDestroy still runs.
        try {
            ComponentFactory.getInstance().getLocationManager().removeLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // After the base class saves state, the list returned by the child fragment manager is
        // cleared, but only when both the manager and the list are non-null.
        if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null)
            getChildFragmentManager().getFragments().clear();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Each controller is bound to the action codes whose results this fragment handles. A
        // result for any action not registered here never reaches the update methods.
        super.registerControllerAction(NavigationController.getInstance(), ActionCode.StaffHome_GetDisplayInfo, ActionCode.StaffHome_GetListData, ActionCode.Home_SentCityStat, ActionCode.Home_GetAdvertisements);
        super.registerControllerAction(MerchantController.getInstance(), ActionCode.Attendance_Record, ActionCode.Attendance_alreadyRecord);
        super.registerControllerAction(ShopController.getInstance(), ActionCode.ShopNews_GetMyList, ActionCode.Shop_SetCurrentShop);
        super.registerControllerAction(MessageController2.getInstance(), ActionCode.Message_List);
        super.registerControllerAction(WorkDailyController.getInstance(), ActionCode.WorkDaily_AlreadySubmit);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-requests display info and shop news on resume, but only when the view status is not
        // 100, the value onViewCreatedComplete sets.
        if (getViewStatus() != 100) {
            requestDisplayInfo();
            requestMyShopNews();
        }

    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object statusData) {
        // The initial load happens here, and setViewStatus(100) is called last. Until status
        // changes from 100, onResume, pull-to-refresh and the shop-change handler skip their
        // reloads.
        showNormalView();
        requestDisplayInfo();
        requestMyShopNews();
        super.setViewStatus(100);
    }

    private void requestDisplayInfo() {
        // Both calls fire asynchronously. The staff-home result arrives as
        // StaffHome_GetDisplayInfo and drives the main UI update.
        ManageController.getInstance().getDisplayInfo();
        NavigationController.getInstance().getStaffHomeDisplayInfo();
    }
    private void requestListData() {
        NavigationController.getInstance().getStaffHomeListData();
    }

    private void requestMyShopNews() {
        // Result arrives as ShopNews_GetMyList and refreshes the Dynamic unread dot on both grids.
        ShopController.getInstance().getMyShopNews(0);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData data, Bundle bundle) {
        // Display info is the main refresh. It rebuilds the permission grids, greeting and shop
        // name, applies service statuses before the tiles are redrawn, and may chain a list-data
        // request.
        if (ActionCode.StaffHome_GetDisplayInfo.matches(actionType)) {
            // Rebuilt on every display-info result, so changed permissions on the account show up
            // without recreating the view.
            refreshPermitGrids();
            StaffHomeInfo info = (StaffHomeInfo) data;
            if(TextUtils.isEmpty(AccountController.getInstance().getCurrentAccount().getUserName())){
                suspensionUserNameView.setText("您好!");
                userNameView.setText("您好!");
            }else{
                suspensionUserNameView.setText("您好，" + AccountController.getInstance().getCurrentAccount().getUserName() + "!");
                userNameView.setText("您好，" + AccountController.getInstance().getCurrentAccount().getUserName() + "!");
            }
            // Uses the current shop's name when present and non-empty. Otherwise a fixed default
            // title is shown.
            if(AccountController.getInstance().getCurrentAccount().getCurrentShop() != null && !TextUtils.isEmpty(AccountController.getInstance().getCurrentAccount().getCurrentShop().name)) {
                shopNameView.setText(AccountController.getInstance().getCurrentAccount().getCurrentShop().name);
            } else {
                shopNameView.setText("铺铺旺");
            }
            // Statuses must be stored on the tiles first, because updateServiceItems reads them
            // back through getStatus().
            updateServiceStatus(info.getServiceStatusList());
            updateServiceItems(info);
            refreshNewsPlaceholder();
            // 10 * 60 * 1000 = 600000 ms, ten minutes. With lastRefreshTime at 0, the difference
            // is the whole clock value, so the list request always goes out.
            if (System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000) {
                requestListData();
            }
        }
        else if (ActionCode.StaffHome_GetListData.matches(actionType)) {
            // The news section hides entirely when the list is null or empty, and the adapter is
            // cleared so no stale rows remain.
            final StaffHomeInfo info = (StaffHomeInfo) data;
            List<NewsInfoData> newsList = info.getNewsList();
            if (newsList != null && newsList.size() > 0) {
                newsLayout.setVisibility(View.VISIBLE);
                newsAdapter.setData(newsList);
            } else {
                newsLayout.setVisibility(View.GONE);
                newsAdapter.clearItems();
            }

            List<TransferInfoData> transferList = info.getTransferList();
            // The transfer section is shown only with at least one item. An empty list hides it
            // and leaves the adapter's previous data in place.
            if (transferList.size() > 0) {
                transferInfoAdapter.setData(transferList);
                transferInfoLayout.setVisibility(View.VISIBLE);
            } else {
                transferInfoLayout.setVisibility(View.GONE);
            }

            List<RentInfoData> sitingInfoList = info.getSitingList();
            // Siting data replaces the adapter content only when non-null. The section's
            // visibility is not changed here.
            if (sitingInfoList != null){
                sitingInfoAdapter.setData(sitingInfoList);
            }
            // Stamped only after a list load succeeds, so failed loads are retried on the next
            // display-info result.
            lastRefreshTime = System.currentTimeMillis();

        }
        else if (ActionCode.Home_SentCityStat.matches(actionType)) {
            // Persists that the city statistic was sent, under preference file "xw_stat_name" and
            // key "hasSentCityStat".
            PreferenceUtil.putBoolean(activity, "xw_stat_name", "hasSentCityStat", true);
        }
        else if (ActionCode.Attendance_alreadyRecord.equals(actionType)) {
            // Reply to the attendance check started from the title icons. The boolean says whether
            // today is already signed in, which selects sign-out mode in the dialog.
            if (data instanceof BooleanResponse) {
                BooleanResponse alreadySign = (BooleanResponse) data;
                if (alreadySign != null) {
                    showSignDialog(alreadySign.getValue());
                }
            }
        }
        else if (ActionCode.Attendance_Record.equals(actionType)) {
            if (bundle != null) {
                // Type 1 (sign-in) just shows the result dialog. Type 2 (sign-out) stores the
                // sign-out time and then asks whether today's work daily exists, and that reply
                // decides which dialog follows.
                int type = bundle.getInt("type");
                String signKey;
                if (1 == type) {

                    //提示签到成功对话框
                    if (attendanceDoneDialog == null) {
                        attendanceDoneDialog = new AttendanceResultDialog(getActivity());
                    }
                    attendanceDoneDialog.setType(1);
                    attendanceDoneDialog.show();
                } else if (2 == type) {
                    // The key is the per-shop, per-user, per-day value from buildSignKey plus
                    // "signOut". showSignDialog reads the same key to show the last sign-out time.
                    signKey = buildSignKey() + "signOut";
                    String time = DateUtil.format(System.currentTimeMillis(), "MM月dd日 HH:mm:ss");
                    Logger.error("robin", "time:" + time);
                    try {
                        ComponentFactory.getInstance().getCache().put(signKey, time, -1L);
                    } catch (CacheException e) {
                        e.printStackTrace();
                    }

                    // Today's year, month and day are sent. The reply comes back as
                    // WorkDaily_AlreadySubmit.
                    DateTime calendarCursor = CalendarUtil.fromDate(new Date());
                    WorkDailyController.getInstance().checkAlreadySubmit(calendarCursor.getYear().intValue(), calendarCursor.getMonth().intValue(), calendarCursor.getDay().intValue());

                }
            }
            // Dismisses the sign dialog once any attendance record result arrives, with or without
            // a bundle.
            if (signDialog != null) {
                signDialog.dismiss();
            }

        } else if (ActionCode.WorkDaily_AlreadySubmit.equals(actionType)) {
            if (data instanceof BooleanResponse) {
                BooleanResponse alreadySign = (BooleanResponse) data;
                // False means no daily has been submitted, so the reminder dialog is shown. True
                // shows the sign-out result dialog, type 2.
                if (alreadySign != null && !alreadySign.getValue()) {

                    //提示签退成功，并提醒是否销日报
                    if (workDailyDialog == null) {
                        workDailyDialog = new WorkDailyReminderDialog(getActivity());
                    }
                    workDailyDialog.show();

                } else if (alreadySign != null && alreadySign.getValue()) {
                    if (attendanceDoneDialog == null) {
                        attendanceDoneDialog = new AttendanceResultDialog(getActivity());
                    }
                    attendanceDoneDialog.setType(2);
                    attendanceDoneDialog.show();
                }
            }
        }
        else if (ActionCode.ShopNews_GetMyList.matches(actionType)) {
            // Both grids are redrawn because the Dynamic item may sit on either page, depending on
            // how many permissions precede it.
            shopNewsList = ((ListResponse) data).getList();
            functionAdapter.notifyDataSetChanged();
            moreFunctionAdapter.notifyDataSetChanged();
        }
        else if (ActionCode.Message_List.equals(actionType)) {
            // Only user-type message lists count. The newest message decides whether the tab
            // activity's default-tab selection is called with true (unread) or false.
            int messageType = bundle.getInt("message_type");
            if (messageType == UserType.User.getValue()) {
                List<MessageViewData> messageList = ((ListResponse) data).getList();
                if (messageList != null && messageList.size() > 0) {
                    if (activity instanceof BaseTabMainActivity) {
                        currentMessage = messageList.get(0);
                        if (!messageRecordHelper.isRead("StaffMainFragment", currentMessage))
                            ((BaseTabMainActivity) activity).selectDefaultTab(true);
                        else
                            ((BaseTabMainActivity) activity).selectDefaultTab(false);
                    }
                }
            }
        }
        else if (ActionCode.Shop_SetCurrentShop.matches(actionType)) {
            // After the current shop changes, the throttle is reset so the next display-info
            // result reloads the lists for the new shop.
            if (getViewStatus() != 100) {
                lastRefreshTime = 0;
                refreshView();
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle bundle) {
        // On a display-info failure, the error is shown and the placeholder row is still set, so
        // the list leaves its loading state.
        if (ActionCode.StaffHome_GetDisplayInfo.matches(actionType)) {
            showToast(error);
            refreshNewsPlaceholder();
        }
        else if (ActionCode.Home_SentCityStat.matches(actionType)) {
            Logger.error("StaffMainFragment", "send download statistics error !");
        }
    }

    /**
     * 更新服务开通状态信息
     */
    private void updateServiceStatus(List<ServiceStatusBean> statusBeans) {
        // Beans with a null plugin id, or with an id that has no tile in serviceItems, are
        // skipped.
        if (statusBeans != null) {
            for (int i = 0; i < statusBeans.size(); i++) {
                ServiceStatusBean statusBean = statusBeans.get(i);
                if (statusBean.getPluginId() != null) {
                    ServiceItem item = serviceItems.get(statusBean.getPluginId());
                    if (item != null) {
                        item.setStatus(statusBean);
                    }
                }
            }
        }
    }

    protected void refreshNewsPlaceholder() {
        if (emptyAdapter != null) {
            // The list adapter only ever holds one hidden placeholder row. The visible content is
            // the three header views, so one page of data is enough to end the refresh.
            List<EmptyStateItem> list = new ArrayList<>();
            EmptyStateItem item = new EmptyStateItem();
            item.hidden = true;
            list.add(item);
            emptyAdapter.setPageData(0, list);
        }
        showNormalView();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. findViews injects the header fields that setupAdapters and bindListeners
        // then use.
        View contentView = inflater.inflate(R.layout.xwm_frag_staff_main, null);
        findViews(contentView);
        setupAdapters();
        bindListeners();
        return contentView;
    }

    private void findViews(View contentView) {
        refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.xwm_ptr_layout);
        suspensionUserNameView = (TextView) contentView.findViewById(R.id.tv_suspension_user_name);
        titleLayout = contentView.findViewById(R.id.ll_title);
        suspensionAttendanceView = contentView.findViewById(R.id.iv_suspension_attendance);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The title header is inflated separately because the shop name view lives in it, not in
        // the injected staff header.
        titleHeaderView = inflater.inflate(R.layout.xwm_layout_new_main_title_header, null);
        shopNameView = (TextView) titleHeaderView.findViewById(R.id.tv_shop_name);

        View headerView = inflater.inflate(R.layout.xwm_layout_staff_main_header, null);
        // The headers are added in this order and end up at list positions 0, 1 and 2. The scroll
        // listener relies on position 2.
        refreshLayout.getListView().addHeaderView(titleHeaderView);
        refreshLayout.getListView().addHeaderView(headerView);
        View bottomItem = inflater.inflate(R.layout.xwm_layout_main_bottom_item, null);
        refreshLayout.getListView().addHeaderView(bottomItem);
        // Fills the @ViewInject fields from the staff header layout. The service buttons used just
        // below are null until this runs.
        com.lidroid.xutils.ViewUtils.inject(this, headerView);

        // Each button is tagged with its ServiceItem, so onClick recognises service buttons by tag
        // type before checking any other view.
        reservationItem = new ServiceItem(reservationButton, PluginType.Reservation);//预约
        reservationButton.setTag(reservationItem);
        recruitmentItem = new ServiceItem(recruitmentButton, PluginType.Recruitment);//招聘
        recruitmentButton.setTag(recruitmentItem);
        transferShopItem = new ServiceItem(transferShopButton, PluginType.TransferShop);//转让
        transferShopButton.setTag(transferShopItem);
        findShopItem = new ServiceItem(findShopButton, PluginType.FindShop);//找店
        findShopButton.setTag(findShopItem);

        // The LinkedHashMap keeps the four tiles in reservation, recruitment, transfer, find-shop
        // order.
        serviceItems = new LinkedHashMap<PluginType, ServiceItem>();
        serviceItems.put(reservationItem.getPluginType(), reservationItem);
        serviceItems.put(recruitmentItem.getPluginType(), recruitmentItem);
        serviceItems.put(transferShopItem.getPluginType(), transferShopItem);
        serviceItems.put(findShopItem.getPluginType(), findShopItem);

        bindServiceItems();
    }

    private void bindListeners() {

        // All views share the fragment's onClick. Function-grid items are wired separately in
        // ServiceGridAdapter.getView.
        shopNameView.setOnClickListener(this);
        headerImageView.setOnClickListener(this);
        todayCustomerPayLayout.setOnClickListener(this);
        todayNewCustomerLayout.setOnClickListener(this);
        attendanceIcon.setOnClickListener(this);
        suspensionAttendanceView.setOnClickListener(this);
        moreNewsLayout.setOnClickListener(this);
        reservationButton.setOnClickListener(this);
        recruitmentButton.setOnClickListener(this);
        transferShopButton.setOnClickListener(this);
        findShopButton.setOnClickListener(this);
        transferMoreLayout.setOnClickListener(this);
        sitingMoreLayout.setOnClickListener(this);
        businessMoreLayout.setOnClickListener(this);

        refreshLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The floating title shows only while the third header (index 2, the bottom item)
                // is the first visible row. At any other first position it is hidden.
                if (firstVisibleItem == 2) {
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            }
        });

        bannerIndicatorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measured once from the first two dots, then the listener removes itself.
                // Example: dots at left 0 and 30 give a step of 30.
                indicatorStep = indicatorLayout.getChildAt(1).getLeft() - indicatorLayout.getChildAt(0).getLeft();
                bannerIndicatorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerIndicatorView.getLayoutParams();
                // The indicator slides with the swipe. With a step of 30, position 0 and offset
                // 0.5 give a left margin of round(30 * 0.5) = 15.
                params.leftMargin = Math.round(indicatorStep * (positon + positionOffset));
                bannerIndicatorView.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The pull-to-refresh list's item clicks use the same data-tag dispatcher as the nested
        // adapters.
        refreshLayout.setOnItemClickListener(itemClickListener);
    }

    private void setupAdapters() {
        fillPermitMaps();
        // The shop switcher arrow shows, and the name is clickable, only when the account has at
        // least one shop.
        if(AccountController.getInstance().getCurrentAccount().getShopList().size() > 0){
            shopNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_main_change_arrow, 0);
            shopNameView.setEnabled(true);
        }else{
            shopNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            shopNameView.setEnabled(false);
        }
        // The employee's shop name is used only when the employee's shop id equals the account's
        // shop id. Otherwise the default title is set until display info replaces it.
        if (AccountController.getInstance().getCurrentAccount().getEmployeeInfo() != null && AccountController.getInstance().getCurrentAccount().getEmployeeInfo().shopId == AccountController.getInstance().getCurrentAccount().getShopId()) {
            shopNameView.setText(AccountController.getInstance().getCurrentAccount().getEmployeeInfo().shopName);
        } else {
            shopNameView.setText("铺铺旺");
        }
        if(TextUtils.isEmpty(AccountController.getInstance().getCurrentAccount().getUserName())){
            suspensionUserNameView.setText("您好!");
            userNameView.setText("您好!");
        }else{
            suspensionUserNameView.setText("您好，" + AccountController.getInstance().getCurrentAccount().getUserName() + "!");
            userNameView.setText("您好，" + AccountController.getInstance().getCurrentAccount().getUserName() + "!");
        }
        // The function pager must get its adapter before the grid adapters exist. Its pages are
        // instantiated later, during layout, and bind those adapters then.
        FunctionPagerAdapter functionPagerAdapter = new FunctionPagerAdapter();
        bannerPager.setAdapter(functionPagerAdapter);

        newsAdapter = new NewsListAdapter(activity);
        newsListView.setAdapter(newsAdapter);

        emptyAdapter = new EmptyPlaceholderAdapter(activity, R.layout.xwm_layout_blank);
        refreshLayout.setAdapter(emptyAdapter, true);

        // The adapters hold the same list objects as permitList and morePermitList, and
        // refreshPermitGrids refills them in place before calling updateData.
        functionAdapter = new ServiceGridAdapter(permitList);
        moreFunctionAdapter = new ServiceGridAdapter(morePermitList);

        // Runs after the grid adapters exist, because it calls updateData on both.
        refreshPermitGrids();

        transferInfoAdapter =  new TransferInfoAdapter(activity);
        transferInfoList.setListOriention(LinearLayout.HORIZONTAL);
        transferInfoList.setAdapter(transferInfoAdapter);
        sitingInfoAdapter = new SitingInfoAdapter(activity);
        sitingInfoList.setAdapter(sitingInfoAdapter);
        // Registers for one location fix and requests it. onLocationChanged removes the listener
        // and uses the fix for city matching.
        ComponentFactory.getInstance().getLocationManager().addLocationListener(this);
        ComponentFactory.getInstance().getLocationManager().requestLocation();
    }

    private void fillPermitMaps() {
        // Keys here must match those in sortPermits and the onClick switch. A grid item whose key
        // is missing here gets no icon or title entry.
        permitIconMap.put("CodeVerify", R.drawable.xwm_ic_qr_code);
        permitIconMap.put("EmployeeManage", R.drawable.xwm_ic_main_staff);
        permitIconMap.put("OrderManage", R.drawable.xwm_ic_main_order);
        permitIconMap.put("ActivityManage", R.drawable.xwm_ic_main_promotion);
        permitIconMap.put("ProductManage", R.drawable.xwm_ic_main_commodity);
        permitIconMap.put("EvaluationManage", R.drawable.xwm_ic_main_evaluation);
        permitIconMap.put("Website", R.drawable.xwm_ic_main_website);
        permitIconMap.put("Attendance", R.drawable.xwm_ic_main_function_attendance);
        permitIconMap.put("DailyReport", R.drawable.xwm_ic_main_daily_report);
        permitIconMap.put("AddressList", R.drawable.xwm_ic_main_address_list);
        permitIconMap.put("Dynamic", R.drawable.xwm_ic_main_dynamic);
        permitIconMap.put("Customer", R.drawable.xwm_ic_main_customer);
        permitIconMap.put("Message", R.drawable.xwm_ic_main_message);

        permitTitleMap.put("CodeVerify", "扫码");
        permitTitleMap.put("EmployeeManage", "员工");
        permitTitleMap.put("OrderManage", "订单");
        permitTitleMap.put("ActivityManage", "优惠");
        permitTitleMap.put("ProductManage", "商品");
        permitTitleMap.put("EvaluationManage", "评价");
        permitTitleMap.put("Website", "官网");
        permitTitleMap.put("Attendance", "考勤");
        permitTitleMap.put("DailyReport", "日报");
        permitTitleMap.put("AddressList", "通讯录");
        permitTitleMap.put("Dynamic", "动态");
        permitTitleMap.put("Customer", "顾客");
        permitTitleMap.put("Message", "短信");


    }

    private void refreshPermitGrids() {
        View lastShow = null;
        // Both collections are copied, so removing "CustomerManage" and sorting do not change the
        // account's own map or list.
        Map<String, PermitDataBean> permit = new HashMap<String, PermitDataBean>(AccountController.getInstance().getCurrentAccount().getPermissions());
        List<PermitDataBean> extraPermit = new ArrayList<PermitDataBean>(AccountController.getInstance().getCurrentAccount().getExtraPermits());
        if (permit != null && permit.size() > 0) {
            // "CustomerManage" is left out of the grid. Extra permits are merged in after the
            // account permissions and then sorted together.
            permit.remove("CustomerManage");

            List<PermitDataBean> permitDataBeen = new ArrayList<PermitDataBean>();
            permitDataBeen.addAll(new ArrayList<PermitDataBean>(permit.values()));
            permitDataBeen.addAll(new ArrayList<PermitDataBean>(extraPermit));
            permitDataBeen = sortPermits(permitDataBeen);
            permitList.clear();
            morePermitList.clear();

            // 第一页最多放8个，其余放到第二页
            if (permitDataBeen.size() > 8) {
                // Example: 11 sorted permits put indices 0–7 on page one and 8–10 on page two.
                // With 8 or fewer, page two is empty and its hint appears.
                List<PermitDataBean> subList_8 = permitDataBeen.subList(0, 8);
                List<PermitDataBean> subList_More = permitDataBeen.subList(8, permitDataBeen.size());
                permitList.addAll(subList_8);
                morePermitList.addAll(subList_More);
            } else {
                permitList.addAll(permitDataBeen);
            }
        } else {
            // With no account permissions, only the extra permits fill page one, unsorted, and
            // page two is emptied.
            permitList.clear();
            morePermitList.clear();
            permitList.addAll(extraPermit);
        }
        functionAdapter.updateData(permitList);
        moreFunctionAdapter.updateData(morePermitList);

        // Each service row is shown only when the account's service permit map contains its key. A
        // null or empty map hides all four.
        Map<String, PermitDataBean> permitServiceMap = AccountController.getInstance().getCurrentAccount().getServicePermitMap();
        if (permitServiceMap != null && permitServiceMap.size() > 0) {
            // Rows are checked in transfer, find-shop, recruitment, reservation order, so lastShow
            // ends as the last visible one in that order and loses its divider below.
            if (permitServiceMap.containsKey("TrasferService")) {
                transferShopLayout.setVisibility(View.VISIBLE);
                transferShopLayout.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
                lastShow = transferShopLayout;
            } else {
                transferShopLayout.setVisibility(View.GONE);
            }
            if (permitServiceMap.containsKey("SitingService")) {
                findShopLayout.setVisibility(View.VISIBLE);
                findShopLayout.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
                lastShow = findShopLayout;
            } else {
                findShopLayout.setVisibility(View.GONE);
            }
            if (permitServiceMap.containsKey("RecruitService")) {
                recruitmentLayout.setVisibility(View.VISIBLE);
                recruitmentLayout.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
                lastShow = recruitmentLayout;
            } else {
                recruitmentLayout.setVisibility(View.GONE);
            }
            if (permitServiceMap.containsKey("ReserveService")) {
                reservationLayout.setVisibility(View.VISIBLE);
                reservationLayout.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
                lastShow = reservationLayout;
            } else {
                reservationLayout.setVisibility(View.GONE);
            }
        } else {
            transferShopLayout.setVisibility(View.GONE);
            findShopLayout.setVisibility(View.GONE);
            recruitmentLayout.setVisibility(View.GONE);
            reservationLayout.setVisibility(View.GONE);
        }

        // 最后一个可见项不显示分割线
        if (lastShow != null) {
            lastShow.findViewById(R.id.item_line).setVisibility(View.GONE);
        }



    }

    private List<PermitDataBean> sortPermits(List<PermitDataBean> sourceData) {
        // Fixed display rank per key, where a lower number comes first. Keys without a rank are
        // placed ahead of ranked ones.
        final Map<String, Integer> permitOrder = new HashMap<String, Integer>();
        permitOrder.put("Customer", 1);
        permitOrder.put("ProductManage", 2);
        permitOrder.put("OrderManage", 3);
        permitOrder.put("CodeVerify", 4);
        permitOrder.put("Website", 5);
        permitOrder.put("EmployeeManage", 6);
        permitOrder.put("Dynamic", 7);
        permitOrder.put("Attendance", 8);
        permitOrder.put("DailyReport", 9);
        permitOrder.put("ActivityManage", 10);
        permitOrder.put("EvaluationManage", 11);
        permitOrder.put("Message", 12);
        permitOrder.put("AddressList", 13);

        Collections.sort(sourceData, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return comparePermits((PermitDataBean) o1, (PermitDataBean) o2);
            }

            public int comparePermits(PermitDataBean o1, PermitDataBean o2) {
                // A ranked key is placed after an unranked one (the null checks return -1 or 1).
                // Two ranked keys compare by their rank values.
                if (permitOrder.get(o1.key) == null && permitOrder.get(o2.key) == null) {
                    return -1;
                }
                if (permitOrder.get(o1.key) == null && permitOrder.get(o2.key) != null) {
                    return -1;
                }
                if (permitOrder.get(o1.key) != null && permitOrder.get(o2.key) == null) {
                    return 1;
                }
                if (permitOrder.get(o1.key) > permitOrder.get(o2.key)) {
                    return 1;
                }
                if (permitOrder.get(o1.key) == permitOrder.get(o2.key)) {
                    return 0;
                }
                return -1;
            }
        });
        return sourceData;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every list adapter stores its item under R.id.xw_data_item, so this dispatch works
            // the same for header lists, nested lists and grids. The parent, position and id
            // arguments are ignored.
            Object object = view.getTag(R.id.xw_data_item);
            if (object instanceof NewsInfoData) {
                NewsInfoData newsInfo = (NewsInfoData) object;
                if (!TextUtils.isEmpty(newsInfo.getDetailUrl())) {
                    NewsController.getInstance().openNewsDetail(activity, newsInfo.getDetailUrl(), newsInfo.getTitle());
                }
            } else if (object instanceof TransferInfoData) {
                TransferInfoData transferInfoData = (TransferInfoData) object;
                // The read record is added and the adapter redrawn before leaving, so the row
                // already shows its activated state when the user returns.
                BrandSearchController.getInstance().addReadRecord("StaffMainFragment", transferInfoData);
                transferInfoAdapter.notifyDataSetChanged();
                BrandSearchController.getInstance().gotoTransferDetail(StaffMainFragment.this, transferInfoData.getId(), 0, 0, RequestCode.TRANSFER_DETAIL);
            } else if (object instanceof RentInfoData) {
                RentInfoData rentInfoData = (RentInfoData) object;
                BrandSearchController.getInstance().addReadRecord("StaffMainFragment", rentInfoData);
                sitingInfoAdapter.notifyDataSetChanged();
                BrandSearchController.getInstance().gotoSitingDetail(StaffMainFragment.this, rentInfoData.getId(), 0, 0, RequestCode.SITING_DETAIL);
            }
        }
    };

    @Override
    public void onClick(View view) {

        // Tag checks come first. Service buttons carry a ServiceItem and grid items carry their
        // permission key string. Views matched by identity in between carry no such tag.
        Object btnTag = view.getTag();
        if (btnTag instanceof ServiceItem) {
            ((ServiceItem) btnTag).getStatus();

        } else if (view == headerImageView) {
            // 点击头像暂不处理
        } else if (view == todayCustomerPayLayout || view == todayNewCustomerLayout) {
            showToast("正在加班开发中，敬请期待");
        } else if (view == moreNewsLayout) {
            NavigationController.getInstance().startNewsList(activity);
        } else if (view == transferMoreLayout) {
            BrandSearchController.getInstance().openTransferList(this, new Bundle(), RequestCode.TRANSFER_LIST);
        } else if (view == sitingMoreLayout) {
            BrandSearchController.getInstance().openSitingList(this, new Bundle(), RequestCode.SITING_LIST);
        } else if (view == suspensionAttendanceView || view == attendanceIcon) {

            // A loading dialog stays up until showSignDialog gets a location fix. The check result
            // arrives as Attendance_alreadyRecord.
            showLoadingDialog();
            DateTime calendarCursor = CalendarUtil.fromDate(new Date());
            Logger.error("robin", "dateTime:" + calendarCursor);
            MerchantController.getInstance().checkAttendanceRecord(1, calendarCursor.getYear().intValue(), calendarCursor.getMonth().intValue(), calendarCursor.getDay().intValue());
        } else if (view == businessMoreLayout) {
            NavigationController.getInstance().gotoBusinessInfo(activity);
        } else if(view == shopNameView) {
            ShopController.getInstance().gotoSelectShop(activity, 0);
        } else if (view.getTag() instanceof String) {
            String tag = (String) view.getTag();
            switch (tag) {
                case "CodeVerify":
                    ShopController.getInstance().openScanner(this);
                    break;
                case "EmployeeManage":
                    MerchantController.getInstance().gotoStaffList(activity);
                    break;
                case "OrderManage":
                    ShopController.getInstance().startOrderManage(activity);
                    break;
                case "ActivityManage":
                    PreferentialController.getInstance().openPreferentialList(this);
                    break;
                case "ProductManage":
                    ShopController.getInstance().openGoodsList(this);
                    break;
                case "EvaluationManage":
                    ShopController.getInstance().openEvaluateList(this);
                    break;
                case "Website":
                    ShopController.getInstance().gotoWebsite(getActivity(), AccountController.getInstance().getCurrentAccount().getShopId());
                    break;
                case "Attendance":
                    // Holders of "EmployeeManage" open the list for all staff. Others open their
                    // own attendance; DailyReport below branches the same way.
                    if (AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("EmployeeManage")) {
                        AttendanceController.getInstance().gotoAttendanceList(activity);
                    } else {
                        AttendanceController.getInstance().gotoAttendance(activity);
                    }
                    break;
                case "DailyReport":
                    if (AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("EmployeeManage")) {
                        WorkDailyController.getInstance().startDailyReportManage(this);
                    } else {
                        WorkDailyController.getInstance().startMyDailyReport(this);
                    }
                    break;
                case "AddressList":
                    MerchantController.getInstance().gotoContacts(activity);
                    break;
                case "Dynamic":
                    ShopController.getInstance().gotoShopDynamic(activity, 0);
                    if (shopNewsList != null) {
                        ShopNewsController.getInstance().markAllRead(shopNewsList);
                    }
                    break;
                case "Customer":
                    CustomerController.getInstance().gotoCustomerList(activity);
                    break;
                case "Message":
                    CustomerMessageController.getInstance().startMessageList(activity);
                    break;
            }
        }
    }

    private void showSignDialog(final boolean hasSigned) {
        // Adds a one-shot listener. On its first fix it removes itself, builds the dialog title
        // from today's date, and compares the distance between the user and the current shop.
        ComponentFactory.getInstance().getLocationManager().addLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(LocateResult locateResult) {
                try {
                    ComponentFactory.getInstance().getLocationManager().removeLocationListener(this);
                    hideLoadingDialog();
                    ShopBean shopBean = AccountController.getInstance().getCurrentAccount().getCurrentShop();
                    DateTime calendarCursor = CalendarUtil.fromDate(new Date());
                    // Uses a date4j format pattern for month and day, then appends the localized
                    // weekday name below.
                    String weekName = calendarCursor.format("MM月DD日 星期");
                    String weekNumber[] = CalendarLocale.getInstance().getWeekNames();
                    int weekPosition = calendarCursor.getWeekDay().intValue();
                    // date4j's getWeekDay is 1-based, so 1 selects weekNumber[0]. The names must
                    // be ordered to match it.
                    String weekText = weekName + weekNumber[weekPosition - 1];
                    // Without a current shop or a location result, no dialog is shown. The loading
                    // dialog was already hidden above.
                    if (shopBean != null && locateResult != null) {
                        GeoPoint shopPoint = new GeoPoint(shopBean.longitude, shopBean.latitude);
                        GeoPoint myPoint = new GeoPoint(locateResult.getLongitude(), locateResult.getLatitude());
                        double distance = ComponentFactory.getInstance().getLocationManager().getDistance(myPoint, shopPoint);
                        Logger.error("robin", "shopLocation longitude:" + shopPoint.getLongitude() + " " + "latitude:" + shopPoint.getLatitude() + " myLocation longitude:" + locateResult.getLongitude() + " latitude:" + locateResult.getLatitude() + "  distance:" + distance);
                        // Created once and reused, so its listener is set only at creation. Later
                        // calls just update title, hint and mode.
                        if (signDialog == null) {
                            signDialog = new SignDialog(getActivity());
                            signDialog.setSignListener(signListener);
                        }
                        signDialog.setTitle(weekText);
                        // 距门店100米以内才可签到/签退
                        if (distance < 100) {
                            signDialog.setHint(getString(R.string.xwm_sign_distance_hint));
                            signDialog.setInRange(true);
                            signDialog.setSignInMode(!hasSigned);
                            signDialog.setSignEnabled(true);
                            // If already signed in and a sign-out time was cached today, the title
                            // and hint show that previous sign-out time instead of the date.
                            if (hasSigned) {
                                String signKey = buildSignKey() + "signOut";
                                String signOutLastTime = null;
                                try {
                                    signOutLastTime = (String) ComponentFactory.getInstance().getCache().get(signKey);
                                } catch (CacheException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(signOutLastTime)) {
                                    signDialog.setTitle(getString(R.string.xwm_sign_out_last));
                                    signDialog.setHint(signOutLastTime);
                                }
                            }
                        } else {
                            // Out of range, the dialog still opens in the right mode but the
                            // button is disabled, and the hint depends on whether the user has
                            // already signed in.
                            signDialog.setHint(getString(hasSigned ? R.string.xwm_sign_out_beyond_distance_hint : R.string.xwm_sign_in_beyond_distance_hint));
                            signDialog.setInRange(false);
                            signDialog.setSignInMode(!hasSigned);
                            signDialog.setSignEnabled(false);
                        }
                        hideLoadingDialog();
                        signDialog.show();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
        // A shop with a zero latitude or longitude only triggers a toast. The location request
        // below still runs and the distance is still computed.
        ShopBean shopBean = AccountController.getInstance().getCurrentAccount().getCurrentShop();
        if (shopBean != null && (shopBean.latitude == 0 || shopBean.longitude == 0)) {
            ViewConfig.getInstance().showToast(R.string.xwm_sign_no_shop_location_hint);
        }
        // The fix is delivered to the listener added above. All dialog work happens in that
        // callback.
        ComponentFactory.getInstance().getLocationManager().requestLocation();
    }

    private String buildSignKey() {
        // Concatenates shop id, user id and today's date with no separators, so the cached
        // sign-out time is scoped to one shop, user and day. It expects a current shop.
        AccountData accountData = AccountController.getInstance().getCurrentAccount();
        ShopBean shopBean = accountData.getCurrentShop();
        String time = CalendarUtil.fromDate(new Date()).format("YYYY-MM-DD");
        return "" + shopBean.id + accountData.getUserId() + time;
    }

    protected void bindServiceItems() {
        // Initial tile render. Before any status is stored, each tile gets its static icon and
        // title, the remark for a null status, and a count of 0.
        ServiceItem[] items = new ServiceItem[]{reservationItem, recruitmentItem, transferShopItem, findShopItem};
        ServiceStatusBean itemStatus;
        int openedCount = 0;
        for (int i = 0; i < items.length; i++) {
            itemStatus = items[i].getStatus();
            items[i].setIcon(items[i].getPluginType().getIconRes());
            items[i].setTitle(getServiceTitleRes(items[i].getPluginType()));
            items[i].setRemark(getServiceRemarkRes(items[i].getPluginType(), itemStatus));
            // A missing status counts as 0.
            items[i].setCount(itemStatus == null ? 0 : itemStatus.count);
            items[i].setLoading(false);
            if (itemStatus != null && itemStatus.status != 0) {
                openedCount++;
            }
        }
    }

    /**
     * 更新服务项状态数据
     *
     * @param info 首页展示信息
     */
    protected void updateServiceItems(StaffHomeInfo info) {
        // Same pass as bindServiceItems, but with server data. Open services (status not 0) take
        // their title from the server's service info instead of the remark.
        ServiceItem[] items = new ServiceItem[]{reservationItem, recruitmentItem, transferShopItem, findShopItem};
        ServiceStatusBean itemStatus;
        int openedCount = 0;
        for (int i = 0; i < items.length; i++) {
            itemStatus = items[i].getStatus();
            items[i].setIcon(items[i].getPluginType().getIconRes());
            items[i].setTitle(getServiceTitleRes(items[i].getPluginType()));
            // With a null status or status 0, the static title stays and a remark is added.
            if (itemStatus == null || itemStatus.status == 0) {
                items[i].setRemark(getServiceRemarkRes(items[i].getPluginType(), itemStatus));
            } else {
                items[i].setTitle(info.getServiceInfo(itemStatus.getPluginId()).getTitle());
            }
            // Transfer and find-shop tiles with status 0 show the total info counts from the home
            // data. Open ones show their own status count.
            if (PluginType.TransferShop.equals(items[i].getPluginType()) || PluginType.FindShop.equals(items[i].getPluginType())) {
                if (itemStatus != null && itemStatus.status == 0) {
                    if (PluginType.TransferShop.equals(items[i].getPluginType())) {
                        // Example: transfer tile with status 0 and info count transfer = 12 gives
                        // a count of 12, whatever itemStatus.count holds.
                        items[i].setCount(info.getInfoCount().getTransfer());
                    } else {
                        items[i].setCount(info.getInfoCount().getSiting());
                    }
                } else {
                    items[i].setCount(itemStatus == null ? 0 : itemStatus.count);
                }
            } else {
                items[i].setCount(itemStatus == null ? 0 : itemStatus.count);
            }
            items[i].setLoading(false);
            if (itemStatus != null && itemStatus.status != 0) {
                openedCount++;
            }
        }
    }

    @Override
    public void onScrolled(int type, int position) {
        // Type 2 marks the current message read whatever the position. Other types mark it only at
        // position 2.
        if (type == 2) {
            if (currentMessage != null)
                messageRecordHelper.markRead("StaffMainFragment", currentMessage);
        } else {
            if (currentMessage != null && position == 2) {
                messageRecordHelper.markRead("StaffMainFragment", currentMessage);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLocationChanged(LocateResult locateResult) {
        // Removed first, so each requestLocation from setupAdapters is handled once here.
        ComponentFactory.getInstance().getLocationManager().removeLocationListener(this);
        LocationService locationService = ComponentFactory.getInstance().getLocationManager();
        // 尚未选择城市时，按定位到的城市名匹配城市
        if (locateResult != null && !TextUtils.isEmpty(locateResult.getCityName()) && locationService != null && locationService.getCityId() == 0) {
            List districts = ComponentFactory.getInstance().getDistrictManager().getCities();
            String cityName = locationService.getCurrentCity();
            if (!TextUtils.isEmpty(cityName) && districts != null) {
                int size = districts.size();
                // Every city whose name contains the current city name sets the id. When several
                // match, the last one in the list wins.
                for (int i = 0; i < size; i++) {
                    if (((District) districts.get(i)).getName().contains(cityName)) {
                        locationService.setCityId("" + ((District) districts.get(i)).getId());
                    }
                }
            }
        }
        // Runs for every fix, whether or not a city was matched.
        reportCityStat();
    }

    /**
     * Two fixed pages. Page 0 shows the first eight permissions, and page 1 shows the rest along
     * with a hint.
     */
    private class FunctionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView;
            // Page 0 hides its hint and takes its height from the page-two layout, so the pager
            // keeps one height across both pages.
            if (position == 0) {
                itemView = View.inflate(activity, R.layout.xwm_layout_staff_main_function_page, null);
                GridView functionGrid = (GridView) itemView.findViewById(R.id.gv_funcs);
                TextView more = (TextView) itemView.findViewById(R.id.tv_more_function);
                more.setVisibility(View.GONE);
                functionGrid.setAdapter(functionAdapter);
                functionAdapter.updateData(permitList);
                View secondView = View.inflate(activity, R.layout.xwm_layout_staff_main_function_page_two, null);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured height is
                // the layout's natural height.
                secondView.measure(0, 0);
                ViewGroup.LayoutParams viewLayoutParams = container.getLayoutParams();
                viewLayoutParams.height = secondView.getMeasuredHeight();
                container.addView(itemView, viewLayoutParams);
            } else {
                itemView = View.inflate(activity, R.layout.xwm_layout_staff_main_function_page, null);
                GridView functionGrid = (GridView) itemView.findViewById(R.id.gv_funcs);
                // Saves the page-two hint so later updateData calls can show it when the second
                // page is empty.
                moreFunctionHintView = (TextView) itemView.findViewById(R.id.tv_more_function);
                functionGrid.setAdapter(moreFunctionAdapter);
                moreFunctionAdapter.updateData(morePermitList);
                container.addView(itemView);
            }

            return itemView;
        }

    }

    /**
     * Grid adapter over permission beans. Each cell's label carries the permission key as its tag
     * and routes clicks to the fragment's onClick.
     */
    private class ServiceGridAdapter extends BaseAdapter {
        private List<PermitDataBean> items;

        public ServiceGridAdapter(List<PermitDataBean> items) {
            // Keeps the reference it is given, so later in-place changes to that list show after a
            // notify.
            this.items = items;
        }

        public void updateData(List<PermitDataBean> items) {
            this.items = items;
            // The hint is shown when the new list is null or empty. This runs for either adapter,
            // so page one's update also drives the page-two hint.
            if (moreFunctionHintView != null) {
                if (items == null || items.size() == 0)
                    moreFunctionHintView.setVisibility(View.VISIBLE);
                else
                    moreFunctionHintView.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.xwm_layout_staff_main_function_item, null);
            }

            TextView itemNameView = (TextView) convertView.findViewById(R.id.tv_name_icon);
            // Icon and title both come from the key maps filled in fillPermitMaps.
            itemNameView.setCompoundDrawablesWithIntrinsicBounds(0, permitIconMap.get(items.get(position).key), 0, 0);
            itemNameView.setText(permitTitleMap.get(items.get(position).key));
            // The key tag is what onClick switches on to open the matching screen.
            itemNameView.setTag(items.get(position).key);
            itemNameView.setOnClickListener(StaffMainFragment.this);
            // Only the Dynamic cell can show the dot, and only while the shop news list is
            // non-empty and has unread items. Recycled cells are reset to hidden in every other
            // case.
            if ("Dynamic".equals(items.get(position).key)) {
                if (shopNewsList != null && shopNewsList.size() > 0) {
                    if (ShopNewsController.getInstance().hasUnread(shopNewsList)) {
                        convertView.findViewById(R.id.dynamic_point).setVisibility(View.VISIBLE);
                    } else {
                        convertView.findViewById(R.id.dynamic_point).setVisibility(View.GONE);
                    }
                } else {
                    convertView.findViewById(R.id.dynamic_point).setVisibility(View.GONE);
                }

            } else {
                convertView.findViewById(R.id.dynamic_point).setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Adapter for the single placeholder row. Its refresh callback is the pull-to-refresh entry
     * point.
     */
    private class EmptyPlaceholderAdapter extends BaseListAdapter<EmptyStateItem> {

        public EmptyPlaceholderAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onRefresh() {
            // Reloads only when the view status is not 100, with the throttle cleared so the lists
            // reload as well.
            if (getViewStatus() != 100) {
                lastRefreshTime = 0;
                refreshView();
            }
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void bindView(ViewHolder holder, EmptyStateItem item) {
            // Hides the row when the item is hidden. refreshNewsPlaceholder always sets it hidden.
            if (item.isHidden()) {
                holder.getConvertView().setVisibility(View.GONE);
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * News rows carry their item as a data tag and send clicks back to itemClickListener.
     */
    private class NewsListAdapter extends CustomListView.ListAdapter2<NewsInfoData> implements View.OnClickListener {

        public NewsListAdapter(Context context) {
            super(context, new ArrayList<NewsInfoData>(), R.layout.xwm_layout_main_news_info_item);
        }

        @Override
        public void bindView(ViewHolder holder, NewsInfoData item) {
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            holder.getConvertView().setOnClickListener(this);
            holder.setText(R.id.tv_title, item.getTitle());

            // Hides the image view when there is no URL. The loader is still called with the error
            // drawable as fallback.
            if (TextUtils.isEmpty(item.getImageUrl())) {
                holder.getView(R.id.iv_image).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
            }
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image), item.getImageUrl(), R.drawable.xw_ic_error);
        }

        @Override
        public void onClick(View v) {
            // Row clicks are forwarded to itemClickListener. It needs only the view, since the
            // row's data is read from the R.id.xw_data_item tag set in bindView.
            itemClickListener.onItemClick(null, v, 0, 0);
        }
    }
    /**
     * Siting rows show publish time, district, category, area, rent and a charged badge, and have
     * the same click and read-state handling as transfer rows.
     */
    private class SitingInfoAdapter extends CustomListView.ListAdapter2<RentInfoData> implements View.OnClickListener {

        public SitingInfoAdapter(Context context) {
            super(context, new ArrayList<RentInfoData>(), R.layout.xwm_layout_main_siting_info_item);
        }

        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(null, view, 0, 0);
        }

        @Override
        public void bindView(ViewHolder holder, RentInfoData item) {
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            holder.getConvertView().setOnClickListener(this);
            holder.setText(R.id.tv_title, item.getTitle());
            // The publish time is formatted through MoneyFormatter.formatTime with the activity
            // context.
            holder.setText(R.id.tv_date, MoneyFormatter.formatTime(activity, item.getPublishTime()));
            holder.setText(R.id.tv_district, item.getDistrict());
            holder.setText(R.id.tv_category, item.getCategory());
            holder.setText(R.id.tv_area, item.getArea());
            holder.setText(R.id.tv_rent, item.getRentText(activity));
            if(item.isCharged()){
                holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
            } else{
                holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
            }

            // The divider is hidden on the last row only, and shown on every other row to undo
            // recycling.
            if( holder.getPosition() == getCount() - 1){
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else{
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
            // Rows already opened (read record under "StaffMainFragment") are drawn activated.
            // itemClickListener adds that record before opening the detail.
            if(BrandSearchController.getInstance().hasReadRecord("StaffMainFragment", item)){
                holder.getConvertView().setActivated(true);
            }else{
                holder.getConvertView().setActivated(false);
            }


        }
    }
    /**
     * Horizontal transfer cards with image, area, rent, district, charged badge and read state.
     */
    private class TransferInfoAdapter extends CustomListView.ListAdapter2<TransferInfoData> implements View.OnClickListener{

        public TransferInfoAdapter(Context context) {
            super(context, new ArrayList<TransferInfoData>(), R.layout.xwm_layout_main_transfer_info_item);
    }

        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(null, view, 0, 0);
}

        @Override
        public void bindView(ViewHolder holder, TransferInfoData item) {
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            holder.getConvertView().setOnClickListener(this);
            holder.setText(R.id.tv_title, item.getTitle());
            // The area value gets a fixed unit suffix appended.
            holder.setText(R.id.tv_area, item.getArea() + "平米");
            holder.setText(R.id.tv_rent, item.getRentText(activity));
            holder.setText(R.id.tv_district, item.getDistrict());
            if(item.isCharged()){
                holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
            } else{
                holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
            }

            // Falls back to the transfer default drawable when the image cannot be loaded.
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image), item.getImageUrl(),R.drawable.xwm_ic_main_transfer_info_default);
           if(BrandSearchController.getInstance().hasReadRecord("StaffMainFragment", item)){
               holder.getConvertView().setActivated(true);
            }else{
               holder.getConvertView().setActivated(false);
            }
}

    }
}
