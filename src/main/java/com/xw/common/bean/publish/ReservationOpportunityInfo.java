/*
 * Wraps a reservation opportunity bean with its opportunity id, plugin id, contact and mobile
 * strings and a remark, through plain getters and setters. It has no JSON conversion of its own.
 */
package com.xw.common.bean.publish;

import com.xw.base.KeepIntact;

import org.codehaus.jackson.annotate.JsonProperty;

public class ReservationOpportunityInfo implements KeepIntact {

    private int opportunityId;
    private String pluginId;
    private String contact;
    private String mobile;

    /**
     * Holds the details whose toJson builds the submitted fields.
     */
    private ReservationOpportunityBean content;

    /**
     * Mapped by Jackson to the JSON key description, not remark.
     */
    @JsonProperty("description")
    private String remark;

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

    public ReservationOpportunityBean getContent() {
        return content;
    }

    public void setContent(ReservationOpportunityBean content) {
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

    public ReservationOpportunityInfo() {
    }

    /**
     * Takes content before remark, the opposite order from RecruitmentOpportunityInfo's
     * constructor, so the two cannot be called with arguments in the same positions.
     */
    public ReservationOpportunityInfo(int opportunityId, String pluginId, String contact, String mobile, ReservationOpportunityBean content, String remark) {
        this.opportunityId = opportunityId;
        this.pluginId = pluginId;
        this.contact = contact;
        this.mobile = mobile;
        this.content = content;
        this.remark = remark;
    }

}
