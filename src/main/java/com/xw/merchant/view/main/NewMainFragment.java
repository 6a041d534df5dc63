/*
 * Builds and runs the home tab of the merchant app. The root view holds a pull-to-refresh list, a
 * floating title bar, and a large header layout with scrolling headlines, service buttons and
 * short preview lists. Controller singletons carry out the requests, and their results come back
 * through updateViewWithSuccessData and updateViewWithFailData, which fill the header adapters and
 * the message badges. A one-shot location request picks the starting city. The first home refresh
 * waits until NavigationController.isFirstLocation turns false, and later reloads are held back to
 * one a minute by lastRefreshTime. Clicks on any row go to detail screens through a shared item
 * click listener that reads the row's data tag.
 */
package com.xw.merchant.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.adapter.CommonAdapter;
import com.xw.base.component.district.District;
import com.xw.base.component.geomap.LocateResult;
import com.xw.base.component.geomap.LocationListener;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.util.PhoneUtil;
import com.xw.base.util.PreferenceUtil;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.AgeType;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.Gender;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.WorkExperience;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.city.CitySelection;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.AutoScrollListView;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.round.RoundRelativeLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.CaseController;
import com.xw.merchant.controller.CityController;
import com.xw.merchant.controller.ExpertController;
import com.xw.merchant.controller.LoanController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.MessageController2;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.common.SalaryFormatter;
import com.xw.merchant.constant.UserType;
import com.xw.merchant.protocolbean.recruitment.RecruitmentSearchItemBean;
import com.xw.merchant.viewdata.ExpertData;
import com.xw.merchant.viewdata.Example.CustomerVideoData;
import com.xw.merchant.viewdata.blank.EmptyStateItem;
import com.xw.merchant.viewdata.brand.BrandItemData;
import com.xw.merchant.viewdata.home.HeadlinesData;
import com.xw.merchant.viewdata.home.HomeData;
import com.xw.merchant.viewdata.home.RentInfoData;
import com.xw.merchant.viewdata.home.TipsData;
import com.xw.merchant.viewdata.transfer.TransferInfoData;
import com.xw.merchant.widget.flowlayout.FlowLayout;
import com.xw.merchant.widget.popup.ShopInfoPopup;

import java.util.ArrayList;
import java.util.List;

public class NewMainFragment extends BaseNewMainFragment implements View.OnClickListener,LocationListener{

    /**
     * 日志标签
     */
    private static final String TAG = "NewMainFragment";
    /**
     * 滚动广告的刷新时间，单位毫秒
     */
    private static final int SCROLL_AD_REFRESH_TIME = 3000;

    private TitleBar2 titleBar2;

    /**
     * Found in the root view by initViews, not injected. Its inner list view carries the header
     * view, the blank adapter and the scroll listener that shows the floating title bar.
     */
    private PullToRefreshLayout refreshLayout;

