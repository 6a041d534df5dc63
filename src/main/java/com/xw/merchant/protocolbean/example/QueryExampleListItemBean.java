/*
 * Protocol bean for one item in a case query list, with case, customer, timing and category fields
 * plus a nested content bean.
 */
package com.xw.merchant.protocolbean.example;

import com.xw.fwcore.interfaces.IProtocolBean;

public class QueryExampleListItemBean implements IProtocolBean {

    public int id;
    public int industryId;
    public int opinion;
    public long endTime;
    public String exampleTitle;
    public String opinionReason;
    public String photo;
    public int cycle;
    public String mobile;
    public String userName;
    public int star;
    
    public int category;
    public int minIndustryId;
    public long createTime;
    public int serviceId;
    public int mode;
    /**
     * Created eagerly so that a new item's content is never null until something replaces it.
     */
    public QuertExampleContentBean content = new QuertExampleContentBean();
    public String pluginId;
    public int cityId;
    public long startTime;
}
