/*
 * Plain holder for a client opportunity's id, plugin id, title and description as returned by the
 * server.
 */
package com.xw.common.bean.business.opportunity;

import com.xw.base.KeepIntact;

/**
 * 客户的商机信息（服务器应答）
 */
public class ClientOpportunityGetInfoResult implements KeepIntact {
    public int id;
    public String pluginId;
    public String title;
    public String description;
}
