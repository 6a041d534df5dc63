package com.xw.merchant.controller;

import com.xw.merchant.viewdata.recruitment.RecruitmentShopData;
import com.xw.fwcore.model.TryServiceResult;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.fwcore.data.PhoneResponse;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.recruitment.RecruitmentSearchItemBean;
import com.xw.merchant.view.main.ManagementFragment;
import com.xw.merchant.view.main.PublishFragment;
import com.xw.merchant.view.opportunity.RequirementRecruitmentDetailForExFragment;
import com.xw.merchant.view.service.recruitment.RecruitmentManagementFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentPublishFragment;
import com.xw.merchant.view.service.tabListFragment.RecruitmentResumeListFragment;
import com.xw.merchant.view.shop.ShopAddHalfFragment;
import com.xw.merchant.view.shop.ShopPositionFragment;
import com.xw.merchant.view.shop.ShopSelectFragment;
import com.xw.merchant.view.sign.payselect.PaySelectOpenServiceFragment;
import com.xw.merchant.viewdata.recruitment.NewRecruitmentDetailViewData;
import com.xw.merchant.viewdata.recruitment.RecrPositionDetailViewData;
import com.xw.merchant.viewdata.recruitment.RecruitmentPayInfo;
import com.xw.merchant.viewdata.recruitment.ResumeDetailData;
import com.xw.merchant.viewdata.recruitment.ResumeViewData;
import com.xw.merchant.viewdata.search.RecruitmentSearchListViewData;
import com.xw.merchant.viewdata.sign.ServiceQuoteData;
import java.util.LinkedHashMap;
import org.json.JSONObject;

