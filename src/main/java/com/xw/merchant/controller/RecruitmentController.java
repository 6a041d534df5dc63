/*
 * Turns recruitment actions into server requests and page openings through one shared instance.
 * Writes go to the recruitment, delivery, shop, sms and contract paths, and recruitment/update
 * serves edit, refresh, end and re-recruit, told apart by action code and the fields sent. Paged
 * lists come in refresh and load-more pairs. searchRecruitments and submitRecruitment chain a
 * second step onto the response: one builds view data and broadcasts it, the other opens the
 * payment page with the new contract id, so payment follows contract creation. Page openers pack
 * ids and modes into named arguments.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.common.constant.PluginType;
import com.xw.common.constant.PublishStatus;
import com.xw.fwcore.data.CityPhoneData;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RecruitmentStage;
import com.xw.merchant.protocolbean.recruitment.NewRecruitmentDetailBean;
import com.xw.merchant.protocolbean.recruitment.NewRecruitmentShopInfoItemBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentPayResultBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentSearchItemBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentShopBean;
import com.xw.merchant.protocolbean.recruitment.ResumeDetailBean;
import com.xw.merchant.protocolbean.recruitment.ResumeItemBean;
import com.xw.merchant.view.service.recommendhandle.HandleRecruitmentFragment;
import com.xw.merchant.view.service.recommendhandle.SmsInvitationFragment;
import com.xw.merchant.view.service.recruitment.PositionManagementListFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentInfoFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentInfoListFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentPositionInfoFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentPublishFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentResumeManageFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentShopActivity;
import com.xw.merchant.view.sign.payselect.PaySelectOpenServiceFragment;
import com.xw.merchant.view.sign.quote.SignQuoteFragment;
import com.xw.merchant.viewdata.recruitment.NewRecruitmentDetailViewData;
import com.xw.merchant.viewdata.recruitment.RecrPositionDetailViewData;
import com.xw.merchant.viewdata.recruitment.RecruitmentPayInfo;
import com.xw.merchant.viewdata.recruitment.RecruitmentPosInfoViewData;
import com.xw.merchant.viewdata.recruitment.RecruitmentPosItemViewData;
import com.xw.merchant.viewdata.recruitment.RecruitmentResumeData;
import com.xw.merchant.viewdata.recruitment.RecruitmentShopData;
import com.xw.merchant.viewdata.recruitment.ResumeDetailData;
import com.xw.merchant.viewdata.recruitment.ResumeViewData;
import com.xw.merchant.viewdata.search.RecruitmentSearchListViewData;
import com.xw.merchant.viewdata.sign.ServiceQuoteData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller -- 招聘：招聘职位（recruitment 记录：店铺、职位、状态 1 招聘中 2 已结束）的发布、修改、刷新、结束，
 * 职位的搜索与列表；简历（resume 记录）与投递（delivery 记录：resumeId、recruitmentId、阶段 stage），
 * 处理简历（改阶段）、面试短信；招聘用的店铺（shop 记录）；招聘服务的报价与开通；及招聘各页面。
 * key_data、tag、status（阶段）只随结果带回，界面据此认领
 */
public class RecruitmentController extends ControllerBase {

    /** 职位状态 */
    private static final int RECRUITING = 1;
    /**
     * Written by endRecruitPosition; addPosition and reRecruitPosition write RECRUITING (1)
     * instead, and both search lists filter on RECRUITING.
     */
    private static final int ENDED = 2;

    /**
     * Eager single instance; the static page openers below reach the base class through it because
     * they run without an instance.
     */
    private static final RecruitmentController INSTANCE = new RecruitmentController();

    public static RecruitmentController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 职位 ------------------------------ //

    /** 发布职位（字段为发布页填好的值） */
    public void addPosition(int shopId, LinkedHashMap<String, Object> position) {
        // The filled-in fields travel as a map under FIELDS, and status is set to RECRUITING so a
        // new position starts open.
        request(ActionCode.New_Recruitment_AddRecrPosition, "recruitment/add", null, FIELDS, position, "status", RECRUITING);
    }

    public void updatePosition(int recruitmentId, LinkedHashMap<String, Object> position) {
        // Only the map's fields plus the id are sent; status is not part of this update.
        request(ActionCode.New_Recruitment_UpdateRecrPosition, "recruitment/update", null, FIELDS, position,
                "id", recruitmentId);
    }

