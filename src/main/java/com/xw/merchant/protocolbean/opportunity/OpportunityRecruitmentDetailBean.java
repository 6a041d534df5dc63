package com.xw.merchant.protocolbean.opportunity;

/**
 * Description: 发布招聘详情
 *
 */
public class OpportunityRecruitmentDetailBean extends OpportunityDetailBean<OpportunityRecruitmentParamBean> {


}
