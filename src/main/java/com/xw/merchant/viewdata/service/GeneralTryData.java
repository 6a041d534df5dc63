/*
 * Holds the result of a trial-service request: the new service id and the opportunity id. Each
 * branch of fillDataWithBean writes the service id through setServiceId, which also hands it to
 * the inherited setValue. The accepted sources are another instance, a try-result bean, or a bare
 * integer bean, checked in that order.
 */
package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.protocolbean.IntegerBean;
import com.xw.merchant.protocolbean.service.ServiceTryResultBean;

/**
 * 申请试用服务（发布找店 / 转店信息并试用）的结果：新服务的id 与其信息（商机）的id。
 * 应答直接解析为本类（serviceId、opportunityId...），或由 ServiceTryResultBean 填充；只有一个整数时为服务id。
 * 各页面以不同的类读这一结果，故 GeneralTryResult、ServiceTryResult、TransferData 依次继承本类，
 * 控制器应答 TransferData 即可被它们（及 TryServiceResult）读取。
 */
public class GeneralTryData extends TryServiceResult implements IProtocolBean {
    protected int serviceId;
    protected int opportunityId;

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
        // Service-id writes go through this method so that setValue receives the same id as the
        // field.
        setValue(serviceId);
    }

    /** 服务id */
    @Override
    public int getId() {
        return serviceId;
    }

    /** 试用的服务id */
    public int getTryId() {
        return serviceId;
    }

    @Override
    public int getServiceId() {
        return serviceId;
    }

    /** 信息（商机）id */
    public int getPid() {
        return opportunityId;
    }

    @Override
    public int getOpportunityId() {
        return opportunityId;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof GeneralTryData) {
            GeneralTryData b = (GeneralTryData) bean;
            setServiceId(b.serviceId);
            opportunityId = b.opportunityId;
            return true;
        }
        if (bean instanceof ServiceTryResultBean) {
            ServiceTryResultBean b = (ServiceTryResultBean) bean;
            setServiceId(b.serviceId);
            opportunityId = b.opportunityId;
            return true;
        }
        if (bean instanceof IntegerBean) {
            // A bare integer sets only the service id, and opportunityId keeps its prior value.
            setServiceId(((IntegerBean) bean).intValue());
            return true;
        }
        // Other types return false with nothing changed.
        return false;
    }
}
