/*
 * Covers franchise intentions from both sides: the user creates, edits, deletes and lists their
 * own intention, while a brand reads intentions, reads its contact details and records that it has
 * contacted someone. Requests use the inherited FIELDS marker to pass a JSON object or map as a
 * block of fields, and TAG to pass a caller tag that comes back with the result. Several calls
 * share an action code: both getLeagueList overloads use League_List, and getContactInfo and
 * recordContact both use League_Contact with the same view data. Listeners therefore need the tag
 * or their own state to tell these results apart.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.data.ViewData;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.league.LeagueContactBean;
import com.xw.merchant.protocolbean.league.LeagueInfoBean;
import com.xw.merchant.protocolbean.league.LeagueListItemBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityItemBean;
import com.xw.merchant.view.mypublish.EditLeagueFragment;
import com.xw.merchant.view.mypublish.MyPublishLeagueFragment;
import com.xw.merchant.view.publish.PublishLeagueFragment;
import com.xw.merchant.view.service.merchants.BrandManageDynamicListFragment;
import com.xw.merchant.view.service.merchants.IntentionDynamicListFragment;
import com.xw.merchant.viewdata.league.IntentionContactViewData;
import com.xw.merchant.viewdata.league.IntentionViewData;
import com.xw.merchant.viewdata.league.LeagueViewData;
import com.xw.merchant.viewdata.league.MerchantDetailViewData;

import org.json.JSONObject;

import java.util.Map;

/**
 * Controller -- 加盟：加盟意向（league 记录：想加盟的人、意向的品牌 brandId、联系与否）的发布、修改、删除、详情与列表，
 * 品牌方查看意向、联系意向人，及相关页面。tag 随结果带回，界面据此认领
 */
public class LeagueController extends ControllerBase {

    private static final LeagueController INSTANCE = new LeagueController();

    public static LeagueController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 我的加盟意向 ------------------------------ //

    /** 发布加盟意向：结果为其 id */
    public void createLeague(String mobile, String contact, JSONObject league) {
        // requestValue extracts the "id" field of the response as the result. The JSON fields of
        // the intention are sent together with the mobile and contact given here.
        requestValue(ActionCode.League_Create, "league/add", "id", TryServiceResult.class, FIELDS, league,
                "mobile", mobile, "contact", contact);
    }

    public void updateLeague(int leagueId, JSONObject league) {
        // The whole edited JSON object goes as fields, and the id is added alongside it to name
        // the record to change.
        request(ActionCode.League_Update, "league/update", ViewData.class, FIELDS, league, "id", leagueId);
    }

    public void deleteLeague(int leagueId) {
        // Passes null where a result class goes, so only success or failure reaches the listener.
        request(ActionCode.League_Delete, "league/delete", null, "id", leagueId);
    }

    public void getLeagueDetail(int leagueId) {
        request(ActionCode.League_Detail, "league/get", LeagueViewData.class, LeagueInfoBean.class, "id", leagueId);
    }

    public void loadMyPublishList() {
        // This list call passes only the item bean and no view data class, and the "mine" flag
        // narrows it to the user's own records.
        list(ActionCode.My_Publish_League_List, "league", false, OpportunityItemBean.class, "mine", true);
    }

    public void loadMoreMyPublishList() {
        list(ActionCode.My_Publish_League_List, "league", true, OpportunityItemBean.class, "mine", true);
    }

    /** 某用户（userId）的加盟意向（界面看是否有） */
    public void getLeagueList(String userId) {
        list(ActionCode.League_List, "league", false, IntentionViewData.class, LeagueListItemBean.class, "userId", userId);
    }

    /** 加盟意向列表：params 为条件（LeagueListRequest 的参数） */
    public void getLeagueList(Map<String, Object> params, String tag) {
        // The caller's map is sent as a block of fields and the tag rides along, so two screens
        // listening on League_List can each keep only the results they asked for.
        list(ActionCode.League_List, "league", false, IntentionViewData.class, LeagueListItemBean.class, FIELDS, params,
                TAG, tag);
    }

    /** 下次加盟意向列表从第一页取 */
    public void clearLeagueList() {
        // Clears the paging kept for League_List, so the next list call for that code begins at
        // the first page again.
        clearPages(ActionCode.League_List);
    }

    /** 品牌方看到的一条加盟意向 */
    public void getLeagueInfo(int brandId, int leagueId) {
        // Reads the same "league/get" endpoint as getLeagueDetail, but under League_GetInfo with
        // MerchantDetailViewData, and it also sends brandId so the server answers from the brand's
        // side.
        request(ActionCode.League_GetInfo, "league/get", MerchantDetailViewData.class, LeagueInfoBean.class,
                "id", leagueId, "brandId", brandId);
    }

    // ------------------------------ 联系 ------------------------------ //

    /** 品牌的联系方式 */
    public void getContactInfo(int brandId, String tag) {
        // The id sent here is the brand id, not an intention id, because this reads the "brand"
        // record.
        request(ActionCode.League_Contact, "brand/get", IntentionContactViewData.class, LeagueContactBean.class,
                "id", brandId, TAG, tag);
    }

    /** 记下已联系该意向人 */
    public void recordContact(int brandId, int leagueId) {
        // Updates the intention itself (id is leagueId) with contacted set to true. It reports
        // under League_Contact with the same classes as getContactInfo but without a tag, so a
        // listener sees this result as an untagged League_Contact result.
        request(ActionCode.League_Contact, "league/update", IntentionContactViewData.class, LeagueContactBean.class,
                "id", leagueId, "brandId", brandId, "contacted", true);
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 修改加盟意向：改好后（RESULT_OK）意向页重读 */
    public void gotoEditLeague(Fragment fragment, int leagueId) {
        // The request code is ExtraKeys.REQUEST_EDIT_LEAGUE, and the intention id goes under
        // "opportunity_Id", the key the other intention pages also use.
        openForResult(fragment, EditLeagueFragment.class, ExtraKeys.REQUEST_EDIT_LEAGUE, "opportunity_Id", leagueId);
    }

    /** 我的加盟意向；还没有（leagueId 为 0）时去发布 */
    public void gotoLeagueDetail(Fragment fragment, int leagueId) {
        // The page is picked by the sign of leagueId: 12 opens MyPublishLeagueFragment, while 0 or
        // any negative value opens PublishLeagueFragment. The id is passed in both cases.
        open(fragment, leagueId > 0 ? MyPublishLeagueFragment.class : PublishLeagueFragment.class, "opportunity_Id", leagueId);
    }

    /** 品牌的加盟意向与动态 */
    public void openIntentionList(Fragment fragment, int brandId, int requestCode) {
        // Sends the same extras, "brandInfoId" and list_type "list_type_intention", as
        // toIntentionList below; only the fragment class differs.
        openForResult(fragment, IntentionDynamicListFragment.class, requestCode, "brandInfoId", brandId,
                "list_type", "list_type_intention");
    }

    /** 品牌的全部加盟意向 */
    public void toIntentionList(Fragment fragment, int brandId, int requestCode) {
        openForResult(fragment, BrandManageDynamicListFragment.class, requestCode, "brandInfoId", brandId,
                "list_type", "list_type_intention");
    }
}
