/*
 * Summary of the service being paid for, copied from a ContractPaySelectDetailsBean. The service
 * title and plugin id come from the nested service info, the cycle becomes a day count, and the
 * amount is taken as is.
 */
package com.xw.merchant.viewdata.pay;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ContractPaySelectDetailsBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 付款的基本信息：服务名称、规格（服务周期）、金额与服务插件；由 ContractPaySelectDetailsBean 填充
 */
public class PayInfo implements IProtocolBean, ResponseData, Serializable {
    private String name;
    private String specification;
    private BigDecimal amount = BigDecimal.ZERO;
    /** 服务插件（PluginType 的值） */
    private String serviceType;

    public String getName() {
        return name;
    }

    public String getSpecification() {
        return specification;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getServiceType() {
        return serviceType;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ContractPaySelectDetailsBean)) {
            return false;
        }
        ContractPaySelectDetailsBean b = (ContractPaySelectDetailsBean) bean;
        // Without the nested service info, both name and serviceType stay null.
        name = b.serviceInfoBean != null ? b.serviceInfoBean.title : null;
        serviceType = b.serviceInfoBean != null ? b.serviceInfoBean.pluginId : null;
        // The cycle is always shown in days. For example, 30 gives "30天" and 0 gives "0天".
        specification = b.cycle + "天";
        // The amount is stored without any unit conversion. A missing amount becomes zero.
        amount = b.amount != null ? b.amount : BigDecimal.ZERO;
        return true;
    }
}
