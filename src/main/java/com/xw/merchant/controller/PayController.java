/*
 * Creates pay and contract records on the server, reads pay results, contract pay details, service
 * contact numbers and the bought-opportunity list, and opens the pages of the pay flow. Paying
 * takes two steps. First, pay asks pay/add for a pay record and, from its callback, broadcasts
 * success for ActionCode.Pay with the new record id under BundleKeys.PAY_PARAM. Then startPay
 * opens a result page that takes that id as ORDER_NO. createOrder and gotoPay first add a contract
 * and, from the callback, open a pay-mode selection page with the returned contract id.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.common.bean.pay.ServiceCycleConstans;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.PluginType;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.PayMode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.protocolbean.pay.BuyItemBean;
import com.xw.merchant.protocolbean.pay.PayContractResultBean;
import com.xw.merchant.protocolbean.pay.PayDetailFragmentBean;
import com.xw.merchant.protocolbean.pay.PayResultInfoBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentPayResultBean;
import com.xw.merchant.protocolbean.service.ContractPaySelectDetailsBean;
import com.xw.merchant.protocolbean.service.CustomerServiceBean;
import com.xw.merchant.view.buy.BuyAppealFragment;
import com.xw.merchant.view.buy.MyBuyFragment;
import com.xw.merchant.view.sign.PayDetailFragment;
import com.xw.merchant.view.sign.payresult.PayBrandResultFragment;
import com.xw.merchant.view.sign.payresult.PayResultFragment;
import com.xw.merchant.view.sign.payselect.PayMessageSelectFragment;
import com.xw.merchant.view.sign.payselect.PaySelectBrandFragment;
import com.xw.merchant.view.sign.payselect.PaySelectOpenServiceFragment;
import com.xw.merchant.view.sign.quote.BrandSignQuoteFragment;
import com.xw.merchant.viewdata.contract.ContractPayViewData;
import com.xw.merchant.viewdata.opportunity.BuyItemViewData;
import com.xw.merchant.viewdata.pay.PayDetailData;
import com.xw.merchant.viewdata.pay.PayResultData;
import com.xw.merchant.viewdata.pay.ResultInfo;
import com.xw.merchant.viewdata.pay.TradeInfo;
import com.xw.merchant.viewdata.service.ServiceContactData;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Controller -- 支付：为合同（contract 记录）建立支付（pay 记录，服务器替身中总是未付），支付结果，
 * 合同的支付详情，服务的客服电话（servicecontact 记录），我买过的商机（buy 记录），及支付各页面。
 * 没有支付平台：支付页即支付结果页，结果以服务器上的支付记录为准。
 */
public class PayController extends ControllerBase {

    /**
     * Single shared instance, created when the class loads and returned by getInstance.
     */
    private static final PayController INSTANCE = new PayController();

    public static PayController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 支付 ------------------------------ //

    /** 为合同建立支付；成功时通知 Pay，Bundle 的 PAY_PARAM 为支付单号 */
    public void requestPay(Activity activity, int contractId, PayMode mode, String serviceName, BigDecimal price) {
        // Same request as the cycle overload, with cycle sent as 0.
        pay(contractId, mode, serviceName, price, 0);
    }

    /** 招商服务：cycle 为所选的服务周期 */
    public void requestPay(Activity activity, int contractId, PayMode mode, int cycle, String serviceName,
            BigDecimal price) {
        pay(contractId, mode, serviceName, price, cycle);
    }

    private void pay(int contractId, PayMode mode, String serviceName, BigDecimal price, int cycle) {
        // Built before the request and captured by the callback, so the broadcast carries the
        // contractId this pay belongs to, plus the pay id added once the record exists.
        final Bundle extra = bundle("contractId", contractId);
        // mode and price may be null and are then sent as null. price goes as toPlainString, so a
        // BigDecimal of 1E+2 is sent as "100", never in exponent form.
        requestThen(ActionCode.Pay, "pay/add", null, Map.class, new Then() {
            @Override
            public void done(Object data) {
                // The response is read as a raw Map, and its "id" entry is the new pay record's
                // number. String.valueOf turns a missing id into the text "null" rather than
                // throwing.
                Object orderNo = ((Map<?, ?>) data).get("id");
                extra.putString(BundleKeys.PAY_PARAM, String.valueOf(orderNo));
                // Success is broadcast only here, after PAY_PARAM has been put in the bundle.
                broadcastSuccess(ActionCode.Pay, null, extra);
            }
        }, "contractId", contractId, "payMode", mode == null ? null : mode.getType(), "serviceName", serviceName,
                "price", price == null ? null : price.toPlainString(), "cycle", cycle);
    }

