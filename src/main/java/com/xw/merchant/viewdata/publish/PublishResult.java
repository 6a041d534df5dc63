/*
 * Holds the ids returned after publishing: the opportunity id and the apply id. fillDataWithBean
 * copies them from an OpportunityAddBean or from another PublishResult, and returns false for any
 * other bean without changing the fields.
 */
package com.xw.merchant.viewdata.publish;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.opportunity.OpportunityAddBean;

import java.io.Serializable;

/**
 * 发布信息的结果：信息id 与申请id；由 OpportunityAddBean 或同类应答填充
 */
public class PublishResult implements IProtocolBean, ResponseData, Serializable {
    private int opportunityId;
    private int applyId;

    public int getOpportunityId() {
        return opportunityId;
    }

    public int getApplyId() {
        return applyId;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // An OpportunityAddBean carries only the opportunity id, so applyId keeps its previous
        // value (0 on a new instance).
        if (bean instanceof OpportunityAddBean) {
            opportunityId = ((OpportunityAddBean) bean).getOpportunityId();
            return true;
        } else if (bean instanceof PublishResult) {
            opportunityId = ((PublishResult) bean).opportunityId;
            applyId = ((PublishResult) bean).applyId;
            return true;
        }
        return false;
    }
}