/**
 * Controller -- Recruitment：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class RecruitmentController extends ControllerBase {

    private static final RecruitmentController INSTANCE = new RecruitmentController();

    public static RecruitmentController getInstance() {
        return INSTANCE;
    }

    public void addPosition(int p0, LinkedHashMap<String,Object> map) {
        request(ActionCode.New_Recruitment_AddRecrPosition, "new/add", null, "p0", p0, "map", map);
    }

    public void createShop(JSONObject shop) {
        request(ActionCode.Recruitment_CreateShop, "shop/add", TryServiceResult.class, "shop", shop);
    }

    public void deliverResume(int resumeId, int jobId) {
        request(ActionCode.New_Recruitment_Delivery_Add, "new/add", null, "resumeId", resumeId, "jobId", jobId);
    }

    public void editPosition(Object p0, Object shopId, Object recruitmentPosInfoViewData, Object eDIT_RECRUITMENT) {
        request(ActionCode.New_Recruitment_GetRecrPositionDetail, "new/update", NewRecruitmentDetailViewData.class, "p0", p0, "id", shopId, "recruitmentPosInfoViewData", recruitmentPosInfoViewData, "eDIT_RECRUITMENT", eDIT_RECRUITMENT);
    }

    public void endRecruit(int recruitmentId, int requestKey) {
        request(ActionCode.New_Recruitment_EndRecrPosition, "new/get", null, "id", recruitmentId, "requestKey", requestKey);
    }

    public void endRecruitPosition(Object id, Object fragmentTag) {
        request(ActionCode.New_Recruitment_EndRecrPosition, "new/get", null, "id", id, "fragmentTag", fragmentTag);
    }

    public void getPositionDetail(Object id, Object p1) {
        request(ActionCode.New_Recruitment_GetRecrPositionDetail, "new/get", NewRecruitmentDetailViewData.class, "id", id, "p1", p1);
    }

    public void gotoEditPosition(Object p0, Object statusCode, Object data, Object eDIT_POSITION) {
        open(p0, ShopPositionFragment.class, "statusCode", statusCode, "data", data, "eDIT_POSITION", eDIT_POSITION);
    }

    public void gotoOpenMember(Object positionManagementListFragment, Object id, Object recruitment, Object oPEN_MEMBER) {
        open(positionManagementListFragment, PaySelectOpenServiceFragment.class, "CONTRACT_ID", id, "recruitment", recruitment, "oPEN_MEMBER", oPEN_MEMBER);
    }

    public void gotoPositionDetail(Activity activity, int id) {
        open(activity, ShopPositionFragment.class, "id", id);
    }

    public void gotoRecruitmentDetail(Activity activity, int id) {
        open(activity, RequirementRecruitmentDetailForExFragment.class, "opportunity_Id", id);
    }

    public void gotoResumeDetail(Object activity, Object resumeId, Object recordId) {
        open(activity, ResumeDetailFragment.class, "resumeId", resumeId, "recordId", recordId);
    }

    public void gotoResumeList(Object activity, Object p1, Object id, Object positionId, Object shopId) {
        open(activity, RecruitmentResumeListFragment.class, "p1", p1, "requirement_id", id, "shop_id", positionId, "shopId", shopId);
    }

    public void handleRecruitment(Object resumeId, Object jobId, Object code, Object notification, Object p4) {
        list(ActionCode.Recruitment_Handle, "recruitment", false, ResumeViewData.class, "resumeId", resumeId, "jobId", jobId, "code", code, "notification", notification, "p4", p4);
    }

    public void handleResume(Object opportunityId, Object recommendId, Object code, Object buildSubmitReason, Object p4) {
        list(ActionCode.Recruitment_Handle, "recruitment", false, ResumeViewData.class, "opportunityId", opportunityId, "recommendId", recommendId, "code", code, "buildSubmitReason", buildSubmitReason, "p4", p4);
    }

    public void loadDetail(int recruitmentId, int requestKey) {
        request(ActionCode.New_Recruitment_GetRecrPositionDetail, "new/get", NewRecruitmentDetailViewData.class, "id", recruitmentId, "requestKey", requestKey);
    }

    public void loadFilters() {
        list(ActionCode.Recruitment_ResumeManageFilters, "recruitment", false, SortConstans.class);
    }

    public void loadMorePositionList(int p0, int statusCode, int p2, int shopId, String fragmentTag) {
        request(ActionCode.New_Recruitment_GetRecrPositionDetail, "new/get", NewRecruitmentDetailViewData.class, "p0", p0, "statusCode", statusCode, "p2", p2, "id", shopId, "fragmentTag", fragmentTag);
    }

    public void loadMoreRecruitmentList(Object toJSONObject) {
        list(ActionCode.Recruitment_List_Search, "recruitment", true, RecruitmentSearchItemBean.class, "toJSONObject", toJSONObject);
    }

    public void loadMoreResumeList(Object userType, Object requirementId, Object shopId, Object tag, Object status) {
        list(ActionCode.Recruitment_ResumeList, "recruitment", true, ResumeViewData.class, "userType", userType, "requirementId", requirementId, "shopId", shopId, "tag", tag, "status", status);
    }

    public void loadPositionDetail(int positionId) {
        request(ActionCode.Recruitment_GetRecrPositionDetail, "recruitment/get", RecrPositionDetailViewData.class, "id", positionId);
    }

    public void loadPositionList(int p0, int statusCode, int p2, int shopId, String fragmentTag) {
        request(ActionCode.New_Recruitment_GetRecrPositionDetail, "new/get", NewRecruitmentDetailViewData.class, "p0", p0, "statusCode", statusCode, "p2", p2, "id", shopId, "fragmentTag", fragmentTag);
    }

    public void loadResumeDetail(int resumeId, int positionId) {
        request(ActionCode.Recruitment_ResumeDetail, "recruitment/get", ResumeDetailData.class, "id", resumeId, "positionId", positionId);
    }

    public void loadResumeList(Object userType, Object requirementId, Object shopId, Object tag, Object status) {
        list(ActionCode.Recruitment_ResumeList, "recruitment", false, ResumeViewData.class, "userType", userType, "requirementId", requirementId, "shopId", shopId, "tag", tag, "status", status);
    }

    public void loadResumes(Object p0, Object tag, Object all, Object p3, Object p4, Object p5) {
        list(ActionCode.New_Recruitment_Received_ResumeList, "new", false, ResumeViewData.class, "p0", p0, "tag", tag, "all", all, "p3", p3, "p4", p4, "p5", p5);
    }

    public void loadShop(int shopId) {
        request(ActionCode.Recruitment_getShop, "shop/get", RecruitmentShopData.class, "id", shopId);
    }

    public void openAddShop(RecruitmentManagementFragment recruitmentManagementFragment, int p1, int aDD_SHOP_FOR_PUBLISH_REQUEST) {
        openForResult(recruitmentManagementFragment, ShopAddHalfFragment.class, aDD_SHOP_FOR_PUBLISH_REQUEST, "city_id", p1);
    }

    public void openCreateShop(Object p0, Object p1, int cREATE_SHOP) {
        openForResult(p0, ShopSelectFragment.class, cREATE_SHOP, "p1", p1);
    }

    public void openPositionPage(Object activity, Object p1, Object id, Object positionId, Object shopId) {
        open(activity, ShopPositionFragment.class, "p1", p1, "id", id, "positionId", positionId, "shopId", shopId);
    }

    public void openPublishPosition(Object recruitmentManagementFragment, Object p1, Object p2, int pUBLISH_POSITION_REQUEST) {
        openForResult(recruitmentManagementFragment, PublishFragment.class, pUBLISH_POSITION_REQUEST, "p1", p1, "p2", p2);
    }

    public void openPublishRecruitment(Object p0, Object p1, Object p2, int pUBLISH_RECRUITMENT) {
        openForResult(p0, RecruitmentPublishFragment.class, pUBLISH_RECRUITMENT, "p1", p1, "p2", p2);
    }

    public void openRecruitmentDetail(Activity activity, int id) {
        open(activity, RequirementRecruitmentDetailForExFragment.class, "opportunity_Id", id);
    }

    public void openRecruitmentList(Activity activity) {
        open(activity, RecruitmentResumeListFragment.class);
    }

    public void openRecruitmentList(FragmentActivity activity) {
        open(activity, RecruitmentResumeListFragment.class);
    }

    public void openRecruitmentPositionList(RecruitmentManagementFragment recruitmentManagementFragment, int p1) {
        open(recruitmentManagementFragment, RecruitmentResumeListFragment.class, "status", p1);
    }

    public void openResumeDetail(FragmentActivity attachedActivity, int resumeId, int posId) {
        open(attachedActivity, ResumeDetailFragment.class, "resumeId", resumeId, "posId", posId);
    }

    public void openResumeManagement(FragmentActivity activity, int p1, int p2, int p3, int p4) {
        open(activity, ManagementFragment.class, "shop_select_type", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public void reRecruit(int recruitmentId, int requestKey) {
        request(ActionCode.New_Recruitment_ReRecrPosition, "new/get", null, "id", recruitmentId, "requestKey", requestKey);
    }

    public void reRecruitPosition(Object id, Object fragmentTag) {
        request(ActionCode.New_Recruitment_ReRecrPosition, "new/get", null, "id", id, "fragmentTag", fragmentTag);
    }

    public void refreshPosition(int recruitmentId, int requestKey) {
        request(ActionCode.New_Recruitment_RefreshRecrPosition, "new/get", null, "id", recruitmentId, "requestKey", requestKey);
    }

    public void refreshRecruitmentList(Object toJSONObject) {
        list(ActionCode.Recruitment_List_Search, "recruitment", false, RecruitmentSearchItemBean.class, "toJSONObject", toJSONObject);
    }

    public void requestCityPhone(Object cityId, Object className) {
        request(ActionCode.New_Recruitment_Get_City_Phone, "new/get", PhoneResponse.class, "id", cityId, "className", className);
    }

    public void requestPayInfo(int recruitId) {
        request(ActionCode.Recruitment_GetPayInfo, "recruitment/get", RecruitmentPayInfo.class, "id", recruitId);
    }

    public void requestPrices(int recruitmentId) {
        request(ActionCode.Recruitment_GetPrices, "recruitment/get", ServiceQuoteData.class, "id", recruitmentId);
    }

    public void searchRecruitments(Object pageTag, Object cityId, Object latitude, Object longitude) {
        list(ActionCode.New_Recrutiment_Search_List, "new", false, RecruitmentSearchListViewData.class, "pageTag", pageTag, "cityId", cityId, "latitude", latitude, "longitude", longitude);
    }

    public void sendInvitation(Object resumeId, Object number, Object value, Object xwm_service_add_re_interview, Object p4) {
        request(ActionCode.Recruitment_ResumeDetail, "recruitment/add", ResumeDetailData.class, "resumeId", resumeId, "number", number, "value", value, "xwm_service_add_re_interview", xwm_service_add_re_interview, "p4", p4);
    }

    public void sendSms(int resumeId, int jobId, String year, String month, String day, String hour, String minute, String content) {
        request(ActionCode.Recruitment_SendSms, "recruitment/add", null, "resumeId", resumeId, "jobId", jobId, "year", year, "month", month, "day", day, "hour", hour, "minute", minute, "content", content);
    }

    public void sendSmsInvitation(Object p0, Object resumeId, Object number, Object rESUME_DETAIL) {
        request(ActionCode.Recruitment_ResumeDetail, "recruitment/add", ResumeDetailData.class, "p0", p0, "resumeId", resumeId, "number", number, "rESUME_DETAIL", rESUME_DETAIL);
    }

    public void submitRecruitment(Object p0, Object recruitmentId, Object cycle, Object longValue, Object rEQUEST_OPEN_MEMBER) {
        request(ActionCode.Recruitment_GetPrices, "recruitment/add", ServiceQuoteData.class, "p0", p0, "recruitmentId", recruitmentId, "cycle", cycle, "longValue", longValue, "rEQUEST_OPEN_MEMBER", rEQUEST_OPEN_MEMBER);
    }

    public void updatePosition(int id, LinkedHashMap<String,Object> map) {
        request(ActionCode.New_Recruitment_UpdateRecrPosition, "new/update", null, "id", id, "map", map);
    }

    public void updateShop(int shopId, JSONObject shop) {
        request(ActionCode.Recruitment_UpdateShop, "shop/update", null, "id", shopId, "shop", shop);
    }
}
