package com.xw.merchant.protocolbean.opportunity;

/**
 * Description: 约铺参数
 */
public class OpportunityReservationDetailBean extends OpportunityDetailBean<OpportunityReservationParamBean> {

}
