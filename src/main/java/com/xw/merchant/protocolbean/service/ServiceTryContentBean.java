/*
 * Collects the content of a service trial and turns it into JSON objects. The four text fields are
 * shared by toSitingJson and toTransferJson, which differ only in which nested parameter bean
 * fills "content". The rate and promoCode fields feed the separate toReservationJson. Text setters
 * return this so they can be chained, while the content, rate and promo setters return void, so a
 * chain has to end before those are set.
 */
package com.xw.merchant.protocolbean.service;

import android.text.TextUtils;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.requirement.RequirementSitingParamBean;
import com.xw.merchant.protocolbean.requirement.RequirementTransferParamBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTryContentBean implements IProtocolBean {

    private String contact;
    private String title;
    private String slogan;
    private String description;

    private RequirementSitingParamBean sitingContent;
    private RequirementTransferParamBean transferContent;

    public String getContact() {
        return contact;
    }

    /**
     * Returns this so calls can be chained, as in setContact(a).setTitle(b).
     */
    public ServiceTryContentBean setContact(String contact) {
        this.contact = contact;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ServiceTryContentBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSlogan() {
        return slogan;
    }

    public ServiceTryContentBean setSlogan(String slogan) {
        this.slogan = slogan;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ServiceTryContentBean setDescription(String description) {
        this.description = description;
        return this;
    }

    public RequirementSitingParamBean getSitingContent() {
        return sitingContent;
    }

    public void setSitingContent(RequirementSitingParamBean sitingContent) {
        this.sitingContent = sitingContent;
    }

    public RequirementTransferParamBean getTransferContent() {
        return transferContent;
    }

    public void setTransferContent(RequirementTransferParamBean transferContent) {
        this.transferContent = transferContent;
    }

    /**
     * sitingContent must be set first: it is dereferenced without a null check, and the resulting
     * NullPointerException is not caught by the JSONException handler. Null text fields are passed
     * to put as they are, and org.json removes the key instead of storing null.
     */
    public JSONObject toSitingJson() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("contact", contact);
            jObj.put("title", title);
            jObj.put("slogan", slogan);
            jObj.put("description", description);
            jObj.put("content", sitingContent.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    /**
     * Works like toSitingJson but nests transferContent.toJson() under "content", so
     * transferContent must be non-null for the same reason.
     */
    public JSONObject toTransferJson() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("contact", contact);
            jObj.put("title", title);
            jObj.put("slogan", slogan);
            jObj.put("description", description);
            jObj.put("content", transferContent.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    // 网上预约 ---------------------------------------------
    private int rate;
    private String promoCode;

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    /**
     * Always writes rate, even when it is 0, and adds promoCode only when it is non-empty. For
     * example, rate 3 with a null code yields just {"rate":3}.
     */
    public JSONObject toReservationJson() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("rate", rate);
            if(!TextUtils.isEmpty(promoCode)){
                jObj.put("promoCode", promoCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

}
