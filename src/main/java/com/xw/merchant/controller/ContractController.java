package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.viewdata.contract.ContractViewData;
import com.xw.merchant.viewdata.message.QuoteViewData;

/**
 * Controller -- Contract：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ContractController extends ControllerBase {

    private static final ContractController INSTANCE = new ContractController();

    public static ContractController getInstance() {
        return INSTANCE;
    }

    public void getContractDetails(Object contractId, Object mODIFY_TAG) {
        request(ActionCode.Contract_Details, "contract/get", ContractViewData.class, "id", contractId, "mODIFY_TAG", mODIFY_TAG);
    }

    public void loadContractDetails(Object serviceId, Object mODIFY_TAG) {
        request(ActionCode.Contract_Details, "contract/get", ContractViewData.class, "id", serviceId, "mODIFY_TAG", mODIFY_TAG);
    }

    public void openDetail(int contractId, String p1) {
        open(null, ResumeDetailFragment.class, "contractId", contractId, "tag", p1);
    }

    public void requestContractDetail(Object contractId, Object simpleName) {
        request(ActionCode.Contract_Details, "contract/get", ContractViewData.class, "id", contractId, "simpleName", simpleName);
    }

    public void requestContractDetails(int contractId, String p1) {
        request(ActionCode.Contract_Details, "contract/get", ContractViewData.class, "id", contractId, "p1", p1);
    }

    public void requestQuote(int opportunityId, String p1) {
        request(ActionCode.Message_Quote, "message/get", QuoteViewData.class, "id", opportunityId, "p1", p1);
    }
}
