/*
 * Holds one entry of a service list as plain fields copied from a ServiceItemBean by
 * fillDataWithBean, under renamed getters: the bean's id, opportunityId, opinion and feedbackSign
 * come back as service id, service number, evaluation and feedback. Evaluation and feedback also
 * have setters, so they can be changed in place after a fill.
 */
package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ServiceItemBean;

/**
 * 我的服务列表的一项；由 ServiceItemBean 填充。状态同 ServiceStatus；
 * 评价 -1 为未评价（opinion）；反馈 1 为已反馈（找店、转店服务）。
 */
public class ServiceItemData implements IProtocolBean, ResponseData {
    private int serviceId;
    private String pluginId;
    private int opportunityId;
    private int status;
    private long startTime;
    private long endTime;
    /**
     * Stays -1 until a fill, which then replaces it with whatever opinion the bean carries.
     */
    private int evaluation = -1;
    private int feedback;

    public int getServiceId() {
        return serviceId;
    }

    /** 插件（服务类型）的id，见 PluginType.fromValue */
    public String getPluginId() {
        return pluginId;
    }

    /** 服务对应的信息（商机）id */
    public int getServiceNo() {
        return opportunityId;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type, or null, leaves every field as it was and reports false.
        if (!(bean instanceof ServiceItemBean)) {
            return false;
        }
        ServiceItemBean b = (ServiceItemBean) bean;
        serviceId = b.id;
        pluginId = b.pluginId;
        opportunityId = b.opportunityId;
        status = b.status;
        startTime = b.startAt;
        endTime = b.endAt;
        evaluation = b.opinion;
        feedback = b.feedbackSign;
        return true;
    }
}
