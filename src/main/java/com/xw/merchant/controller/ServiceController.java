package com.xw.merchant.controller;

import com.xw.merchant.view.service.recommendhandle.ServiceCloseFragment;
import android.support.v4.app.Fragment;
import java.util.List;

import com.xw.common.fragment.ListFragment;
import com.xw.common.fragment.WebFragment;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.service.ServiceStatusBean;
import com.xw.merchant.view.employee.EmployeeAddFragment;
import com.xw.merchant.view.example.ExampleTransferAndSitingDetailFragment;
import com.xw.merchant.view.main.PublishFragment;
import com.xw.merchant.view.message.MessageListFragment;
import com.xw.merchant.view.service.BaseTransferSitingServiceHomeFragment;
import com.xw.merchant.view.service.CustomerServiceOpinionFragment;
import com.xw.merchant.view.service.ServiceFeedbackFragment;
import com.xw.merchant.view.service.ServiceIntroduceFragment;
import com.xw.merchant.view.service.authorization.AccreditListFragment;
import com.xw.merchant.view.service.authorization.ServiceAuthorizationFragment;
import com.xw.merchant.view.service.recommend.RecommendManageFragment;
import com.xw.merchant.view.service.recommend.TransferSitingRecommendListFragment;
import com.xw.merchant.view.service.recommendhandle.OpportunityCloseFragment;
import com.xw.merchant.view.service.recommendhandle.RemarkEvaluationFragment;
import com.xw.merchant.view.service.reservation.ServiceRecommendReservationListFragment;
import com.xw.merchant.view.service.serviceDynamic.ServiceDynamicDetailFragment;
import com.xw.merchant.view.service.servicehistory.ServiceHistoryFragment;
import com.xw.merchant.view.service.transferShop.TransferManageFragment;
import com.xw.merchant.view.shop.ShopDynamicListFragment;
import com.xw.merchant.view.shop.ShopEditFragment;
import com.xw.merchant.view.shop.ShopSelectFragment;
import com.xw.merchant.view.sign.quote.SignSettingReservationFragment;
import com.xw.merchant.viewdata.ExpertData;
import com.xw.merchant.viewdata.s.ServiceChannelInfoData;
import com.xw.merchant.viewdata.service.ReservationDetailsData;
import com.xw.merchant.viewdata.service.ResourceHistoryData;
import com.xw.merchant.viewdata.service.ServiceContactData;
import com.xw.merchant.viewdata.service.ServiceDetailData;
import com.xw.merchant.viewdata.service.ServiceHistoryItem;
import com.xw.merchant.viewdata.service.ServiceInfoViewData;
import com.xw.merchant.viewdata.service.ServiceItemData;
import com.xw.merchant.viewdata.service.ServiceOpenViewData;
import com.xw.merchant.viewdata.service.SitingHomeLists;
import com.xw.merchant.viewdata.service.VipReadViewData;

