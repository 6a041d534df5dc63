/*
 * One row of a promotion list: type, activity id, status, title, and creation, update and release
 * times.
 */
package com.xw.merchant.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

public class PromotionListItemBean implements IProtocolBean {

    public int type;
    public int activityId;
    public int status;
    public String title;
    public long createTime;
    public long updateTime;
    public long releaseTime;
}
