/*
 * Aggregates what the service home page shows for one service: ids and status, nested service and
 * opportunity info, dynamic tips, history, surplus, service and recruitment statistics, contact
 * and title data, contract fields, positions, district configuration and a statics result. Every
 * reference field starts null and every number zero, so callers must null-check nested beans and
 * lists.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.baseData.DistrictConfigBean;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicItemBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoBean;
import com.xw.merchant.protocolbean.recruitment.PositionInfoItemBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentStaticsBean;
import com.xw.merchant.protocolbean.statics.StaticsResult;

import java.util.List;

/**
 * 服务首页(服务信息和机会信息)
 */
public class ServiceHomeInfoBean implements IProtocolBean
{
	public int serviceId;

	public int status;

	public int opportunityId;

	public ServiceInfoBean serviceInfoBean;

	public OpportunityInfoBean opportunityInfoBean;

	public int negotiable;

	public List<MerchantDynamicItemBean> dynamicTips;

	public List<ServiceHistoryItemBean> historyList;

	/**
	 * A count held separately from historyList; nothing here keeps it equal to that list's size.
	 */
	public int serviceHistoryNum;

	public SurplusInfoBean surplusInfoBean;

	public ServiceStaticsBean serviceStaticsBean;

	public RecruitmentStaticsBean recruitmentStaticsBean;

	public String phone;

	public String cityTelephone;

	public String serviceName;

	public boolean isPublic;

	public String avator;

	public String title;

	public String historystr;

	public int contractId;

	public int shopId;

	public long cycle;

	public int mode;

	public int unsatisfyingTimes;

	public List<PositionInfoItemBean> mPositionInfoItemBean;

	// 地铁信息基础数据
	public DistrictConfigBean districtConfigBean;

	public long createTime;

	public StaticsResult staticResult;
}
