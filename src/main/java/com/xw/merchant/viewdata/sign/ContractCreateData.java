/*
 * Keeps the id of a newly created contract, taken either from a plain integer response or from
 * another ContractCreateData.
 */
package com.xw.merchant.viewdata.sign;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.IntegerBean;

/**
 * 新建合同（签单）的结果：合同id。应答为一个整数（由 IntegerBean 填充），或直接解析为本类（contractId）。
 */
public class ContractCreateData implements IProtocolBean, ResponseData {
    private int contractId;

    public int getContractId() {
        return contractId;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // The bare integer response arrives as an IntegerBean, and its value becomes the contract
        // id. Other bean types return false, and contractId stays 0 if it was never filled.
        if (bean instanceof IntegerBean) {
            contractId = ((IntegerBean) bean).intValue();
            return true;
        }
        if (bean instanceof ContractCreateData) {
            contractId = ((ContractCreateData) bean).contractId;
            return true;
        }
        return false;
    }
}
