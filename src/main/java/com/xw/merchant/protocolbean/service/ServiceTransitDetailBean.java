/*
 * Carries the data for one service transit view as public fields with no logic. It holds
 * recruitment and posting flags, siting and transfer opportunity details, online and offline
 * requirement lists, and the related service info.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.opportunity.OpportunitySitingDetailBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityTransferDetailBean;
import com.xw.merchant.protocolbean.requirement.RequirementItemBean;

import java.util.List;

public class ServiceTransitDetailBean implements IProtocolBean {

    public boolean isRecruitmentInfo;
    public OpportunitySitingDetailBean opportunitySitingDetailBean;
    public OpportunityTransferDetailBean opportunityTransferDetailBean;
    public boolean isPost;
    public List<RequirementItemBean> online;
    public List<RequirementItemBean> offline;
    public ServiceInfoBean serviceInfoBean;
}
