/*
 * Generic detail wrapper: shared header fields such as id, status, title and contact, plus
 * type-specific parameters in content, whose type each subclass fixes.
 */
package com.xw.merchant.protocolbean.requirement;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 招租需求详情 detail bean
 */
public class RequirementDetailBean<T> implements IProtocolBean{

    public int id;
    public long updateTime;
    public int serviceId;
    public int status;
    public String pluginId;
    public int contentLevel;//服务内容级别
    public String title;
    public String slogan;
    public String description;//需求描述:补充
    public String contact;
    public String mobile;

    public T content;

}
