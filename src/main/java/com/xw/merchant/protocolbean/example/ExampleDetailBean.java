/*
 * Protocol bean for a case's detail: creation time and creator, opportunity, service and plugin
 * ids, title, procedure text, an ExampleContentBean and a photo array.
 */
package com.xw.merchant.protocolbean.example;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 案例详情结构
 */
public class ExampleDetailBean implements IProtocolBean {
    public long createTime;
    public int creator;
    public int id;
    public int opportunityId;
    public int serviceId;
    public String pluginId;
    public String title;
    public String procedure;
    public ExampleContentBean content;
    public PhotoInfo[] photos;

}