    /** 付款：没有支付平台，直接到支付结果页（以 payParam 为支付单号查结果） */
    public void startPay(Fragment fragment, ContractPayViewData contract, PayMode mode, String payParam, int requestCode) {
        // No payment provider is called: the result page opens at once, with payParam as ORDER_NO
        // for looking up the pay record. A null contract sends a null PAY_INFO.
        openForResult(fragment, PayResultFragment.class, requestCode, BundleKeys.PAY_MODE, mode,
                BundleKeys.ORDER_NO, payParam, BundleKeys.PAY_INFO, contract == null ? null : contract.getPayInfo());
    }

    /** 招商服务付款 */
    public void startPay(Fragment fragment, PayMode mode, String payParam, ServiceCycleConstans cycle, int requestCode) {
        // The chosen cycle is passed under the key "CONTRACT_ID".
        openForResult(fragment, PayBrandResultFragment.class, requestCode, BundleKeys.PAY_MODE, mode,
                BundleKeys.ORDER_NO, payParam, "CONTRACT_ID", cycle);
    }

    /** 招商服务：选好周期后去选择支付方式 */
    public void startPay(Fragment fragment, ServiceCycleConstans cycle, int contractId, int requestCode) {
        openForResult(fragment, PaySelectBrandFragment.class, requestCode, "CONTRACT_CYCLE", cycle, "ID", contractId);
    }

    /** 为合同付款：选择支付方式 */
    public void pay(Fragment fragment, int contractId, int targetId, int requestCode) {
        // Only contractId reaches the selection page; createOrder calls this with the id of the
        // contract it has just added.
        openForResult(fragment, PaySelectOpenServiceFragment.class, requestCode, "CONTRACT_ID", contractId);
    }

    /** 钱包充值：建立充值的合同，再去选择支付方式 */
    public void createOrder(final Fragment fragment, int rechargeId, String name, String description, String totalAmount,
            final int requestCode) {
        // The callback reads the new contract id from TryServiceResult.getValue and calls the
        // Fragment overload of pay with it and targetId 0, so the selection page opens only after
        // the contract exists.
        requestThen(ActionCode.Pay, "contract/add", "id", TryServiceResult.class, new Then() {
            @Override
            public void done(Object data) {
                pay(fragment, ((TryServiceResult) data).getValue(), 0, requestCode);
            }
        }, "contractType", "recharge", "rechargeId", rechargeId, "serviceName", name, "description", description,
                "price", totalAmount);
    }

    public void removeContract(int contractId) {
        request(ActionCode.Contract_Remove, "contract/delete", null, "id", contractId);
    }

    // ------------------------------ 结果、详情 ------------------------------ //

    /** 支付结果（支付结果页） */
    public void getPayResult(String orderNo, String serviceType) {
        // Looks up the pay record by its id, the value that requestPay broadcasts as PAY_PARAM,
        // and maps it to ResultInfo.
        request(ActionCode.Pay_ResultInfo, "pay/get", ResultInfo.class, PayResultInfoBean.class, "id", orderNo);
    }

    /** 支付结果（招商、充值结果页）；type 随结果带回 */
    public void requestPayResult(String orderNo, int type) {
        // Same action code and path as getPayResult but with different bean and view-data classes,
        // so listeners of Pay_ResultInfo may receive either shape.
        request(ActionCode.Pay_ResultInfo, "pay/get", PayResultData.class, RecruitmentPayResultBean.class, "id", orderNo,
                "type", echo(type));
    }

    /** 短信包的支付单 */
    public void getTrade(String orderNo) {
        // Same pay/get lookup, but under Trade_get and mapped to TradeInfo.
        request(ActionCode.Trade_get, "pay/get", TradeInfo.class, PayContractResultBean.class, "id", orderNo);
    }

