package com.xw.merchant.controller;

import com.xw.common.fragment.ListFragment;
import com.xw.fwcore.model.ResponseBean;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.brand.BrandAdListItemBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityItemBean;
import com.xw.merchant.view.brand.AttractInvestmentMainFragment;
import com.xw.merchant.view.mypublish.EditLeagueFragment;
import com.xw.merchant.view.mypublish.MyPublishLeagueFragment;
import com.xw.merchant.view.service.merchants.IntentionDynamicListFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.viewdata.league.IntentionContactViewData;
import com.xw.merchant.viewdata.league.LeagueViewData;
import com.xw.merchant.viewdata.league.MerchantDetailViewData;
import org.json.JSONObject;

/**
 * Controller -- League：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class LeagueController extends ControllerBase {

    private static final LeagueController INSTANCE = new LeagueController();

    public static LeagueController getInstance() {
        return INSTANCE;
    }

    public void checkContact(int brandInfoId, String p1) {
        request(ActionCode.League_Contact, "league/exists", IntentionContactViewData.class, "brandInfoId", brandInfoId, "p1", p1);
    }

    public void clearLeagueList() {
        list(ActionCode.League_List, "league", false, BrandAdListItemBean.class);
    }

    public void createLeague(String content, String content2, JSONObject toJson) {
        request(ActionCode.League_Create, "league/add", TryServiceResult.class, "content", content, "content2", content2, "toJson", toJson);
    }

    public void deleteLeague(int opportunityId) {
        request(ActionCode.League_Delete, "league/delete", null, "id", opportunityId);
    }

    public void getContactInfo(int brandInfoId, String p1) {
        request(ActionCode.League_Contact, "league/get", IntentionContactViewData.class, "id", brandInfoId, "p1", p1);
    }

    public void getLeagueDetail(int opportunityId) {
        request(ActionCode.League_Detail, "league/get", LeagueViewData.class, "id", opportunityId);
    }

    public void getLeagueInfo(int brandInfoId, int leagueId) {
        request(ActionCode.League_GetInfo, "league/get", MerchantDetailViewData.class, "id", brandInfoId, "leagueId", leagueId);
    }

    public void getLeagueList(Object userId) {
        list(ActionCode.League_List, "league", false, BrandAdListItemBean.class, "userId", userId);
    }

    public void gotoEditLeague(MyPublishLeagueFragment myPublishLeagueFragment, int opportunityId) {
        open(myPublishLeagueFragment, EditLeagueFragment.class, "opportunity_Id", opportunityId);
    }

    public void gotoLeagueDetail(AttractInvestmentMainFragment p0, int id) {
        open(p0, ResumeDetailFragment.class, "id", id);
    }

    public void loadLeagueList(Object params, Object p1) {
        list(ActionCode.League_List, "league", false, BrandAdListItemBean.class, "params", params, "p1", p1);
    }

    public void loadMoreMyPublishList() {
        list(ActionCode.My_Publish_League_List, "my", true, OpportunityItemBean.class);
    }

    public void loadMyPublishList() {
        list(ActionCode.My_Publish_League_List, "my", false, OpportunityItemBean.class);
    }

    public void markContacted(Object brandInfoId, Object id) {
        request(ActionCode.League_Contact, "league/get", IntentionContactViewData.class, "brandInfoId", brandInfoId, "id", id);
    }

    public void openIntentionList(Object brandManageDynamicListFragment, Object brandInfoId, Object rEQUEST_CODE_INTENTION_LIST) {
        open(brandManageDynamicListFragment, IntentionDynamicListFragment.class, "brandInfoId", brandInfoId, "list_type", rEQUEST_CODE_INTENTION_LIST);
    }

    public void recordContact(Object brandInfoId, Object id) {
        request(ActionCode.League_Contact, "league/get", IntentionContactViewData.class, "brandInfoId", brandInfoId, "id", id);
    }

    public void requestLeagueList(Object toParams, Object fragmentTag) {
        list(ActionCode.League_List, "league", false, BrandAdListItemBean.class, "toParams", toParams, "fragmentTag", fragmentTag);
    }

    public void toIntentionList(Object intentionDynamicListFragment, Object brandInfoId, Object iNTENTION_LIST) {
        open(intentionDynamicListFragment, ListFragment.class, "brandInfoId", brandInfoId, "iNTENTION_LIST", iNTENTION_LIST);
    }

    public void updateLeague(int opportunityId, JSONObject toJson) {
        request(ActionCode.League_Update, "league/update", ResponseBean.class, "id", opportunityId, "toJson", toJson);
    }
}