    /**
     * Each field marked ViewInject is filled by ViewUtils.inject(this, headerView) in initViews,
     * so each id must exist in the header layout, not in the root layout. They stay null until
     * initViews has run.
     */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.rrl_publish_transfer)
    private RoundRelativeLayout transferPublishLayout;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.rrl_publish_siting)
    private RoundRelativeLayout sitingPublishLayout;


    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_video_layout)
    private LinearLayout videoLayout;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_video_info)
    private LinearLayout videoInfoLayout;

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_expert_layout)
    private LinearLayout expertLayout;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_expert_info)
    private LinearLayout expertInfoLayout;

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_transfer_info)
    private LinearLayout transferInfoLayout;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_siting_info)
    private LinearLayout sitingInfoLayout;


    @com.lidroid.xutils.view.annotation.ViewInject(R.id.iv_introduce)
    private ImageView introduceImage;



    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_merchants_info)
    private LinearLayout merchantsInfoLayout;

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_recruitment_info)
    private LinearLayout recruitmentInfoLayout;

    /**
     * Shown only while the list's first visible position is exactly 1, and hidden otherwise (see
     * the scroll listener in bindClickListeners).
     */
    private View titleBar;

    /**
     * These floating controls come from the root view and mirror the header's city, search,
     * message and scan controls. onClick treats each pair the same way, and the city text and
     * badges are always set on both together.
     */
    private LinearLayout suspensionCityLayout;
    private RelativeLayout suspensionSearchLayout;
    private TextView suspensionCityText;
    private ImageView suspensionMessageIcon;
    private View suspensionUserMessageTip;
    private View suspensionSysMessageTip;
    private View suspensionScanIcon;

    /**
     * Feeds dynamicTipsList. It starts with placeholder tips and is refilled from
     * Home_GetHeadlines results.
     */
    private DynamicTipsAdapter headlinesAdapter;

    /**
     * Sole adapter of the pull-to-refresh list itself. showEmptyList fills it with one invisible
     * row, so the header has a list to sit in.
     */
    private BlankAdapter blankAdapter;
    private TransferInfoAdapter transferInfoAdapter; //看转让列表适配器
    private SitingInfoAdapter sitingInfoAdapter; //看选址列表适配器
    private MerchantsListAdapter merchantsAdapter; //求加盟列表适配器



    /**
     * Time of the last home list response, success or failure. Setting it to 0 makes the next
     * refreshHomeData check pass at once, because the difference from the current time is then far
     * above 60 seconds.
     */
    private long lastRefreshTime;

    /**
     * One instance per message type, separate from the MessageController2 singleton whose
     * Message_List results are registered. The response bundle's message_type tells the two apart.
     */
    private MessageController2 userMessageController;
    private MessageController2 adminMessageController;
    private VideoListAdapter videoAdapter;
    private ExpertListAdapter expertAdapter;

    /**
     * Built lazily and reused by showActionDialog.
     */
    private ShopInfoPopup actionDialog;
    /**
     * Set from each successful Home_GetListData. MerchantsListAdapter reads it for the
     * consultation call dialog, and while it is empty no dialog opens.
     */
    private String hotline;
    private RecruitListAdapter recruitAdapter;

    /**
     * The return type is the tab base class, so callers treat this as any other main tab.
     */
    public static BaseMainTabFragment newInstance() {
        BaseMainTabFragment fragment = new NewMainFragment();
        return fragment;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The title bar comes from the shared factory and gets this tab's background color.
        titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        //标题栏背景色：
        titleBar2.backgroundColorRes= R.color.color_fe4049;
        // 状态栏颜色：
        if (Build.VERSION.SDK_INT>=23){
            titleBar2.statusBarColorRes= R.color.color_fe4049;
        }

        return titleBar2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message controllers are created before any view exists, because refreshMessageBadges
        // can run from onResume or from the location callback.
        userMessageController = new MessageController2(0, UserType.User);
        adminMessageController = new MessageController2(0, UserType.Admin);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts headline auto scrolling while the fragment is not visible. onResume starts it
        // again.
        dynamicTipsList.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        try {
            // Unregisters the location listener in case onLocationReceived never came and so never
            // removed it itself. Any exception here is logged and ignored, so onDestroy always
            // reaches super.
            ComponentFactory.getInstance().getCitySelection().removeLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only the actions listed here reach updateViewWithSuccessData and updateViewWithFailData.
        // Opportunity list actions are registered, but only their failures have handling.
        super.registerControllerAction(NavigationController.getInstance(),
                ActionCode.Home_GetDisplayInfo, ActionCode.Home_GetListData, ActionCode.Home_SentCityStat,
                ActionCode.Home_GetHeadlines,ActionCode.Home_GetOpportunity);
        super.registerControllerAction(OpportunityController.getInstance(),
                ActionCode.Opportunity_TransferInfoList,ActionCode.Opportunity_SitingInfoList);
        super.registerControllerAction(AccountController.getInstance(),
                ActionCode.Set_City);
        super.registerControllerAction(MessageController2.getInstance(),
                ActionCode.Message_List);
        super.registerControllerAction(LoginController.getInstance(), ActionCode.User_Login, ActionCode.User_Logout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the headline list to the index it had stopped at before auto scrolling
        // restarts, so returning to the tab does not jump back to the first tip.
        dynamicTipsList.setSelection(dynamicTipsList.getCurrentScrollIndex());
        dynamicTipsList.startAutoScroll();

        // The refresh is skipped while the view status is 100, the value onViewCreatedComplete
        // sets. It is also skipped until the first location has been handled, because
        // onLocationReceived does the first refresh itself.
        if (getViewStatus() != 100
                && !NavigationController.getInstance().isFirstLocation()) {
            refreshHomeData();
        }

    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object action) {
        // Shows content at once instead of a loading state. The lists fill when Home_GetListData
        // returns.
        showNormalView();
        if (!NavigationController.getInstance().isFirstLocation()) {
            refreshHomeData();
        }
        // Requested without the 60-second check in refreshHomeData. This load happens even when
        // the first location is still pending.
        NavigationController.getInstance().loadHomeData();
        super.setViewStatus(100);
    }

    /**
     * Badges are requested only for a logged-in account. When logged out, the badge views keep
     * whatever visibility they last had.
     */
    private void refreshMessageBadges() {
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            userMessageController.requestMessages(0);
            adminMessageController.requestMessages(0);
        }
    }

    /**
     * Badges always refresh, but the home list reloads only when more than 60 s have passed since
     * the last response. Example: a response at t and a call at t+30 s only refresh badges; a call
     * at t+61 s also calls loadHomeData.
     */
    private void refreshHomeData() {
        refreshMessageBadges();

         if (System.currentTimeMillis() - lastRefreshTime > 60 * 1000) {
            NavigationController.getInstance().loadHomeData();
        }
    }


    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
                                          ResponseData responseData, Bundle bundle) {
        // A branch per registered action. Home_GetListData feeds every header section, and the
        // other branches handle the city statistic, headlines, city change, message badges and
        // login state.
        if (ActionCode.Home_GetListData.matches(actionType)) {
            // Resets the blank list to its single hidden row and shows the normal view before the
            // header sections are filled.
            showEmptyList();
            // Stamped on every list response, which restarts the one-minute hold in
            // refreshHomeData.
            lastRefreshTime = System.currentTimeMillis();
            HomeData data = (HomeData)responseData;
            hotline = data.getHotline();
            //匹配数为0就不显示
            if (data.getMatchedStat().getCount()>0) {
                matchedLayout.setVisibility(View.VISIBLE);
                matchedText.setText("" + data.getMatchedStat().getCount());
            } else {
                matchedLayout.setVisibility(View.GONE);
                matchedText.setText("");
            }
            //视频列表为空就不显示
            List<CustomerVideoData> videoItemDatas = data.getVideoList();
            if (videoItemDatas != null && videoItemDatas.size() > 0) {
                videoLayout.setVisibility(View.VISIBLE);
                videoAdapter.setData(videoItemDatas);
            } else {
                videoLayout.setVisibility(View.GONE);
            }
            //专家列表为空就不显示
            List<ExpertData> expertDatas = data.getExpertList();
            if (expertDatas != null && expertDatas.size() > 0) {
                expertAdapter.setData(expertDatas);
                expertLayout.setVisibility(View.VISIBLE);
            } else {
                expertLayout.setVisibility(View.GONE);
            }
            // A null list leaves the old rows and count in place. An empty list clears the rows
            // and blanks the count. Otherwise the total from getTransferCount is shown in
            // brackets, for example "(12)", even when fewer rows arrive.
            List<TransferInfoData> transferInfoDatas = data.getTransferList();
            if (transferInfoDatas != null) {
                transferInfoAdapter.setData(transferInfoDatas);
                if (!transferInfoDatas.isEmpty()) {
                    transferInfoNum.setText("(" + data.getTransferCount() + ")");
                } else {
                    transferInfoNum.setText("");
                }
            }
            List<RentInfoData> sitingInfoDatas = data.getSitingList();
            if (sitingInfoDatas != null) {
                // The siting and merchants lists are filled with setData. No
                // notifyDataSetChanged is called here, so any redraw depends on what setData
                // does.
                sitingInfoAdapter.setData(sitingInfoDatas);
                if (!sitingInfoDatas.isEmpty()) {
                    sitingInfoNum.setText("(" + data.getSitingCount() + ")");
                } else {
                    sitingInfoNum.setText("");
                }
            }
            // Merchants and recruitment keep their previous rows when the response has a null
            // list. No count text is shown for them.
            List<BrandItemData> merchantsList = data.getMerchantsList();
            if (merchantsList != null) {
                merchantsAdapter.setData(merchantsList);
            }
            List<RecruitmentSearchItemBean> recruitmentSearchItemBeanList = data.getRecruitmentList();
            if(recruitmentSearchItemBeanList!=null){
                recruitAdapter.setData(recruitmentSearchItemBeanList);
            }
        } else if (ActionCode.Home_SentCityStat.matches(actionType)) {
            // Saves a flag in preferences once the city statistic has been accepted, so other code
            // can tell that it was already sent.
            PreferenceUtil.putBoolean(activity,
                    "xw_stat_name", "hasSentCityStat", true);
        } else if (ActionCode.Home_GetHeadlines.matches(actionType)) {  //获取动态播报
            //保证刷新之后仍然滚动
            if(((HeadlinesData) responseData).getItems().size()>0){
                // Setting an empty list first and then the new items makes the adapter notify
                // twice. The tips are replaced only when the response has at least one item, so an
                // empty response keeps the current tips scrolling.
                headlinesAdapter.replaceTips(new ArrayList<TipsData>());
                headlinesAdapter.replaceTips(((HeadlinesData) responseData).getItems());
                // A running scroller is restarted so it walks the new items from the start, and a
                // stopped one is started.
                if (dynamicTipsList.isAutoScrolling()) {
                    dynamicTipsList.restart();
                } else {
                    dynamicTipsList.startAutoScroll();
                }
            }
        } else if (ActionCode.Set_City.matches(actionType)) {
            // After the server accepts the new city, the locally selected city (the city picker
            // stores it with setCityId) is copied onto the account. The timestamp is then reset so
            // refreshView reloads right away instead of waiting for the 60 s throttle.
            int cityId = ComponentFactory.getInstance().getCitySelection().getCityId();
            AccountController.getInstance().getCurrentAccount().setCityId(cityId);
            showCityName(cityId);

            hideLoadingDialog();
            lastRefreshTime = 0L;
            refreshView();
        } else if (ActionCode.Message_List.equals(actionType)) {
            // The bundle's message_type decides which badge pair the result drives. Values that
            // match neither user type change nothing.
            int messageType = bundle.getInt("message_type");

            if (messageType == UserType.User.getValue()) {
                ListResponse response = (ListResponse) responseData;
                List messageList = response.getList();

                // An empty list leaves the badges as they were. Otherwise the controller decides
                // from the list whether any unread message exists, and both the header badge and
                // the floating badge are set to match.
                if (messageList.size() > 0) {
                    if (userMessageController.hasUnreadMessages(messageList)) {
                        suspensionUserMessageTip.setVisibility(View.VISIBLE);
                        userMessageTip.setVisibility(View.VISIBLE);
                    } else {
                        suspensionUserMessageTip.setVisibility(View.GONE);
                        userMessageTip.setVisibility(View.GONE);
                    }
                }
            }
            else if (messageType == UserType.Admin.getValue()) {
                ListResponse response = (ListResponse) responseData;
                List messageList = response.getList();

                if (messageList.size() > 0) {
                    if (adminMessageController.hasUnreadMessages(messageList)) {
                        suspensionSysMessageTip.setVisibility(View.VISIBLE);
                        sysMessageTip.setVisibility(View.VISIBLE);
                    } else {
                        suspensionSysMessageTip.setVisibility(View.GONE);
                        sysMessageTip.setVisibility(View.GONE);
                    }
                }
            }

        } else if (ActionCode.User_Login.equals(actionType) || ActionCode.User_Logout.equals(actionType)) {
            // Login and logout both drop the one-minute hold so refreshView reloads at once for
            // the new account state.
            lastRefreshTime = 0L;
            refreshView();

            // The same city choice as initAdapters: the account city when logged in, else the
            // located city, and nothing when the located id is 0.
            if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                int userCityId = AccountController.getInstance().getCurrentAccount().getCityId();
                showCityName(userCityId);
            } else {
                int locateCityId = ComponentFactory.getInstance().getCitySelection().getLocateCityId();

                if (locateCityId != 0) {
                    showCityName(locateCityId);
                }
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
                                       ErrorInfo errorInfo, Bundle bundle) {

        // Failures of the registered actions: most hide the loading dialog and show the error
        // toast.
        if (ActionCode.Home_GetListData.matches(actionType)) {
            // The failure is stamped too, so a failed load also holds refreshHomeData back for 60
            // s unless login, city change or retry resets the time.
            lastRefreshTime = System.currentTimeMillis();
            showToast(errorInfo);
            showEmptyList();
        } else if (ActionCode.Home_SentCityStat.matches(actionType)) {
            Logger.error(TAG, "send download statistics error !");
        } else if (ActionCode.Set_City.matches(actionType)){
            hideLoadingDialog();
            showToast(errorInfo);
        } else if (ActionCode.Opportunity_TransferInfoList.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else if (ActionCode.Opportunity_SitingInfoList.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else if (ActionCode.Home_GetOpportunity.matches(actionType)){
            // For this one error code the request falls through to fetching the user's own record.
            // The bundle's PLUGIN_ID picks transfer for TransferShop, and siting for any other
            // value including null. The loading dialog is not hidden on this path.
            if (errorInfo.getCode() == -31197) {
                PluginType pluginType = (PluginType) bundle.getSerializable("PLUGIN_ID");
                if (PluginType.TransferShop.equals(pluginType)) {
                    OpportunityController.getInstance()
                            .getMyTransferInfo(NewMainFragment.class.getSimpleName());
                } else {
                    OpportunityController.getInstance()
                            .getMySitingInfo(NewMainFragment.class.getSimpleName());
                }
            } else {
                hideLoadingDialog();
                showToast(errorInfo);
            }
        }
    }

    /**
     * Gives the blank list page 0 with one item whose hidden flag is set, so BlankAdapter binds
     * one invisible row under the header. Before initAdapters has created the adapter, only
     * showNormalView runs.
     */
    protected void showEmptyList() {
        if (blankAdapter != null) {
            List<EmptyStateItem> list = new ArrayList<>();
            EmptyStateItem noDataState = new EmptyStateItem();
            noDataState.hidden = true;
            list.add(noDataState);
            blankAdapter.setPageData(0, list);
        }
        showNormalView();
    }

    /**
     * The order matters: initViews injects the header fields, initAdapters uses those lists and
     * the city text, and bindClickListeners needs every view and the adapters' target lists to be
     * non-null.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_new_main, null);
        initViews(view);
        initAdapters();
        bindClickListeners();
        return view;
    }


    //主页滚动广告逻辑代码
    private DynamicTipsScrollListener dynamicTipsScrollListener = new DynamicTipsScrollListener();

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.rl_search)
    RelativeLayout searchLayout;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_city)
    LinearLayout cityLayout;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.tv_city)
    TextView cityText;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.iv_scan)
    ImageView scanIcon;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.user_message_tip)
    View userMessageTip;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.sys_message_tip)
    View sysMessageTip;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.iv_message)
    ImageView messageIcon;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.rl_transfer)
    RelativeLayout transferButton;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.rl_siting)
    RelativeLayout sitingButton;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.rl_merchants)
    RelativeLayout merchantsButton;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.rl_recruitment)
    RelativeLayout recruitmentButton;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.rl_loan)
    RelativeLayout loanButton;

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.xwm_dynamicTips)
    private AutoScrollListView dynamicTipsList;

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_video_info)
    private CustomListView videoList;

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_expert_info)
    private CustomListView expertList;

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_transfer_info)
    private CustomListView transferList;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_siting_info)
    private CustomListView sitingList;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_merchants_info)
    private CustomListView merchantsList;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_recruitment_info)
    private CustomListView recruitmentList;

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.tv_verify_staff)
    private TextView verifyStaffText;

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.tv_transfer_info_num)
    private TextView transferInfoNum;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.tv_siting_info_num)
    private TextView sitingInfoNum;

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_matached)
    private LinearLayout matchedLayout;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.tv_matched)
    private TextView matchedText;

    /**
     * Shared by the pull-to-refresh list and every header adapter's row click. Adapters call it
     * with a null parent and position 0. Each adapter stores its row data under R.id.xw_data_item,
     * and the data's type picks the screen to open; a row with any other tag does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            Object o = view.getTag(R.id.xw_data_item);

            // Transfer and siting rows also record a read entry under TAG. Marking the view
            // activated at once shows the read state before the list rebinds, and the adapters
            // restore that state from hasReadRecord on each later bind.
            if (o instanceof TransferInfoData) {
                ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "转让招租详情");
                TransferInfoData data = (TransferInfoData) o;
                BrandSearchController.getInstance().gotoTransferDetail(NewMainFragment.this,
                        data.getId(), 0, 0, RequestCode.REQUEST_TRANSFER_DETAIL);
                BrandSearchController.getInstance().addReadRecord(TAG, data);
                view.setActivated(true);
            } else if (o instanceof RentInfoData) {
                ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "找店选址详情");
                RentInfoData data = (RentInfoData) o;
                BrandSearchController.getInstance().gotoSitingDetail(NewMainFragment.this,
                        data.getId(), 0, 0, RequestCode.REQUEST_SITING_DETAIL);
                BrandSearchController.getInstance().addReadRecord(TAG, data);
                view.setActivated(true);
            } else if (o instanceof BrandItemData) {
                ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "招商加盟详情");
                BrandItemData data = (BrandItemData) o;
                BrandController.getInstance().gotoBrandDetail(NewMainFragment.this,
                        data.getId(), ExtraKeys.REQUEST_COMMON);
            }else if (o instanceof CustomerVideoData) {
                ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "客户视频详情");
                CustomerVideoData data = (CustomerVideoData) o;
                CaseController.getInstance().gotoCaseDetail(NewMainFragment.this, data.getId(), RequestCode.REQUEST_CASE_DETAIL);
            }else if (o instanceof ExpertData){
                ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"expertFromHomeActions", "首页点专家详情");
                ExpertData data = (ExpertData) o;
                ExpertController.getInstance().gotoExpertDetail(NewMainFragment.this, data.getId());
            }else if (o instanceof RecruitmentSearchItemBean){
                RecruitmentSearchItemBean data=(RecruitmentSearchItemBean)o;
                RecruitmentController.getInstance().openRecruitmentDetail(activity,data.id);
            }
        }
    };

    private AdapterView.OnItemClickListener dynamicTipsClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            Object o = view.getTag(R.id.xw_data_item);
            if (o instanceof TipsData) {
                ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "最新签约信息");
                TipsData data = (TipsData) o;
                // The same link rule as DynamicTipsAdapter.convert: an empty link or link type 0
                // opens nothing.
                if ( ! TextUtils.isEmpty(data.getLink()) && data.getLinkType() != 0) {
                    ComponentFactory.getInstance().getWebNavigator().openWebPage(R.string.xwm_message_tab_text_user, data.getLink());
                }
            }
        }
    };

    /**
     * Every clickable view routes to this fragment's onClick. The headline list gets its own auto
     * scroll and item listeners, and the pull-to-refresh list gets the scroll listener and the
     * shared item listener.
     */
    private void bindClickListeners () {
        searchLayout.setOnClickListener(this);
        suspensionSearchLayout.setOnClickListener(this);
        suspensionCityLayout.setOnClickListener(this);
        suspensionMessageIcon.setOnClickListener(this);
        suspensionScanIcon.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        sitingButton.setOnClickListener(this);
        merchantsButton.setOnClickListener(this);
        loanButton.setOnClickListener(this);
        recruitmentButton.setOnClickListener(this);
        transferPublishLayout.setOnClickListener(this);
        sitingPublishLayout.setOnClickListener(this);
        videoInfoLayout.setOnClickListener(this);
        expertInfoLayout.setOnClickListener(this);
        transferInfoLayout.setOnClickListener(this);
        sitingInfoLayout.setOnClickListener(this);
        merchantsInfoLayout.setOnClickListener(this);
        recruitmentInfoLayout.setOnClickListener(this);
        verifyStaffText.setOnClickListener(this);
        introduceImage.setOnClickListener(this);

        dynamicTipsList.setOnAutoScrollListener(dynamicTipsScrollListener);
        dynamicTipsList.setOnItemClickListener(dynamicTipsClickListener);

        // Only onScroll is used. Its first argument is the first visible position: the floating
        // title bar shows when it is exactly 1, so position 0 and positions 2 and up both hide it.
        refreshLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if(i==1){
                    titleBar.setVisibility(View.VISIBLE);
                }else{
                    titleBar.setVisibility(View.GONE);
                }
            }
        });

        refreshLayout.setOnItemClickListener(itemClickListener);
    }

    /**
     * Root views are looked up first. The header is then inflated, added to the list and injected,
     * which fills every ViewInject field.
     */
    private void initViews(View view) {
        refreshLayout = (PullToRefreshLayout)view.findViewById(R.id.xwm_ptr_layout);
        titleBar = view.findViewById(R.id.ll_title);

        suspensionSearchLayout = (RelativeLayout) view.findViewById(R.id.rl_suspension_search);
        suspensionCityLayout = (LinearLayout) view.findViewById(R.id.ll_suspension_city);
        suspensionCityText = (TextView) view.findViewById(R.id.tv_suspension_city);
        suspensionMessageIcon = (ImageView) view.findViewById(R.id.iv_suspension_message);
        suspensionUserMessageTip = view.findViewById(R.id.suspension_user_message_tip);
        suspensionSysMessageTip = view.findViewById(R.id.suspension_sys_message_tip);
        suspensionScanIcon = view.findViewById(R.id.iv_suspension_scan);

        // Inflated without a parent, so its layout params come from the list view once added as a
        // header.
        View headerView = LayoutInflater.from(activity).inflate(
                R.layout.xwm_layout_new_main_header, null);

        // Added before initAdapters sets the list's adapter; older ListView versions refuse a
        // header added after the adapter.
        refreshLayout.getListView().addHeaderView(headerView);
        com.lidroid.xutils.ViewUtils.inject(this, headerView);
    }

    /**
     * Creates each adapter and attaches it to its list. It then shows the starting city and begins
     * the one-shot location request.
     */
    private void initAdapters() {
        headlinesAdapter = new DynamicTipsAdapter(activity);
        // Placeholder tips keep the headline area filled and scrolling until Home_GetHeadlines
        // returns.
        headlinesAdapter.replaceTips(createPlaceholderTips());
        dynamicTipsList.setAdapter(headlinesAdapter);
        dynamicTipsList.setTimeInterval(SCROLL_AD_REFRESH_TIME);
        // Tells the auto scroller to show one tip at a time.
        dynamicTipsList.setVisibilityCount(1);

        blankAdapter = new BlankAdapter(activity, R.layout.xwm_layout_blank);
        // The second argument is passed to PullToRefreshLayout.setAdapter along with the blank
        // adapter.
        refreshLayout.setAdapter(blankAdapter, true);

        videoList.setListOriention(0);
        videoAdapter = new VideoListAdapter(activity);
        videoList.setAdapter(videoAdapter);

        expertList.setListOriention(0);
        expertAdapter = new ExpertListAdapter(activity);
        expertList.setAdapter(expertAdapter);

        transferInfoAdapter = new TransferInfoAdapter(activity);
        transferList.setAdapter(transferInfoAdapter);

        sitingInfoAdapter = new SitingInfoAdapter(activity);
        sitingList.setAdapter(sitingInfoAdapter);

        merchantsAdapter = new MerchantsListAdapter(activity);
        merchantsList.setAdapter(merchantsAdapter);

        recruitAdapter=new RecruitListAdapter(activity);
        recruitmentList.setAdapter(recruitAdapter);

        // When logged out and no located city is stored yet (id 0), the city text stays empty
        // until onLocationReceived or a fallback fills it.
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            int userCityId = AccountController.getInstance().getCurrentAccount().getCityId();
            showCityName(userCityId);
        } else {
            int locateCityId = ComponentFactory.getInstance().getCitySelection().getLocateCityId();

            if (locateCityId != 0) {
                showCityName(locateCityId);
            }
        }
        // The listener is registered before requestLocation, so a result that arrives right away
        // is not missed.
        ComponentFactory.getInstance().getCitySelection().addLocationListener(this);
        ComponentFactory.getInstance().getCitySelection().requestLocation();
    }

    /**
     * Looks the name up by id in the district manager and writes it to both the header and the
     * floating city text.
     */
    private void showCityName (int cityId) {
        String cityName = ComponentFactory.getInstance().getDistrictManager().getDistrictById(cityId).getName();
        cityText.setText(cityName);
        suspensionCityText.setText(cityName);
    }

    /**
     * 创建占位广告的tips
     *
     * @return List<Tips> 占位广告的tips的列表
     */
    private List<TipsData> createPlaceholderTips() {

        // Four placeholder tips with the same registration text and no time or link.
        List<TipsData> tipses = new ArrayList<TipsData>();

        for (int i = 0; i < 4; i++) {
            TipsData tips = new TipsData();
            tips.setText(activity.getString(R.string.xwm_register_succeed));
            // Link type is 1, but the link stays empty, and convert checks for an empty link
            // first. So these render in the plain color without a link icon, and clicking opens
            // nothing.
            tips.setLinkType(1);
            tipses.add(tips);
        }
        return tipses;
    }

    /**
     * 动态播报
     */
    public class DynamicTipsAdapter extends CommonAdapter<TipsData> {

        /**
         * Starts with an empty list and the one-line tip layout.
         */
        public DynamicTipsAdapter (Context context) {
            super(context, new ArrayList<TipsData>(), R.layout.xwm_li_dynamic_tips);
        }

        /**
         * Replaces the backing list and notifies at once. Every headline change in this file goes
         * through here.
         */
        public void replaceTips (List<TipsData> tipses) {
            super.setData(tipses);
            super.notifyDataSetChanged();
        }

        /**
         * Each row stores its tip under R.id.xw_data_item for dynamicTipsClickListener. A tip
         * counts as a link only when the link is non-empty and its type is not 0. Example: link ""
         * with type 1 is plain, link set with type 0 is plain, link set with type 1 shows the icon
         * and the second color.
         */
        @Override
        public void convert(ViewHolder holder, final TipsData item) {
            holder.getConvertView().setTag(R.id.xw_data_item, item);

            holder.setText(R.id.xwm_tips_text, item.getText());
            holder.setText(R.id.xwm_tips_time,
                    MoneyFormatter.formatTime(activity,item.getTime()));

            if (TextUtils.isEmpty(item.getLink())) {
                holder.getView(R.id.iv_link_tab).setVisibility(View.GONE);
                ((TextView)holder.getView(R.id.xwm_tips_text)).setTextColor(
                        activity.getResources().getColor(R.color.color_424242));
            } else if (item.getLinkType() == 0) {
                holder.getView(R.id.iv_link_tab).setVisibility(View.GONE);
                ((TextView)holder.getView(R.id.xwm_tips_text)).setTextColor(
                        activity.getResources().getColor(R.color.color_424242));
            } else {
                holder.getView(R.id.iv_link_tab).setVisibility(View.VISIBLE);
                ((TextView)holder.getView(R.id.xwm_tips_text)).setTextColor(
                        activity.getResources().getColor(R.color.color_dea24a));
            }
        }
    }

    @Override
    public void onScrolled(int scrollSumDis, int scrollDifDis) {

    }

    /**
     * Keeps the headline list looping and triggers home reloads as the scroller moves through the
     * tips.
     */
    private class DynamicTipsScrollListener implements
            AutoScrollListView.OnAutoScrollListener {

        @Override
        public void onScrollToStart (int position) {
            // When the scroller returns to the start, the same items are cleared and set again,
            // which notifies twice and rebinds every row. This only happens when the adapter has
            // at least one item.
            if (headlinesAdapter != null
                    && headlinesAdapter.getItems() != null
                    && headlinesAdapter.getItems().size() > 0) {
                // The items are copied before the adapter is emptied, so the re-set does not
                // depend on whether setData reuses or clears the list it held.
                List<TipsData> items = new ArrayList<TipsData>(headlinesAdapter.getItems());
                headlinesAdapter.replaceTips(new ArrayList<TipsData>());
                headlinesAdapter.replaceTips(items);
            }

        }

        @Override
        public void onScrollToNext (int position) {
            if (headlinesAdapter != null) {
                // Reaching the last tip calls loadHomeData directly, without the 60-second check.
                // Example: with four placeholder tips, scrolling to position 3 starts a load.
                if (position == headlinesAdapter.getCount() - 1) {
                    NavigationController.getInstance().loadHomeData();
                }

                // With three tips or fewer, each step also calls notifyDataSetChanged.
                if (headlinesAdapter.getItems() != null
                        && headlinesAdapter.getItems().size() <= 3) {
                    headlinesAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * The first chain handles header and floating controls and section headers. The second block
     * handles the five service buttons. A view matches at most one branch across both parts.
     */
    @Override
    public void onClick(View view) {
        if (view == suspensionScanIcon || view == scanIcon) {
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "扫码");
            // Scan and message need a logged-in account. Otherwise the login screen opens with a
            // request code, and onActivityResult resumes the same action after a successful login.
            if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                ShopController.getInstance().openScanner(this);
            } else {
                LoginController.getInstance().gotoLoginActivity(this, RequestCode.REQUEST_SCAN_LOGIN);
            }
        } else if (view == suspensionCityLayout || view == cityLayout) {
            CityController.getInstance().openCitySelection(this, ExtraKeys.REQUEST_CITY);
        } else if (view == messageIcon || view == suspensionMessageIcon) {
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "消息");
            if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                MessageController2.getInstance().openMessageList(this, ExtraKeys.REQUEST_COMMON);
            } else {
                LoginController.getInstance().gotoLoginActivity(this, RequestCode.REQUEST_MESSAGE_LOGIN);
            }
        } else if(view==searchLayout||view==suspensionSearchLayout){
            BrandSearchController.getInstance().openSearch(NewMainFragment.this);
        } else if(view==transferPublishLayout){
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferReleaseFromActions", "首页我要转店发布转让");
            OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 1,
                    true, false, true, PluginType.TransferShop, ExtraKeys.REQUEST_COMMON);
        }else if(view==sitingPublishLayout){
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingReleaseFromActions", "首页我要找店");
            OpportunityController.getInstance().gotoPublishOpportunity(this, 0, -1,
                    true, false, true, PluginType.FindShop, ExtraKeys.REQUEST_COMMON);
        }else if(view==transferInfoLayout){
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "转让招租列表");
            BrandSearchController.getInstance().openTransferList(this, new Bundle(), RequestCode.REQUEST_TRANSFER_LIST);
        }else if(view==videoInfoLayout){
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "客户视频列表");
            NavigationController.getInstance().openVideoList(activity,0);
        }else if(view==sitingInfoLayout){
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "找店选址列表");
            BrandSearchController.getInstance().openSitingList(this, new Bundle(), RequestCode.REQUEST_SITING_LIST);
        }else if (view == introduceImage) {//进入介绍界面
            NavigationController.getInstance().openIntroduction(activity);
        }else if (view == merchantsInfoLayout) {
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "招商加盟列表");
            BrandController.getInstance().gotoMerchantsInfoList(this, ExtraKeys.REQUEST_COMMON);
        } else if (view == expertInfoLayout){
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"expertFromHomeActions", "首页点全部专家列表");
            ExpertController.getInstance().gotoExpertList(activity,0);
        } else if (view == recruitmentInfoLayout) {
            RecruitmentController.getInstance().openRecruitmentList(activity);
        } else if(view==verifyStaffText){
            NavigationController.getInstance().openVerifyStaff(activity);
        }

        // Only the recruitment and loan buttons send no statistics event here.
        if(view==transferButton||view== sitingButton||view==merchantsButton
                ||view==recruitmentButton||view==loanButton){
            if(view==recruitmentButton){
                BrandController.getInstance().openRecruitment(this,
                        ExtraKeys.REQUEST_COMMON);
            }
            else if(view==merchantsButton){
                ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "招商加盟服务");
                BrandController.getInstance().openBrandService(this, ExtraKeys.REQUEST_COMMON);
            }else if(view==sitingButton){
                ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "选址通服务");
                ServiceController.getInstance().openService(activity, PluginType.FindShop);
            }else if(view==transferButton){
                ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"homeActions", "转店快服务");
                ServiceController.getInstance().openService(activity, PluginType.TransferShop);
            }
            else if(view==loanButton){
                LoanController.getInstance().gotoLoanHome(activity);
            }
        }
    }

    //选址转让招租适配器
    private class TransferInfoAdapter extends CustomListView.ListAdapter2<TransferInfoData> implements View.OnClickListener {
        /**
         * Rows of the transfer preview list. Each row routes its click to itemClickListener
         * through onClick below.
         */
        public TransferInfoAdapter (Context context) {
            super(context, new ArrayList<TransferInfoData>(), R.layout.xwm_layout_main_transfer_info_item);
        }

        /**
         * The row view itself is passed, since itemClickListener reads the data tag from it.
         * Parent and position are unused there.
         */
        @Override
        public void onClick (View view) {
            itemClickListener.onItemClick(null, view, 0, 0);
        }

        /**
         * The click listener is set on each bound row, so recycled views always point at this
         * adapter.
         */
        @Override
        public void bindView(final ViewHolder holder, final TransferInfoData transferInfoData) {
            holder.getConvertView().setTag(R.id.xw_data_item, transferInfoData);
            holder.getConvertView().setOnClickListener(this);
            holder.setText(R.id.tv_title, transferInfoData.getTitle());
            holder.setText(R.id.tv_area, transferInfoData.getArea() + "平米");
            // The rent label shows only when the rent type is 2.
            if (transferInfoData.getRentType() == 2) {
                holder.getView(R.id.iv_rent_label).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_rent_label).setVisibility(View.GONE);
            }
            // An empty industry name hides both the industry text and the separator point beside
            // it.
            if (TextUtils.isEmpty(transferInfoData.getIndustryName())) {
                holder.getView(R.id.tv_industry).setVisibility(View.GONE);
                holder.getView(R.id.tv_point).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_industry).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_point).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_industry, transferInfoData.getIndustryName());
            }
            holder.setText(R.id.tv_rent, transferInfoData.getRentText(activity));
            holder.setText(R.id.tv_date,
                    MoneyFormatter.formatTime(activity,transferInfoData.getPublishTime()));
            // District and street are joined with no separator.
            holder.setText(R.id.tv_district, transferInfoData.getDistrict() +
                    transferInfoData.getStreet());
            if (transferInfoData.isCharged()) {
                (holder.getView(R.id.iv_charge_status)).setVisibility(View.VISIBLE);
            } else {
                (holder.getView(R.id.iv_charge_status)).setVisibility(View.GONE);
            }

            ComponentFactory.getInstance().getImageLoader().displayImage(
                    (ImageView) holder.getView(R.id.iv_image),
                    transferInfoData.getImageUrl(),
                    R.drawable.xw_ic_item_error);

            // The divider is hidden only on the last row. Example: with 3 rows, positions 0 and 1
            // show it and position 2 hides it.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }

            // Read state is set in both directions, so a recycled row never keeps the activated
            // look of earlier data.
            if (BrandSearchController.getInstance().hasReadRecord(TAG, transferInfoData)) {
                holder.getConvertView().setActivated(true);
            } else {
                holder.getConvertView().setActivated(false);
            }
        }
    }

    //选址找店列表适配器
    private class SitingInfoAdapter extends CustomListView.ListAdapter2<RentInfoData> implements View.OnClickListener {
        /**
         * Rows of the siting preview list, built like TransferInfoAdapter but without image,
         * industry or rent-type label.
         */
        public SitingInfoAdapter (Context context) {
            super(context, new ArrayList<RentInfoData>(), R.layout.xwm_layout_main_siting_info_item);
        }

        @Override
        public void onClick (View view) {
            itemClickListener.onItemClick(null, view, 0, 0);
        }

        /**
         * District, category and area are shown as the data returns them. The charged flag,
         * divider and read state follow the same rules as the transfer rows.
         */
        @Override
        public void bindView(ViewHolder holder, final RentInfoData rentInfoData) {
            holder.getConvertView().setTag(R.id.xw_data_item, rentInfoData);
            holder.getConvertView().setOnClickListener(this);
            holder.setText(R.id.tv_title, rentInfoData.getTitle());
            holder.setText(R.id.tv_date,
                    MoneyFormatter.formatTime(activity,rentInfoData.getPublishTime()));
            holder.setText(R.id.tv_district, rentInfoData.getDistrict());
            holder.setText(R.id.tv_category, rentInfoData.getCategory());
            holder.setText(R.id.tv_area, rentInfoData.getArea());
            holder.setText(R.id.tv_rent, rentInfoData.getRentText(activity));

            if (rentInfoData.isCharged()) {
                holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
            }

            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }

            if (BrandSearchController.getInstance().hasReadRecord(TAG, rentInfoData)) {
                holder.getConvertView().setActivated(true);
            } else {
                holder.getConvertView().setActivated(false);
            }
        }
    }

    //招商加盟列表适配器
    private class MerchantsListAdapter extends CustomListView.ListAdapter2<BrandItemData> implements View.OnClickListener {
        /**
         * Rows of the merchants preview list. The whole row opens the brand detail, and the
         * consultation area opens the hotline call dialog.
         */
        public MerchantsListAdapter (Context context) {
            super(context, new ArrayList<BrandItemData>(),
                    R.layout.xwm_layout_home_merchants_list_item);
        }

        //免费咨询
        private  View.OnClickListener freeConsultationListener=new View.OnClickListener() {
            // A single listener shared by every row's consultation view. It does not depend on the
            // row, since the hotline comes from the home response.
            @Override
            public void onClick(View view) {
                showHotlineDialog();
            }
        };

        @Override
        public void bindView(final ViewHolder holder, BrandItemData brandItemData) {
            holder.getConvertView().setTag(R.id.xw_data_item, brandItemData);
            holder.getConvertView().setOnClickListener(this);

            holder.setText(R.id.tv_brandname, brandItemData.getBrandName());
            holder.setText(R.id.tv_investment_amount, brandItemData.getInvestmentAmount());
            holder.setText(R.id.tv_sub_industry, brandItemData.getSubIndustry());
            // A store count of 0 or less hides the separator point and leaves the store text
            // empty. Example: a count of 12 shows "门店12家".
            holder.getView(R.id.tv_point).setVisibility((brandItemData.getStoreCount()) > 0 ? View.VISIBLE : View.GONE);
            holder.setText(R.id.tv_area_range, brandItemData.getStoreCount() > 0 ? (
                    "门店" + String.valueOf(brandItemData.getStoreCount()) + "家") : "");
            holder.getView(R.id.rr_free_consultation).setOnClickListener(freeConsultationListener);
            // The cooperation view and the certification icon each show only when their count is
            // above 0.
            holder.getView(R.id.rr_cooperation).setVisibility(brandItemData.getCooperationCount()>0?View.VISIBLE:View.GONE);
            holder.getView(R.id.iv_investment_certification).setVisibility(brandItemData.getCertificationCount()>0?View.VISIBLE:View.GONE);

            // A missing logo passes an empty URL to the image loader along with the error
            // drawable.
            ComponentFactory.getInstance().getImageLoader().displayImage(
                    (ImageView) holder.getView(R.id.iv_ser_op_icon),
                    brandItemData.getLogo() != null ? brandItemData.getLogo().getUrl() : "",
                    R.drawable.xw_ic_item_error);

            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick (View view) {
            itemClickListener.onItemClick(null, view, 0, 0);
        }

        /**
         * Does nothing while hotline is empty, for example before the first home response. A new
         * dialog is built on every call.
         */
        private void showHotlineDialog() {
            if (!TextUtils.isEmpty(hotline)) {
                CallDialog callDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(getActivity(),
                        false);
                callDialog.setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int button) {
                        // -2 equals DialogInterface.BUTTON_NEGATIVE, so the number is dialed only
                        // from that button.
                        if (button == -2) {
                            PhoneUtil.call(getActivity(), hotline);
                        }
                    }
                });
                callDialog.setTitle("招商热线");
                callDialog.setMessage(hotline);
                callDialog.show();
            }
        }
    }

    //客户视频适配器
    private class VideoListAdapter extends CustomListView.ListAdapter2<CustomerVideoData> implements View.OnClickListener {
        /**
         * Rows of the horizontal video preview list, which open the case detail through
         * itemClickListener.
         */
        public VideoListAdapter (Context context) {
            super(context, new ArrayList<CustomerVideoData>(), R.layout.xwm_layout_main_video_info_item);
        }

        @Override
        public void onClick (View view) {
            itemClickListener.onItemClick(null, view, 0, 0);
        }

        @Override
        public void bindView(final ViewHolder holder, final CustomerVideoData videoItemData) {
            holder.getConvertView().setTag(R.id.xw_data_item, videoItemData);
            holder.getConvertView().setOnClickListener(this);
            // Without a category the title is shown alone. Otherwise the category comes first,
            // followed by two spaces and the title.
            if(TextUtils.isEmpty(videoItemData.getCategory())){
                holder.setText(R.id.tv_title,videoItemData.getTitle());
            }
            else{
                holder.setText(R.id.tv_title, videoItemData.getCategory() + "  " + videoItemData.getTitle());
            }


            ComponentFactory.getInstance().getImageLoader().displayImage(
                    (ImageView) holder.getView(R.id.iv_image),
                    videoItemData.getPhotoUrl(),
                    R.drawable.xwm_ic_main_transfer_info_default);
        }
    }

    //专家列表适配器
    private class ExpertListAdapter extends CustomListView.ListAdapter2<ExpertData> implements View.OnClickListener {
        /**
         * Rows of the horizontal expert preview list. Row clicks open the expert detail, and the
         * call icon opens a call dialog.
         */
        public ExpertListAdapter (Context context) {
            super(context, new ArrayList<ExpertData>(), R.layout.xwm_layout_main_expert_info_item);
        }

        /**
         * Reassigned with a new dialog on each call-icon click, so it holds only the most recent
         * one.
         */
        private CallDialog callDialog;

        @Override
        public void onClick (View view) {
            itemClickListener.onItemClick(null, view, 0, 0);
        }

        @Override
        public void bindView(final ViewHolder holder, final ExpertData expertData) {
            holder.getConvertView().setTag(R.id.xw_data_item, expertData);
            holder.getConvertView().setOnClickListener(this);

            ComponentFactory.getInstance().getImageLoader().displayImage(
                    (ImageView) holder.getView(R.id.iv_avatar),
                    expertData.getAvatarUrl(),
                    R.drawable.xwm_ic_avatar_default150);
            holder.setText(R.id.tv_name,expertData.getName());

            // The click listener captures this row's expertData, so a recycled row gets a new
            // listener on every bind and calls the current expert.
            holder.getView(R.id.iv_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(activity, true);
                    callDialog.setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int button) {
                            if(button==-2){
                                ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"expertFromHomeActions", "首页拨打专家电话");
                                PhoneUtil.call(activity,expertData.getPhone());
                            }
                        }
                    });
                    // The title is the phone alone when the name is empty; otherwise the name and
                    // phone are joined with no space.
                    callDialog.setTitle(TextUtils.isEmpty(expertData.getName()) ? expertData.getPhone() : expertData.getName() + expertData.getPhone());
                    callDialog.show();

                }
            });

            // New layout params are set on every bind. Each row gets a 20 dp left margin and 20 dp
            // bottom margin. Only the last row gets a 20 dp right margin; the others get 4 dp,
            // which sets the gap between neighbours.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            if (holder.getPosition() == getCount() - 1) {
                params.setMargins(DisplayUtil.dpToPx(20),0,DisplayUtil.dpToPx(20),DisplayUtil.dpToPx(20));
            }else{
                params.setMargins(DisplayUtil.dpToPx(20),0,DisplayUtil.dpToPx(4),DisplayUtil.dpToPx(20));
            }

            holder.getConvertView().setLayoutParams(params);
        }
    }

    /**
     * The popup, its listener and its transfer options are set up only on first use. Later calls
     * just show the same instance.
     */
    private void showActionDialog() {
        if (actionDialog == null) {
            actionDialog = new ShopInfoPopup(activity);
            actionDialog.setListener(dialogListener);
            actionDialog.showTransferShopOptions();
        }

        actionDialog.show();
    }

    /**
     * Publishing from the popup opens the transfer publish screen and then dismisses the popup.
     */
    private ShopInfoPopup.ShopInfoPopupListener dialogListener = new ShopInfoPopup.ShopInfoPopupListener() {
        @Override
        public void onCancel() {

        }

        // The pluginType argument is not read. This always publishes with TransferShop and 1, the
        // same call as the header's transfer publish button.
        @Override
        public void onTypeSelected(PluginType pluginType) {
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferReleaseFromActions", "首页我要转店发布转让");
            OpportunityController.getInstance().gotoPublishOpportunity(NewMainFragment.this, 0, 1,
                    true, false, true, PluginType.TransferShop,ExtraKeys.REQUEST_COMMON);
            actionDialog.dismiss();
        }

        @Override
        public void onOtherAction() {
            // Same call as onTypeSelected but with 2 in place of 1, and it logs a different
            // statistics event.
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"zhaozuReleaseFromActions", "首页我要转店发布招租");
            OpportunityController.getInstance().gotoPublishOpportunity(NewMainFragment.this, 0, 2,
                    true, false, true, PluginType.TransferShop,ExtraKeys.REQUEST_COMMON);
            actionDialog.dismiss();
        }
    };

    /**
     * Handles one location result only, since the listener is removed at once. A usable city name
     * fills in the selected city when none is set. Otherwise a fallback city may be applied. When
     * this is the first location, the first home refresh happens here, and the city statistic is
     * reported on every call.
     */
    @Override
    public void onLocationReceived(LocateResult locateResult) {
        ComponentFactory.getInstance().getCitySelection().removeLocationListener(this);

        CitySelection citySelection = ComponentFactory.getInstance().getCitySelection();

        if (locateResult != null && !TextUtils.isEmpty(locateResult.getCityName())) {
            // A city the user already has selected (non-zero id) is never replaced by the located
            // one, and the shown name stays as it was.
            if (citySelection.getCityId() == 0) {
                List<District> districtList = ComponentFactory.getInstance().getDistrictManager().getCities();
                String cityName = locateResult.getCityName();

                if (!TextUtils.isEmpty(cityName) && districtList != null) {
                    int size = districtList.size();
                    // Each city whose name contains the located name sets the city id, with no
                    // break, so the last match wins. Example: if two cities contain the located
                    // name, the second one's id is kept.
                    for (int i = 0; i < size; i++) {
                        if(districtList.get(i).getName().contains(cityName)){
                            citySelection.setCityId(districtList.get(i).getId() + "");
                            /**
                             * 如果是第一次定位并且未登录，则把定位城市作为定位城市和用户城市
                             */
                            if (NavigationController.getInstance().isFirstLocation()
                                    && !AccountController.getInstance().getCurrentAccount().isLogin()) {
                                // Only on the first location and when logged out, the matched city
                                // also becomes the stored located city and name.
                                citySelection.setLocateCityId(citySelection.getCityId() + "");
                                citySelection.setCityName(cityName + "");
                            }
                        }
                    }
                    // A city id still at 0 after the loop means no city name contained the located
                    // one.
                    if (citySelection.getCityId() == 0) {
                        showCityFallback(citySelection,"抱歉，您所在城市暂未开通");
                    } else {
                        // the city the home lists: the located one when logged out, the account's when logged in
                        showCityName(NavigationController.getInstance().getCityId());
                    }
                } else {
                    showCityFallback(citySelection,"抱歉，您所在城市暂未开通");
                }
            }
        } else {
            // With no usable result, only logged-out users get the fallback: always on the first
            // location, and later only when no located city is stored yet (id 0). Logged-in users
            // keep their account city.
            if (!AccountController.getInstance().getCurrentAccount().isLogin()) {
                if (NavigationController.getInstance().isFirstLocation()) {
                    showCityFallback(citySelection,"无法获取到位置");
                } else if (citySelection.getLocateCityId() == 0) {
                    showCityFallback(citySelection,"无法获取到位置");
                }
            }
        }

        // refreshHomeData runs while the first-location flag is still true, and the flag is
        // cleared only afterwards. From then on onResume and onViewCreatedComplete can refresh on
        // their own.
        if (NavigationController.getInstance().isFirstLocation()) {
            refreshHomeData();
            NavigationController.getInstance().setFirstLocation(false);
        }

        // Runs whether or not a city was found. A success of this report sets the hasSentCityStat
        // flag in updateViewWithSuccessData.
        reportCityStat();
    }

    /**
     * Shows the message, then stores the fixed located city id 4403 with the name set on the next
     * line, and displays it. The selected city id is not changed here.
     */
    private void showCityFallback(CitySelection citySelection,String msg) {
        showToast(msg);
        citySelection.setLocateCityId("4403");
        citySelection.setCityName("深圳");
        showCityName(4403);

    }

    /**
     * Handles the city picker result and the login screens that were opened before scan, message,
     * publish or siting actions. Results other than the OK code or RESULT_NEED_LOGIN do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ExtraKeys.REQUEST_CITY) {
            if (resultCode == ExtraKeys.RESULT_CITY_OK) {
                if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                    int userCityId = AccountController.getInstance().getCurrentAccount().getCityId();
                    int selectCityId = ComponentFactory.getInstance().getCitySelection().getCityId();

                    // A logged-in user's new city is sent to the server only when it differs from
                    // the account's city. The loading dialog is hidden by the Set_City success or
                    // failure handler, which also refreshes.
                    if (userCityId != selectCityId) {
                        this.showLoadingDialog();
                        AccountController.getInstance().requestSetCity(selectCityId);
                    }
                } else {
                    // Logged-out users switch locally: the name shows at once and the reload skips
                    // the one-minute hold.
                    showCityName(ComponentFactory.getInstance().getCitySelection().getCityId());
                    lastRefreshTime = 0L;
                    refreshView();
                }
            }
        } else if (requestCode == RequestCode.REQUEST_SCAN_LOGIN) {
            // After a successful login each request code resumes the action that asked for it;
            // RESULT_NEED_LOGIN only shows a toast.
            if (resultCode == RequestCode.RESULT_SCAN_LOGIN_OK) {
                ShopController.getInstance().openScanner(this);
            } else if (resultCode == RequestCode.RESULT_NEED_LOGIN) {
                showToast("请先登录");
            }
        } else if (requestCode == RequestCode.REQUEST_MESSAGE_LOGIN) {
            if (resultCode == RequestCode.RESULT_MESSAGE_LOGIN_OK) {
                MessageController2.getInstance().openMessageList(this, ExtraKeys.REQUEST_COMMON);
            } else if (resultCode == RequestCode.RESULT_NEED_LOGIN) {
                showToast("请先登录");
            }
        } else if (requestCode == RequestCode.REQUEST_ACTION_LOGIN) {
            if (resultCode == RequestCode.RESULT_ACTION_LOGIN_OK) {
                showActionDialog();
            } else if (resultCode == RequestCode.RESULT_NEED_LOGIN) {
                showToast("请先登录");
            }
        }  else if (requestCode == RequestCode.REQUEST_SITING_LOGIN) {
            if (resultCode == RequestCode.RESULT_SITING_LOGIN_OK) {
                // Opens siting publish with 0 and the first flag false, unlike the header's siting
                // publish button, which passes -1 and true.
                OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 0,
                        false, false, true, PluginType.FindShop,ExtraKeys.REQUEST_COMMON);
            } else if (resultCode == RequestCode.RESULT_NEED_LOGIN) {
                showToast("请先登录");
            }
        }
    }

    /**
     * Rows of the recruitment preview list, which open the recruitment detail through
     * itemClickListener.
     */
    private class RecruitListAdapter extends CustomListView.ListAdapter2<RecruitmentSearchItemBean> implements View.OnClickListener {
        public RecruitListAdapter(Context context) {
            // Unlike the other adapters, this one starts with null items. Rows appear only after
            // setData.
            super(context, null, R.layout.xwm_layout_recruit_list_item);
        }

        @Override
        public void bindView(ViewHolder holder, RecruitmentSearchItemBean recruitmentSearchItemBean) {
            holder.getConvertView().setTag(R.id.xw_data_item,recruitmentSearchItemBean);
            holder.getConvertView().setOnClickListener(this);

            // Position name, head count and the count word are joined with no spaces.
            holder.setText(R.id.tv_recruit_title, recruitmentSearchItemBean.positionName + recruitmentSearchItemBean.recrNum + "名");
            holder.setText(R.id.tv_salary, SalaryFormatter.format(activity, recruitmentSearchItemBean.wages));
            holder.setText(R.id.tv_area, recruitmentSearchItemBean.getDistrictStr());
            //经验0代表不限
            holder.setText(R.id.tv_workExperience, recruitmentSearchItemBean.workExperience == 0 ? "经验不限" : WorkExperience.getName(activity, recruitmentSearchItemBean.workExperience));
            //性别0代表不限
            holder.setText(R.id.tv_gender, recruitmentSearchItemBean.gender == 0 ? "男女不限" : Gender.getName(activity, recruitmentSearchItemBean.gender));
            // An age of 0 shows the unlimited text, the same rule as experience and gender above.
            holder.setText(R.id.tv_age, recruitmentSearchItemBean.age == 0 ? "年龄不限" : AgeType.getName(activity,recruitmentSearchItemBean.age));

            // A distance of 0 or less leaves the text empty.
            holder.setText(R.id.tv_distance, recruitmentSearchItemBean.distance>0 ?MoneyFormatter.formatDistance(recruitmentSearchItemBean.distance):"");
            holder.setText(R.id.tv_shopName,recruitmentSearchItemBean.shopName);

            FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.flowLayout_welfare);
            // Cleared on every bind because a recycled row still holds the previous posting's
            // welfare tags. A null or empty welfare array hides the layout.
            flowLayout.removeAllViews();
            if (recruitmentSearchItemBean.welfares == null) {
                flowLayout.setVisibility(View.GONE);
            } else if (recruitmentSearchItemBean.welfares.length == 0) {
                flowLayout.setVisibility(View.GONE);
            } else {
                flowLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < recruitmentSearchItemBean.welfares.length; i++) {
                    TextView tv = new TextView(getActivity());
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.xw_tag_stroke_bg_1px));
                    tv.setText(recruitmentSearchItemBean.welfares[i]);
                    // setPadding takes pixels, so the 20 here is 20 px, while the tag height below
                    // is 20 dp.
                    tv.setPadding(20, 0, 20, 0);
                    tv.setTextColor(getResources().getColor(R.color.xw_color_a8a8a8));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    tv.setGravity(Gravity.CENTER);
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(20));
                    flowLayout.addView(tv, layoutParams);
                }
            }

            // The divider is hidden on the last row only, as in the other preview adapters.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.v_l_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.v_l_line).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(null, v, 0, 0);
        }
    }

    /**
     * Adapter of the pull-to-refresh list. It holds only the blank state rows set by
     * showEmptyList, so the list mostly serves as a carrier for the header.
     */
    private class BlankAdapter extends BaseListAdapter<EmptyStateItem> {
        public BlankAdapter(Context context, int layout) {
            super(context, layout);
        }

        @Override
        public void bindView(ViewHolder holder, EmptyStateItem item) {
            // A hidden item keeps its row's space but draws nothing, since INVISIBLE still takes
            // part in layout.
            if (item.isHidden()) {
                holder.getConvertView().setVisibility(View.INVISIBLE);
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onRetry() {
            // Retry drops the one-minute hold so refreshView reloads at once.
            lastRefreshTime = 0L;
            refreshView();
        }
    }
}
