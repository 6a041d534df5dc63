package com.xw.merchant.controller;

import com.xw.merchant.view.opportunity.InformationRentEditFragment;
import com.xw.merchant.view.opportunity.InformationTransferbaseEditFragment;
import com.xw.merchant.protocol.SitingInfoBean;
import com.xw.merchant.protocol.TransferInfoBean;
import android.support.v4.app.Fragment;
import com.xw.fwcore.model.StringData;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.BasePageChangeFragment;
import com.xw.merchant.view.example.ExampleTransferAndSitingDetailFragment;
import com.xw.merchant.view.main.PublishFragment;
import com.xw.merchant.view.news.NewsCenterFragment;
import com.xw.merchant.view.opportunity.InformationBean;
import com.xw.merchant.view.opportunity.InformationPropertyEditFragment;
import com.xw.merchant.view.opportunity.InformationRentPublishFragment;
import com.xw.merchant.view.opportunity.InformationSitingPublishFragment;
import com.xw.merchant.view.opportunity.InformationTransferEditFragment;
import com.xw.merchant.view.opportunity.InformationTransferPublishFragment;
import com.xw.merchant.view.opportunity.OpportunitySitingEditHalfFragment;
import com.xw.merchant.view.service.MyServiceFragment;
import com.xw.merchant.view.service.authorization.AccreditListFragment;
import com.xw.merchant.view.service.recommendhandle.OpportunityCloseFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.service.siting.SitingManageFragment;
import com.xw.merchant.view.service.transferShop.TransferManageFragment;
import com.xw.merchant.view.shop.ShopEditFragment;
import com.xw.merchant.viewdata.accredit.AccreditViewData;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.viewdata.opportunity.DynamicShopItemData;
import com.xw.merchant.viewdata.opportunity.OpportunityDetailViewData;
import com.xw.merchant.viewdata.opportunity.PreSalePhoneViewData;
import com.xw.merchant.viewdata.transfer.TransferInfoViewData;
import org.json.JSONObject;