    /** 支付页的合同详情 */
    public void loadContractPayDetails(int contractId) {
        request(ActionCode.Contract_Pay_Select_Details, "contract/get", ContractPayViewData.class,
                ContractPaySelectDetailsBean.class, "id", contractId);
    }

    /** 服务的合同的支付详情：服务首页以其服务 id 作为 CONTRACT_ID 传来 */
    public void loadPayDetail(int contractId, int opportunityId, PluginType pluginType) {
        // Queries contract/get by serviceId rather than by id, because the caller's contractId
        // here holds the service id.
        request(ActionCode.Pay_Detail, "contract/get", PayDetailData.class, PayDetailFragmentBean.class, "serviceId", contractId);
    }

    /** 某服务的客服 */
    public void getServicePhone(String serviceType) {
        request(ActionCode.Service_GetPhone, "servicecontact/get", ServiceContactData.class, CustomerServiceBean.class,
                "pluginId", serviceType);
    }

    /** 某商机的客服 */
    public void requestServicePhone(int opportunityId) {
        // Shares its action code with getServicePhone; one filters by pluginId, the other by
        // opportunityId, and both map to ServiceContactData.
        request(ActionCode.Service_GetPhone, "servicecontact/get", ServiceContactData.class, CustomerServiceBean.class,
                "opportunityId", opportunityId);
    }

    /** 我买过的商机：listType 为商机的类别 */
    public void loadBuyList(int listType) {
        // The flag is false here and true in loadMoreBuyList. The type filter is not stored, so
        // the caller must pass the same listType again for the next page.
        list(ActionCode.Pay_BuyItemList, "buy", false, BuyItemViewData.class, BuyItemBean.class, "mine", true,
                "type", listType);
    }

    public void loadMoreBuyList(int listType) {
        list(ActionCode.Pay_BuyItemList, "buy", true, BuyItemViewData.class, BuyItemBean.class, "mine", true,
                "type", listType);
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 买一条商机（其联系方式）：为商机建立合同（服务器按其报价定价），再去选择支付方式；付完为其购买结果页 */
    public void gotoPay(final Fragment fragment, final String serviceType, final int opportunityId, final int requestCode) {
        // Adds a contract whose targetId and opportunityId are both the opportunity, with a fixed
        // serviceName. The callback opens the selection page with the new contract id, the
        // opportunity and serviceType converted by PluginType.fromValue.
        requestThen(ActionCode.Pay, "contract/add", "id", TryServiceResult.class, new Then() {
            @Override
            public void done(Object data) {
                openForResult(fragment, PayMessageSelectFragment.class, requestCode, "CONTRACT_ID",
                        ((TryServiceResult) data).getValue(), "opportunity_Id", opportunityId, "PLUGIN_ID",
                        PluginType.fromValue(serviceType));
            }
        }, "targetId", opportunityId, "opportunityId", opportunityId, "pluginId", serviceType, "serviceName", "购买本条信息");
    }

    /** 服务的支付详情 */
    public void gotoPayDetail(Fragment fragment, int contractId, int opportunityId, PluginType pluginType) {
        open(fragment, PayDetailFragment.class, "CONTRACT_ID", contractId, "OPPORTUNITY_ID", opportunityId,
                "PLUGIN_ID", pluginType);
    }

    /** 品牌的服务合同（网页） */
    public void toContract(Fragment fragment, int brandId) {
        // The path is built from brandId, so brandId 12 gives "contract/brand/12" before
        // AppConfig.buildShareUrl turns it into the page address.
        openWeb(fragment, "合同", AppConfig.buildShareUrl("contract/brand/" + brandId));
    }

    public void gotoMyBuy(Activity activity) {
        open(activity, MyBuyFragment.class);
    }

    public void openBuyAppeal(Fragment fragment, int opportunityId) {
        // Uses the fixed RequestCode.REQUEST_BUY_APPEAL rather than a code given by the caller.
        openForResult(fragment, BuyAppealFragment.class, RequestCode.REQUEST_BUY_APPEAL, "opportunity_Id", opportunityId);
    }
}
