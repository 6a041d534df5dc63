/*
 * Full detail of one promotion activity: status, type, id, release and offline times, title,
 * remark and nested values.
 */
package com.xw.merchant.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

public class PromotionDetailBean implements IProtocolBean {

    public int status;
    public int type;
    public int activityId;
    public long releaseTime;
    public long offlineTime;
    public String title;
    public String remark;

    public PromotionDetailValuesBean values;
}
