/*
 * Gathers the merchant's platform services behind one shared controller. Each public method either
 * sends one server request under an ActionCode through the ControllerBase helpers (request,
 * requestValue, requestThen, list, listInto), or opens a fragment page with key-value extras, some
 * for a result. Trials and openings go to "service/add", and closing and rate changes go to
 * "service/update". The public status field is overwritten by tryWithOpportunity and
 * queryServiceStatus, so it holds whichever ran last. Every service-home entry point funnels into
 * openHome, which picks the page from the PluginType. goToEditShop stores the edit mode locally
 * before opening the editor so getMode can read it back.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.xw.common.config.AppConfig;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.ShopCategory;
import com.xw.fwcore.data.PauseCheckResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.protocolbean.service.CustomerServiceBean;
import com.xw.merchant.protocolbean.service.ReservationServiceDetailBean;
import com.xw.merchant.protocolbean.service.ServiceChannelInfoBean;
import com.xw.merchant.protocolbean.service.ServiceDynamicInfoItemBean;
import com.xw.merchant.protocolbean.service.ServiceHistoryItemBean;
import com.xw.merchant.protocolbean.service.ServiceHomeInfoBean;
import com.xw.merchant.protocolbean.service.ServiceHomePageListBean;
import com.xw.merchant.protocolbean.service.ServiceInfoBean;
import com.xw.merchant.protocolbean.service.ServiceItemBean;
import com.xw.merchant.protocolbean.service.ServiceStatusBean;
import com.xw.merchant.protocolbean.service.ServiceTryResultBean;
import com.xw.merchant.view.opportunity.InformationDetailsSitingManagerFragment;
import com.xw.merchant.view.opportunity.InformationDetailsTransferManagerFragment;
import com.xw.merchant.view.opportunity.InformationSitingPublishFragment;
import com.xw.merchant.view.opportunity.InformationTransferPublishFragment;
import com.xw.merchant.view.service.CustomerServiceOpinionFragment;
import com.xw.merchant.view.service.MyServiceFragment;
import com.xw.merchant.view.service.ServiceDynamicInfoListFragment;
import com.xw.merchant.view.service.ServiceFeedbackFragment;
import com.xw.merchant.view.service.ServiceIntroduceFragment;
import com.xw.merchant.view.service.authorization.ServiceAuthorizationFragment;
import com.xw.merchant.view.service.recommend.RecommendManageFragment;
import com.xw.merchant.view.service.recommendhandle.OpportunityCloseFragment;
import com.xw.merchant.view.service.recommendhandle.RemarkEvaluationFragment;
import com.xw.merchant.view.service.recommendhandle.ServiceCloseFragment;
import com.xw.merchant.view.service.recruitment.RecruitmentManagementFragment;
import com.xw.merchant.view.service.reservation.ReservationServiceTryFragment;
import com.xw.merchant.view.service.reservation.ReservationSetCommissionFragment;
import com.xw.merchant.view.service.reservation.ServiceRecommendReservationListFragment;
import com.xw.merchant.view.service.servicehistory.ServiceHistoryFragment;
import com.xw.merchant.view.service.serviceDynamic.ServiceDynamicManageFragment;
import com.xw.merchant.view.service.siting.SitingChannelFragment;
import com.xw.merchant.view.service.siting.SitingHomeFragment;
import com.xw.merchant.view.service.transferShop.TransferShopChannelFragment;
import com.xw.merchant.view.service.transferShop.TransferShopHomeFragment;
import com.xw.merchant.view.shop.ShopDetailsFragment;
import com.xw.merchant.view.shop.ShopEditFragment;
import com.xw.merchant.view.sign.quote.BrandSignQuoteFragment;
import com.xw.merchant.view.sign.quote.SignQuoteFragment;
import com.xw.merchant.viewdata.service.OpenServiceData;
import com.xw.merchant.viewdata.service.ReservationDetailsData;
import com.xw.merchant.viewdata.service.ResourceHistoryData;
import com.xw.merchant.viewdata.service.ServiceChannelData;
import com.xw.merchant.viewdata.service.ServiceContactData;
import com.xw.merchant.viewdata.service.ServiceDetailData;
import com.xw.merchant.viewdata.service.ServiceHistoryItem;
import com.xw.merchant.viewdata.service.ServiceInfoViewData;
import com.xw.merchant.viewdata.service.ServiceItemData;
import com.xw.merchant.viewdata.service.ServiceOverviewViewData;
import com.xw.merchant.viewdata.service.SitingHomeLists;
import com.xw.merchant.viewdata.service.TransferData;
import com.xw.merchant.viewdata.service.VipReadViewData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller -- 平台服务：商户开通的服务（service 记录：pluginId、商机 opportunityId、状态），试用与开通，
 * 服务首页、频道（channel/get）、记录与资源记录，评价、意见、关闭，VIP 查看商机（vipread 记录），
 * 预约服务（抽成），服务的客服；各服务页面。服务首页按服务的种类打开。
 */
