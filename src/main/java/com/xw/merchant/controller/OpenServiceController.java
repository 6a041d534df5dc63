/*
 * Fetches service quotes, creates the pending contract for a chosen cycle, and loads a contract's
 * sign details. It also opens the pay, quote and sign pages. Opening a service takes one of two
 * paths. When a contract is already waiting for payment, the caller uses
 * startOpenServiceForBusiness; otherwise it uses startOpenServiceForOpportunity to choose a cycle
 * first. The ShopCategory overloads forward to the PluginType ones with TransferShop, and the
 * singleton keeps no state.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.common.constant.PluginType;
import com.xw.common.constant.ShopCategory;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.protocolbean.service.ContractSignDetailsBean;
import com.xw.merchant.view.sign.SignDetailsFragment;
import com.xw.merchant.view.sign.payselect.PaySelectOpenServiceFragment;
import com.xw.merchant.view.sign.quote.BrandSignQuoteFragment;
import com.xw.merchant.view.sign.quote.SignQuoteFragment;
import com.xw.merchant.view.sign.quote.SignSettingReservationFragment;
import com.xw.merchant.viewdata.sign.ContractCreateData;
import com.xw.merchant.viewdata.sign.SignDetailData;
import com.xw.merchant.viewdata.sign.SignQuoteViewData;

/**
 * Controller -- 开通服务：服务的报价（servicequote 记录："天数": 价格），签约建立合同（contract 记录），
 * 合同的签约详情；开通服务的页面：已有待支付的合同（businessId）时去支付，否则去选择周期签约
 */
public class OpenServiceController extends ControllerBase {

    private static final OpenServiceController INSTANCE = new OpenServiceController();

    public static OpenServiceController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 请求 ------------------------------ //

    /** 某商机所属服务的报价 */
    public void requestSignQuote(int targetId) {
        // Both quote requests share one action code; this one filters by targetId, the other by
        // the plugin id Brand.
        request(ActionCode.Contract_Sign_Quote, "servicequote/get", SignQuoteViewData.class, "targetId", targetId);
    }

    /** 招商（品牌）服务的报价 */
    public void requestSignQuote() {
        request(ActionCode.Contract_Sign_Quote, "servicequote/get", SignQuoteViewData.class, "pluginId", "Brand");
    }

    /** 签约：为商机（targetId）的服务建立待支付的合同，结果为合同 id */
    public void submitSign(int targetId, PluginType pluginType, int mode, int cycle, int rebate) {
        // requestValue takes the id field of the contract/add result into ContractCreateData.
        // targetId is sent twice, as targetId and as opportunityId.
        requestValue(ActionCode.Contract_Create, "contract/add", "id", ContractCreateData.class, "targetId", targetId,
                "opportunityId", targetId, "pluginId", pluginType.getValue(), "mode", mode, "cycle", cycle, "rebate", rebate
);
    }

    public void loadSignDetails(int contractId, int opportunityId, PluginType pluginType) {
        // Rows map to ContractSignDetailsBean and come back as SignDetailData, looked up by the
        // contract id.
        request(ActionCode.Contract_Sign_Details, "contract/get", SignDetailData.class, ContractSignDetailsBean.class,
                "id", contractId);
    }

    // ------------------------------ 去支付（已有合同） ------------------------------ //

    /** 已有待支付的合同（businessId）：去支付 */
    public void startOpenServiceForBusiness(Fragment fragment, int businessId, int opportunityId, PluginType pluginType,
            int requestCode) {
        // The contract id goes to the pay-select page under the key CONTRACT_ID.
        openForResult(fragment, PaySelectOpenServiceFragment.class, requestCode, "CONTRACT_ID", businessId);
    }

    /** 转店服务（ShopCategory）的去支付 */
    public void startOpenServiceForBusiness(Fragment fragment, int businessId, int opportunityId, ShopCategory category,
            int requestCode) {
        // Every ShopCategory is treated as TransferShop here.
        startOpenServiceForBusiness(fragment, businessId, opportunityId, PluginType.TransferShop, requestCode);
    }

    // ------------------------------ 去签约（选择周期） ------------------------------ //

    /** 为服务（targetId，为 0 时即商机本身）选择周期签约 */
    public void startOpenServiceForOpportunity(Fragment fragment, int targetId, PluginType pluginType, int opportunityId,
            int requestCode) {
        // Example: targetId 0 with opportunityId 57 sends 57 as the target, while targetId 12
        // sends 12. The plugin type goes under PLUGIN_ID as the enum itself.
        openForResult(fragment, SignQuoteFragment.class, requestCode, "opportunity_Id", opportunityId,
                BundleKeys.KEY_TARGET_ID, targetId == 0 ? opportunityId : targetId, "PLUGIN_ID", pluginType);
    }

    /** 转店服务（ShopCategory）的签约 */
    public void startOpenServiceForOpportunity(Fragment fragment, int serviceId, ShopCategory category, int opportunityId,
            int requestCode) {
        // serviceId becomes targetId, so a serviceId of 0 again falls back to the opportunity id.
        startOpenServiceForOpportunity(fragment, serviceId, PluginType.TransferShop, opportunityId, requestCode);
    }

    /** 招商（品牌）服务的签约 */
    public void toOpenService(Fragment fragment, int brandId, int requestCode) {
        // Brand signing sends the brand id under the key id and opens its own quote page.
        openForResult(fragment, BrandSignQuoteFragment.class, requestCode, "id", brandId);
    }

    /** 预约服务直接签约 */
    public void startSign(Fragment fragment, int targetId, int requestCode) {
        openForResult(fragment, SignSettingReservationFragment.class, requestCode, BundleKeys.KEY_TARGET_ID, targetId);
    }

    /** 合同的签约详情 */
    public void openSignDetails(Fragment fragment, int contractId, int opportunityId, PluginType pluginType) {
        // Opened without waiting for a result, unlike every other page in this controller.
        open(fragment, SignDetailsFragment.class, "contract_id", contractId, "opportunity_Id", opportunityId,
                "PLUGIN_ID", pluginType);
    }
}
