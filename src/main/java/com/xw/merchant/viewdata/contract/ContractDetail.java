/*
 * Keeps a contract's id, service id and status, copied from a ContractInfoBean. Any other bean
 * returns false and leaves the fields unchanged. getStatus and getRenewStatus return the same
 * status field, so callers can read it under either meaning.
 */
package com.xw.merchant.viewdata.contract;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ContractInfoBean;

import java.io.Serializable;

/**
 * 合同详情：合同id（0 为没有合同）与合同状态（0 为未生效，即未续签）；由 ContractInfoBean 填充
 */
public class ContractDetail implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private int serviceId;
    private int status;

    public int getContractId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getRenewStatus() {
        return status;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ContractInfoBean)) {
            return false;
        }
        ContractInfoBean b = (ContractInfoBean) bean;
        id = b.id;
        serviceId = b.serviceId;
        status = b.status;
        return true;
    }
}