    /** 职位详情（管理）；key 随结果以 key_data 带回 */
    public void loadDetail(int recruitmentId, int key) {
        // Same path as loadPositionDetail, but delivered under a different action code and parsed
        // into a different view type.
        request(ActionCode.New_Recruitment_GetRecrPositionDetail, "recruitment/get", NewRecruitmentDetailViewData.class,
                NewRecruitmentDetailBean.class, "id", recruitmentId, "key_data", echo(key));
    }

    /** 职位详情（公开） */
    public void loadPositionDetail(int recruitmentId) {
        request(ActionCode.Recruitment_GetRecrPositionDetail, "recruitment/get", RecrPositionDetailViewData.class,
                "id", recruitmentId);
    }

    public void refreshPosition(int recruitmentId, int key) {
        // Refreshing is an update whose only field is refreshTime, the device clock from
        // System.currentTimeMillis() at call time.
        request(ActionCode.New_Recruitment_RefreshRecrPosition, "recruitment/update", null, "id", recruitmentId,
                "refreshTime", System.currentTimeMillis(), "key_data", echo(key));
    }

    /** 结束招聘；key 随结果带回 */
    public void endRecruitPosition(int recruitmentId, int key) {
        // Sets status to ENDED (2); reRecruitPosition sends RECRUITING (1) to the same path, so
        // the two calls undo each other on one record.
        request(ActionCode.New_Recruitment_EndRecrPosition, "recruitment/update", null, "id", recruitmentId,
                "status", ENDED, "key_data", echo(key));
    }

    /** 重新招聘 */
    public void reRecruitPosition(int recruitmentId, int key) {
        request(ActionCode.New_Recruitment_ReRecrPosition, "recruitment/update", null, "id", recruitmentId,
                "status", RECRUITING, "key_data", echo(key));
    }

    /** 我的职位：status 为职位状态（0 全部），shopId 为店铺（0 全部）；tag 随结果带回 */
    public void loadPositionList(int type, int status, int positionId, int shopId, String tag) {
        // Limits the list to the caller's own positions (mine true), filtered by status and
        // shopId; the tag goes under TAG.
        list(ActionCode.New_Recruitment_Being_Recruited_List, "recruitment", false, RecruitmentPosItemViewData.class,
                NewRecruitmentDetailBean.class, "mine", true, "status", status, "shopId", shopId, TAG, tag);
    }

    public void loadMorePositionList(int type, int status, int positionId, int shopId, String tag) {
        // Identical to loadPositionList except the third argument is true.
        list(ActionCode.New_Recruitment_Being_Recruited_List, "recruitment", true, RecruitmentPosItemViewData.class,
                NewRecruitmentDetailBean.class, "mine", true, "status", status, "shopId", shopId, TAG, tag);
    }

    /** 招聘信息的搜索（RecruitmentQueryObject 的 JSON） */
    public void refreshRecruitmentList(JSONObject query) {
        // The query JSON is sent under FIELDS together with status RECRUITING.
        list(ActionCode.Recruitment_List_Search, "recruitment", false, RecruitmentSearchItemBean.class, FIELDS, query,
                "status", RECRUITING);
    }

    public void loadMoreRecruitmentList(JSONObject query) {
        // Identical to refreshRecruitmentList except the third argument is true.
        list(ActionCode.Recruitment_List_Search, "recruitment", true, RecruitmentSearchItemBean.class, FIELDS, query,
                "status", RECRUITING);
    }

    /** 招聘首页：该城市招聘中的职位；pageTag 随结果以 status 带回 */
    public void searchRecruitments(final String pageTag, int cityId, double latitude, double longitude) {
        // requestThen hands the decoded Map to done, which builds the view data itself; pageTag is
        // final so the anonymous Then can capture it.
        requestThen(ActionCode.New_Recrutiment_Search_List, "recruitment/list", null, Map.class, new Then() {
            @Override
            public void done(Object data) {
                RecruitmentSearchListViewData result = new RecruitmentSearchListViewData();
                // Expects the response map to hold a list entry; each element is converted with
                // bean into a RecruitmentSearchItemBean and appended in server order.
                for (Object item : (List<?>) ((Map<?, ?>) data).get("list")) {
                    result.items.add(bean(item, RecruitmentSearchItemBean.class));
                }
                // Broadcast under the same action code with pageTag in the bundle as status, so a
                // page sharing this code can tell which results are its own.
                broadcastSuccess(ActionCode.New_Recrutiment_Search_List, result, bundle("status", pageTag));
            }
        }, "cityId", cityId, "status", RECRUITING, "location", location(latitude, longitude), "status", echo(pageTag));
    }

