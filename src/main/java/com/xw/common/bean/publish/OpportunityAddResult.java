/*
 * Holds the integer id of a newly added opportunity.
 */
package com.xw.common.bean.publish;

import com.xw.base.KeepIntact;

public class OpportunityAddResult implements KeepIntact {

    //opportunityId	商机ID整型
    private int opportunityId;

    public OpportunityAddResult(){}

    /**
     * The Integer argument is unboxed, so passing null throws NullPointerException.
     */
    public OpportunityAddResult(Integer opportunityId){
        this.opportunityId = opportunityId;
    }

    public int getOpportunityId() {
        return opportunityId;
    }

    public void setOpportunityId(int opportunityId) {
        this.opportunityId = opportunityId;
    }
}
