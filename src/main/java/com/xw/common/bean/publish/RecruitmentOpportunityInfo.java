/*
 * Wraps a recruitment opportunity bean with its opportunity id, plugin id, contact and mobile
 * strings and a remark, through plain getters and setters. Unlike the bean it holds, it has no
 * JSON conversion method of its own.
 */
package com.xw.common.bean.publish;

import com.xw.base.KeepIntact;

import org.codehaus.jackson.annotate.JsonProperty;

public class RecruitmentOpportunityInfo implements KeepIntact {

    private int opportunityId;
    private String pluginId;
    private String contact;
    private String mobile;

    /**
     * Jackson reads and writes this field under the JSON key description, not remark.
     */
    @JsonProperty("description")
    private String remark;

    /**
     * The same bean whose toJson builds the submitted fields; this wrapper adds no conversion of
     * its own.
     */
    private RecruitmentOpportunityBean content;

    public int getOpportunityId() {
        return opportunityId;
    }

    public void setOpportunityId(int opportunityId) {
        this.opportunityId = opportunityId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public RecruitmentOpportunityBean getContent() {
        return content;
    }

    public void setContent(RecruitmentOpportunityBean content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public RecruitmentOpportunityInfo() {
    }

    /**
     * The argument order ends with remark then content, the reverse of
     * ReservationOpportunityInfo's constructor.
     */
    public RecruitmentOpportunityInfo(int opportunityId, String pluginId, String contact, String mobile, String remark, RecruitmentOpportunityBean content) {
        this.opportunityId = opportunityId;
        this.pluginId = pluginId;
        this.contact = contact;
        this.mobile = mobile;
        this.remark = remark;
        this.content = content;
    }

}
