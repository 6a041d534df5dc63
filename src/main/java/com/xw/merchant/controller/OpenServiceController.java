package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.news.BusinessNewsListFragment;
import com.xw.merchant.view.service.ServiceIntroduceFragment;
import com.xw.merchant.view.service.recommendhandle.OpportunityCloseFragment;
import com.xw.merchant.view.sign.payresult.SignResultFragment;
import com.xw.merchant.view.sign.payselect.PaySelectOpenServiceFragment;
import com.xw.merchant.view.sign.quote.SignSettingFragment;
import com.xw.merchant.view.staffmessage.SearchEmployeeByDateFragment;
import com.xw.merchant.viewdata.sign.SignDetailData;
import com.xw.merchant.viewdata.sign.SignQuoteViewData;

/**
 * Controller -- OpenService：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class OpenServiceController extends ControllerBase {

    private static final OpenServiceController INSTANCE = new OpenServiceController();

    public static OpenServiceController getInstance() {
        return INSTANCE;
    }

    public void gotoByBusiness(Object p0, Object businessId, Object opportunityId, Object findShop, Object oPEN_SERVICE) {
        open(p0, BusinessNewsListFragment.class, "id", businessId, "opportunityId", opportunityId, "findShop", findShop, "oPEN_SERVICE", oPEN_SERVICE);
    }

    public void gotoById(Object p0, Object id, Object findShop, Object opportunityId, Object oPEN_SERVICE) {
        open(p0, SearchEmployeeByDateFragment.class, "id", id, "findShop", findShop, "opportunityId", opportunityId, "oPEN_SERVICE", oPEN_SERVICE);
    }

    public void gotoOpenService(Object p0, Object id, Object shopType, Object opportunityId, int rEQUEST_CODE_OPEN_SERVICE) {
        openForResult(p0, PaySelectOpenServiceFragment.class, rEQUEST_CODE_OPEN_SERVICE, "CONTRACT_ID", id, "shopType", shopType, "opportunityId", opportunityId);
    }

    public void gotoOpenServiceByBusiness(Object p0, Object businessId, Object opportunityId, Object shopType, int rEQUEST_CODE_OPEN_SERVICE) {
        openForResult(p0, PaySelectOpenServiceFragment.class, rEQUEST_CODE_OPEN_SERVICE, "CONTRACT_ID", businessId, "opportunityId", opportunityId, "shopType", shopType);
    }

    public void gotoServicePayment(Object p0, Object id, Object transferShop, Object opportunityId, int rEQUEST_OPEN_SERVICE) {
        openForResult(p0, ServiceIntroduceFragment.class, rEQUEST_OPEN_SERVICE, "PLUGIN_ID", id, "transferShop", transferShop, "opportunityId", opportunityId);
    }

    public void gotoServiceResult(Object p0, Object businessId, Object opportunityId, Object transferShop, int rEQUEST_OPEN_SERVICE) {
        openForResult(p0, SignResultFragment.class, rEQUEST_OPEN_SERVICE, "businessId", businessId, "opportunityId", opportunityId, "transferShop", transferShop);
    }

    public void loadSignDetails(Object contractId, Object opportunityId, Object pluginId) {
        request(ActionCode.Contract_Sign_Details, "contract/get", SignDetailData.class, "id", contractId, "opportunityId", opportunityId, "pluginId", pluginId);
    }

    public void requestSignQuote() {
        request(ActionCode.Contract_Sign_Quote, "contract/get", SignQuoteViewData.class);
    }

    public void requestSignQuote(int targetId) {
        request(ActionCode.Contract_Sign_Quote, "contract/get", SignQuoteViewData.class, "id", targetId);
    }

    public void startOpenServiceForBusiness(Object p0, Object businessId, Object id, Object serviceSourceType, int rEQUEST_OPEN_SERVICE) {
        openForResult(p0, PaySelectOpenServiceFragment.class, rEQUEST_OPEN_SERVICE, "CONTRACT_ID", businessId, "id", id, "serviceSourceType", serviceSourceType);
    }

    public void startOpenServiceForOpportunity(Object p0, Object sourceType, Object serviceSourceType, Object opportunityId, int rEQUEST_OPEN_SERVICE) {
        openForResult(p0, PaySelectOpenServiceFragment.class, rEQUEST_OPEN_SERVICE, "sourceType", sourceType, "serviceSourceType", serviceSourceType, "CONTRACT_ID", opportunityId);
    }

    public void startOpenWithBusiness(Object p0, Object businessId, Object id, Object serviceSourceType, int rEQUEST_OPEN_SERVICE) {
        openForResult(p0, BusinessNewsListFragment.class, rEQUEST_OPEN_SERVICE, "id", businessId, "id", id, "serviceSourceType", serviceSourceType);
    }

    public void startOpenWithOpportunity(Object p0, Object sourceType, Object serviceSourceType, Object opportunityId, int rEQUEST_OPEN_SERVICE) {
        openForResult(p0, OpportunityCloseFragment.class, rEQUEST_OPEN_SERVICE, "HANDLE_TYPE", sourceType, "SERVICE_ID", serviceSourceType, "OPPORTUNITY_ID", opportunityId);
    }

    public void startSign(Object p0, Object targetId, Object rEQUEST_SIGN_CONTRACT) {
        open(p0, SignSettingFragment.class, "targetId", targetId, "rEQUEST_SIGN_CONTRACT", rEQUEST_SIGN_CONTRACT);
    }

    public void toOpenService(Object brandManagerListFragment, Object id, Object oPEN_SERVICE) {
        open(brandManagerListFragment, PaySelectOpenServiceFragment.class, "CONTRACT_ID", id, "oPEN_SERVICE", oPEN_SERVICE);
    }
}
