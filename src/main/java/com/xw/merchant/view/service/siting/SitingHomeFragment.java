/*
 * Fragment behind the site-selection service home page. It loads the service detail, lays the page
 * out according to verification, pause and service state, then fills three recommendation lists,
 * unread dots and a scrolling tip banner. onCreate or a restored state sets targetId, sourceType
 * and pendingCount. onViewCreatedComplete calls retryLoad, whose Service_TransferSitingHomeInfo
 * success stores viewData, runs bindHomeData and requests the home lists. The lists come back as
 * Service_ServiceHomePageList and feed bindRecommendLists and bindContactState. Every controller
 * reply arrives in updateViewWithSuccessData or updateViewWithFailData, which branch on the action
 * code. Many branches either reload through retryLoad or close the activity.
 */
package com.xw.merchant.view.service.siting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.DisplayUtil;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RentUnit;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShareHelper;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.FullScreenSlideNetworkPopupWindow;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.data.PauseCheckResult;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RecommendHandleType;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BaseDataController;
import com.xw.merchant.controller.ContractController;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.controller.RecommendController;
import com.xw.merchant.controller.ResourceController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ShareController;
import com.xw.merchant.controller.ServicePauseController;
import com.xw.merchant.protocolbean.service.MenuChoiceItem;
import com.xw.merchant.view.service.BaseTransferSitingServiceHomeFragment;
import com.xw.merchant.viewdata.basedata.DistrictConfigData;
import com.xw.merchant.viewdata.contract.ContractDetail;
import com.xw.merchant.viewdata.dynamic.DynamicTipItem;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.viewdata.recommend.RecommendItem;
import com.xw.merchant.viewdata.resource.ResourceItem;
import com.xw.merchant.viewdata.service.EvaluationData;
import com.xw.merchant.viewdata.service.OpenServiceData;
import com.xw.merchant.viewdata.service.ServiceDetailData;
import com.xw.merchant.viewdata.service.SitingContactInfo;
import com.xw.merchant.viewdata.service.SitingHomeLists;
import com.xw.merchant.widget.dialog.ContactDialog;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供 选址通详情信息界面
 */
public class SitingHomeFragment extends BaseTransferSitingServiceHomeFragment {
    
    /**
     * Sent as the request tag on open-service, home-list and district-config requests. The
     * Service_Open, Contract_Details and BaseData_DistrictConfig branches compare it with the
     * bundle's "tag" string, so a reply that carries another tag is ignored.
     */
    protected static String pageTag = "TransferShopHomeFragment";

    /**
     * Latest reply to Service_ServiceHomePageList, kept so onResume can re-evaluate the unread
     * dots without a new request. It stays null until the first list reply arrives.
     */
    private SitingHomeLists homePageLists;

    /**
     * Row adapter for the recommendation list shown through exclusiveHelper. It is built in
     * initTipItems and refilled with at most three items by bindRecommendLists.
     */
    private RecommendAdapter recommendAdapter;

    /**
     * Row adapter for the items from getNoServiceReferences, shown through latestHelper.
     */
    private NoServiceReferenceAdapter noServiceReferenceAdapter;

    /**
     * Row adapter for the items from getLatestReferences, shown through referenceHelper.
     */
    private LatestReferenceAdapter latestReferenceAdapter;

    /**
     * Feeds the auto-scrolling dynamicTipsList. bindHomeData refills it only when tips are enabled
     * and the list is non-empty.
     */
    private DynamicTipsAdapter bannerSlideAdapter;

    /**
     * Feeds serviceHistoryList with data.getServiceHistory(), but only when the service level is
     * exactly 2.
     */
    private ServiceHistoryAdapter tagAdapter;

