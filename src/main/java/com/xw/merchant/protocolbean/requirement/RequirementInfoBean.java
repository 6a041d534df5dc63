/*
 * Requirement record with header fields and an intermediary flag. Its content is the flat
 * RequirementContentBean, which gathers every requirement kind's fields, rather than a typed
 * parameter bean.
 */
package com.xw.merchant.protocolbean.requirement;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 需求信息bean
 */
public class RequirementInfoBean implements IProtocolBean{

    public int id;
    public long updateTime;
    public int serviceId;
    public String pluginId;
    public String title;
    public String slogan;
    public String description;
    public int status;
    public String contact;
    public String mobile;
    public int contentLevel;  //服务内容级别
    public boolean isIntermediary;//是否是中介

    public RequirementContentBean content;

}
