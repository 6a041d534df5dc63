/*
 * Wraps the single opportunity id returned when publishing, which fillDataWithBean copies from an
 * OpportunityAddBean.
 */
package com.xw.merchant.viewdata.publish;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.opportunity.OpportunityAddBean;

import java.io.Serializable;

/**
 * 发布信息的结果：信息id；由 OpportunityAddBean 填充
 */
public class PublishResultData implements IProtocolBean, ResponseData, Serializable {
    private int id;

    public int getId() {
        return id;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type is rejected with false, and id stays unchanged.
        if (!(bean instanceof OpportunityAddBean)) {
            return false;
        }
        id = ((OpportunityAddBean) bean).getOpportunityId();
        return true;
    }
}