    /**
     * Becomes itemClickListener in initTipItems. The three row adapters call it with a null parent
     * and position 0, so it decides what to do only from the item stored under R.id.xw_data_item
     * on the clicked row.
     */
    private OnItemClickListener itemClickListener2 = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A row without a tag, or with an object of another type, matches no branch and the
            // click does nothing.
            Object tagData = view.getTag(R.id.xw_data_item);
            if (tagData instanceof RecommendItem) {
                ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingServiceDetailActions", "精准推荐详情");
                RecommendItem targetData = (RecommendItem) tagData;
                // After opening the detail, the item is marked read under exclusiveKey.
                // notifyDataSetChanged then rebinds the rows, so RecommendAdapter.bindItem sets
                // the activated state again from RecommendController.isRead.
                OpportunityController.getInstance().openResourceDetail(activity, targetData.getOpportunityId(), sourceType, targetId);
                RecommendController.getInstance().markAsRead(exclusiveKey, targetData);
                recommendAdapter.notifyDataSetChanged();
            } else if (tagData instanceof ResourceItem) {
                ResourceItem targetData = (ResourceItem) tagData;
                OpportunityController.getInstance().openResourceDetail(activity, targetData.getId(), sourceType, targetId);
                // isReference decides which statistics label is logged, which read key the item is
                // stored under and which of the two resource adapters is refreshed.
                if (targetData.isReference()) {
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingServiceDetailActions", "参考信息详情");
                    ResourceController.getInstance().markAsRead(latestKey, targetData);
                    noServiceReferenceAdapter.notifyDataSetChanged();
                } else {
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingServiceDetailActions", "最新推荐详情");
                    ResourceController.getInstance().markAsRead(referenceKey, targetData);
                    latestReferenceAdapter.notifyDataSetChanged();
                }
            } else if (tagData instanceof DynamicTipItem) {
                DynamicTipItem targetData = (DynamicTipItem) tagData;
                // Tip type 1 opens dynamic list index 1, type 2 opens index 0 and type 3 opens
                // index 2. Any other type opens nothing.
                if (targetData.getType() == 1) {
                    ServiceController.getInstance().gotoDynamicList(activity, 1, serviceSourceType,
                            targetId);
                } else if (targetData.getType() == 2) {
                    ServiceController.getInstance().gotoDynamicList(activity, 0, serviceSourceType,
                            targetId);
                } else if (targetData.getType() == 3) {
                    ServiceController.getInstance().gotoDynamicList(activity, 2, serviceSourceType, targetId);
                }
            }
        }
    };

    @Override
    protected void onRegisterControllerActions() {
        // Subscribes this fragment to the listed action codes on each controller. The two update
        // callbacks below branch on these codes.
        super.registerControllerAction(ServiceController.getInstance(), ActionCode.Service_TransferSitingHomeInfo,
                ActionCode.Service_Open, ActionCode.Service_Close, ActionCode.Service_getServiceStatics,
                ActionCode.Service_ServiceHomePageList, ActionCode.Service_Opinion, ActionCode.Service_Rating,
                ActionCode.Service_TryWithOpportunity, ActionCode.Service_GeneralTry);
        super.registerControllerAction(ContractController.getInstance(), ActionCode.Contract_Remove, ActionCode.Contract_Details);
        super.registerControllerAction(PayController.getInstance(), ActionCode.Pay);
        super.registerControllerAction(RecommendController.getInstance(), ActionCode.Recommendation_HandleTransferSiting);
        super.registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_Update,
                ActionCode.Opportunity_Info, ActionCode.Opportunity_Refresh);
        super.registerControllerAction(ResourceController.getInstance(), ActionCode.Resource_Accuse);
        super.registerControllerAction(ServicePauseController.getInstance(), ActionCode.Service_Check_Pasue);
        super.registerControllerAction(BaseDataController.getInstance(), ActionCode.BaseData_DistrictConfig);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle bundleData) {
        if (ActionCode.Service_TransferSitingHomeInfo.matches(actionType)) {
            // viewData must be set before bindHomeData runs, because bindHomeData reads the
            // customer service name and phone from viewData rather than from its argument. It must
            // also be set before the list reply, since bindRecommendLists reads
            // viewData.getEvaluation().
            viewData = (ServiceDetailData) responseData;
            // The list request starts before the views are bound. Its reply is handled in the
            // Service_ServiceHomePageList branch, using the opportunity id and service id from
            // this response.
            ServiceController.getInstance().requestHomePageList(viewData.getOpportunity().getId(),
                    viewData.getOpportunity().getServiceId(), serviceSourceType, pageTag);

            bindHomeData(viewData);
            showEmptyState();
            showNormalView();
            hideLoadingDialog();
        } else if (ActionCode.Service_ServiceHomePageList.equals(actionType)) {
            // Kept for onResume, then used to fill the three recommendation lists and the three
            // unread dots.
            homePageLists = (SitingHomeLists) responseData;
            bindRecommendLists((SitingHomeLists) responseData);
            bindContactState(homePageLists);
        } else if (ActionCode.Opportunity_Refresh.matches(actionType)) {
            super.showNormalView();
            // Only FindShop and TransferShop plugin types get a confirmation toast. Any other type
            // refreshes silently.
            if (PluginType.FindShop.equals(serviceSourceType)) {
                ViewConfig.getInstance().showToast(R.string.xwm_service_add_refresh_siting_info);
            } else if (PluginType.TransferShop.equals(serviceSourceType)) {
                ViewConfig.getInstance().showToast(R.string.xwm_service_add_refresh_transfer_info);
            }
        } else if (ActionCode.Recommendation_HandleTransferSiting.matches(actionType)) {
            hideLoadingDialog();
            // The bundle may be null here, so it is checked. Only a Dealed handle type closes the
            // activity; other types just hide the dialog.
            if (bundleData != null) {
                RecommendHandleType recommendHandleType = (RecommendHandleType) bundleData
                        .getSerializable("Transfer_iting_RecommendHandleType");
                if (RecommendHandleType.Dealed.equals(recommendHandleType)) {
                    finishActivity();
                }
            }
        } else if (ActionCode.Contract_Remove.equals(actionType) || ActionCode.Pay.equals(actionType)) {
            // Removing a contract or paying reloads the whole page through retryLoad.
            retryLoad();
        } else if (ActionCode.Service_Opinion.matches(actionType)) {
            // Submitting an opinion reloads the page, showing the loading dialog first.
            super.showLoadingDialog();
            ServiceController.getInstance().requestHomeInfo(targetId, sourceType);
        } else if (ActionCode.Opportunity_Update.matches(actionType)) {
            // Ignored until the page has loaded once. Otherwise only the opportunity info is
            // refetched, and its reply in the Opportunity_Info branch updates the title and search
            // line without rebinding the rest of the page.
            if (null != viewData) {
                super.showLoadingDialog();
                OpportunityController.getInstance().requestOpportunityInfo(targetId);
            }
        } else if (ActionCode.Opportunity_Info.matches(actionType)) {
            hideLoadingDialog();
            DynamicOpportunityData dynamicOpportunityData = (DynamicOpportunityData) responseData;
            sitingTitle.setText(dynamicOpportunityData.getTitle());
            bindSearchInfo(dynamicOpportunityData);
        } else if (ActionCode.Contract_Details.matches(actionType) && pageTag.equals(bundleData.getString("tag"))) {
            super.showNormalView();
            hideLoadingDialog();
            ContractDetail data = (ContractDetail) responseData;
            if (null != data) {
                if (data.getStatus() == 0) {
                    OpportunityController.getInstance().gotoPublishOpportunity(this, viewData.getOpportunity().getId(),
                            viewData.getOpportunity().getType(), false, true, true,
                            serviceSourceType, ExtraKeys.REQUEST_EDIT_OPPORTUNITY);
                } else {
                    OpportunityController.getInstance().gotoPublishOpportunity(this, viewData.getOpportunity().getId(),
                            viewData.getOpportunity().getType(), false, true, true,
                            serviceSourceType, ExtraKeys.REQUEST_EDIT_OPPORTUNITY);
                }
            }
        } else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
            // The service id from the try result replaces sourceType, and pendingCount takes the
            // same value used elsewhere when sourceType is positive. From then on openMembership
            // goes straight to requestOpenService.
            TryServiceResult data = (TryServiceResult) responseData;
            sourceType = data.getValue();
            pendingCount = 10087;
            statisticsLayout.setVisibility(View.VISIBLE);
            // openMembership passes 1002 to tryWithOpportunity. When this reply's bundle carries
            // 1002 under service_action, the open-service request is sent at once, so the user
            // taps only once.
            if (null != bundleData && 1002 == bundleData.getInt("service_action")) {
                ServiceController.getInstance().requestOpenService(sourceType, pageTag);
            }
        } else if (ActionCode.Service_Close.matches(actionType)) {
            finishActivity();
        } else if (ActionCode.Service_Open.matches(actionType) && pageTag.equals(bundleData.getString("tag"))) {
            retryLoad();
            super.showNormalView();
            OpenServiceData data = (OpenServiceData) responseData;
            // hasBusiness returns a Boolean that is unboxed here, so it must not be null. When
            // true, the business flow starts with businessId; otherwise the opportunity flow
            // starts with opportunityId. Both use REQUEST_OPEN_SERVICE.
            if (data.hasBusiness().booleanValue()) {
                OpenServiceController.getInstance().startOpenServiceForBusiness(this, data.getResult().businessId,
                        viewData.getOpportunity().getId(), serviceSourceType, ExtraKeys.REQUEST_OPEN_SERVICE);
            } else {
                OpenServiceController.getInstance().startOpenServiceForOpportunity(this, sourceType, serviceSourceType,
                        data.getResult().opportunityId, ExtraKeys.REQUEST_OPEN_SERVICE);
            }
            hideLoadingDialog();
        } else if (ActionCode.Service_GeneralTry.matches(actionType)) {
            finishActivity();
        } else if (ActionCode.Resource_Accuse.matches(actionType)) {
            // A report on a resource closes the page only when the reported id equals the
            // opportunity shown here. Reports on other ids are ignored.
            int id = bundleData.getInt("id");
            if (id == targetId) {
                finishActivity();
            }
        } else if (ActionCode.Service_Rating.matches(actionType)) {
            retryLoad();
        } else if (ActionCode.Service_Check_Pasue.matches(actionType)) {
            // If no pause request is under review, the pause screen opens with
            // RequestCode.PAUSE_SERVICE. onActivityResult reloads the page when that screen
            // returns PAUSE_SERVICE_RESULT. Otherwise the user is told the request is still being
            // reviewed.
            if (!(((PauseCheckResult) responseData)).isUnderReview()) {
                ServicePauseController.getInstance().startPauseService(this, viewData.getOpportunity().getServiceId(),
                        viewData.getOpportunity().getId(), RequestCode.PAUSE_SERVICE);
            } else {
                showToast("您已申请暂停服务，正在审核");
            }
        } else if (ActionCode.BaseData_DistrictConfig.matches(actionType)) {
            // Only district-config replies requested by onSecondTipAction with pageTag open the
            // complaint dialog, filled with the city name and complaint phone.
            if (pageTag.equals(bundleData.getString("tag"))) {
                hideLoadingDialog();
                DistrictConfigData districtConfigData = (DistrictConfigData) responseData;
                showComplaintDialog(districtConfigData.getCityName(), districtConfigData.getComplaintPhone());
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
            ErrorInfo errorInfo, Bundle bundleData) {
        // When loading the detail or its lists fails, the spinner is dismissed, the error is shown
        // and the page switches to its empty state.
        if (ActionCode.Service_TransferSitingHomeInfo.equals(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
            showEmptyState();
        } else if (ActionCode.Service_ServiceHomePageList.equals(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
            showEmptyState();
        } else if (ActionCode.Service_ServiceHomeNoServiceLatestReferenceList.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
            showEmptyState();
        } else if (ActionCode.Service_ServiceHomePageLatestReferenceList.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
            showEmptyState();
        } else if (ActionCode.Opportunity_Refresh.matches(actionType)) {
            // This branch shows only the error message and goes back to the normal view, because a
            // refresh does not show the loading dialog.
            showToast(errorInfo.getMessage());
            super.showNormalView();
        } else if (ActionCode.Service_Close.matches(actionType)) {
            showToast(errorInfo);
        } else if (ActionCode.Service_Open.matches(actionType) && pageTag.equals(bundleData.getString("tag"))) {
            showToast(errorInfo.getMessage());
            super.showNormalView();
        } else if (ActionCode.Opportunity_Info.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        }else if (ActionCode.Service_Check_Pasue.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        }else if (ActionCode.BaseData_DistrictConfig.matches(actionType)) {
            // On failure the complaint dialog still opens, with an empty city and the literal
            // number given here. A complaint tap therefore ends in a dialog either way.
            if (pageTag.equals(bundleData.getString("tag"))) {
                hideLoadingDialog();
                showComplaintDialog("", "000-00000000");
            }
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object customData) {
        // First load of the page once the view exists. Every later full reload also goes through
        // retryLoad.
        retryLoad();
    }

    @Override
    protected void retryLoad() {
        // The reply arrives as Service_TransferSitingHomeInfo. The loading dialog is hidden in
        // that success branch or in the matching fail branch.
        ServiceController.getInstance().requestHomeInfo(targetId, sourceType);
        super.showLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unread dots are re-evaluated from the cached lists each time the page comes back to the
        // foreground, but only when pendingCount is 10087 and a list reply has already arrived.
        if (null != homePageLists && 10087 == pendingCount) {
            bindContactState(homePageLists);
        }
        // Restores the banner's position before restarting its scroll. onPause stops the scroll,
        // so the two calls must stay paired.
        dynamicTipsList.setSelection(dynamicTipsList.getCurrentScrollIndex());
        dynamicTipsList.startScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        dynamicTipsList.stopScroll();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), null);
        titleBar.setTitle("选址通");
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Values from the launch parameters are read first and the saved state is read after them,
        // so restored values win. Bundle.getInt returns 0 for a missing key; for example, a
        // missing SERVICE_ID gives sourceType 0, so pendingCount becomes 10086.
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle param = getActivityParamBundle();
        if (param != null) {
            serviceSourceType = (PluginType) param.getSerializable("PLUGIN_ID");
            sourceType = param.getInt(BundleKeys.SERVICE_ID);
            targetId = param.getInt("opportunity_Id");
            if (sourceType > 0) {
                pendingCount = 10087;
            } else {
                pendingCount = 10086;
            }
        }
        if (null != savedInstanceState) {
            serviceSourceType = (PluginType) savedInstanceState.getSerializable("PLUGIN_ID");
            sourceType = savedInstanceState.getInt(BundleKeys.SERVICE_ID);
            targetId = savedInstanceState.getInt("opportunity_Id");
            if (sourceType > 0) {
                pendingCount = 10087;
            } else {
                pendingCount = 10086;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the three keys that onCreate reads back when the fragment is recreated.
        outState.putSerializable("PLUGIN_ID", serviceSourceType);
        outState.putSerializable(BundleKeys.SERVICE_ID, sourceType);
        outState.putInt("opportunity_Id", targetId);
    }

    private void bindHomeData(ServiceDetailData data) {
        // Default 2 survives only in the under-review branch. The paused branch sets 4, service
        // state 1 sets 3, state 2 sets 5, state 0 sets 1 and any other state sets 0. The value is
        // passed to updateCounts at the end.
        int payState = 2;
        DynamicOpportunityData opportunityData = data.getOpportunity();
        // The service id from the reply replaces sourceType, and pendingCount is recomputed from
        // its sign, as in onCreate.
        sourceType = opportunityData.getServiceId();
        if (sourceType>0) {
            pendingCount = 10087;
        } else {
            pendingCount = 10086;
        }
        sitingTitle.setText(data.getTitle());
        bindSearchInfo(opportunityData);
        // The contact dialog is created once and reused by later reloads. Only its enabled flag is
        // updated on each bind.
        if (contactDialog == null) {
            contactDialog = new ContactDialog(activity);
            contactDialog.setContactDialogListener(siteActionListener);
        }
        // Contact is enabled only when verifyStatus is 2 and the manager is not the default one.
        // For example, status 2 with a default manager stays disabled.
        if (data.getVerifyStatus() == 2) {
            if (data.isDefaultManager()) {
                contactDialog.setContactEnabled(false);
            } else {
                contactDialog.setContactEnabled(true);
            }
        } else {
            contactDialog.setContactEnabled(false);
        }
        // At service level 2 or above with the default manager, the default avatar and the hotline
        // are shown. Every other case loads the service avatar and shows the customer service
        // phone.
        if (opportunityData.getServiceLevel() >= 2) {
            if (data.isDefaultManager()) {
                customerHeadImage.setImageResource(R.drawable.xwm_ic_avatar_default120);
                customerServiceName.setText(viewData.getCustomerServiceName());
                customerPhone.setText(viewData.getHotline());
            } else {
                ComponentFactory.getInstance().getImageLoader().displayImage(customerHeadImage,
                        data.getCustomerServiceAvatar(), R.drawable.xwm_ic_avatar_default120);
                customerServiceName.setText(viewData.getCustomerServiceName());
                customerPhone.setText(viewData.getCustomerServicePhone());
            }
        } else {
            ComponentFactory.getInstance().getImageLoader().displayImage(customerHeadImage,
                    data.getCustomerServiceAvatar(), R.drawable.xwm_ic_avatar_default120);
            customerServiceName.setText(viewData.getCustomerServiceName());
            customerPhone.setText(viewData.getCustomerServicePhone());
        }

        // History appears only at service level exactly 2 with a non-empty list. The adapter still
        // receives the list when it is empty.
        if (opportunityData.getServiceLevel() == 2) {
            if (data.getServiceHistory().isEmpty()) {
                serviceHistoryLayout.setVisibility(View.GONE);
            } else {
                serviceHistoryLayout.setVisibility(View.VISIBLE);
            }
            tagAdapter.setData(data.getServiceHistory());
        } else {
            serviceHistoryLayout.setVisibility(View.GONE);
        }
        EvaluationData evaluationData = data.getEvaluation();
        // Only some states set the member icon, so it is cleared first. Otherwise a reload into
        // another state would keep the previous icon.
        serviceStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Starts empty. States that hide the title bar menu pass this empty list, so no share or
        // complaint entries remain from an earlier bind.
        ArrayList<MenuChoiceItem> menuChoiceItems = new ArrayList<MenuChoiceItem>();
        // Under-review is tested before the paused flag and the service state, so a record under
        // review never reaches the later branches.
        if (data.getVerifyStatus() == 1) {
            //待审核
            recommendTitle.setText("为您推荐");
            recommendTabLayout.setVisibility(View.VISIBLE);
            latestList.setVisibility(View.VISIBLE);
            exclusiveList.setVisibility(View.VISIBLE);
            referenceList.setVisibility(View.VISIBLE);
            // The click on the tab selects which recommendation list is shown, running the tab's
            // own handler.
            latestTab.performClick();
            serviceStatus.setText(R.string.xwm_service_audit_siting_member);
            String serviceDescTxt = activity.getString(R.string.xwm_service_home_siting_under_review_hint);
            serviceStatusDescription.setText(serviceDescTxt);
            setPaymentSpan(data);
            dynamicTipsLayout.setVisibility(View.VISIBLE);
            payInfoLayout.setPadding(0, 0, 0, 0);
            consultOpenLayout.setVisibility(View.GONE);
            serviceEvaluationLayout.setVisibility(View.GONE);
            getActivityTitleBar().getRightButton().setVisibility(View.VISIBLE);
            getActivityTitleBar().getRightMenuArea().setVisibility(View.VISIBLE);
            menuChoiceItems.add(new MenuChoiceItem("分享", ""));
            menuChoiceItems.add(new MenuChoiceItem("投诉", ""));
            tipsPopup.setMenuItems(menuChoiceItems);
        } else if (evaluationData.isPaused()) {
            //暂停服务中
            payState = 4;
            serviceStatus.setText(R.string.xwm_service_siting_service_pause);
            serviceStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_service_member, 0);
            // Builds the text "service name, start date" followed by the remark on a new line when
            // it is non-empty, then the look-for text. The running-service branch below does the
            // same.
            serviceStatusDescription.setText(data.getServiceName(PluginType.FindShop) + ", "
                    + MoneyFormatter.formatDate(data.getServiceTime()) + "开始");
            if (!TextUtils.isEmpty(data.getRemark())) {
                serviceStatusDescription.append("\n");
                data.appendRemark(serviceStatusDescription);
            }
            serviceStatusDescription.append(activity.getString(R.string.xwm_service_look_for));
            setPaymentSpan(data);
            dynamicTipsLayout.setVisibility(View.GONE);
            // The tip banner is hidden in this state, so the payment area gets a 20 dp top gap
            // instead.
            payInfoLayout.setPadding(0, DisplayUtil.dpToPx(20.0F), 0, 0);
            consultOpenLayout.setVisibility(View.GONE);
            serviceEvaluationLayout.setVisibility(View.GONE);
            recommendTitle.setText("精准推荐");
            recommendTabLayout.setVisibility(View.GONE);
            latestList.setVisibility(View.GONE);
            exclusiveList.setVisibility(View.VISIBLE);
            referenceList.setVisibility(View.GONE);
            exclusiveTab.performClick();
            getActivityTitleBar().getRightButton().setVisibility(View.GONE);
            getActivityTitleBar().getRightMenuArea().setVisibility(View.GONE);
            tipsPopup.setMenuItems(menuChoiceItems);
        } else {
            // Reached only when the record is neither under review nor paused. The service state
            // picks the layout.
            switch (evaluationData.getServiceState()) {
                case 1: {
                    // == 1：服务中
                    payState = 3;
                    recommendTitle.setText("为您推荐");
                    recommendTabLayout.setVisibility(View.VISIBLE);
                    latestList.setVisibility(View.VISIBLE);
                    referenceList.setVisibility(View.VISIBLE);
                    latestTab.performClick();
                    serviceStatus.setText(R.string.xwm_service_siting_servicing);
                    serviceStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.xwm_ic_service_member, 0);
                    serviceStatusDescription.setText(data.getServiceName(PluginType.FindShop) + ", "
                            + MoneyFormatter.formatDate(data.getServiceTime()) + " 开始");
                    if (!TextUtils.isEmpty(data.getRemark())) {
                        serviceStatusDescription.append("\n");
                        data.appendRemark(serviceStatusDescription);
                    }
                    serviceStatusDescription.append(activity.getString(R.string.xwm_service_look_for));
                    setPaymentSpan(data);
                    consultOpenLayout.setVisibility(View.GONE);
                    serviceEvaluationLayout.setVisibility(View.GONE);
                    dynamicTipsLayout.setVisibility(View.VISIBLE);
                    payInfoLayout.setPadding(0, 0, 0, 0);
                    getActivityTitleBar().getRightButton().setVisibility(View.VISIBLE);
                    getActivityTitleBar().getRightMenuArea().setVisibility(View.VISIBLE);
                    menuChoiceItems.add(new MenuChoiceItem("分享", ""));
                    menuChoiceItems.add(new MenuChoiceItem("投诉", ""));
                    tipsPopup.setMenuItems(menuChoiceItems);
                }
                    break;
                case 2: {
                    payState = 5;
                    recommendTitle.setText("精准推荐");
                    recommendTabLayout.setVisibility(View.GONE);
                    latestList.setVisibility(View.GONE);
                    exclusiveList.setVisibility(View.VISIBLE);
                    referenceList.setVisibility(View.GONE);
                    exclusiveTab.performClick();
                    serviceStatus.setText(R.string.xwm_service_siting_service_end);
                    serviceStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.xwm_ic_service_member_end, 0);
                    // Ended service: shows the end date and the evaluation block, leaves only the
                    // recommendation list and hides the title bar menu.
                    serviceStatusDescription.setText("您的选址通会员已于" + MoneyFormatter.formatDate(data.getServiceTime())
                            + " 结束服务");
                    serviceStatusDescription.append(activity.getString(R.string.xwm_service_look_for));
                    setPaymentSpan(data);
                    dynamicTipsLayout.setVisibility(View.GONE);
                    payInfoLayout.setPadding(0, DisplayUtil.dpToPx(20.0F), 0, 0);
                    consultOpenLayout.setVisibility(View.GONE);
                    serviceEvaluationLayout.setVisibility(View.VISIBLE);
                    bindEvaluation(evaluationData);
                    getActivityTitleBar().getRightButton().setVisibility(View.GONE);
                    getActivityTitleBar().getRightMenuArea().setVisibility(View.GONE);
                    tipsPopup.setMenuItems(menuChoiceItems);
                }
                    break;
                case 0: {
                    payState = 1;
                    recommendTitle.setText("为您推荐");
                    recommendTabLayout.setVisibility(View.VISIBLE);
                    latestList.setVisibility(View.VISIBLE);
                    referenceList.setVisibility(View.VISIBLE);
                    latestTab.performClick();
                    serviceStatus.setText(R.string.xwm_service_to_be_siting_member);
                    serviceStatusDescription.setText(R.string.xwm_service_home_siting_trying_hint);
                    // Must follow setText, because setText replaces the description. The link is
                    // appended after the trial hint.
                    addLearnMoreLink();
                    consultOpenLayout.setVisibility(View.VISIBLE);
                    serviceEvaluationLayout.setVisibility(View.GONE);
                    dynamicTipsLayout.setVisibility(View.VISIBLE);
                    payInfoLayout.setPadding(0, 0, 0, 0);
                    getActivityTitleBar().getRightButton().setVisibility(View.VISIBLE);
                    getActivityTitleBar().getRightMenuArea().setVisibility(View.VISIBLE);
                    menuChoiceItems.add(new MenuChoiceItem("分享", ""));
                    menuChoiceItems.add(new MenuChoiceItem("投诉", ""));
                    tipsPopup.setMenuItems(menuChoiceItems);
                }
                    break;
                default:
                    // An unknown state changes only payState. Every view keeps whatever the
                    // previous bind or layout gave it.
                    payState = 0;
                    break;
            }
        }

        // Runs after the state branches and overrides their banner visibility and padding. The
        // banner shows only when tips are enabled and the list is non-empty; otherwise the payment
        // area gets the 20 dp gap.
        if (opportunityData.isShowDynamicTips()) {
            dynamicTipsLayout.setVisibility(View.VISIBLE);
            if (data.getDynamicTips().size() > 0) {
                dynamicTipsLayout.setVisibility(View.VISIBLE);
                payInfoLayout.setPadding(0, 0, 0, 0);
                bannerSlideAdapter.setData(data.getDynamicTips());
                // A running banner is restarted so it scrolls through the new data; a stopped one
                // is simply started.
                if (dynamicTipsList.isRunning()) {
                    dynamicTipsList.restartScroll();
                } else {
                    dynamicTipsList.startScroll();
                }
            } else {
                payInfoLayout.setPadding(0, DisplayUtil.dpToPx(20.0F), 0, 0);
                dynamicTipsLayout.setVisibility(View.GONE);
            }
        } else {
            dynamicTipsLayout.setVisibility(View.GONE);
            payInfoLayout.setPadding(0, DisplayUtil.dpToPx(20.0F), 0, 0);
        }

        // 10086 表示尚无服务 id
        if (10086 != pendingCount) {
            // Invitation, contact and message counts come from the contact info and the view count
            // from the detail. They are passed with the payState chosen above.
            SitingContactInfo countsData = data.getContactInfo();
            updateCounts(countsData.getInvitationCount(), countsData.getContactCount(),
                    countsData.getMessageCount(), data.getViewCount(), payState);
        }
        // Installs the share listener that reads viewData at share time, then swaps the empty
        // layout for the content.
        loadData();
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }
    
    private void addLearnMoreLink() {
        // Makes the whole "learn more" text a clickable span that opens the FindShop service
        // intro. updateDrawState draws it in the link color without an underline.
        SpannableString learnMore = new SpannableString("了解详情");
        learnMore.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityLauncher.startServiceIntro(activity, PluginType.FindShop);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.color_0091de));
                ds.setUnderlineText(false);
            }
        }, 0, learnMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight avoids a colored flash when the link is tapped.
        // LinkMovementMethod is needed for a ClickableSpan inside a TextView to receive clicks.
        serviceStatusDescription.setHighlightColor(Color.TRANSPARENT);
        serviceStatusDescription.append("        ");
        serviceStatusDescription.append(learnMore);
        serviceStatusDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    private void bindSearchInfo(DynamicOpportunityData opportunityData) {
        // Fills the search summary line with industry, city and area text. The Opportunity_Info
        // branch calls it too, so those fields refresh without a full reload.
        sitingIndustry.setText("找" + opportunityData.getIndustryName());
        sitingCity.setText(opportunityData.getCityName());
        sitingArea.setText(opportunityData.getAreaText());
    }

    private void bindRecommendLists(SitingHomeLists homeLists) {
        // The section is made visible first. Only an ended service (state 2) with no
        // recommendations hides it again further down.
        recommendLayout.setVisibility(View.VISIBLE);
        List<ResourceItem> latestReferenceItems = homeLists.getNoServiceReferences();
        if (latestReferenceItems.size() > 0) {
            // Each list shows at most its first three items, and the "more" entry appears only
            // when there are more than three. For example, 5 items give subList(0, 3) with more
            // visible; 2 items give subList(0, 2) with more hidden; 0 items show the empty view.
            noServiceReferenceAdapter.setData(latestReferenceItems.subList(0, latestReferenceItems.size() > 3 ? 3
                    : latestReferenceItems.size()));
            latestHelper.showList();
            if (latestReferenceItems.size() > 3) {
                latestHelper.setMoreVisible(true);
            } else {
                latestHelper.setMoreVisible(false);
            }
        } else {
            latestHelper.showEmpty();
        }

        List<RecommendItem> recommendItems = homeLists.getRecommendList();
        if (recommendItems.size() > 0) {
            if (recommendItems.size() > 3) {
                exclusiveHelper.setMoreVisible(true);
            } else {
                exclusiveHelper.setMoreVisible(false);
            }
            recommendAdapter
                    .setData(recommendItems.subList(0, recommendItems.size() > 3 ? 3 : recommendItems.size()));
            exclusiveHelper.showList();
        } else {
            exclusiveHelper.showEmpty();
        }
        // Uses viewData from the latest detail reply, so the detail must have been bound before
        // this list reply is handled.
        if (viewData.getEvaluation().getServiceState() == 2) {
            if (recommendItems.size() > 0) {
                recommendLayout.setVisibility(View.VISIBLE);
            } else {
                recommendLayout.setVisibility(View.GONE);
            }
        }

        // subList returns a view backed by the reply's list, not a copy, so the adapter shares
        // those elements.
        List<ResourceItem> referenceItems = homeLists.getLatestReferences();
        if (referenceItems.size() > 0) {
            latestReferenceAdapter
                    .setData(referenceItems.subList(0, referenceItems.size() > 3 ? 3 : referenceItems.size()));
            referenceHelper.showList();
            if (referenceItems.size() > 3) {
                referenceHelper.setMoreVisible(true);
            } else {
                referenceHelper.setMoreVisible(false);
            }
        } else {
            referenceHelper.showEmpty();
        }

    }

    private void bindContactState(SitingHomeLists homePageLists) {
        // Each dot uses its own read key: siting_invitation, siting_contact and siting_message.
        // hasUnread decides each dot independently from its list.
        List<DynamicTipItem> messageTextInvitations = homePageLists.getInvitationTips();
        if (ServiceController.getInstance().hasUnread(messageTextInvitations, "siting_invitation")) {
            setInvitationPointVisible(true);
        } else {
            setInvitationPointVisible(false);
        }

        List<DynamicTipItem> messageTextContacts = homePageLists.getContactTips();
        if (ServiceController.getInstance().hasUnread(messageTextContacts, "siting_contact")) {
            setContactPointVisible(true);
        } else {
            setContactPointVisible(false);
        }

        List<DynamicTipItem> messageTextNotices = homePageLists.getMessageTips();
        if (ServiceController.getInstance().hasUnread(messageTextNotices, "siting_message")) {
            setMessagePointVisible(true);
        } else {
            setMessagePointVisible(false);
        }
    }

    @Override
    protected void loadData() {
        // Replaces the listener on the ShareManager singleton on every bind. Shares made while
        // this page is active are therefore counted for its opportunity.
        ShareManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void onShare(SharePlatform platform, ShareParameter shareParameter) {
                // 统计
                if (platform.name().equals(SharePlatform.Sms.name())) {
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingServiceDetailActions", "成功分享到短信");
                } else if (platform.name().equals(SharePlatform.QQ.name())) {
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingServiceDetailActions", "qq分享成功");
                } else if (platform.name().equals(SharePlatform.Wechat.name())) {
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingServiceDetailActions", "微信分享成功");
                } else if (platform.name().equals(SharePlatform.WechatMoments.name())) {
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingServiceDetailActions", "朋友圈分享成功");
                }

                // 短信分享文案特殊处理
                if (platform.name().equals(SharePlatform.Sms.name())) {
                    // For SMS the content is rebuilt from the app name string, the share title and
                    // the share URL, replacing whatever content the parameter carried.
                    String smsTextHead = getString(R.string.xwm_ppw_name) + "免费给您推荐找店客户：" + shareParameter.title
                            + "。";
                    String smsTextTail = "查看详情：" + shareParameter.url + "，感兴趣赶紧联系找店客户吧。";
                    shareParameter.content = smsTextHead + smsTextTail;
                }

                // Reads viewData when the share happens, so the recorded id is the opportunity
                // most recently bound.
                ShareController.getInstance().recordShare(1, viewData.getOpportunity().getId());
            }
        });

    }

    @Override
    protected void initTipItems() {
        // Must be set before any row is clicked, because every adapter's onClick calls
        // itemClickListener.
        itemClickListener = itemClickListener2;
        // The refresh layout gets a blank single-layout adapter; the real content lives in the
        // helper list views wired below.
        listAdapter = new EmptyStateAdapter(activity, R.layout.xwm_layout_blank);
        refreshLayout.setAdapter(listAdapter, true);

        recommendAdapter = new RecommendAdapter(activity);
        noServiceReferenceAdapter = new NoServiceReferenceAdapter(activity);
        latestReferenceAdapter = new LatestReferenceAdapter(activity);
        exclusiveHelper.getListView().setAdapter(recommendAdapter);
        latestHelper.getListView().setAdapter(noServiceReferenceAdapter);
        referenceHelper.getListView().setAdapter(latestReferenceAdapter);

        bannerSlideAdapter = new DynamicTipsAdapter(activity);
        dynamicTipsList.setAdapter(bannerSlideAdapter);
        // The banner advances every 5000 ms and shows one tip at a time.
        dynamicTipsList.setTimeInterval(5000);
        dynamicTipsList.setVisibilityCount(1);

        tagAdapter = new ServiceHistoryAdapter(activity);
        serviceHistoryList.setAdapter(tagAdapter);

        // Built here for use elsewhere in the page; nothing in this class shows it.
        fullScreenPopup = new FullScreenSlideNetworkPopupWindow(activity);
    }

    @Override
    protected void openMembership() {
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingServiceDetailActions", "开通服务");
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingOpenMemberActions", "选址通服务详情点开通服务");
        // Does nothing until the detail has loaded. When pendingCount is 10086, it first asks to
        // try the service with code 1002, and the Service_TryWithOpportunity success branch then
        // sends the open request. Otherwise it requests the open directly with sourceType.
        if (viewData != null) {
            //判断是否申请过次服务,如果没有申请，先申请，然后调用开通服务接口；反之直接调用开通服务接口
            if (10086 == pendingCount) {
                super.showLoadingDialog();
                ServiceController.getInstance().tryWithOpportunity(viewData.getOpportunity().getId(), 1002);
            } else {
                ServiceController.getInstance().requestOpenService(sourceType, pageTag);
            }
        }
    }

    @Override
    protected void openTransferInfo() {
        if (viewData != null) {
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingServiceDetailActions", "找店选址详情");
            // Opens the siting detail for the current opportunity and service id with
            // REQUEST_SITING_DETAIL.
            ServiceController.getInstance().openSitingDetail(this, serviceSourceType, viewData.getOpportunity().getId(),
                    sourceType, ExtraKeys.REQUEST_SITING_DETAIL);
        }
    }

    @Override
    protected void onNavigationClick(int navId, View view) {
        // Both actions wait for the first detail reply. Refresh sends the opportunity id, and its
        // reply is handled in the Opportunity_Refresh branches.
        switch (navId) {
            case 1224:
                // 刷新
                if (null != viewData) {
                    OpportunityController.getInstance().refreshOpportunity(viewData.getOpportunity().getId());
                    ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingServiceDetailActions", "刷新");
                }
                break;
            case 1226:
                // 弹出菜单
                if (null != viewData) {
                    // The popup shows the entries set by bindHomeData, which can be an empty list
                    // in the paused and ended states.
                    tipsPopup.show(getActivityTitleBar().getBottomLine());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFirstTipAction() {
        // Reads viewData without a check. The menu entries that lead here are added in
        // bindHomeData, after viewData is assigned. The description is the title plus ", subtitle"
        // when a subtitle exists: title "A" with subtitle "B" gives "A, B"; with an empty subtitle
        // it gives "A".
        String linkManName = AccountController.getInstance().getCurrentAccount().getUserName();
        String desc = viewData.getOpportunity().getTitle()
                + (TextUtils.isEmpty(viewData.getOpportunity().getSubtitle()) ? ""
                        : ", " + viewData.getOpportunity().getSubtitle());
        String link = viewData.getOpportunity().getShareUrl();
        ShareHelper.share(getActivity(), linkManName, desc, link, viewData.getOpportunity().getId());
    }

    @Override
    protected void onSecondTipAction() {
        // The complaint entry fetches the district config tagged with pageTag. The dialog opens in
        // either the success or the fail branch for BaseData_DistrictConfig.
        showLoadingDialog();
        BaseDataController.getInstance().requestDistrictConfig(pageTag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == RequestCode.OPPORTUNITY_CHANGE) {
            // Only a changed-opportunity result with a non-null intent is used. Missing extras
            // read as 0, so for example a missing SERVICE_ID sets pendingCount to 10086 before the
            // page reloads.
            if (resultCode == RequestCode.OPPORTUNITY_CHANGED_RESULT && null != result) {
                targetId = result.getIntExtra("opportunity_Id", 0);
                sourceType = result.getIntExtra(BundleKeys.SERVICE_ID, 0);
                if (sourceType > 0) {
                    pendingCount = 10087;
                } else {
                    pendingCount = 10086;
                }
                retryLoad();
            }
        } else if (requestCode == RequestCode.PAUSE_SERVICE) {
            // After the pause screen reports success, the page reloads so the paused state and its
            // layout show.
            if (resultCode == RequestCode.PAUSE_SERVICE_RESULT) {
                retryLoad();
            }
        }

    }

    /**
     * Binds a resource row and stores the item on the row view. The row's click goes to
     * itemClickListener, which only reads that stored item.
     */
    private class NoServiceReferenceAdapter extends CustomListView.ListAdapter2<ResourceItem> implements OnClickListener {
        public NoServiceReferenceAdapter(Context context) {
            super(context, new ArrayList<ResourceItem>(), R.layout.xwm_layout_matching_resource_transfer_item);
        }

        @Override
        public void bindView(ViewHolder holder, ResourceItem data) {
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            holder.getConvertView().setOnClickListener(this);

            ImageView iv_photo = (ImageView) holder.getView(R.id.xwm_iv_photo);
            ComponentFactory.getInstance().getImageLoader().displayImage(iv_photo, data.getPhotoUrl(),  R.drawable.xw_ic_error_pager_default);
            holder.setText(R.id.xwm_tv_title, data.getTitle());

            // An area of 0 shows the "unknown area" text; any other value is shown with the area
            // unit appended.
            if (data.getArea() == 0) {
                holder.setTextRes(R.id.xwm_tv_area, R.string.xwm_area_unknow);
            } else {
                holder.setText(R.id.xwm_tv_area,
                        data.getArea() + activity.getString(R.string.xw_unit_area));
            }
            // compareTo is used rather than equals because BigDecimal.equals also compares scale.
            // A rent of 0.00 therefore still shows as negotiable.
            if (data.getRent().compareTo(new BigDecimal(0)) == 0) {
                holder.setTextRes(R.id.xwm_tv_rent, R.string.xwm_service_requirement_negotiable);
            } else {
                holder.setText(
                        R.id.xwm_tv_rent,
                        MoneyFormatter.format(data.getRent())
                                + RentUnit.getUnitText(context,
                                data.getRentUnit()));
            }
            // Distance shows only when the device position and the item position both have
            // non-zero latitude and longitude. The distance is divided by 1000 before formatting;
            // for example, 2500 becomes 2.5.
            if (ComponentFactory.getInstance().getLocationManager().getLatitude() == 0.0
                    || ComponentFactory.getInstance().getLocationManager().getLongitude() == 0.0) {
                holder.getView(R.id.xwm_tv_distance).setVisibility(View.GONE);
            } else if (data.getLongitude() == 0.0 || data.getLatitude() == 0.0) {
                holder.getView(R.id.xwm_tv_distance).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.xwm_tv_distance).setVisibility(View.VISIBLE);
                GeoPoint endGeoPoint = new GeoPoint(data.getLatitude(), data.getLongitude());
                holder.setText(
                        R.id.xwm_tv_distance,
                        MoneyFormatter.formatDistance( ComponentFactory.getInstance().getLocationManager()
                                .getDistance(endGeoPoint) / 1000.0));
            }
            holder.getView(R.id.xwm_tv_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.xwm_tv_time, MoneyFormatter.formatTime(context, data.getPublishTime()));
            // Status 0 hides both marks, 1 shows the purchased icon and 2 shows the vip badge. Any
            // other value leaves both views as the recycled row last had them.
            switch (data.getPurchaseStatus()) {
                case 0:
                    holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.GONE);
                    break;
                case 1:
                    holder.getView(R.id.iv_purchased).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.GONE);
                    break;
                case 2:
                    holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.VISIBLE);
                default:
                    break;
            }
            // A row already opened is drawn in its activated state, using the read store keyed by
            // latestKey.
            if (ResourceController.getInstance().isRead(latestKey, data)) {
                holder.getConvertView().setActivated(true);
            } else {
                holder.getConvertView().setActivated(false);
            }

        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(null, v, 0, 0);
        }
    }

    /**
     * Binds the rows of the getLatestReferences list in the same layout and with the same rules as
     * the adapter above.
     */
    private class LatestReferenceAdapter extends CustomListView.ListAdapter2<ResourceItem> implements OnClickListener {

        public LatestReferenceAdapter(Context context) {
            super(context, new ArrayList<ResourceItem>(), R.layout.xwm_layout_matching_resource_transfer_item);
        }

        @Override
        public void bindView(ViewHolder holder, ResourceItem data) {
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            holder.getConvertView().setOnClickListener(this);

            ImageView iv_photo = (ImageView) holder.getView(R.id.xwm_iv_photo);
            ComponentFactory.getInstance().getImageLoader().displayImage(iv_photo, data.getPhotoUrl(), R.drawable.xw_ic_error_pager_default);

            holder.setText(R.id.xwm_tv_title, data.getTitle());
            if (data.getArea() == 0) {
                holder.setTextRes(R.id.xwm_tv_area, R.string.xwm_area_unknow);
            } else {
                holder.setText(R.id.xwm_tv_area,
                        data.getArea() + activity.getString(R.string.xw_unit_area));
            }
            if (data.getRent().compareTo(new BigDecimal(0)) == 0) {
                holder.setTextRes(R.id.xwm_tv_rent, R.string.xwm_service_requirement_negotiable);
            } else {
                holder.setText(
                        R.id.xwm_tv_rent,
                        MoneyFormatter.format(data.getRent())
                                + RentUnit.getUnitText(context,
                                data.getRentUnit()));
            }
            // Same distance rule: both the device position and the item position need non-zero
            // coordinates.
            if (ComponentFactory.getInstance().getLocationManager().getLatitude() == 0.0
                    || ComponentFactory.getInstance().getLocationManager().getLongitude() == 0.0) {
                holder.getView(R.id.xwm_tv_distance).setVisibility(View.GONE);
            } else if (data.getLongitude() == 0.0 || data.getLatitude() == 0.0) {
                holder.getView(R.id.xwm_tv_distance).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.xwm_tv_distance).setVisibility(View.VISIBLE);
                GeoPoint endGeoPoint = new GeoPoint(data.getLatitude(), data.getLongitude());
                holder.setText(
                        R.id.xwm_tv_distance,
                        MoneyFormatter.formatDistance(ComponentFactory.getInstance().getLocationManager()
                                .getDistance(endGeoPoint) / 1000.0));
            }
            holder.getView(R.id.xwm_tv_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.xwm_tv_time, MoneyFormatter.formatTime(context, data.getPublishTime()));
            switch (data.getPurchaseStatus()) {
                case 0:
                    holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.GONE);
                    break;
                case 1:
                    holder.getView(R.id.iv_purchased).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.GONE);
                    break;
                case 2:
                    holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
                    holder.getView(R.id.rtv_vip).setVisibility(View.VISIBLE);
                default:
                    break;
            }
            if (ResourceController.getInstance().isRead(latestKey, data)) {
                holder.getConvertView().setActivated(true);
            } else {
                holder.getConvertView().setActivated(false);
            }
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(null, v, 0, 0);
        }

    }

    /**
     * Binds recommendation rows; bindView stores the item on the row view and hands the display
     * work to bindItem.
     */
    private class RecommendAdapter extends CustomListView.ListAdapter2<RecommendItem> implements OnClickListener {
        public RecommendAdapter(Context context) {
            super(context, new ArrayList<RecommendItem>(), R.layout.xwm_layout_service_recommend_transfer_item);
        }

        @Override
        public void bindView(ViewHolder holder, RecommendItem data) {
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            holder.getConvertView().setOnClickListener(this);
            bindItem(holder, data);
        }

        public void bindItem(ViewHolder holder, RecommendItem data) {
            ImageView iv_header = (ImageView) holder.getView(R.id.iv_header);
            ComponentFactory.getInstance().getImageLoader().displayImage(iv_header, data.getAvatarUrl(), R.drawable.xw_ic_error);
            holder.setText(R.id.tv_title, data.getTitle());
            holder.setText(R.id.tv_content, data.getContent(activity));
            holder.setText(R.id.tv_recommend_time,
                    MoneyFormatter.formatTime(activity, data.getRecommendTime()));
            TextView tv_from = (TextView) holder.getView(R.id.tv_from);
            // Source type 0 shows the source info, the time and the source name. A recommended
            // item also gets a 30 by 30 pixel icon; setBounds is required because
            // setCompoundDrawables draws only with explicit bounds. Other types hide these views
            // and clear the icon, so a recycled row does not keep it.
            if (data.getSourceType() == 0) {
                holder.getView(R.id.ll_recommend_info).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_recommend_time).setVisibility(View.VISIBLE);
                tv_from.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_from, data.getSourceName());
                if (data.isRecommended()) {
                    Drawable drawable = getActivity().getResources().getDrawable(
                            R.drawable.xw_ic_char_jian);
                    drawable.setBounds(0, 0, 30, 30);
                    tv_from.setCompoundDrawables(null, null, drawable, null);
                } else {
                    tv_from.setCompoundDrawables(null, null, null, null);
                }
            } else {
                holder.getView(R.id.ll_recommend_info).setVisibility(View.GONE);
                holder.getView(R.id.tv_recommend_time).setVisibility(View.GONE);
                tv_from.setVisibility(View.GONE);
                tv_from.setCompoundDrawables(null, null, null, null);
            }
            holder.setText(R.id.tv_state, data.getStateText());
            // Sets the purchased and charge marks from the purchase status; values other than 0, 1
            // and 2 leave them unchanged.
            switch (data.getPurchaseStatus()) {
                case 0:
                    holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
                    holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
                    break;
                case 1:
                    holder.getView(R.id.iv_purchased).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
                    break;
                case 2:
                    holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
                    holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // The vip flag is applied after the purchase status and takes precedence over it. For
            // example, status 1 with vipFlag 1 hides the purchased icon and shows the badge.
            if (data.getVipFlag() == 1) {
                holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
                holder.getView(R.id.rtv_vip).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.rtv_vip).setVisibility(View.GONE);
            }
            // The activated state goes on the inner item_content view, not the row view used by
            // the two resource adapters. It is read back after itemClickListener2 marks the item
            // read under exclusiveKey.
            if (RecommendController.getInstance().isRead(exclusiveKey, data)) {
                holder.getView(R.id.item_content).setActivated(true);
            } else {
                holder.getView(R.id.item_content).setActivated(false);
            }
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(null, v, 0, 0);
        }
    }

}
