/*
 * Groups five beans into one object that is passed as a unit: customer service, service info,
 * service overview, case detail and opportunity info.
 */
package com.xw.merchant.protocolbean.example;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoBean;
import com.xw.merchant.protocolbean.service.CustomerServiceBean;
import com.xw.merchant.protocolbean.service.ServiceInfoBean;
import com.xw.merchant.protocolbean.service.ServiceOverviewBean;

/**
 * 案例详情中的 ： ExampleDetailFragmentBean 结构
 */
public class ExampleDetailFragmentBean implements IProtocolBean {
    /**
     * Nothing here fills or links these fields, so each one is null until the caller assigns it.
     */
    public CustomerServiceBean customerServiceBean;
    public ServiceInfoBean serviceInfoBean;
    public ServiceOverviewBean serviceOverviewBean;
    public ExampleDetailBean exampleDetailBean;
    public OpportunityInfoBean opportunityInfoBean;
}
