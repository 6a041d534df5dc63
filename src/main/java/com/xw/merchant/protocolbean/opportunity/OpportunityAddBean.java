/*
 * Wraps the id of a published opportunity behind a getter and setter.
 */
package com.xw.merchant.protocolbean.opportunity;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * Description: 发布机会点
 */
public class OpportunityAddBean implements IProtocolBean {
	private int opportunityId;

	public OpportunityAddBean() {
		super();
	}

	/**
	 * Takes an Integer that is unboxed into the int field, so passing null throws
	 * NullPointerException.
	 */
	public OpportunityAddBean(Integer opportunityId) {
		super();
		this.opportunityId = opportunityId;
	}

	public int getOpportunityId() {
		return opportunityId;
	}

	public void setOpportunityId(int opportunityId) {
		this.opportunityId = opportunityId;
	}

}