public class ServiceController extends ControllerBase {

    /** 服务状态：已开通、已关闭 */
    private static final int OPENED = 1;
    /**
     * CLOSED is sent by closeService. OPENED is sent by openReservation and compared in
     * queryServiceStatus.
     */
    private static final int CLOSED = 2;

    /**
     * Created eagerly when the class loads; every getInstance caller shares it, including its
     * public status field.
     */
    private static final ServiceController INSTANCE = new ServiceController();

    /** 最近一次试用（tryWithOpportunity）的来源或查询的服务状态 */
    public int status;
    /** 最近开通服务的到期天数 */
    public int dueTime;

    public static ServiceController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 试用、开通、关闭 ------------------------------ //

    /** 试用某种服务（发布时）：content 为发布的内容，结果为服务 id 与所发布商机的 id（TransferData） */
    public void applyGeneralTry(PluginType pluginType, JSONObject content) {
        // The published content goes under FIELDS, with pluginId from pluginType.getValue() and
        // "trial" = true. A null pluginType throws NullPointerException at getValue before
        // anything is sent.
        request(ActionCode.Service_GeneralTry, "service/add", TransferData.class, ServiceTryResultBean.class, FIELDS, content,
                "pluginId", pluginType.getValue(), "trial", true);
    }

    /** 以某商机试用服务：source 为来源（1001 发布、1002 服务页），结果为服务 id */
    public void tryWithOpportunity(int opportunityId, int source) {
        // Set before the request goes out, so status already holds the source, for example 1001,
        // while the reply is pending. It stays until the next tryWithOpportunity or
        // queryServiceStatus call.
        status = source;
        // Asks requestValue for the "id" value typed as TransferData. source is sent both as a
        // plain field and, wrapped by echo, under "service_action".
        requestValue(ActionCode.Service_TryWithOpportunity, "service/add", "id", TransferData.class,
                "opportunityId", opportunityId, "source", source, "trial", true, "service_action", echo(source));
    }

    /** 商机资料补全后开始试用（结果不通知界面） */
    public void completeProduct(int opportunityId, int source) {
        // Same path and trial arguments as tryWithOpportunity, but with a null action code, no
        // result class and no echoed source, and status is left as it was.
        request(null, "service/add", null, "opportunityId", opportunityId, "source", source, "trial", true);
    }

    /** 开通服务前的查询：服务与是否已有待支付的合同（有则去支付，否则去签约）；tag 随结果带回 */
    public void requestOpenService(int serviceId, String tag) {
        // Shares the servicehome/get path with the home-page queries and is told apart by
        // Service_Open and OpenServiceData, with no bean class.
        request(ActionCode.Service_Open, "servicehome/get", OpenServiceData.class, "serviceId", serviceId, TAG, tag);
    }

    /** 关闭服务，reason 为原因 */
    public void closeService(int serviceId, String reason) {
        // Sends CLOSED, the value 2, as the new status together with the reason.
        request(ActionCode.Service_Close, "service/update", null, "id", serviceId, "status", CLOSED, "reason", reason);
    }