/**
 * Controller -- Opportunity：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class OpportunityController extends ControllerBase {

    private static final OpportunityController INSTANCE = new OpportunityController();

    public static OpportunityController getInstance() {
        return INSTANCE;
    }

    public void accredit(String phoneInput, int opportunityId) {
        request(ActionCode.Opportunity_accredit, "opportunity/get", null, "phoneInput", phoneInput, "id", opportunityId);
    }

    public void addComplaint(int opportunityId, int reasonType, String descriptionEdit) {
        request(ActionCode.Opportunity_Add_Complaint, "opportunity/add", null, "opportunityId", opportunityId, "reasonType", reasonType, "descriptionEdit", descriptionEdit);
    }

    public void cancelAccredit(Object account, Object opportunityId) {
        request(ActionCode.Opportunity_cancelAccredit, "opportunity/delete", null, "account", account, "id", opportunityId);
    }

    public void cancelComplaint(int opportunityId) {
        request(ActionCode.Opportunity_Add_Cancel_Complaint, "opportunity/add", null, "opportunityId", opportunityId);
    }

    public void edit(Object p0, Object opportunityId, Object opportunityType, Object p3, Object p4, Object p5, Object pluginId, Object p7) {
        request(ActionCode.Opportunity_Frag_Detail, "opportunity/update", OpportunityDetailViewData.class, "p0", p0, "id", opportunityId, "opportunityType", opportunityType, "p3", p3, "p4", p4, "p5", p5, "pluginId", pluginId, "p7", p7);
    }

    public void editProperty(Fragment fragment, InformationBean information, int requestCode) {
        openForResult(fragment, InformationPropertyEditFragment.class, requestCode, "key_data", information);
    }

    public void editRent(Fragment fragment, InformationBean information, int requestCode) {
        openForResult(fragment, InformationRentEditFragment.class, requestCode, "key_data", information);
    }

    public void getCustomerCenter() {
        request(ActionCode.Opportunity_CustomerCenter, "opportunity/get", StringData.class);
    }

    public void getDetail(int opportunityId, int shopId) {
        request(ActionCode.Opportunity_Frag_Detail, "opportunity/get", OpportunityDetailViewData.class, "id", opportunityId, "shopId", shopId);
    }

    public void getMySitingInfo(String p0) {
        request(ActionCode.Opportunity_Frag_Detail, "opportunity/get", OpportunityDetailViewData.class, "p0", p0);
    }

    public void getMyTransferInfo(String p0) {
        request(ActionCode.Opportunity_Frag_Detail, "opportunity/get", OpportunityDetailViewData.class, "p0", p0);
    }

    public void getOpportunityInfo(int opportunityId) {
        request(ActionCode.Opportunity_Info, "opportunity/get", DynamicOpportunityData.class, "id", opportunityId);
    }

    public void gotoAccreditList(Object p0, Object opportunityId, Object aCCREDIT_LIST) {
        open(p0, AccreditListFragment.class, "opportunity_Id", opportunityId, "aCCREDIT_LIST", aCCREDIT_LIST);
    }

    public void gotoCustomerCenter(Object activity, Object value) {
        open(activity, NewsCenterFragment.class, "value", value);
    }

    public void gotoDetail(Object activity, Object link, Object sourceType) {
        open(activity, ResumeDetailFragment.class, "link", link, "sourceType", sourceType);
    }

    public void gotoEdit(Object p0, Object opportunityId2, Object requirementDetail, Object p3, Object p4, Object p5, Object pluginId, Object p7) {
        open(p0, ShopEditFragment.class, "shop_id", opportunityId2, "requirementDetail", requirementDetail, "p3", p3, "p4", p4, "p5", p5, "city_id", pluginId, "p7", p7);
    }

    public void gotoEditProperty(Fragment fragment, InformationBean information, int requestCode) {
        openForResult(fragment, InformationPropertyEditFragment.class, requestCode, "key_data", information);
    }

    public void gotoEditRent(Fragment fragment, InformationBean information, int requestCode) {
        openForResult(fragment, InformationRentEditFragment.class, requestCode, "key_data", information);
    }

    public void gotoEditTransfer(Fragment fragment, InformationBean information, int requestCode) {
        openForResult(fragment, InformationTransferbaseEditFragment.class, requestCode, "key_data", information);
    }

    public void gotoMyOpportunities(Object p0, Object p1, int mY_OPPORTUNITY) {
        openForResult(p0, MyServiceFragment.class, mY_OPPORTUNITY, "p1", p1);
    }

    public void gotoMyProperty(Object p0, Object p1, int mY_PROPERTY) {
        openForResult(p0, MyServiceFragment.class, mY_PROPERTY, "p1", p1);
    }

    public void gotoMySiting(Object p0, Object p1, int mY_SITING) {
        openForResult(p0, SitingManageFragment.class, mY_SITING, "p1", p1);
    }

    public void gotoMyTransfer(Object p0, Object p1, int mY_TRANSFER) {
        openForResult(p0, TransferManageFragment.class, mY_TRANSFER, "p1", p1);
    }

    public void gotoOpportunityDetail(Object activity, Object opportunityId, Object p2) {
        open(activity, ResumeDetailFragment.class, "opportunityId", opportunityId, "p2", p2);
    }

    public void gotoPublish(Object transferShopChannelFragment, Object p1, Object p2, Object p3, Object p4, Object p5, Object transferShop, Object rEQUEST_PUBLISH) {
        open(transferShopChannelFragment, PublishFragment.class, "p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "transferShop", transferShop, "rEQUEST_PUBLISH", rEQUEST_PUBLISH);
    }

    public void gotoPublishInformation(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object transferShop, int rEQUEST_PUBLISH) {
        openForResult(p0, InformationTransferPublishFragment.class, rEQUEST_PUBLISH, "p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "transferShop", transferShop);
    }

    public void gotoPublishOpportunity(Object p0, Object opportunityId, Object p2, Object p3, Object p4, Object p5, Object findShop, Object eDIT_OPPORTUNITY) {
        open(p0, PublishFragment.class, "opportunityId", opportunityId, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "findShop", findShop, "eDIT_OPPORTUNITY", eDIT_OPPORTUNITY);
    }

    public void gotoPublishSiting(Object p0, Object opportunityId, Object p2, Object p3, Object p4, Object p5, Object shopType, Object rEQUEST_CODE_OPPORTUNITY) {
        open(p0, InformationSitingPublishFragment.class, "city_id", opportunityId, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "business_type_key", shopType, "rEQUEST_CODE_OPPORTUNITY", rEQUEST_CODE_OPPORTUNITY);
    }

    public boolean isInHistory(String key, Object item) {
        return isMarked(key, item);
    }

    public void loadAccreditList(int opportunityId, String tAG) {
        list(ActionCode.Opportunity_Accredit_List, "opportunity", false, AccreditViewData.class, "opportunityId", opportunityId, "tAG", tAG);
    }

    public void loadDetail(int opportunityId, int contractId) {
        request(ActionCode.Opportunity_Frag_Detail, "opportunity/get", OpportunityDetailViewData.class, "id", opportunityId, "contractId", contractId);
    }

    public void loadMoreAccreditList(int opportunityId, String fragmentTag) {
        list(ActionCode.Opportunity_Accredit_List, "opportunity", true, AccreditViewData.class, "opportunityId", opportunityId, "fragmentTag", fragmentTag);
    }

    public void loadMoreSitingList(String tAG) {
        list(ActionCode.Opportunity_SitingInfoList, "opportunity", true, DynamicShopItemData.class, "tAG", tAG);
    }

    public void loadMoreTransferList(String tAG) {
        list(ActionCode.Opportunity_TransferInfoList, "opportunity", true, TransferInfoViewData.class, "tAG", tAG);
    }

    public void loadOpportunity(int opportunityId) {
        request(ActionCode.Opportunity_Info, "opportunity/get", DynamicOpportunityData.class, "id", opportunityId);
    }

    public void loadTransferList(String tAG) {
        list(ActionCode.Opportunity_TransferInfoList, "opportunity", false, TransferInfoViewData.class, "tAG", tAG);
    }

    public void openDetail(Object p0, Object id, Object p2, Object p3, int rEQUEST_PUBLISH_DETAIL) {
        openForResult(p0, ResumeDetailFragment.class, rEQUEST_PUBLISH_DETAIL, "id", id, "p2", p2, "p3", p3);
    }

    public void openOpportunity(Object transferInvitationFragment, Object p1, Object p2, Object p3, Object p4, Object p5, Object transferShop, Object sOURCE_INVITATION) {
        open(transferInvitationFragment, OpportunityCloseFragment.class, "p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "transferShop", transferShop, "sOURCE_INVITATION", sOURCE_INVITATION);
    }

    public void openPluginPage(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object findShop, int fIND_SHOP) {
        openForResult(p0, BasePageChangeFragment.class, fIND_SHOP, "p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "findShop", findShop);
    }

    public void openPublish(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object transferShop, Object rEQUEST_COMMON) {
        open(p0, PublishFragment.class, "p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "transferShop", transferShop, "rEQUEST_COMMON", rEQUEST_COMMON);
    }

    public void openResourceDetail(Object activity, Object id, Object secondaryId, Object opportunityId) {
        open(activity, ResumeDetailFragment.class, "id", id, "secondaryId", secondaryId, "opportunityId", opportunityId);
    }

    public void openSitingDetail(Object dynamicCustomerOpportunityListFragment, Object id, Object p2, Object p3, int oPPORTUNITY_DETAIL) {
        openForResult(dynamicCustomerOpportunityListFragment, ExampleTransferAndSitingDetailFragment.class, oPPORTUNITY_DETAIL, "example_Id", id, "p2", p2, "p3", p3);
    }

    public void openTransferDetail(Object p0, Object id, Object p2, Object p3, int rEQUEST_PUBLISH_DETAIL) {
        openForResult(p0, ExampleTransferAndSitingDetailFragment.class, rEQUEST_PUBLISH_DETAIL, "example_Id", id, "p2", p2, "p3", p3);
    }

    public void openTransferInfo(int selectedOppId) {
        open(null, TransferManageFragment.class, "service_action", selectedOppId);
    }

    public void refresh(int opportunityId) {
        request(ActionCode.Opportunity_Frag_Detail, "opportunity/get", OpportunityDetailViewData.class, "id", opportunityId);
    }

    public void refreshOpportunity(int opportunityId2) {
        request(ActionCode.Opportunity_Refresh, "opportunity/get", null, "opportunityId2", opportunityId2);
    }

    public void refreshSitingList(String tAG) {
        list(ActionCode.Opportunity_SitingInfoList, "opportunity", false, DynamicShopItemData.class, "tAG", tAG);
    }

    public void requestAccreditList(Object opportunityId, Object tAG) {
        list(ActionCode.Opportunity_Accredit_List, "opportunity", false, AccreditViewData.class, "opportunityId", opportunityId, "tAG", tAG);
    }

    public void requestDetail(int opportunityId) {
        request(ActionCode.Opportunity_Frag_Detail, "opportunity/get", OpportunityDetailViewData.class, "id", opportunityId);
    }

    public void requestDetail(int opportunityId2, int contractId) {
        request(ActionCode.Opportunity_Frag_Detail, "opportunity/get", OpportunityDetailViewData.class, "opportunityId2", opportunityId2, "id", contractId);
    }

    public void requestInfo(int opportunityId) {
        request(ActionCode.Opportunity_Info, "opportunity/get", DynamicOpportunityData.class, "id", opportunityId);
    }

    public void requestOpportunityInfo(int targetId) {
        request(ActionCode.Opportunity_Info, "opportunity/get", DynamicOpportunityData.class, "id", targetId);
    }

    public void requestPreSalePhone(int opportunityId) {
        request(ActionCode.Opportunity_getPreSalePhone, "opportunity/get", PreSalePhoneViewData.class, "id", opportunityId);
    }

    public void searchSiting(JSONObject query) {
        list(ActionCode.Search_Siting, "siting", false, SitingInfoBean.class, "query", query);
    }

    public void searchSitingMore(JSONObject query) {
        list(ActionCode.Search_Siting, "siting", true, SitingInfoBean.class, "query", query);
    }

    public void searchTransfer(JSONObject query) {
        list(ActionCode.Search_Transfer, "transfer", false, TransferInfoBean.class, "query", query);
    }

    public void searchTransferMore(JSONObject query) {
        list(ActionCode.Search_Transfer, "transfer", true, TransferInfoBean.class, "query", query);
    }

    public void startEditOpportunity(Object p0, Object id, Object type, Object p3, Object p4, Object p5, Object serviceSourceType, Object rEQUEST_EDIT_OPPORTUNITY) {
        open(p0, OpportunitySitingEditHalfFragment.class, "opportunity_Id", id, "business_type_key", type, "p3", p3, "p4", p4, "p5", p5, "SITING_PREFERRED_TYPE", serviceSourceType, "rEQUEST_EDIT_OPPORTUNITY", rEQUEST_EDIT_OPPORTUNITY);
    }

    public void startOpportunityDetail(Object p0, Object id, Object type, Object p3, Object p4, Object p5, Object serviceSourceType, Object rEQUEST_OPPORTUNITY_DETAIL) {
        open(p0, ResumeDetailFragment.class, "id", id, "type", type, "p3", p3, "p4", p4, "p5", p5, "serviceSourceType", serviceSourceType, "rEQUEST_OPPORTUNITY_DETAIL", rEQUEST_OPPORTUNITY_DETAIL);
    }

    public void startResourceDetail(Object activity, Object opportunityId, Object sourceType, Object id) {
        open(activity, ResumeDetailFragment.class, "opportunityId", opportunityId, "sourceType", sourceType, "id", id);
    }

    public void update(int opportunityId, JSONObject json) {
        request(ActionCode.Opportunity_Update, "opportunity/update", null, "id", opportunityId, "json", json);
    }

    public void updateOpportunity(int opportunityId, JSONObject jsonObject) {
        request(ActionCode.Opportunity_Update, "opportunity/update", null, "id", opportunityId, "jsonObject", jsonObject);
    }
}