    /** 所在位置（按距离排序用） */
    private static Map<String, Object> location(double latitude, double longitude) {
        // A fresh map per call holding two keys; for example (31.2, 121.5) yields latitude 31.2
        // and longitude 121.5, sent as the location argument.
        Map<String, Object> location = new HashMap<String, Object>();
        location.put("latitude", latitude);
        location.put("longitude", longitude);
        return location;
    }

    // ------------------------------ 简历 ------------------------------ //

    /** 投递到某职位的简历的详情（投递记录，带简历与职位） */
    public void loadResumeDetail(int resumeId, int recruitmentId) {
        // Finds the delivery record by the pair of resume and position rather than by a delivery
        // id.
        request(ActionCode.Recruitment_ResumeDetail, "delivery/get", ResumeDetailData.class, ResumeDetailBean.class,
                "resumeId", resumeId, "recruitmentId", recruitmentId);
    }

    /** 投递到本账号某职位（requirementId）的简历，按阶段；tag 随结果带回 */
    public void loadResumeList(int userType, int requirementId, int shopId, String tag, RecruitmentStage stage) {
        // The stage's code is the filter value, while the RecruitmentStage itself goes through
        // echo under status.
        list(ActionCode.Recruitment_ResumeList, "delivery", false, ResumeViewData.class, ResumeItemBean.class,
                "mine", true, "recruitmentId", requirementId, "shopId", shopId, "stage", stage.getCode(),
                "status", echo(stage), TAG, tag);
    }

    public void loadMoreResumeList(int userType, int requirementId, int shopId, String tag, RecruitmentStage stage) {
        // Identical to loadResumeList except the third argument is true.
        list(ActionCode.Recruitment_ResumeList, "delivery", true, ResumeViewData.class, ResumeItemBean.class,
                "mine", true, "recruitmentId", requirementId, "shopId", shopId, "stage", stage.getCode(),
                "status", echo(stage), TAG, tag);
    }

    /** 我收到的简历 */
    public void loadResumes(int type, String tag, RecruitmentStage stage, int recruitmentId, String keyword, int shopId) {
        // Uses the same delivery filters as loadResumeList plus keyword, under its own action
        // code.
        list(ActionCode.New_Recruitment_Received_ResumeList, "delivery", false, ResumeViewData.class, ResumeItemBean.class,
                "mine", true, "stage", stage.getCode(), "recruitmentId", recruitmentId, "keyword", keyword,
                "shopId", shopId, "status", echo(stage), TAG, tag);
    }

    /** 简历管理的筛选：我的招聘店铺 */
    public void loadFilters() {
        // Fetches the caller's shops (mine true) through listInto, filling RecruitmentResumeData
        // from NewRecruitmentShopInfoItemBean items for the filter choices.
        listInto(ActionCode.Recruitment_ResumeManageFilters, "shop", RecruitmentResumeData.class,
                NewRecruitmentShopInfoItemBean.class, "mine", true);
    }

    /** 投递简历 */
    public void deliverResume(int resumeId, int recruitmentId) {
        // A new delivery always starts at the NotYet stage; later stages are written by
        // handleRecruitment or handleResume.
        request(ActionCode.New_Recruitment_Delivery_Add, "delivery/add", null, "resumeId", resumeId,
                "recruitmentId", recruitmentId, "stage", RecruitmentStage.NotYet.getCode());
    }

    /** 处理投递的简历：把阶段改为 stage，notification 为通知内容；tag 随结果带回 */
    public void handleRecruitment(int resumeId, int recruitmentId, int stage, String notification, String tag) {
        // The changes go in a nested map sent as set, while resumeId and recruitmentId pick the
        // delivery; handleTime is the device clock at call time.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("stage", stage);
        values.put("notification", notification);
        values.put("handleTime", System.currentTimeMillis());
        request(ActionCode.Recruitment_Handle, "delivery/update", null, "resumeId", resumeId, "recruitmentId", recruitmentId,
                "set", values, TAG, tag);
    }

    /** 处理投递到职位（opportunityId）的简历（recommendId）：action 为处理后的阶段，reason 为处理说明 */
    public void handleResume(int opportunityId, int recommendId, int action, String reason, String tag) {
        // Same update as handleRecruitment, but the reason is stored as handleRemark instead of
        // notification, and recommendId is sent as the resume and opportunityId as the position.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("stage", action);
        values.put("handleRemark", reason);
        values.put("handleTime", System.currentTimeMillis());
        request(ActionCode.Recruitment_Handle, "delivery/update", null, "resumeId", recommendId,
                "recruitmentId", opportunityId, "set", values, TAG, tag);
    }

