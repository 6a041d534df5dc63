/*
 * Adds getService, which returns the same object as the inherited getServiceInfo.
 */
package com.xw.merchant.viewdata.service;

import com.xw.merchant.protocolbean.service.ServiceInfoBean;

/**
 * 开通服务前的查询结果（同 OpenServiceData，开通请求的应答类）；getService 为服务信息。
 */
public class ServiceOpenViewData extends OpenServiceData {

    public ServiceInfoBean getService() {
        return getServiceInfo();
    }
}
