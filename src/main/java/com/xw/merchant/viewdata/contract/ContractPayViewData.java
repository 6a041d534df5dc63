/*
 * Prepares the order summary for paying a contract. Name, plugin type, cycle length and amount
 * come from a ContractPaySelectDetailsBean, and the same bean is passed on to an embedded PayInfo
 * that the pay screen reads. The PayInfo instance is created once with this object and the final
 * field never points elsewhere, so each refill updates it in place.
 */
package com.xw.merchant.viewdata.contract;

import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ContractPaySelectDetailsBean;
import com.xw.merchant.viewdata.pay.PayInfo;

import java.math.BigDecimal;

/**
 * 待支付的合同：服务名称与类型、服务周期、金额；由 ContractPaySelectDetailsBean 填充
 */
public class ContractPayViewData implements IProtocolBean, ResponseData {
    private String serviceName;
    private PluginType serviceType = PluginType.Blank;
    /** 服务周期（天） */
    private long cycle;
    private BigDecimal price = BigDecimal.ZERO;
    /** 同一合同作为支付结果页读的支付信息 */
    private final PayInfo payInfo = new PayInfo();

    public String getServiceName() {
        return serviceName;
    }

    public PluginType getServiceType() {
        return serviceType;
    }

    /** 服务周期，如 "30天"；没有周期的购买（短信包、钱包充值）为 "" */
    public String getCycleName() {
        return cycle > 0 ? cycle + "天" : "";
    }

    public BigDecimal getPrice() {
        return price;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ContractPaySelectDetailsBean)) {
            return false;
        }
        ContractPaySelectDetailsBean b = (ContractPaySelectDetailsBean) bean;
        // When the service info is missing, the name stays null and null is passed into
        // PluginType.fromValue.
        serviceName = b.serviceInfoBean != null ? b.serviceInfoBean.title : null;
        serviceType = PluginType.fromValue(b.serviceInfoBean != null ? b.serviceInfoBean.pluginId : null);
        cycle = b.cycle;
        // A missing amount becomes zero, so getPrice never returns null.
        price = b.amount != null ? b.amount : BigDecimal.ZERO;
        // The local fields are already set before this call, so they change even when PayInfo's
        // own fill returns false. PayInfo's result becomes this method's result.
        return payInfo.fillDataWithBean(bean);
    }
}