    /** 关闭后稍等，结束该页（RESULT_OK），由打开它的页面刷新 */
    public void postDelayedRefresh(final Fragment fragment, final int serviceId, PluginType pluginType, int delayMillis) {
        // Posts to a Handler on the main looper, so the runnable touches the Activity on the UI
        // thread whichever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time the delay ends; getActivity() then
                // returns null and nothing is done.
                if (fragment.getActivity() != null) {
                    // The result is set before finish, so the page that opened this one gets
                    // RESULT_OK.
                    fragment.getActivity().setResult(Activity.RESULT_OK);
                    fragment.getActivity().finish();
                }
            }
        }, delayMillis);
    }

    // ------------------------------ 预约服务 ------------------------------ //

    /** 开通当前店铺的预约服务：抽成比例（rate，预约详情读它）与推荐码，结果为服务 id（Service_GeneralTry） */
    public void openReservation(int commissionPercentage, String recommendationCode) {
        // Unlike the trial paths, this sends "status" = OPENED directly, along with the rate and
        // the recommendation code. shopId is read from the current account at call time, so a null
        // account throws NullPointerException here.
        requestValue(ActionCode.Service_GeneralTry, "service/add", "id", TransferData.class,
                "pluginId", PluginType.Reservation.getValue(), "rate", commissionPercentage,
                "recommendationCode", recommendationCode, "status", OPENED,
                "shopId", AccountController.getInstance().getCurrentAccount().getShopId());
    }

    /** 修改我的预约服务的抽成 */
    public void updateReservationRate(int commissionPercentage) {
        // The new rate travels inside a map under "set", not as a top-level field. No service id
        // is sent, only "mine" = true and the reservation pluginId.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("rate", commissionPercentage);
        request(ActionCode.Service_UpdateReservationRate, "service/update", null, "pluginId",
                PluginType.Reservation.getValue(), "mine", true, "set", values);
    }

    public void requestReservationDetails(int reservationId) {
        // The reservation id is sent as the record id on service/get. getServiceInfo uses the same
        // path with a different action code and classes.
        request(ActionCode.Service_Reservation_Details, "service/get", ReservationDetailsData.class,
                ReservationServiceDetailBean.class, "id", reservationId);
    }

    /** 店铺的预约服务：服务概况（Service_GetOverview）；tag 随结果带回 */
    public void reserveService(int shopId, String tag) {
        // Shares Service_GetOverview and ServiceOverviewViewData with getServiceOverview, adding a
        // pluginId argument for reservations and a tag.
        listInto(ActionCode.Service_GetOverview, "service", ServiceOverviewViewData.class, ServiceStatusBean.class,
                "shopId", shopId, "pluginId", PluginType.Reservation.getValue(), TAG, tag);
    }

    /** 预约服务的状态：已开通时打开预约列表，否则打开服务介绍（带免费试用按钮） */
    public void queryServiceStatus(Fragment fragment, int serviceId, int serviceStatus) {
        // Stored before branching, so status reflects the reservation state last shown.
        status = serviceStatus;
        // Only OPENED (1) opens the reservation list. Any other value goes to the trial
        // introduction opened for TRY_SERVICE; for example 2 (CLOSED) opens
        // ReservationServiceTryFragment.
        if (serviceStatus == OPENED) {
            open(fragment, ServiceRecommendReservationListFragment.class, BundleKeys.RESERVATION_ID, serviceId);
        } else {
            openForResult(fragment, ReservationServiceTryFragment.class, RequestCode.TRY_SERVICE,
                    BundleKeys.RESERVATION_TRY_TYPE, BundleKeys.TRY_TYPE_WITH_BUTTON);
        }
    }

    // ------------------------------ 查询 ------------------------------ //

    /** 服务信息；tag 随结果带回 */
    public void getServiceInfo(int serviceId, String tag) {
        // Same service/get path as requestReservationDetails, told apart by Service_GetInfo, the
        // view class and the added tag.
        request(ActionCode.Service_GetInfo, "service/get", ServiceInfoViewData.class, ServiceInfoBean.class, "id", serviceId,
                TAG, tag);
    }

    /** 店铺的服务概况 */
    public void getServiceOverview(int shopId) {
        // Sends only shopId. reserveService fills the same ServiceOverviewViewData under the same
        // code with extra arguments.
        listInto(ActionCode.Service_GetOverview, "service", ServiceOverviewViewData.class, ServiceStatusBean.class,
                "shopId", shopId);
    }

    /** 店铺资料没取到：仍取当前店铺的服务概况 */
    public void handleShopLoadFailure() {
        // The shop id comes from the signed-in account rather than from the failed shop load.
        getServiceOverview(AccountController.getInstance().getCurrentAccount().getShopId());
    }

    /** 我的服务：type 为服务的种类 */
    public void loadServiceList(int type) {
        // Asks for the first page of the caller's own services ("mine" = true) of one type.
        // loadMoreServiceList differs only in passing true.
        list(ActionCode.Service_List, "service", false, ServiceItemData.class, ServiceItemBean.class, "mine", true, "type", type);
    }

    public void loadMoreServiceList(int type) {
        list(ActionCode.Service_List, "service", true, ServiceItemData.class, ServiceItemBean.class, "mine", true, "type", type);
    }

    /** 服务首页（转店、找店）：以商机 targetId 的服务 */
    public void requestHomeInfo(int targetId, int sourceType) {
        // Sends targetId under "opportunityId" and no other argument.
        request(ActionCode.Service_TransferSitingHomeInfo, "servicehome/get", ServiceDetailData.class, ServiceHomeInfoBean.class,
                "opportunityId", targetId);
    }

    /** 服务首页的推荐与资源；tag 随结果带回 */
    public void requestHomePageList(int opportunityId, int serviceId, PluginType pluginType, String tag) {
        // Sends both serviceId and opportunityId with the tag, on the same path as requestHomeInfo
        // but under its own code and classes.
        request(ActionCode.Service_ServiceHomePageList, "servicehome/get", SitingHomeLists.class, ServiceHomePageListBean.class,
                "serviceId", serviceId, "opportunityId", opportunityId, TAG, tag);
    }

    /** 服务频道（转店快、选址通） */
    public void requestChannelInfo(PluginType pluginType) {
        // Sends the same arguments to channel/get as requestChannelList; the two differ only in
        // action code. The city comes from AccountController at call time.
        request(ActionCode.Service_ServiceChannelInfo, "channel/get", ServiceChannelData.class, ServiceChannelInfoBean.class,
                "pluginId", pluginType.getValue(), "cityId", AccountController.getInstance().getCityId());
    }

    public void requestChannelList(PluginType pluginType) {
        request(ActionCode.Service_ServiceChannelList, "channel/get", ServiceChannelData.class, ServiceChannelInfoBean.class,
                "pluginId", pluginType.getValue(), "cityId", AccountController.getInstance().getCityId());
    }

    /** 服务记录 */
    public void loadHistoryList(int serviceId) {
        // Lists servicehistory for one service from the first page; the load-more twin below
        // passes true.
        list(ActionCode.ServiceHistory_GetList, "servicehistory", false, ServiceHistoryItem.class, ServiceHistoryItemBean.class,
                "serviceId", serviceId);
    }

    public void loadMoreHistoryList(int serviceId) {
        list(ActionCode.ServiceHistory_GetList, "servicehistory", true, ServiceHistoryItem.class, ServiceHistoryItemBean.class,
                "serviceId", serviceId);
    }

    /** 服务的资源记录 */
    public void loadResourceHistory(int serviceId) {
        // resourcehistory items are parsed with ServiceDynamicInfoItemBean into
        // ResourceHistoryData.
        list(ActionCode.ResourceHistory_GetList, "resourcehistory", false, ResourceHistoryData.class,
                ServiceDynamicInfoItemBean.class, "serviceId", serviceId);
    }

    public void loadMoreResourceHistory(int serviceId) {
        list(ActionCode.ResourceHistory_GetList, "resourcehistory", true, ResourceHistoryData.class,
                ServiceDynamicInfoItemBean.class, "serviceId", serviceId);
    }

    /** 服务的客服 */
    public void getServicePhone(int serviceId) {
        // Shares its action code and path with requestPhone and callService. This one sends
        // serviceId, requestPhone sends targetId, and callService sends pluginId.
        request(ActionCode.Service_GetPhone, "servicecontact/get", ServiceContactData.class, CustomerServiceBean.class,
                "serviceId", serviceId);
    }

    /** 签约目标（服务或商机，targetId）的客服 */
    public void requestPhone(int targetId) {
        request(ActionCode.Service_GetPhone, "servicecontact/get", ServiceContactData.class, CustomerServiceBean.class,
                "targetId", targetId);
    }

    /** 拨打某服务的客服电话 */
    public void callService(final Activity activity, PluginType pluginType, int targetId) {
        // The Then callback gets the result and casts it to ServiceContactData, the class given to
        // requestThen here.
        requestThen(ActionCode.Service_GetPhone, "servicecontact/get", null, ServiceContactData.class, new Then() {
            @Override
            public void done(Object data) {
                // ACTION_DIAL only fills the dialer with "tel:" plus the phone and places no call
                // itself.
                activity.startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + ((ServiceContactData) data).getPhone())));
            }
        }, "pluginId", pluginType.getValue());
    }

    // ------------------------------ VIP 查看 ------------------------------ //

    public void getVipReadOpp(int shopId) {
        // Both VIP reads ask for the merchant's own vipread records ("mine" = true) into
        // VipReadViewData under one code; this one sends shopId, the next sends sourceId.
        request(ActionCode.Service_getVipReadOpp, "vipread/get", VipReadViewData.class, "shopId", shopId, "mine", true);
    }

    public void requestVipReadOpp(int sourceId) {
        request(ActionCode.Service_getVipReadOpp, "vipread/get", VipReadViewData.class, "sourceId", sourceId, "mine", true);
    }

    /** 用 VIP 查看某商机 */
    public void setVipReadOpp(int sourceId, int opportunityId) {
        // Adds a vipread record pairing sourceId with opportunityId, with no result class.
        request(ActionCode.Service_setVipReadOpp, "vipread/add", null, "sourceId", sourceId, "opportunityId", opportunityId);
    }

    // ------------------------------ 评价、意见 ------------------------------ //

    /** 评价服务：score 为评分，reason 为说明（结果为是否暂停服务） */
    public void rateService(int serviceId, int score, String reason) {
        // Asks requestValue for the "paused" value, typed as PauseCheckResult.
        requestValue(ActionCode.Service_Rating, "servicerating/add", "paused", PauseCheckResult.class,
                "serviceId", serviceId, "score", score, "reason", reason);
    }

    public void submitOpinion(boolean satisfied, String reason, int serviceId) {
        // satisfied is sent as a boolean beside the reason and service id, with no result class.
        request(ActionCode.Service_Opinion, "serviceopinion/add", null, "satisfied", satisfied, "reason", reason,
                "serviceId", serviceId);
    }

    // ------------------------------ 本地：已读、店铺编辑方式 ------------------------------ //

    public void markRead(List<?> items, String group) {
        // The argument order flips here: this method takes the items first, while markAll takes
        // the group first.
        markAll(group, items);
    }

    public boolean hasUnread(List<?> messages, String group) {
        // Same flip as markRead: the group goes first to hasUnmarked.
        return hasUnmarked(group, messages);
    }

    /** 最近打开店铺编辑的方式（BundleKeys.MODE_GUIDE 等） */
    public String getMode() {
        // Returns what goToEditShop last stored under "mode".
        return value("mode");
    }

    // ------------------------------ 服务首页 ------------------------------ //

    /** 按服务的种类打开服务首页 */
    private void openHome(Object from, PluginType pluginType, int opportunityId, int serviceId, int requestCode) {
        // pluginType is compared by identity. The transfer-shop, find-shop, recruitment and
        // reservation types each get their own home page, and any other value, null included, gets
        // the service introduction.
        Class<?> page;
        if (PluginType.TransferShop == pluginType) {
            page = TransferShopHomeFragment.class;
        } else if (PluginType.FindShop == pluginType) {
            page = SitingHomeFragment.class;
        } else if (PluginType.Recruitment == pluginType) {
            page = RecruitmentManagementFragment.class;
        } else if (PluginType.Reservation == pluginType) {
            page = ServiceRecommendReservationListFragment.class;
        } else {
            page = ServiceIntroduceFragment.class;
        }
        // Every page gets the same extras: opportunityId under both "opportunity_Id" and "id",
        // serviceId under both SERVICE_ID and RESERVATION_ID, and the PluginType under
        // "PLUGIN_ID". For example, openShopService passes 0 as opportunityId, so both opportunity
        // keys carry 0.
        Object[] extras = {"PLUGIN_ID", pluginType, "opportunity_Id", opportunityId, BundleKeys.SERVICE_ID, serviceId,
                "id", opportunityId, BundleKeys.RESERVATION_ID, serviceId};
        // 0 means no result is wanted. Any other code opens the page for a result; only
        // startServiceActivity can pass one.
        if (requestCode == 0) {
            open(from, page, extras);
        } else {
            openForResult(from, page, requestCode, extras);
        }
    }

    /** 服务首页：opportunityId 为服务对应的商机 */
    public void gotoServiceDetail(Activity activity, int opportunityId, int serviceId, PluginType pluginType) {
        // The gotoServiceDetail overloads differ in argument order, and each passes request code
        // 0.
        openHome(activity, pluginType, opportunityId, serviceId, 0);
    }

    /** sourceId 为服务对应的商机 */
    public void gotoServiceDetail(Activity activity, PluginType pluginType, int serviceId, int sourceId) {
        // sourceId fills openHome's opportunity slot.
        openHome(activity, pluginType, sourceId, serviceId, 0);
    }

    /** 我的服务中的一项：opportunityId 为服务对应的商机，serviceStatus 为状态 */
    public void gotoServiceDetail(Fragment fragment, int opportunityId, int serviceId, PluginType pluginType,
            int serviceStatus) {
        // The page is chosen from pluginType alone.
        openHome(fragment, pluginType, opportunityId, serviceId, 0);
    }

    public void openShopService(Activity activity, int shopId, int serviceId, PluginType pluginType) {
        // No opportunity is at hand here, so 0 is sent for it.
        openHome(activity, pluginType, 0, serviceId, 0);
    }

    public void openPlugin(Activity activity, PluginType pluginType, int serviceId) {
        openHome(activity, pluginType, 0, serviceId, 0);
    }

    public void startServiceActivity(Fragment fragment, int targetId, PluginType pluginType, int requestCode) {
        // serviceId is sent as 0 and targetId takes the opportunity slot, with the caller's
        // request code.
        openHome(fragment, pluginType, targetId, 0, requestCode);
    }

    /** 转店的更多（服务首页） */
    public void gotoMore(Activity activity, int opportunityId, int serviceId, ShopCategory category) {
        // Always opens the transfer-shop home, whatever category is given.
        openHome(activity, PluginType.TransferShop, opportunityId, serviceId, 0);
    }

    // ------------------------------ 其他页面 ------------------------------ //

    /** 首页的服务：转店快、选址通的频道（频道页再链到服务介绍），其他服务的介绍 */
    public void openService(Activity activity, PluginType pluginType) {
        // The nested ternary picks the channel page for transfer shop and for find shop, and the
        // introduction page for every other type, null included.
        open(activity, PluginType.TransferShop == pluginType ? TransferShopChannelFragment.class
                : PluginType.FindShop == pluginType ? SitingChannelFragment.class : ServiceIntroduceFragment.class,
                "PLUGIN_ID", pluginType);
    }

    public void openServiceIntroduction(Fragment fragment, String introduce) {
        // Fixed to PluginType.Reservation under "PLUGIN_ID".
        open(fragment, ServiceIntroduceFragment.class, "PLUGIN_ID", PluginType.Reservation);
    }

    /** 开通服务：选择周期签约（productId 为服务的商机） */
    public void openService(Fragment fragment, int sourceType, int productId, int requestCode) {
        // productId is sent under both "opportunity_Id" and KEY_TARGET_ID, and the caller's
        // requestCode routes the result back.
        openForResult(fragment, SignQuoteFragment.class, requestCode, "opportunity_Id", productId,
                BundleKeys.KEY_TARGET_ID, productId);
    }

    /** 店铺编辑后的引导：我的服务 */
    public void openService(Fragment fragment, String guide, int type, long shopId, int requestCode) {
        // Only type reaches MyServiceFragment, under "type".
        openForResult(fragment, MyServiceFragment.class, requestCode, "type", type);
    }

    public void gotoPayment(Activity activity, int opportunityId, int tryId, PluginType pluginType) {
        // Opens the same SignQuoteFragment as openService, but with open rather than openForResult
        // and with the plugin type added.
        open(activity, SignQuoteFragment.class, "opportunity_Id", opportunityId, BundleKeys.KEY_TARGET_ID, opportunityId,
                "PLUGIN_ID", pluginType);
    }

    public void openServicePurchase(Fragment fragment, int brandId, int requestCode) {
        // Brand purchases use BrandSignQuoteFragment, with the brand id under "id".
        openForResult(fragment, BrandSignQuoteFragment.class, requestCode, "id", brandId);
    }

    /** 看到对方的商机后发布自己的需求：转店看找店、找店看转店 */
    public void gotoPublish(Activity activity, int opportunityId, int shopId, PluginType pluginType) {
        // The choice is crossed: FindShop opens the transfer publish page, and any other type,
        // TransferShop or null, opens the siting one. No extras are passed.
        open(activity, PluginType.FindShop == pluginType ? InformationTransferPublishFragment.class
                : InformationSitingPublishFragment.class);
    }

    /** 服务的动态（tab 为打开的页） */
    public void gotoDynamicList(Activity activity, int tab, PluginType pluginType, int opportunityId) {
        // The tab index goes under TAB_POSITION. The two-argument overload below sends only the
        // opportunity.
        open(activity, ServiceDynamicManageFragment.class, BundleKeys.TAB_POSITION, tab, "PLUGIN_ID", pluginType,
                "opportunity_Id", opportunityId);
    }

    public void gotoDynamicList(Activity activity, int opportunityId) {
        open(activity, ServiceDynamicManageFragment.class, "opportunity_Id", opportunityId);
    }

    /** 推荐（tab 为打开的页） */
    public void gotoRecommend(Activity activity, int tab, PluginType pluginType, int opportunityId, int contractId) {
        // The tab index goes under RecommendTabId, next to the plugin type and the opportunity.
        open(activity, RecommendManageFragment.class, BundleKeys.RecommendTabId, tab, "PLUGIN_ID", pluginType,
                "opportunity_Id", opportunityId);
    }

    public void gotoRecommend(Activity activity, int tab, ShopCategory category, int opportunityId, int serviceId) {
        // Maps any ShopCategory to PluginType.TransferShop and passes serviceId in the contractId
        // position.
        gotoRecommend(activity, tab, PluginType.TransferShop, opportunityId, serviceId);
    }

    /** 服务记录 */
    public void gotoServiceHistory(Fragment fragment, int serviceId) {
        // The key names differ: the literal "SERVICE_ID" here, and plain "id" for the dynamic
        // record list below.
        open(fragment, ServiceHistoryFragment.class, "SERVICE_ID", serviceId);
    }

    /** 服务的动态记录 */
    public void gotoServiceRecord(Fragment fragment, int serviceId) {
        open(fragment, ServiceDynamicInfoListFragment.class, "id", serviceId);
    }

    /** 我的找店（管理详情） */
    public void gotoSitingDetail(Fragment fragment, PluginType pluginType, int opportunityId, int contractId,
            int requestCode) {
        // contractId goes under CONTRACT_ID; openSitingDetail calls this with 0 for it.
        openForResult(fragment, InformationDetailsSitingManagerFragment.class, requestCode, "opportunity_Id", opportunityId,
                BundleKeys.CONTRACT_ID, contractId);
    }

    public void openSitingDetail(Fragment fragment, PluginType pluginType, int opportunityId, int sourceType,
            int requestCode) {
        // Sends 0 as the contract id.
        gotoSitingDetail(fragment, pluginType, opportunityId, 0, requestCode);
    }

    /** 我的转店（管理详情） */
    public void gotoTransferDetail(Fragment fragment, ShopCategory category, int opportunityId, int serviceId,
            int requestCode) {
        // serviceId is put under CONTRACT_ID, the key gotoSitingDetail uses for its contract id.
        openForResult(fragment, InformationDetailsTransferManagerFragment.class, requestCode, "opportunity_Id",
                opportunityId, BundleKeys.CONTRACT_ID, serviceId);
    }

    public void startTransferInfo(Fragment fragment, PluginType pluginType, int opportunityId, int sourceType,
            int requestCode) {
        // Opens the same page as gotoTransferDetail but with no CONTRACT_ID extra.
        openForResult(fragment, InformationDetailsTransferManagerFragment.class, requestCode, "opportunity_Id",
                opportunityId);
    }

    /** 关闭服务 */
    public void gotoDeleteContract(Fragment fragment, int serviceId, PluginType pluginType, int requestCode) {
        // Uses the literal "SERVICE_ID", as gotoServiceHistory does, not BundleKeys.SERVICE_ID.
        openForResult(fragment, ServiceCloseFragment.class, requestCode, "SERVICE_ID", serviceId, "PLUGIN_ID", pluginType);
    }

    /** 关闭商机 */
    public void gotoDeleteOpportunity(Activity activity, int opportunityId, PluginType pluginType) {
        // Launched with open, not openForResult, with the literal "OPPORTUNITY_ID" key.
        open(activity, OpportunityCloseFragment.class, "OPPORTUNITY_ID", opportunityId, "PLUGIN_ID", pluginType);
    }

    /** 评价服务（处理类型 202：评价页按它提交评分） */
    public void gotoEvaluate(Fragment fragment, int serviceId, PluginType pluginType, int requestCode) {
        // The fixed 202 is put under "HANDLE_TYPE", beside the service id and plugin type.
        openForResult(fragment, RemarkEvaluationFragment.class, requestCode, "SERVICE_ID", serviceId, "PLUGIN_ID", pluginType,
                "HANDLE_TYPE", 202);
    }

    public void gotoEvaluate(Fragment fragment, int serviceId, ShopCategory category, int requestCode) {
        // Any ShopCategory maps to PluginType.TransferShop.
        gotoEvaluate(fragment, serviceId, PluginType.TransferShop, requestCode);
    }

    public void openServiceFeedback(Fragment fragment, int serviceId, PluginType pluginType, int requestCode) {
        // Uses BundleKeys.SERVICE_ID, unlike the literal "SERVICE_ID" of the close and evaluation
        // pages.
        openForResult(fragment, ServiceFeedbackFragment.class, requestCode, BundleKeys.SERVICE_ID, serviceId,
                "PLUGIN_ID", pluginType);
    }

    /** 客户对预约的意见 */
    public void openCustomerOpinion(Fragment fragment, int reservationId, int unsatisfiedTimes, int requestCode) {
        // The reservation id goes under BundleKeys.SERVICE_ID, and the count of unsatisfied times
        // under UNSATISFIED_TIMES.
        openForResult(fragment, CustomerServiceOpinionFragment.class, requestCode, BundleKeys.SERVICE_ID, reservationId,
                BundleKeys.UNSATISFIED_TIMES, unsatisfiedTimes);
    }

    /** 新增授权（还没有授权记录时） */
    public void gotoAuthorization(Fragment fragment, int opportunityId, int requestCode) {
        // Only the opportunity goes along, under "opportunity_Id".
        openForResult(fragment, ServiceAuthorizationFragment.class, requestCode, "opportunity_Id", opportunityId);
    }

    /** 修改预约服务的抽成 */
    public void editReservation(Fragment fragment, String type, int commissionRate, String commissionAmount,
            int requestCode) {
        // Keeps only the ASCII digits of the amount text. null becomes "", "1,200元" becomes
        // "1200", and "12.50" becomes "1250" because the point is stripped too.
        String digits = commissionAmount == null ? "" : commissionAmount.replaceAll("[^0-9]", "");
        // An empty digit string gives 0 instead of reaching parseLong. More digits than a long can
        // hold still make parseLong throw NumberFormatException.
        long amount = digits.length() == 0 ? 0 : Long.parseLong(digits);
        // The parsed amount is sent as a long, next to the type and the percentage.
        openForResult(fragment, ReservationSetCommissionFragment.class, requestCode, BundleKeys.COMMISSION_TYPE, type,
                BundleKeys.COMMISSION_PERCENTAGE, commissionRate, BundleKeys.COMMISSION_AMOUNT, amount);
    }

    /** 试用预约服务：设置抽成后开通（以 TRY_SERVICE_SUCCESS 返回） */
    public void startTryService(Fragment fragment, int shopId, String tryType, int requestCode) {
        // Sends only COMMISSION_TYPE_OPEN as the type, with no rate or amount, unlike
        // editReservation.
        openForResult(fragment, ReservationSetCommissionFragment.class, requestCode, BundleKeys.COMMISSION_TYPE,
                BundleKeys.COMMISSION_TYPE_OPEN);
    }

    /** 编辑店铺；mode 记下供编辑页查询 */
    public void goToEditShop(Fragment fragment, int shopId, String mode, int requestCode) {
        // Stored before the page opens, so getMode already returns it when the editor starts. Each
        // call overwrites the previous mode.
        putValue("mode", mode);
        openForResult(fragment, ShopEditFragment.class, requestCode, "shop_id", shopId);
    }

    /** 店铺资料 */
    public void openShopInfo(Fragment fragment, int shopId, String tag, int requestCode) {
        // Uses the same "shop_id" key as the shop editor.
        openForResult(fragment, ShopDetailsFragment.class, requestCode, "shop_id", shopId);
    }

    /** 与客户经理聊天（网页） */
    public void startChat(Fragment fragment, int serviceId, String chatId, int requestCode) {
        // The URL is AppConfig.buildShareUrl applied to "chat/" plus chatId; a null chatId gives
        // "chat/null". The title argument is empty.
        openWeb(fragment, "", AppConfig.buildShareUrl("chat/" + chatId));
    }
}
