/*
 * Fetches a contract's details and an opportunity's quote. Each call puts the caller's tag into
 * the result Bundle under TAG without sending it to the server, so several views listening on the
 * same action can each pick out their own result.
 */
package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.pay.MessageQuoteBean;
import com.xw.merchant.protocolbean.service.ContractInfoBean;
import com.xw.merchant.viewdata.contract.ContractDetail;
import com.xw.merchant.viewdata.message.QuoteViewData;

/**
 * Controller -- 合同：服务合同（contract 记录）的详情，商机的报价（quote 记录）。tag 随结果带回，界面据此认领
 */
public class ContractController extends ControllerBase {

    private static final ContractController INSTANCE = new ContractController();

    public static ContractController getInstance() {
        return INSTANCE;
    }

    /** 合同详情（ContractDetail，听 Contract_Details 的各页都按它读） */
    public void requestContractDetails(int contractId, String tag) {
        request(ActionCode.Contract_Details, "contract/get", ContractDetail.class, ContractInfoBean.class,
                "id", contractId, TAG, tag);
    }

    /** 商机的报价 */
    public void requestQuote(int opportunityId, String tag) {
        // The quote record is parsed into MessageQuoteBean, then filled into QuoteViewData.
        request(ActionCode.Message_Quote, "quote/get", QuoteViewData.class, MessageQuoteBean.class,
                "opportunityId", opportunityId, TAG, tag);
    }
}
