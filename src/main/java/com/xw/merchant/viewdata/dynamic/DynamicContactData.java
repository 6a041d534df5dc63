/*
 * One exchange with a contact, shown in a dynamic's detail and copied from a
 * MerchantDynamicDetailItemBean. Besides the contact's name and mobile, it keeps the entry's type,
 * title, summary, content, image and time. It also keeps the plugin values of the source and of
 * the invite, so a screen can tell which kinds of information were involved. Any other bean
 * returns false and leaves the fields unchanged.
 */
package com.xw.merchant.viewdata.dynamic;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicDetailItemBean;

import java.io.Serializable;

/**
 * 动态详情中与联系人的一条往来；由 MerchantDynamicDetailItemBean 填充
 */
public class DynamicContactData implements IProtocolBean, ResponseData, Serializable {
    private int opportunityId;
    private String name;
    private String mobile;
    private int type;
    private String title;
    private String summary;
    private String content;
    private String imageUrl;
    private long createTime;
    /** 来源信息与邀约信息的插件（PluginType 的值） */
    private String pluginType;
    private String invitePluginType;

    public int getOpportunityId() {
        return opportunityId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPluginType() {
        return pluginType;
    }

    public String getInvitePluginType() {
        return invitePluginType;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof MerchantDynamicDetailItemBean)) {
            return false;
        }
        MerchantDynamicDetailItemBean b = (MerchantDynamicDetailItemBean) bean;
        opportunityId = b.opportunityId;
        name = b.contacts;
        // A missing mobile becomes an empty string, so callers can use it as text without a null
        // check. The other strings are copied as they are and may be null.
        mobile = b.contactsMobile != null ? b.contactsMobile : "";
        type = b.type;
        title = b.title;
        summary = b.summary;
        content = b.content;
        // The bean's photo is stored as the image URL.
        imageUrl = b.photo;
        createTime = b.createTime;
        // sourceOppPlugin and targetOppPlugin are kept as raw strings; they are not converted to
        // PluginType here.
        pluginType = b.sourceOppPlugin;
        invitePluginType = b.targetOppPlugin;
        return true;
    }
}
