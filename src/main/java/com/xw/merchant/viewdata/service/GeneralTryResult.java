/*
 * Exposes the inherited service id and opportunity id under two more getter names.
 */
package com.xw.merchant.viewdata.service;

/**
 * 试用转店服务的结果（同 GeneralTryData）：getPluginId 为新服务的id，getServiceProductId 为信息（商机）id。
 */
public class GeneralTryResult extends GeneralTryData {

    /** 服务id */
    @Override
    public int getPluginId() {
        return serviceId;
    }

    /** 信息（商机）id */
    public int getServiceProductId() {
        return opportunityId;
    }
}