    /** 处理简历（面试、录用、不合适）：打开处理页选择原因 */
    public void handleResume(Fragment fragment, int resumeId, int recruitmentId, String positions, RecruitmentStage stage,
            int requestCode) {
        // Only opens the page with position, resume, position text and stage as arguments; no
        // request is sent here.
        openForResult(fragment, HandleRecruitmentFragment.class, requestCode, BundleKeys.OPPORTUNITY_ID, recruitmentId,
                BundleKeys.RECOMMEND_ID, resumeId, BundleKeys.EXTRA_TEXT, positions, "HANDLE_TYPE", stage);
    }

    /** 发面试短信：面试时间与内容 */
    public void sendSms(int resumeId, int recruitmentId, String year, String month, String day, String hour,
            String minute, String content) {
        // interviewTime is joined verbatim as year-month-day hour:minute; no padding is added, so
        // a minute of "5" stays "5".
        request(ActionCode.Recruitment_SendSms, "sms/add", null, "resumeId", resumeId, "recruitmentId", recruitmentId,
                "interviewTime", year + "-" + month + "-" + day + " " + hour + ":" + minute, "content", content);
    }

    /** 面试短信页 */
    public void sendSmsInvitation(Fragment fragment, int resumeId, int recruitmentId, int requestCode) {
        // The position goes under KEY_ID and the resume under KEY_SECOND_ID, the reverse of the
        // parameter order.
        openForResult(fragment, SmsInvitationFragment.class, requestCode, BundleKeys.KEY_ID, recruitmentId,
                BundleKeys.KEY_SECOND_ID, resumeId);
    }

    // ------------------------------ 店铺 ------------------------------ //

    public void createShop(JSONObject shop) {
        // requestValue reads the id field of the response into a TryServiceResult.
        requestValue(ActionCode.Recruitment_CreateShop, "shop/add", "id", TryServiceResult.class, FIELDS, shop);
    }

    public void updateShop(int shopId, JSONObject shop) {
        // Sends the shop JSON under FIELDS with the id that selects the record.
        request(ActionCode.Recruitment_UpdateShop, "shop/update", null, FIELDS, shop, "id", shopId);
    }

    public void loadShop(int shopId) {
        request(ActionCode.Recruitment_getShop, "shop/get", RecruitmentShopData.class, RecruitmentShopBean.class,
                "id", shopId);
    }

    // ------------------------------ 服务、电话 ------------------------------ //

    /** 城市的客服电话；tag 随结果带回 */
    public void requestCityPhone(int cityId, String tag) {
        // Reads only the phone field of the city record, as CityPhoneData.
        requestValue(ActionCode.New_Recruitment_Get_City_Phone, "city/get", "phone", CityPhoneData.class, "id", cityId,
                TAG, tag);
    }

    /** 当前用户所在城市的客服电话 */
    public void requestCityPhone(String userId, String tag) {
        // The city comes from AccountController's current city id, not from the arguments;
        // otherwise the request matches the int overload.
        requestValue(ActionCode.New_Recruitment_Get_City_Phone, "city/get", "phone", CityPhoneData.class,
                "id", AccountController.getInstance().getCityId(), TAG, tag);
    }

    /** 招聘服务的报价 */
    public void requestPrices(int recruitmentId) {
        // The quote is requested by plugin id alone, PluginType.Recruitment.
        request(ActionCode.Recruitment_GetPrices, "servicequote/get", ServiceQuoteData.class,
                "pluginId", PluginType.Recruitment.getValue());
    }

    /** 开通招聘服务：建立待支付的合同，再去选择支付方式 */
    public void submitRecruitment(final Fragment fragment, int recruitmentId, int cycle, long price, final int requestCode) {
        // Creates the contract first; the payment page is opened only from done, after the server
        // has returned the contract. fragment and requestCode are final so the anonymous Then can
        // capture them.
        requestThen(ActionCode.Contract_Create, "contract/add", "id", TryServiceResult.class, new Then() {
            @Override
            public void done(Object data) {
                // The new contract id, read with getValue(), becomes the payment page's
                // CONTRACT_ID.
                openForResult(fragment, PaySelectOpenServiceFragment.class, requestCode, "CONTRACT_ID",
                        ((TryServiceResult) data).getValue());
            }
        }, "targetId", recruitmentId, "pluginId", PluginType.Recruitment.getValue(), "cycle", cycle, "price", price);
    }

