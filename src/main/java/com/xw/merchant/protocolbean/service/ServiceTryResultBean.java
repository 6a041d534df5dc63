/*
 * Holds the service, shop, opportunity and requirement ids produced by a service trial.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

public class ServiceTryResultBean implements IProtocolBean {

    public int serviceId;
    public int shopId;
    public int opportunityId;
    public int requirementId;
}
