package com.xw.merchant.viewdata.shop;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ShopNewsItemBean;

/**
 * 店铺动态的一条：内容、时间与来源（谁发布）。应答直接解析为本类（字段同 ShopNewsItemBean），
 * 也可由 ShopNewsItemBean 填充。creatorType：1 店主，2 员工，3 系统。
 */
public class ShopNewsItem implements IProtocolBean, ResponseData {
    private String content;
    private long createTime;
    private String creator;
    private int creatorType;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** 来源，如 "来自 张三"；无发布人时为 "来自 系统" */
    public String getFromType() {
        if (creator == null || creator.length() == 0 || creatorType == 3) {
            return "来自 系统";
        }
        return "来自 " + creator;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof ShopNewsItem) {
            ShopNewsItem b = (ShopNewsItem) bean;
            content = b.content;
            createTime = b.createTime;
            creator = b.creator;
            creatorType = b.creatorType;
            return true;
        }
        if (bean instanceof ShopNewsItemBean) {
            ShopNewsItemBean b = (ShopNewsItemBean) bean;
            content = b.content;
            createTime = b.createTime;
            creator = b.creator;
            creatorType = b.creatorType;
            return true;
        }
        return false;
    }
}