    /** 招聘服务的支付结果 */
    public void requestPayInfo(int recruitmentId) {
        // Finds the caller's own contract (mine true) by target position and the recruitment
        // plugin id.
        request(ActionCode.Recruitment_GetPayInfo, "contract/get", RecruitmentPayInfo.class, RecruitmentPayResultBean.class,
                "targetId", recruitmentId, "pluginId", PluginType.Recruitment.getValue(), "mine", true);
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 发布职位 */
    public void openPublishRecruitment(Fragment fragment, int fromType, RecruitmentPosInfoViewData position, int requestCode) {
        // KEY_MODE is 0 when position is null (a new post) and 1 when an existing position is
        // passed for editing; the same object also goes under recruitment_pos_info.
        openForResult(fragment, RecruitmentPublishFragment.class, requestCode, "from_type", fromType,
                BundleKeys.KEY_MODE, position == null ? 0 : 1, "recruitment_pos_info", position);
    }

    public void editPosition(Fragment fragment, int shopId, RecruitmentPosInfoViewData position, int requestCode) {
        // Reuses the publish page with fromType 0; the mode follows from whether position is null.
        openPublishRecruitment(fragment, 0, position, requestCode);
    }

    /** 我的职位详情（管理） */
    public void gotoPositionDetail(Fragment fragment, int status, int recruitmentId, PublishStatus publishStatus,
            int requestCode) {
        // The status goes under key_data, the key the detail requests echo back, and the publish
        // status under recruitmentListStatus.
        openForResult(fragment, RecruitmentPositionInfoFragment.class, requestCode, "id", recruitmentId, "key_data", status,
                "recruitmentListStatus", publishStatus);
    }

    /** 职位详情（公开） */
    public static void openRecruitmentDetail(Activity activity, int recruitmentId) {
        // Static, so it calls the base open through INSTANCE.
        INSTANCE.open(activity, RecruitmentInfoFragment.class, BundleKeys.POSITION_ID, recruitmentId);
    }

    /** 招聘信息列表 */
    public static void openRecruitmentList(Activity activity) {
        INSTANCE.open(activity, RecruitmentInfoListFragment.class);
    }

    /** 我的职位管理 */
    public void openRecruitmentPositionList(Fragment fragment, int fromType) {
        open(fragment, PositionManagementListFragment.class, BundleKeys.PARAM_ID, fromType);
    }

    /** 某职位的简历管理：listType 为列表类别，tab 为打开的阶段页 */
    public void gotoResumeList(Activity activity, int tab, int recruitmentId, int positionId, int shopId) {
        // Delegates to openResumeManagement with listType fixed at 0.
        openResumeManagement(activity, 0, tab, recruitmentId, shopId);
    }

    public void openResumeManagement(Activity activity, int listType, int tab, int recruitmentId, int shopId) {
        // recruitmentId is passed as requirement_id, the same id loadResumeList takes as
        // requirementId.
        open(activity, RecruitmentResumeManageFragment.class, BundleKeys.LIST_TYPE, listType, "tabposition", tab,
                "requirement_id", recruitmentId, "shop_id", shopId);
    }

    /** 简历详情 */
    public void openResumeDetail(Activity activity, int resumeId, int recruitmentId) {
        open(activity, ResumeDetailFragment.class, BundleKeys.RESUME_ID, resumeId, BundleKeys.POSITION_ID, recruitmentId);
    }

    /** 新建招聘用的店铺；店铺页按 "tag"（即请求码）给出对应的结果码 */
    public void openAddShop(Fragment fragment, int shopId, int requestCode) {
        openForResult(fragment, RecruitmentShopActivity.class, requestCode, "shop_id", shopId, "tag", requestCode);
    }

    /** 开通招聘服务：选择周期签约 */
    public void gotoOpenMember(Fragment fragment, int recruitmentId, PluginType pluginType, int requestCode) {
        // The same recruitmentId goes under three keys, opportunity_Id, KEY_TARGET_ID and
        // KEY_RECRUITMENT_ID.
        openForResult(fragment, SignQuoteFragment.class, requestCode, "opportunity_Id", recruitmentId,
                BundleKeys.KEY_TARGET_ID, recruitmentId, BundleKeys.KEY_RECRUITMENT_ID, recruitmentId, "PLUGIN_ID", pluginType);
    }
}
