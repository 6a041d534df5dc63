package com.xw.merchant.viewdata.contract;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ContractInfoBean;

import java.io.Serializable;

/**
 * 服务的合同：合同id（0 为没有合同）与续签状态（0 为未续签）；由 ContractInfoBean 填充
 */
public class ContractViewData implements IProtocolBean, ResponseData, Serializable {
    private int contractId;
    private int renewStatus;

    public int getContractId() {
        return contractId;
    }

    public int getRenewStatus() {
        return renewStatus;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ContractInfoBean)) {
            return false;
        }
        ContractInfoBean b = (ContractInfoBean) bean;
        contractId = b.id;
        renewStatus = b.status;
        return true;
    }
}
