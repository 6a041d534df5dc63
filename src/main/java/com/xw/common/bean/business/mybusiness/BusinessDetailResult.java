/*
 * Pairs a business record with the client opportunity info linked to it, keyed by an opportunity
 * id, so the two can be passed around as one object. The fields are filled either through the
 * three-argument constructor or one setter at a time. The no-argument constructor leaves both
 * references null and the id at 0.
 */
package com.xw.common.bean.business.mybusiness;

import com.xw.base.KeepIntact;
import com.xw.common.bean.business.opportunity.ClientOpportunityGetInfoResult;

public class BusinessDetailResult implements KeepIntact {
    private BusinessGetResult businessGetResult;
    private ClientOpportunityGetInfoResult opportunityGetInfoResult;
    private int opportunityId;

    public BusinessGetResult getBusinessGetResult() {
        return businessGetResult;
    }

    public void setBusinessGetResult(BusinessGetResult businessGetResult) {
        this.businessGetResult = businessGetResult;
    }

    public ClientOpportunityGetInfoResult getOpportunityGetInfoResult() {
        return opportunityGetInfoResult;
    }

    public void setOpportunityGetInfoResult(ClientOpportunityGetInfoResult opportunityGetInfoResult) {
        this.opportunityGetInfoResult = opportunityGetInfoResult;
    }

    public int getOpportunityId() {
        return opportunityId;
    }

    public void setOpportunityId(int opportunityId) {
        this.opportunityId = opportunityId;
    }

    public BusinessDetailResult() {
    }

    /**
     * Takes the id first, then the business result, then the opportunity info.
     */
    public BusinessDetailResult(int opportunityId, BusinessGetResult businessGetResult, ClientOpportunityGetInfoResult opportunityGetInfoResult) {
        this.opportunityId = opportunityId;
        this.businessGetResult = businessGetResult;
        this.opportunityGetInfoResult = opportunityGetInfoResult;
    }
}
