/*
 * Holds whether a service already has a business, together with its service info, filled from
 * another instance or a service-open bean. setBooleanBean accepts several shapes of the flag.
 * setServiceInfoBean swaps null for an empty ServiceInfoBean, so getResult and getServiceInfo
 * never return null.
 */
package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.BooleanBean;
import com.xw.merchant.protocolbean.service.ServiceInfoBean;
import com.xw.merchant.protocolbean.service.ServiceOpenBean;

/**
 * 开通服务前的查询结果：服务是否已有业务（已开通，按业务id 去开通/续费，否则按服务id）与服务信息。
 * 应答直接解析为本类（booleanBean、serviceInfoBean），或由 ServiceOpenBean 填充。
 */
public class OpenServiceData implements IProtocolBean, ResponseData {
    private boolean business;
    private ServiceInfoBean serviceInfoBean = new ServiceInfoBean();

    /** 应答中的布尔值：true/false，或 {"value":...} */
    public void setBooleanBean(Object value) {
        // For example, Boolean.TRUE gives true, and a Map whose "value" is Boolean.TRUE gives
        // true. A Map holding the text "true" gives false, since only Boolean.TRUE matches, and
        // null or any other type gives false.
        if (value instanceof Boolean) {
            business = (Boolean) value;
        } else if (value instanceof BooleanBean) {
            business = ((BooleanBean) value).booleanValue();
        } else if (value instanceof java.util.Map) {
            business = Boolean.TRUE.equals(((java.util.Map<?, ?>) value).get("value"));
        } else {
            business = false;
        }
    }

    public void setServiceInfoBean(ServiceInfoBean serviceInfoBean) {
        this.serviceInfoBean = serviceInfoBean != null ? serviceInfoBean : new ServiceInfoBean();
    }

    /** 已开通（有业务） */
    public boolean isOpened() {
        return business;
    }

    public Boolean hasBusiness() {
        // Returns a boxed copy of the same flag isOpened reads.
        return Boolean.valueOf(business);
    }

    public ServiceInfoBean getResult() {
        return serviceInfoBean;
    }

    public ServiceInfoBean getServiceInfo() {
        return serviceInfoBean;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof OpenServiceData) {
            OpenServiceData b = (OpenServiceData) bean;
            business = b.business;
            // Goes through the setter so that a null from the source becomes an empty bean.
            setServiceInfoBean(b.serviceInfoBean);
            return true;
        }
        if (bean instanceof ServiceOpenBean) {
            ServiceOpenBean b = (ServiceOpenBean) bean;
            setBooleanBean(b.booleanBean);
            setServiceInfoBean(b.serviceInfoBean);
            return true;
        }
        return false;
    }
}
