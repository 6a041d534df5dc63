/*
 * Abstract base for a service detail screen that inflates a pull-to-refresh list and puts the
 * listing summary, service status, evaluation, counters, recommendation tabs and service history
 * into that list's header. Taps are dispatched by view id to controllers, call dialogs or abstract
 * hooks, and each tap reports a statistics event under a siting or transfer group chosen by
 * serviceSourceType. Subclasses must set activity and serviceSourceType before
 * onCreateContentView, because view binding, the tab helpers and the tips menu read them. Data
 * reaches the screen through viewData, updateCounts, bindEvaluation and setPaymentSpan, while
 * loading and retrying are left to subclasses. Both call dialogs share phoneNumber, which
 * dialogButtonListener dials.
 */
package com.xw.merchant.view.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.PhoneUtil;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RecommendTab;
import com.xw.common.constant.ServiceTypeConstant;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShapeDrawables;
import com.xw.common.widget.AutoScrollListView;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.FullScreenSlideNetworkPopupWindow;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.round.RoundTextView;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ServicePauseController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.dynamic.DynamicTipItem;
import com.xw.merchant.viewdata.blank.EmptyStateItem;
import com.xw.merchant.viewdata.service.EvaluationData;
import com.xw.merchant.viewdata.service.ServiceDetailData;
import com.xw.merchant.viewdata.service.ServiceHistoryItem;
import com.xw.merchant.widget.TabHelper;
import com.xw.merchant.widget.menu.ChoiceMenu;
import com.xw.merchant.widget.dialog.ContactDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseTransferSitingServiceHomeFragment extends BaseViewFragment implements View.OnClickListener, TabHelper.OnTabSelectListener {
    /**
     * Not final, but the three keys below are built from it only once, when the class initializes,
     * so assigning keyPrefix later leaves them unchanged.
     */
    protected static String keyPrefix = "";
    protected static String exclusiveKey = keyPrefix + "_exclusive";
    protected static String latestKey = keyPrefix + "_latest";
    protected static String referenceKey = keyPrefix + "_reference";

    //belong to layout
    protected PullToRefreshLayout refreshLayout;
    /** 加载前显示的空白区与加载后显示的内容区 */
    protected View emptyLayout;
    protected View contentLayout;
    protected LinearLayout customerLayout;
    protected ImageView customerHeadImage;
    protected TextView customerServiceName;
    protected TextView customerPrivilege;
    protected TextView customerPhone;
    protected CallPhoneButton callPhoneButton;

    protected RelativeLayout transferInfoLayout;
    protected ImageView transferImage;
    protected TextView transferImageCount;
    protected TextView transferShopName;
    protected RoundTextView transferTypeTag;
    protected TextView transferArea;
    protected TextView transferAreaUnit;
    protected LinearLayout transferIndustryLayout;
    protected TextView transferIndustry;
    protected TextView transferTitle;

    protected LinearLayout sitingInfoLayout;
    protected TextView sitingIndustry;
    protected TextView sitingCity;
    protected TextView sitingArea;
    protected TextView sitingTitle;

    private RelativeLayout invitationLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout messageLayout;
    protected TextView invitationNumber;
    protected View invitationPoint;
    protected View contactPointView;
    protected View messagePointView;
    protected TextView contactNumber;
    protected TextView messageNumber;

    protected TextView exclusiveTab;
    protected TextView latestTab;
    protected TextView referenceTab;
    protected View exclusiveList;
    protected View latestList;
    protected View referenceList;
    /**
     * Starts as an empty array, so selectTab does nothing until bindViews fills it with the
     * exclusive, latest and reference helpers in that order.
     */
    private TabHelper[] tabHelpers = new TabHelper[0];

    private TextView moreHistoryButton;

    //for data
    protected ServiceDetailData viewData;
    /**
     * Number dialed by dialogButtonListener; showCallDialog and showComplaintDialog each overwrite
     * it just before showing their dialog, so it follows the most recently shown one.
     */
    protected String phoneNumber = "";

    //dialogs
    protected ContactDialog contactDialog;
    protected CallDialog callDialog;
    /**
     * Created lazily by showComplaintDialog with the factory's second argument false, whereas
     * callDialog passes true.
     */
    private CallDialog complaintDialog;

    //for big picture screen
    protected FullScreenSlideNetworkPopupWindow fullScreenPopup;

    protected LinearLayout dynamicTipsLayout;
    protected AutoScrollListView dynamicTipsList;
    protected TextView serviceStatus;
    protected TextView serviceStatusDescription;
    protected RoundTextView consultWithPhoneButton;
    protected RoundTextView openMembershipButton;
    protected LinearLayout consultOpenLayout;
    protected RelativeLayout serviceEvaluationLayout;
    protected RatingBar evaluationRatingBar;
    protected TextView commentText;
    protected TextView feedbackContent;
    protected TextView evaluationHint;
    protected ImageView evaluateImage;
    protected TextView recommendTitle;
    protected LinearLayout recommendTabLayout;
    protected LinearLayout payInfoLayout;
    protected LinearLayout serviceHistoryLayout;
    protected CustomListView serviceHistoryList;
    protected LinearLayout recommendLayout;
    protected LinearLayout statisticsLayout;

    protected List<BaseViewFragment> fragments = new ArrayList<BaseViewFragment>();

    protected FragmentActivity activity;
    /**
     * FindShop sends statistics to the siting event group and any other value to the transfer
     * group; the value is also handed to the tab helpers and to the controller calls.
     */
    protected PluginType serviceSourceType;
    protected int sourceType;
    /**
     * Passed to the dynamic list, recommendation and pause-request calls.
     */
    protected int targetId;
    protected int pendingCount;

    /**
     * Shared by the history and dynamic-tip adapters, which call it with a null parent and zero
     * position and id, so an implementation has to read what it needs from the clicked view; it
     * must be set before such a row is tapped.
     */
    protected AdapterView.OnItemClickListener itemClickListener;
    /**
     * When null, showEmptyState skips the placeholder item and only switches to the normal view.
     */
    protected EmptyStateAdapter listAdapter;

    //popup tips
    protected ChoiceMenu tipsPopup;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root tag are not applied.
        // bindListeners must follow bindViews because it uses the views and tab helpers that
        // bindViews creates.
        View v = inflater.inflate(R.layout.xwm_frag_base_transfer_siting_service_home_fragment, null);
        bindViews(v);
        bindListeners();
        setupTipsPopup();
        return v;
    }

    /**
     * Binds views from two layouts: the fragment layout supplies the refresh list and the
     * customer-service bar, and a second layout inflated with activity becomes the list header
     * that holds the service details. Because the header goes in through addHeaderView, it scrolls
     * together with the list rows.
     */
    private void bindViews(View v) {
        refreshLayout = (PullToRefreshLayout) v.findViewById(R.id.ptrl_list);
        emptyLayout = v.findViewById(R.id.ll_empty);
        contentLayout = v.findViewById(R.id.ll_content);
        customerLayout = (LinearLayout) v.findViewById(R.id.ll_customer);
        customerHeadImage = (ImageView) v.findViewById(R.id.iv_head);
        customerServiceName = (TextView) v.findViewById(R.id.tv_custom_service_name);
        customerPrivilege = (TextView) v.findViewById(R.id.tv_custom_service_privilege);
        customerPhone = (TextView) v.findViewById(R.id.tv_custom_phone);
        callPhoneButton = (CallPhoneButton) v.findViewById(R.id.iv_callphone);

        // activity has to be set by now, since it is the context this header is inflated with.
        View headView = LayoutInflater.from(activity).inflate(R.layout.xwm_frag_service_transfer_siting_home_fragment, null);
        transferInfoLayout = (RelativeLayout) headView.findViewById(R.id.rl_transfer_info);
        transferImage = (ImageView) headView.findViewById(R.id.iv_img);
        transferImageCount = (TextView) headView.findViewById(R.id.tv_img_num);
        transferShopName = (TextView) headView.findViewById(R.id.tv_transfer_shop_name);
        transferTypeTag = (RoundTextView) headView.findViewById(R.id.rtv_type);
        transferArea = (TextView) headView.findViewById(R.id.tv_transfer_area);
        transferAreaUnit = (TextView) headView.findViewById(R.id.tv_transfer_area_unit);
        transferIndustryLayout = (LinearLayout) headView.findViewById(R.id.ll_transfer_industry);
        transferIndustry = (TextView) headView.findViewById(R.id.tv_transfer_industry);
        transferTitle = (TextView) headView.findViewById(R.id.tv_transfer_title);

        sitingInfoLayout = (LinearLayout) headView.findViewById(R.id.ll_siting_info);
        sitingIndustry = (TextView) headView.findViewById(R.id.tv_siting_industry);
        sitingCity = (TextView) headView.findViewById(R.id.tv_siting_city);
        sitingArea = (TextView) headView.findViewById(R.id.tv_siting_area);
        sitingTitle = (TextView) headView.findViewById(R.id.tv_siting_title);
        dynamicTipsList = (AutoScrollListView) headView.findViewById(R.id.lv_dynamicTips);

        payInfoLayout = (LinearLayout) headView.findViewById(R.id.ll_pay_info);
        serviceStatus = (TextView) headView.findViewById(R.id.tv_service_status);
        serviceStatusDescription = (TextView) headView.findViewById(R.id.tv_service_status_description);
        consultOpenLayout = (LinearLayout) headView.findViewById(R.id.ll_consult_open);
        consultWithPhoneButton = (RoundTextView) headView.findViewById(R.id.rtv_consultation_with_phone);
        openMembershipButton = (RoundTextView) headView.findViewById(R.id.rtv_open_membership);

        serviceEvaluationLayout = (RelativeLayout)headView.findViewById(R.id.rl_service_evaluation);
        evaluationRatingBar = (RatingBar)headView.findViewById(R.id.ratingbar);
        commentText = (TextView)headView.findViewById(R.id.tv_comment);
        feedbackContent = (TextView)headView.findViewById(R.id.tv_feedback_content);
        evaluationHint = (TextView) headView.findViewById(R.id.tv_evaluation_hint);
        evaluateImage = (ImageView) headView.findViewById(R.id.iv_evaluate);

        statisticsLayout = (LinearLayout) headView.findViewById(R.id.ll_statistics);
        invitationLayout = (RelativeLayout) headView.findViewById(R.id.rl_invitation);
        contactLayout = (RelativeLayout) headView.findViewById(R.id.rl_contact);
        messageLayout = (RelativeLayout) headView.findViewById(R.id.rl_message);
        invitationNumber = (TextView) headView.findViewById(R.id.tv_invitation_number);
        invitationPoint = headView.findViewById(R.id.dynamic_point_invitation);
        contactPointView = headView.findViewById(R.id.dynamic_point_contact);
        messagePointView = headView.findViewById(R.id.dynamic_point_message);
        contactNumber = (TextView) headView.findViewById(R.id.tv_contact_number);
        messageNumber = (TextView) headView.findViewById(R.id.tv_message_number);
        dynamicTipsLayout = (LinearLayout) headView.findViewById(R.id.ll_dynamicTips);

        recommendTitle = (TextView) headView.findViewById(R.id.tv_recommend_title);
        recommendTabLayout = (LinearLayout) headView.findViewById(R.id.ll_recommend_tab);
        recommendLayout = (LinearLayout) headView.findViewById(R.id.ll_recommend);
        exclusiveTab = (TextView) headView.findViewById(R.id.tv_exclusive);
        latestTab = (TextView) headView.findViewById(R.id.tv_latest);
        referenceTab = (TextView) headView.findViewById(R.id.tv_reference);

        exclusiveList = headView.findViewById(R.id.list_exclusive);
        latestList = headView.findViewById(R.id.list_latest);
        referenceList = headView.findViewById(R.id.list_reference);

        serviceHistoryLayout = (LinearLayout) headView.findViewById(R.id.ll_service_history);
        serviceHistoryList = (CustomListView) headView.findViewById(R.id.lv_service_history);
        moreHistoryButton = (TextView) headView.findViewById(R.id.tv_more_history);

        // serviceSourceType is read at this point, so it must be assigned before the view is
        // created for the helpers to receive it.
        exclusiveHelper = new TabHelper(exclusiveList, exclusiveTab, RecommendTab.Exclusive, serviceSourceType);
        latestHelper = new TabHelper(latestList, latestTab, RecommendTab.Latest, serviceSourceType);
        referenceHelper = new TabHelper(referenceList, referenceTab, RecommendTab.Reference, serviceSourceType);
        // selectTab walks the helpers in this order; each helper pairs a list view and its tab
        // with the RecommendTab it answers to.
        tabHelpers = new TabHelper[] { exclusiveHelper, latestHelper, referenceHelper };

        refreshLayout.getListView().addHeaderView(headView);

        // Gives the privilege label a rounded-rectangle background with a 2 dp radius, built from
        // the white and red colour resources.
        customerPrivilege.setBackgroundDrawable(ShapeDrawables.createRoundRect(DisplayUtil.dpToPx(2.0f), getResources().getColor(R.color.xw_white),
                1, getResources().getColor(R.color.xw_color_red)));
    }

    /**
     * Every view registered here reports to onClick, which dispatches on view id, so a view added
     * here also needs a matching case there; tab helpers report through onTabSelect instead.
     */
    private void bindListeners() {
        exclusiveTab.setOnClickListener(this);
        latestTab.setOnClickListener(this);
        referenceTab.setOnClickListener(this);
        invitationLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        callPhoneButton.setOnClickListener(this);

        sitingInfoLayout.setOnClickListener(this);
        transferInfoLayout.setOnClickListener(this);
        consultWithPhoneButton.setOnClickListener(this);
        openMembershipButton.setOnClickListener(this);
        moreHistoryButton.setOnClickListener(this);
        evaluateImage.setOnClickListener(this);
        // The exclusive helper's action view is routed to onClick as well, and it acts only if its
        // id matches one of the cases there.
        exclusiveHelper.getActionView().setOnClickListener(this);

        exclusiveHelper.setOnTabSelectListener(this);
        latestHelper.setOnTabSelectListener(this);
        referenceHelper.setOnTabSelectListener(this);
    }

    /**
     * The menu starts with an empty item list that initTipItems fills, and updateCounts later
     * writes a hint on item 0. Position 1 runs only the second action, and positions other than 0
     * and 1 run nothing.
     */
    private void setupTipsPopup() {
        tipsPopup = new ChoiceMenu(activity, new ArrayList<>());
        tipsPopup.setOnMenuChoiceListener(new ChoiceMenu.OnMenuChoiceListener() {
            @Override
            public void onMenuChoice(View v, int position) {
                switch (position) {
                    case 0:
                        onFirstTipAction();
                        // when the menu is no longer showing, the second action runs as well
                        if (!tipsPopup.isShowing()) {
                            break;
                        }
                        return;
                    case 1:
                        break;
                    default:
                        return;
                }
                onSecondTipAction();
                if (tipsPopup.isShowing()) {
                }
            }
        });
        // Runs after the listener is attached, so the subclass fills a menu that is already wired.
        initTipItems();
    }

    protected abstract void initTipItems();

    protected abstract void onFirstTipAction();

    protected abstract void onSecondTipAction();

    /**
     * Writes the three counters as plain numbers and sets the hint on the first tip item. A hint
     * shows only for a status below 4 with a positive consultation count: status 3 with 2
     * consultations gives "2次", while status 4, or any status with 0 consultations, clears the
     * hint. It needs tipsPopup, so it must run after onCreateContentView.
     */
    public void updateCounts(int invitationCount, int contactCount, int messageCount, int consultationCount, int status) {
        invitationNumber.setText("" + invitationCount);
        contactNumber.setText("" + contactCount);
        messageNumber.setText("" + messageCount);
        if (status < 4) {
            tipsPopup.setItemHint(0, consultationCount > 0 ? consultationCount + "次" : "");
        } else {
            tipsPopup.setItemHint(0, "");
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden marker takes no layout space; the two setters below
     * follow the same rule.
     */
    public void setInvitationPointVisible(boolean isVisible) {
        invitationPoint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setContactPointVisible(boolean isVisible) {
        contactPointView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setMessagePointVisible(boolean isVisible) {
        messagePointView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * A level below 0 shows the hint and hides the bar; otherwise the bar shows 5 minus the level,
     * so level 0 gives 5 stars and level 2 gives 3. The evaluate button shows only while feedback
     * is empty, and the comment and feedback text are set in every case.
     */
    public void bindEvaluation(EvaluationData evaluationData) {
        if(evaluationData.getLevel() > -1) {
            evaluationHint.setVisibility(View.GONE);
            evaluationRatingBar.setVisibility(View.VISIBLE);
            evaluationRatingBar.setRating(5- evaluationData.getLevel());
        }else {
            evaluationHint.setVisibility(View.VISIBLE);
            evaluationRatingBar.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(evaluationData.getFeedback())) {
            evaluateImage.setVisibility(View.VISIBLE);
        }else {
            evaluateImage.setVisibility(View.GONE);
        }
        commentText.setText(evaluationData.getComment());
        feedbackContent.setText(evaluationData.getFeedback());
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        boolean result = true;
        if (buttonId == TitleBarButton.RIGHT) {
            // The two title-bar buttons reach the subclass hook as 1224 and 1226, so
            // onNavigationClick implementations dispatch on those values.
            onNavigationClick(1224, v);
        } else if (buttonId == TitleBarButton.RIGHT_EXTRA) {
            onNavigationClick(1226, v);
        } else {
            result = super.onTitleBarNavigationButtonClick(v, buttonId);
        }
        return result;
    }

    protected abstract void onNavigationClick(int buttonId, View v);

    @Override
    public void onClick(View v) {
        // Most cases first log a statistics event, in the siting group for FindShop and the
        // transfer group otherwise, and then navigate or open a dialog.
        switch (v.getId()) {
            case R.id.iv_callphone:
                if(PluginType.FindShop.equals(serviceSourceType)){
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingServiceDetailActions","拨打客服电话");
                }else{
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions","拨打客服电话");
                }
                callCustomerService();
                break;
            case R.id.rl_invitation:
                if(PluginType.FindShop.equals(serviceSourceType)){
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingServiceDetailActions","邀约看店");
                }else{
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions","邀约看店");
                }
                // The second argument selects the dynamic list: 0 from the invitation row, 1 from
                // the contact row and 2 from the message row.
                ServiceController.getInstance().gotoDynamicList(activity, 0, serviceSourceType, targetId);
                break;
            case R.id.iv_evaluate:
                ServiceController.getInstance().gotoEvaluate(this, sourceType, serviceSourceType, ExtraKeys.EVALUATE_SERVICE);
                break;
            case R.id.rl_contact:
                if(PluginType.FindShop.equals(serviceSourceType)){
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingServiceDetailActions","联系");
                }else{
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions","联系");
                }
                ServiceController.getInstance().gotoDynamicList(activity, 1, serviceSourceType, targetId);
                break;
            case R.id.rl_message:
                if(PluginType.FindShop.equals(serviceSourceType)){
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingServiceDetailActions","留言");
                }else{
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions","留言");
                }
                ServiceController.getInstance().gotoDynamicList(activity, 2, serviceSourceType, targetId);
                break;
            case R.id.rl_transfer_info:
                openTransferInfo();
                break;
            // The transfer summary and the siting summary both open through the same hook, so the
            // subclass decides what to show for either.
            case R.id.ll_siting_info:
                openTransferInfo();
                break;
            case R.id.rtv_consultation_with_phone:
                if(PluginType.FindShop.equals(serviceSourceType)){
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingServiceDetailActions","电话咨询");
                }else{
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions","电话咨询");
                }
                // Uses dialCustomerService, which goes straight to the call dialog, rather than
                // callCustomerService, which may show ContactDialog first.
                dialCustomerService();
                break;
            case R.id.rtv_open_membership:
                openMembership();
                break;
            // Tab taps only change which tab is selected; opening a full recommendation list goes
            // through onTabSelect.
            case R.id.tv_latest:
                selectTab(RecommendTab.Latest);
                break;
            case R.id.tv_exclusive:
                selectTab(RecommendTab.Exclusive);
                break;
            case R.id.tv_reference:
                selectTab(RecommendTab.Reference);
                break;
            case R.id.tv_more_history:
                if(PluginType.FindShop.equals(serviceSourceType)){
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingServiceDetailActions","更多服务记录");
                }else{
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions","更多服务记录");
                }
                ServiceController.getInstance().gotoServiceHistory(this, sourceType);
                break;
            case R.id.tv_contact_customer:
                dialCustomerService();
                break;
        }
    }

    @Override
    public void onTabSelect(RecommendTab tab, View view) {
        switch (tab){
            case Exclusive:
                if(PluginType.FindShop.equals(serviceSourceType)){
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingServiceDetailActions","查看全部精准推荐");
                }else{
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions","查看全部精准推荐");
                }
                ServiceController.getInstance().gotoRecommend(activity, 1, serviceSourceType, targetId, sourceType);
                break;
            case Latest:
                if(PluginType.FindShop.equals(serviceSourceType)){
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingServiceDetailActions","查看全部最新信息");
                }else{
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions","查看全部最新信息");
                }
                ServiceController.getInstance().gotoRecommend(activity, 0, serviceSourceType, targetId, sourceType);
                break;
            case Reference:
                if(PluginType.FindShop.equals(serviceSourceType)){
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingServiceDetailActions","查看全部参考信息");
                }else{
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions","查看全部参考信息");
                }
                ServiceController.getInstance().gotoRecommend(activity, 2, serviceSourceType, targetId, sourceType);
                break;
        }
    }

    /**
     * Selects the helper whose tab equals the argument and deselects the others. A tab with no
     * helper leaves every helper deselected.
     */
    public void selectTab(RecommendTab tab) {
        for (int i = 0; i < tabHelpers.length; i++) {
            TabHelper helper = tabHelpers[i];
            if (helper.getTab().equals(tab)) {
                helper.setSelected(true);
            } else {
                helper.setSelected(false);
            }
        }
    }

    protected TabHelper exclusiveHelper;
    protected TabHelper latestHelper;
    protected TabHelper referenceHelper;
    /**
     * Listener for ContactDialog. Calling and complaint both go through showCallDialog, which also
     * dismisses the contact dialog, and cancel does nothing.
     */
    protected ContactDialog.ContactDialogListener siteActionListener = new ContactDialog.ContactDialogListener() {
        @Override
        public void onCall() {
            // Reads viewData without a null check; this holds because callCustomerService creates
            // the contact dialog only while viewData is non-null.
            showCallDialog(viewData.getCustomerServiceName(), viewData.getCustomerServicePhone());
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onOpenService() {
            if (viewData != null) {
                // The result returns under RequestCode.OPEN_SERVICE, and the contact dialog is
                // closed only when a request was actually made.
                ServiceController.getInstance().openService(BaseTransferSitingServiceHomeFragment.this, sourceType, viewData.getProductId(), RequestCode.OPEN_SERVICE);
                if (contactDialog.isShowing()) {
                    contactDialog.dismiss();
                }
            }
        }

        @Override
        public void onComplaint() {
            // Titles the dialog with the provider name plus a customer-service suffix and uses the
            // hotline rather than the customer-service phone.
            showCallDialog(viewData.getProviderName() + "客服", viewData.getHotline());
        }
    };

    /**
     * Called by EmptyStateAdapter on pull-to-refresh unless its view status is 100.
     */
    protected abstract void retryLoad();

    protected abstract void loadData();

    protected abstract void openMembership();

    /**
     * Hook shared by taps on the transfer summary and on the siting summary.
     */
    protected abstract void openTransferInfo();

    /**
     * Chooses by service status and by whether the service is opened. Below 2 it calls the
     * customer-service phone directly. From 2 up, an unopened service shows ContactDialog, which
     * is created once and then reused, and an opened one calls the hotline. For example, status 3
     * and not opened shows ContactDialog with the customer-service name and phone. Nothing happens
     * while viewData is null.
     */
    protected void callCustomerService() {
        if (viewData != null) {
            if (viewData.getServiceInfo().getStatus() < 2) {
                showCallDialog(viewData.getCustomerServiceName(), viewData.getCustomerServicePhone());
            } else {
                if (!viewData.isOpened()) {
                    if (contactDialog == null) {
                        contactDialog = new ContactDialog(activity);
                        contactDialog.setContactDialogListener(siteActionListener);
                    }
                    contactDialog.setContact(viewData.getCustomerServiceName(), viewData.getCustomerServicePhone());
                    contactDialog.show();
                } else {
                    showCallDialog(viewData.getCustomerServiceName(), viewData.getHotline());
                }
            }
        }
    }

    /**
     * Same status rules as callCustomerService but without ContactDialog: status below 2, or an
     * unopened service, dials the customer-service phone, and an opened service at status 2 or
     * above dials the hotline. viewData is read without a null check, so this must run only after
     * data has loaded.
     */
    protected void dialCustomerService() {
        if (viewData.getServiceInfo().getStatus() < 2) {
            showCallDialog(viewData.getCustomerServiceName(), viewData.getCustomerServicePhone());
        } else {
            if (!viewData.isOpened()) {
                showCallDialog(viewData.getCustomerServiceName(), viewData.getCustomerServicePhone());
            } else {
                showCallDialog(viewData.getCustomerServiceName(), viewData.getHotline());
            }
        }
    }

    /**
     * Creates the call dialog once, with the factory's second argument true, and reuses it; each
     * call replaces the title with the given title followed directly by the number and records
     * that number for dialogButtonListener.
     */
    protected void showCallDialog(String title, String phone) {
        if (callDialog == null) {
            callDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(activity, true);
            callDialog.setButtonListener(dialogButtonListener);
        }
        callDialog.setTitle(title + phone);
        this.phoneNumber = phone;
        callDialog.show();
        // Closing ContactDialog here covers calls made from its onCall and onComplaint callbacks,
        // so only the call dialog stays on screen.
        if (contactDialog != null && contactDialog.isShowing()) {
            contactDialog.dismiss();
        }
    }

    /**
     * Differs from showCallDialog in three ways: the number goes into the message, a fixed
     * complaint suffix follows the title, and ContactDialog is left as it is.
     */
    protected void showComplaintDialog(String title, String phone) {
        if (complaintDialog == null) {
            complaintDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(activity, false);
            complaintDialog.setButtonListener(dialogButtonListener);
        }
        complaintDialog.setTitle(title + "投诉电话");
        complaintDialog.setMessage(phone);
        this.phoneNumber = phone;
        complaintDialog.show();
    }

    /**
     * Shared by both call dialogs; it dials phoneNumber only for BUTTON_NEGATIVE, and any other
     * button does nothing here.
     */
    protected DialogButtonListener dialogButtonListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                PhoneUtil.call(activity, phoneNumber);
            }
        }
    };

    /**
     * A single item flagged empty keeps the adapter non-empty, while bindView hides that row. The
     * normal view is shown even when there is no adapter.
     */
    protected void showEmptyState() {
        if (listAdapter != null) {
            List<EmptyStateItem> emptyList = new ArrayList<EmptyStateItem>();
            EmptyStateItem emptyState = new EmptyStateItem();
            emptyState.empty = true;
            emptyList.add(emptyState);
            // Replaces the adapter data through setPageData with page index 0 and the single
            // placeholder item.
            listAdapter.setPageData(0, emptyList);
        }
        showNormalView();
    }

    /**
     * Adapter for the refresh list's own rows, which carry no content of their own: it holds only
     * placeholders and turns pull-to-refresh into a retryLoad call.
     */
    public class EmptyStateAdapter extends BaseListAdapter<EmptyStateItem> {

        public EmptyStateAdapter(Context context, int resourceLayout) {
            super(context, resourceLayout);
        }

        @Override
        public void onRefresh() {
            if (getViewStatus() != 100) {
                retryLoad();
            }
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void bindView(ViewHolder holder, EmptyStateItem data) {
            // Visibility is set in both directions because the list may reuse a row view that an
            // earlier item had hidden.
            if (data.isEmpty()) {
                holder.getConvertView().setVisibility(View.GONE);
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds history items into the header's CustomListView. Each row shows the time, remark, user
     * name and avatar, an optional service-type label, an optional details link and a horizontal
     * strip of thumbnails.
     */
    public class ServiceHistoryAdapter extends CustomListView.ListAdapter2<ServiceHistoryItem> implements View.OnClickListener {

        public ServiceHistoryAdapter(Context context) {
            super(context, new ArrayList<ServiceHistoryItem>(), R.layout.xwm_layout_service_history_item);
        }

        @Override
        public void onClick(View v) {
            // Only the view is meaningful here; parent, position and id are passed as null and
            // zero.
            itemClickListener.onItemClick(null, v, 0, 0);
        }

        @Override
        public void bindView(ViewHolder holder, ServiceHistoryItem data) {
            CircleImageView headImg = (CircleImageView) holder.getView(R.id.iv_head);
            TextView remarkContentText = (TextView) holder.getView(R.id.tv_remark_content);
            TextView userNameText = (TextView) holder.getView(R.id.tv_name);
            TextView timesText = (TextView) holder.getView(R.id.tv_time);
            TextView serviceTypeText = (TextView) holder.getView(R.id.tv_type);
            TextView detailsText = (TextView) holder.getView(R.id.tv_details);
            RelativeLayout typeLayout = (RelativeLayout) holder.getView(R.id.rl_type);
            HorizontalScrollView photoScroll = (HorizontalScrollView) holder.getView(R.id.sv_photos);
            LinearLayout photoLayout = (LinearLayout) holder.getView(R.id.ll_photos);

            timesText.setText(MoneyFormatter.formatDateTime(activity, data.time));
            remarkContentText.setText(data.remark);
            userNameText.setText(data.userName);
            ComponentFactory.getInstance().getImageLoader().displayImage(headImg, data.avatarUrl);

            // Type 0 hides the type label; any other type shows the name that ServiceTypeConstant
            // gives for it.
            if (data.type == 0) {
                typeLayout.setVisibility(View.GONE);
            } else {
                serviceTypeText.setText(ServiceTypeConstant.getTypeName(data.type));
                typeLayout.setVisibility((View.VISIBLE));
            }

			// The details link shows only when link is non-empty, and the item goes in the view's
			// tag so that tagClickListener can read its type and link.
			if (!TextUtils.isEmpty(data.link)) {
				if (TextUtils.isEmpty(data.link)) {
					detailsText.setVisibility(View.GONE);
				} else {
					detailsText.setVisibility(View.VISIBLE);
					detailsText.setTag(data);
					detailsText.setOnClickListener(tagClickListener);
				}
			}else{
				detailsText.setVisibility(View.GONE);
			}

            // Old thumbnails are removed in both branches, because a reused row would otherwise
            // keep the previous item's photos.
            if (data.thumbnails == null || data.thumbnails.size() == 0) {
                photoScroll.setVisibility(View.GONE);
                photoLayout.removeAllViews();
            } else {
                int photoCount = data.thumbnails.size();
                photoLayout.removeAllViews();
                photoScroll.setVisibility(View.VISIBLE);
                for (int i = 0; i < photoCount; i++) {
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each thumbnail is 100 by 75 dp and every one after the first gets a 5 dp
                    // left margin, so three photos span 310 dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(100), DisplayUtil.dpToPx(75));
                    if (i != 0) {
                        params.leftMargin = DisplayUtil.dpToPx(5);
                    }
                    imageView.setLayoutParams(params);
                    // position and the full photo list, read back by historyPhotoClickListener
                    LinkedList<Object> tag = new LinkedList<Object>();
                    tag.add(i);
                    tag.add(data.getPhotoUrls());
                    imageView.setTag(R.id.xw_data_item, tag);
                    imageView.setOnClickListener(historyPhotoClickListener);
                    // The row shows thumbnails, but a tap opens getPhotoUrls at index i, so the
                    // two lists must line up by index.
                    ComponentFactory.getInstance().getImageLoader().displayImage(imageView, data.thumbnails.get(i));
                    photoLayout.addView(imageView, params);
                }
            }
        }
    }

    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Type 5 hands link to ActivityLauncher. Any other type parses link as an integer
            // opportunity id, and a non-numeric link throws NumberFormatException.
            ServiceHistoryItem historyItem = (ServiceHistoryItem)v.getTag();
            if(historyItem.type == 5) {
                ActivityLauncher.launch(activity, historyItem.link);
            }else {
                OpportunityController.getInstance().gotoDetail(activity, Integer.parseInt(historyItem.link),sourceType);
            }
        }
    };

    View.OnClickListener historyPhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = 0;
            // The tag holds the position first and then the photo list, which is the order bindView
            // adds them.
            LinkedList<Object> tag = (LinkedList<Object>) v.getTag(R.id.xw_data_item);
            // Opens fullScreenPopup at the tapped index within the item's photo list, so
            // fullScreenPopup must be set before any photo is tapped.
            fullScreenPopup.showPhotos((int) tag.get(i++), (ArrayList) tag.get(i));
        }
    };

    /**
     * Feeds the dynamic tips list. Each row stores its item under xw_data_item so that
     * itemClickListener can recover it from the view, since the listener is given no position.
     */
    public class DynamicTipsAdapter extends BaseListAdapter<DynamicTipItem> implements View.OnClickListener {

        public DynamicTipsAdapter(Context context) {
            super(context, new ArrayList<DynamicTipItem>(), R.layout.xwm_layout_service_dynamic_tips);
        }

        /**
         * Replaces the whole list and redraws it; nothing is appended.
         */
        public void replaceTips(List<DynamicTipItem> datas) {
            super.setData(datas);
            super.notifyDataSetChanged();
        }

        @Override
        public void bindView(ViewHolder holder, DynamicTipItem data) {
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            holder.getConvertView().setOnClickListener(this);
            holder.setText(R.id.tv_tips_text, data.getContent());
            holder.setText(R.id.tv_tips_time, MoneyFormatter.formatTime(activity, data.getTime()));
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(null, v, 0, 0);
        }
    }

    /**
     * Appends links to serviceStatusDescription instead of replacing its text, so the caller must
     * set the status text first each time or links pile up. The payment-detail link is added on
     * every call; the pause link follows only for status 2 when canPause is true.
     */
    protected void setPaymentSpan(ServiceDetailData data) {
        SpannableString spannableString = new SpannableString("支付详情");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if(PluginType.FindShop.equals(serviceSourceType)){
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingServiceDetailActions","支付详情");
                }else{
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions","支付详情");
                }
                // The ids come from viewData rather than from the data argument, so viewData must
                // describe the same service.
                PayController.getInstance().gotoPayDetail(BaseTransferSitingServiceHomeFragment.this, viewData.getServiceId(), viewData.getServiceInfo().getId(), serviceSourceType);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the link colour and removes the underline that ClickableSpan draws by
                // default.
                ds.setColor(activity.getResources().getColor(R.color.color_0091de));
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Highlight colour 0 is fully transparent, so tapping a link leaves no coloured
        // background.
        serviceStatusDescription.setHighlightColor(0);
        serviceStatusDescription.append(spannableString);
        if (data.getServiceInfo().getStatus() == 2 && data.getServiceInfo().canPause()) {
            SpannableString pauseSpan = new SpannableString(", 申请暂停服务");
            pauseSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(PluginType.FindShop.equals(serviceSourceType)){
                        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingServiceDetailActions","申请暂停服务");
                    }else{
                        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions","申请暂停服务");
                    }
                    ServicePauseController.getInstance().applyPause(targetId);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(R.color.color_0091de));
                    ds.setUnderlineText(false);
                }
            }, 4, pauseSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            serviceStatusDescription.append(pauseSpan);
        }
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan
        // callbacks.
        serviceStatusDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