/**
 * Controller -- Service：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ServiceController extends ControllerBase {

    private static final ServiceController INSTANCE = new ServiceController();

    public static ServiceController getInstance() {
        return INSTANCE;
    }

    /** 最近查询的服务状态 */
    public int status;
    /** 最近开通服务的到期天数 */
    public int dueTime;

    public void applyGeneralTry(Object findShop, Object content) {
        request(ActionCode.Service_GeneralTry, "service/get", TryServiceResult.class, "findShop", findShop, "content", content);
    }

    public void callService(Object activity, Object pluginId, Object targetId) {
        request(ActionCode.Service_GetPhone, "service/get", ServiceContactData.class, "activity", activity, "id", pluginId, "targetId", targetId);
    }

    public void closeService(int serviceId, String submitReason) {
        request(ActionCode.Service_Close, "service/get", null, "id", serviceId, "submitReason", submitReason);
    }

    public void completeProduct(int opportunityId, int status) {
        request(ActionCode.Opportunity_Update, "opportunity/update", null, "id", opportunityId, "status", status);
    }

    /** 删除服务：打开关闭服务页，结果回到 fragment */
    public void deleteItem(Fragment fragment, int serviceId, Object pluginType, int requestCode) {
        openForResult(fragment, ServiceCloseFragment.class, requestCode, "SERVICE_ID", serviceId, "PLUGIN_ID", pluginType);
    }

    public void editReservation(Object p0, Object eDIT_RESERVATION, Object commissionRate, Object commissionAmount, Object eDIT_RESERVATION2) {
        request(ActionCode.Service_Reservation_Details, "service/update", ReservationDetailsData.class, "p0", p0, "eDIT_RESERVATION", eDIT_RESERVATION, "commissionRate", commissionRate, "commissionAmount", commissionAmount, "eDIT_RESERVATION2", eDIT_RESERVATION2);
    }

    public void generalTry(Object transferShop, Object serviceJsonObj) {
        request(ActionCode.Service_GeneralTry, "service/get", TryServiceResult.class, "transferShop", transferShop, "serviceJsonObj", serviceJsonObj);
    }

    /** 最近打开店铺编辑的方式（BundleKeys.MODE_*） */
    public String getMode() {
        return value("mode");
    }

    public void getServiceInfo(int serviceId, String name) {
        request(ActionCode.Service_GetInfo, "service/get", ServiceInfoViewData.class, "id", serviceId, "name", name);
    }

    public void getServiceOverview(int shopId) {
        list(ActionCode.Service_GetOverview, "service", false, ServiceStatusBean.class, "shopId", shopId);
    }

    public void getServicePhone(int signType) {
        request(ActionCode.Service_GetPhone, "service/get", ServiceContactData.class, "signType", signType);
    }

    public void getVipReadOpp(int shopId) {
        request(ActionCode.Service_getVipReadOpp, "service/get", VipReadViewData.class, "id", shopId);
    }

    public void goToEditShop(Object p0, Object shopId, Object eDIT_MODE, int rEQUEST_EDIT_SHOP) {
        openForResult(p0, ShopEditFragment.class, rEQUEST_EDIT_SHOP, "shop_id", shopId, "eDIT_MODE", eDIT_MODE);
    }

    public void gotoAccredit(Object p0, Object opportunityId, Object tRANSFER_EDIT) {
        open(p0, AccreditListFragment.class, "opportunity_Id", opportunityId, "tRANSFER_EDIT", tRANSFER_EDIT);
    }

    public void gotoAuthorization(Object p0, Object opportunityId, Object rEQUEST_CODE_OPPORTUNITY) {
        open(p0, ServiceAuthorizationFragment.class, "opportunity_Id", opportunityId, "rEQUEST_CODE_OPPORTUNITY", rEQUEST_CODE_OPPORTUNITY);
    }

    public void gotoDeleteContract(Object p0, Object serviceId, Object pluginId, int rEQUEST_CODE_DELETE) {
        openForResult(p0, WebFragment.class, rEQUEST_CODE_DELETE, "serviceId", serviceId, "pluginId", pluginId);
    }

    public void gotoDeleteOpportunity(Object activity, Object opportunityId2, Object pluginId) {
        open(activity, OpportunityCloseFragment.class, "OPPORTUNITY_ID", opportunityId2, "PLUGIN_ID", pluginId);
    }

    public void gotoDynamicList(Object activity, Object resourceId) {
        open(activity, ShopDynamicListFragment.class, "shop_id", resourceId);
    }

    public void gotoEvaluate(Object sitingManageFragment, Object contractId, Object shopType, Object rEQUEST_CODE_OPPORTUNITY) {
        open(sitingManageFragment, WebFragment.class, "contractId", contractId, "shopType", shopType, "rEQUEST_CODE_OPPORTUNITY", rEQUEST_CODE_OPPORTUNITY);
    }

    public void gotoEvaluation(Object p0, Object sourceType, Object serviceSourceType, Object eVALUATE_SERVICE) {
        open(p0, RemarkEvaluationFragment.class, "sourceType", sourceType, "serviceSourceType", serviceSourceType, "eVALUATE_SERVICE", eVALUATE_SERVICE);
    }

    public void gotoMore(Object activity, Object opportunityId, Object serviceId, Object shopType) {
        open(activity, WebFragment.class, "opportunityId", opportunityId, "serviceId", serviceId, "shopType", shopType);
    }

    public void gotoPayment(Object activity, Object opportunityId, Object myTryId, Object findShop) {
        open(activity, WebFragment.class, "opportunityId", opportunityId, "myTryId", myTryId, "findShop", findShop);
    }

    public void gotoPublish(Object activity, Object opportunityId, Object shopId, Object pluginType) {
        open(activity, PublishFragment.class, "opportunityId", opportunityId, "shopId", shopId, "pluginType", pluginType);
    }

    public void gotoRecommend(Object activity, Object p1, Object shopType, Object opportunityId, Object contractId) {
        open(activity, RecommendManageFragment.class, "p1", p1, "shopType", shopType, "opportunity_Id", opportunityId, "PLUGIN_ID", contractId);
    }

    public void gotoRecommendList(Object activity, Object p1, Object serviceSourceType, Object targetId, Object sourceType) {
        open(activity, TransferSitingRecommendListFragment.class, "p1", p1, "recommend_type", serviceSourceType, "opportunity_Id", targetId, "sourceType", sourceType);
    }

    public void gotoService(Object activity, Object opportunityId, Object sourceId, Object pluginType) {
        open(activity, ServiceIntroduceFragment.class, "PLUGIN_ID", opportunityId, "sourceId", sourceId, "pluginType", pluginType);
    }

    public void gotoServiceDetail(Object activity, Object opportunityId, Object serviceId, Object transferShop) {
        open(activity, ServiceDynamicDetailFragment.class, "opportunity_Id", opportunityId, "serviceId", serviceId, "transferShop", transferShop);
    }

    public void gotoServiceHistory(BaseTransferSitingServiceHomeFragment p0, int sourceType) {
        open(p0, ServiceHistoryFragment.class, "SERVICE_ID", sourceType);
    }

    public void gotoServiceRecord(ExampleTransferAndSitingDetailFragment p0, int serviceId) {
        open(p0, ServiceIntroduceFragment.class, "serviceId", serviceId);
    }

    public void gotoSitingDetail(Object sitingManageFragment, Object shopType, Object opportunityId, Object contractId, Object rEQUEST_CODE_DETAIL) {
        open(sitingManageFragment, ExampleTransferAndSitingDetailFragment.class, "shopType", shopType, "example_Id", opportunityId, "contractId", contractId, "rEQUEST_CODE_DETAIL", rEQUEST_CODE_DETAIL);
    }

    public void gotoTransferDetail(Object transferManageFragment, Object shopType, Object opportunityId, Object serviceId, Object tRANSFER_DETAIL) {
        open(transferManageFragment, ExampleTransferAndSitingDetailFragment.class, "shopType", shopType, "example_Id", opportunityId, "serviceId", serviceId, "tRANSFER_DETAIL", tRANSFER_DETAIL);
    }

    public void handleShopLoadFailure() {
        list(ActionCode.Service_GetOverview, "service", false, ServiceStatusBean.class);
    }

    public boolean hasNewTips(List<?> tips, String key) {
        return hasUnmarked(key, tips);
    }

    public boolean hasUnread(List<?> messages, String key) {
        return hasUnmarked(key, messages);
    }

    public void loadHistoryList(int serviceId) {
        list(ActionCode.ServiceHistory_GetList, "servicehistory", false, ServiceHistoryItem.class, "serviceId", serviceId);
    }

    public void loadMoreHistoryList(int serviceId) {
        list(ActionCode.ServiceHistory_GetList, "servicehistory", true, ServiceHistoryItem.class, "serviceId", serviceId);
    }

    public void loadMoreResourceHistory(int serviceId) {
        list(ActionCode.ResourceHistory_GetList, "resourcehistory", true, ResourceHistoryData.class, "serviceId", serviceId);
    }

    public void loadMoreServiceList(int type) {
        list(ActionCode.Service_List, "service", true, ServiceItemData.class, "type", type);
    }

    public void loadOverview(int shopId) {
        list(ActionCode.Service_GetOverview, "service", false, ServiceStatusBean.class, "shopId", shopId);
    }

    public void loadResourceHistory(int serviceId) {
        list(ActionCode.ResourceHistory_GetList, "resourcehistory", false, ResourceHistoryData.class, "serviceId", serviceId);
    }

    public void loadServiceList(int type) {
        list(ActionCode.Service_List, "service", false, ServiceItemData.class, "type", type);
    }

    public void markRead(List<?> items, String key) {
        markAll(key, items);
    }

    public void openCustomerOpinion(Object p0, Object reservationId, Object customerOpinion, Object cUSTOMER_OPINION) {
        open(p0, CustomerServiceOpinionFragment.class, "reservationId", reservationId, "customerOpinion", customerOpinion, "cUSTOMER_OPINION", cUSTOMER_OPINION);
    }

    public void openMessageList(Object activity, Object p1, Object serviceSourceType, Object targetId) {
        open(activity, MessageListFragment.class, "p1", p1, "message_type", serviceSourceType, "PLUGIN_ID", targetId);
    }

    public void openPlugin(Object activity, Object reservation, Object serviceId) {
        open(activity, WebFragment.class, "reservation", reservation, "serviceId", serviceId);
    }

    public void openRecordList(ServiceRecommendReservationListFragment p0, int reservationId) {
        open(p0, ListFragment.class, "reservationId", reservationId);
    }

    public void openReservation(int commissionPercentage, String content) {
        open(null, SignSettingReservationFragment.class, "commissionPercentage", commissionPercentage, "content", content);
    }

    public void openService(int id, String tAG) {
        open(null, ServiceIntroduceFragment.class, "id", id, "tAG", tAG);
    }

    public void openServiceDetail(Object activity, Object opportunityId, Object opportunityId2, Object transferShop) {
        open(activity, ServiceDynamicDetailFragment.class, "opportunity_Id", opportunityId, "opportunityId2", opportunityId2, "transferShop", transferShop);
    }

    public void openServiceFeedback(Object myServiceFragment, Object serviceId, Object pluginId, int sERVICE_FEEDBACK) {
        openForResult(myServiceFragment, ServiceFeedbackFragment.class, sERVICE_FEEDBACK, "PLUGIN_ID", serviceId, "pluginId", pluginId);
    }

    public void openServiceIntroduction(Object p0, Object sERVICE_INTRODUCE) {
        open(p0, ServiceIntroduceFragment.class, "sERVICE_INTRODUCE", sERVICE_INTRODUCE);
    }

    public void openServiceOverview(Object p0, Object shopId, Object sHOP_OFFICIAL_WEB, int sERVICE_OVERVIEW) {
        openForResult(p0, ServiceIntroduceFragment.class, sERVICE_OVERVIEW, "PLUGIN_ID", shopId, "sHOP_OFFICIAL_WEB", sHOP_OFFICIAL_WEB);
    }

    public void openServicePurchase(Object brandManageDynamicListFragment, Object brandInfoId, int rEQUEST_CODE_OPEN_SERVICE) {
        openForResult(brandManageDynamicListFragment, ServiceIntroduceFragment.class, rEQUEST_CODE_OPEN_SERVICE, "PLUGIN_ID", brandInfoId);
    }

    public void openShopInfo(Object p0, Object shopId, Object sHOP_INFO, Object sHOP_INFO2) {
        open(p0, ShopSelectFragment.class, "shop_id", shopId, "sHOP_INFO", sHOP_INFO, "sHOP_INFO2", sHOP_INFO2);
    }

    public void openShopService(Object activity, Object shopId, Object serviceId, Object pluginType) {
        open(activity, ShopSelectFragment.class, "shop_id", shopId, "serviceId", serviceId, "shop_select_type", pluginType);
    }

    public void openSitingDetail(Object p0, Object serviceSourceType, Object id, Object sourceType, Object rEQUEST_SITING_DETAIL) {
        open(p0, ExampleTransferAndSitingDetailFragment.class, "serviceSourceType", serviceSourceType, "example_Id", id, "sourceType", sourceType, "rEQUEST_SITING_DETAIL", rEQUEST_SITING_DETAIL);
    }

    public void postDelayedRefresh(Object p0, Object serviceId, Object pluginId, Object p3) {
        request(ActionCode.Service_Close, "service/get", null, "p0", p0, "id", serviceId, "pluginId", pluginId, "p3", p3);
    }

    public void queryServiceStatus(Fragment fragment, int id, int status) {
        this.status = status;
        request(ActionCode.Service_GetOverview, "service/get", ServiceStatusBean.class, "id", id);
    }

    public void rateService(int serviceId, int p1, String feedbackEditText) {
        request(ActionCode.Service_Rating, "service/get", null, "id", serviceId, "p1", p1, "feedbackEditText", feedbackEditText);
    }

    public void requestChannelInfo(Object findShop) {
        list(ActionCode.Service_ServiceChannelInfo, "service", false, ExpertData.class, "findShop", findShop);
    }

    public void requestChannelList(Object findShop) {
        list(ActionCode.Service_ServiceChannelList, "service", false, ServiceChannelInfoData.class, "findShop", findShop);
    }

    public void requestHomeInfo(int targetId, int sourceType) {
        request(ActionCode.Service_TransferSitingHomeInfo, "service/get", ServiceDetailData.class, "id", targetId, "sourceType", sourceType);
    }

    public void requestHomePageList(Object id, Object serviceId, Object serviceSourceType, Object pageTag) {
        list(ActionCode.Service_ServiceHomePageList, "service", false, SitingHomeLists.class, "id", id, "serviceId", serviceId, "serviceSourceType", serviceSourceType, "pageTag", pageTag);
    }

    public void requestOpenService(int tryId, String tAG) {
        request(ActionCode.Service_Open, "service/get", ServiceOpenViewData.class, "id", tryId, "tAG", tAG);
    }

    public void requestPhone(int targetId) {
        request(ActionCode.Service_GetPhone, "service/get", ServiceContactData.class, "id", targetId);
    }

    public void requestReservationDetails(int reservationId) {
        request(ActionCode.Service_Reservation_Details, "service/get", ReservationDetailsData.class, "id", reservationId);
    }

    public void requestVipReadOpp(int sourceId) {
        request(ActionCode.Service_setVipReadOpp, "service/update", null, "id", sourceId);
    }

    public void reserveService(Object id) {
        list(ActionCode.Service_GetOverview, "service", false, ServiceStatusBean.class, "id", id);
    }

    public void setVipReadOpp(int sourceId, int opportunityId) {
        request(ActionCode.Service_setVipReadOpp, "service/update", null, "id", sourceId, "opportunityId", opportunityId);
    }

    public void showDynamic(Object activity, Object opportunityId) {
        open(activity, ShopDynamicListFragment.class, "shop_id", opportunityId);
    }

    public void startAddAccredit(Object p0, Object opportunityId, int aDD_ACCREDIT) {
        openForResult(p0, EmployeeAddFragment.class, aDD_ACCREDIT, "id", opportunityId);
    }

    public void startChat(Object serviceHistoryFragment, Object serviceId, Object chatId, Object cHAT) {
        open(serviceHistoryFragment, WebFragment.class, "serviceId", serviceId, "chatId", chatId, "cHAT", cHAT);
    }

    public void startDynamicList(Object activity, Object p1, Object serviceSourceType, Object targetId) {
        open(activity, ShopDynamicListFragment.class, "p1", p1, "serviceSourceType", serviceSourceType, "shop_id", targetId);
    }

    public void startServiceActivity(Object p0, Object targetId, Object type, int dEALED_SERVICE) {
        openForResult(p0, ServiceIntroduceFragment.class, dEALED_SERVICE, "PLUGIN_ID", targetId, "type", type);
    }

    public void startTransferInfo(Object p0, Object serviceSourceType, Object id, Object sourceType, Object rEQUEST_TRANSFER_INFO) {
        open(p0, TransferManageFragment.class, "service_action", serviceSourceType, "id", id, "from_type", sourceType, "rEQUEST_TRANSFER_INFO", rEQUEST_TRANSFER_INFO);
    }

    public void startTryService(Object p0, Object shopId, Object sERVICE_RESERVATION, int tRY_SERVICE) {
        openForResult(p0, ServiceIntroduceFragment.class, tRY_SERVICE, "PLUGIN_ID", shopId, "sERVICE_RESERVATION", sERVICE_RESERVATION);
    }

    public void submitOpinion(boolean satisfied, String reasonText, int serviceId) {
        request(ActionCode.Service_Opinion, "service/add", null, "satisfied", satisfied, "reasonText", reasonText, "serviceId", serviceId);
    }

    public void tryService(Object transferShop, Object json) {
        request(ActionCode.Service_TryWithOpportunity, "service/get", TryServiceResult.class, "transferShop", transferShop, "json", json);
    }

    public void tryWithOpportunity(int opportunityId, int p1) {
        request(ActionCode.Service_TryWithOpportunity, "service/get", TryServiceResult.class, "id", opportunityId, "p1", p1);
    }

    public void updateReservationRate(int commissionPercentage) {
        request(ActionCode.Service_UpdateReservationRate, "service/update", null, "commissionPercentage", commissionPercentage);
    }
}
