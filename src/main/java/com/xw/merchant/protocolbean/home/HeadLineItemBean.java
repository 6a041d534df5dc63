/*
 * Holds one headline entry; sourceId is read according to type: a news id or an opportunity id.
 */
package com.xw.merchant.protocolbean.home;

import com.xw.fwcore.interfaces.IProtocolBean;

public class HeadLineItemBean implements IProtocolBean {
    public String content; // 新闻内容
    public String uri; // 点击地址
    public long createTime; // 创建时间
    public int type;// 1自定义，2新闻，3招商机会
    public int sourceId;// 新闻id或招商机会id
}
