package com.xw.merchant.controller;

import com.xw.merchant.view.sign.payselect.PaySelectOpenServiceFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.xw.common.fragment.WebFragment;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.buy.BuyAppealFragment;
import com.xw.merchant.view.buy.MyBuyFragment;
import com.xw.merchant.view.sign.PayDetailFragment;
import com.xw.merchant.view.sign.payresult.PayResultFragment;
import com.xw.merchant.viewdata.contract.ContractPayViewData;
import com.xw.merchant.viewdata.pay.PayDetailData;
import com.xw.merchant.viewdata.pay.PayResultData;
import com.xw.merchant.viewdata.service.ServiceContactData;

/**
 * Controller -- Pay：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class PayController extends ControllerBase {

    private static final PayController INSTANCE = new PayController();

    public static PayController getInstance() {
        return INSTANCE;
    }

    /** 充值：打开支付页，结果回到 fragment */
    public void createOrder(Fragment fragment, int rechargeId, String name, String description, Object totalAmount, int requestCode) {
        openForResult(fragment, PaySelectOpenServiceFragment.class, requestCode, "ID", rechargeId, "name", name,
                "description", description, "amount", String.valueOf(totalAmount));
    }

    public void getPayResult(Object orderNo, Object serviceType) {
        request(ActionCode.Pay_ResultInfo, "pay/get", PayResultData.class, "orderNo", orderNo, "serviceType", serviceType);
    }

    public void getServicePhone(Object serviceType) {
        request(ActionCode.Service_GetPhone, "service/get", ServiceContactData.class, "serviceType", serviceType);
    }

    public void getTrade(String orderNo) {
        request(ActionCode.Trade_get, "trade/get", null, "orderNo", orderNo);
    }

    public void gotoMyBuy(FragmentActivity activity) {
        open(activity, MyBuyFragment.class);
    }

    public void gotoPay(Object informationDetailsSitingFragment, Object serviceType, Object id, int rEQUEST_PAY) {
        openForResult(informationDetailsSitingFragment, PayResultFragment.class, rEQUEST_PAY, "serviceType", serviceType, "id", id);
    }

    public void gotoPayDetail(Object baseTransferSitingServiceHomeFragment, Object serviceId, Object id, Object serviceSourceType) {
        open(baseTransferSitingServiceHomeFragment, PayDetailFragment.class, "PLUGIN_ID", serviceId, "CONTRACT_ID", id, "serviceSourceType", serviceSourceType);
    }

    public void loadBuyList(int listType) {
        list(ActionCode.Pay_BuyItemList, "pay", false, Object.class, "listType", listType);
    }

    public void loadContractPayDetails(int contractId) {
        request(ActionCode.Contract_Pay_Select_Details, "contract/get", ContractPayViewData.class, "id", contractId);
    }

    public void loadMoreBuyList(int listType) {
        list(ActionCode.Pay_BuyItemList, "pay", true, Object.class, "listType", listType);
    }

    public void loadPayDetail(Object contractId, Object opportunityId, Object pluginId) {
        request(ActionCode.Pay_Detail, "pay/get", PayDetailData.class, "id", contractId, "opportunityId", opportunityId, "pluginId", pluginId);
    }

    public void openBuyAppeal(Object buyListFragment, Object opportunityId) {
        open(buyListFragment, BuyAppealFragment.class, "opportunity_Id", opportunityId);
    }

    /** 为合同付款：打开支付页 */
    public void pay(Fragment fragment, int contractId, int targetId, int requestCode) {
        openForResult(fragment, PaySelectOpenServiceFragment.class, requestCode, "CONTRACT_ID", contractId, "targetId", targetId);
    }

    public void removeContract(int contractId) {
        request(ActionCode.Contract_Remove, "contract/delete", null, "id", contractId);
    }

    public void requestPay(Object activity, Object contractId, Object type, Object serviceName, Object price) {
        request(ActionCode.Contract_Pay_Select_Details, "contract/get", ContractPayViewData.class, "activity", activity, "id", contractId, "type", type, "serviceName", serviceName, "price", price);
    }

    public void requestPayResult(String orderNo, int p1) {
        request(ActionCode.Pay_ResultInfo, "pay/get", PayResultData.class, "orderNo", orderNo, "p1", p1);
    }

    public void requestServicePhone(int opportunityId) {
        request(ActionCode.Service_GetPhone, "service/get", ServiceContactData.class, "id", opportunityId);
    }

    public void startPay(Object p0, Object contractDetail, Object type, Object payParam, Object rEQUEST_CODE_PAY) {
        open(p0, PayResultFragment.class, "contractDetail", contractDetail, "type", type, "payParam", payParam, "rEQUEST_CODE_PAY", rEQUEST_CODE_PAY);
    }

    public void toContract(Object brandManagerListFragment, Object id) {
        open(brandManagerListFragment, WebFragment.class, "id", id);
    }
}
