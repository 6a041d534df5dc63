/*
 * Carries one shop news entry, filled from another ShopNewsViewData or from a ShopNewsItemBean. It
 * derives the source label shown under the entry from the creator name and the creator type.
 */
package com.xw.merchant.viewdata.shop;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ShopNewsItemBean;

/**
 * 店铺动态（顾客的消费动态）一条：内容、时间、操作人与类型（creatorType：1 店主，2 员工，3 系统记录，无操作人）。
 * 应答直接解析为本类（字段同 ShopNewsItemBean），也可由 ShopNewsItemBean 填充。
 */
public class ShopNewsViewData implements IProtocolBean, ResponseData {
    private int id;
    private String content;
    private long createTime;
    private String creator;
    private int creatorType;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOperator() {
        return creator;
    }

    /** 来源，如 "来自 张三"；无发布人时为 "来自 系统" */
    public String getFromType() {
        // The label falls back to system in three cases: no creator, an empty creator, or
        // creatorType 3 even when a name is present. For example, a creator name with creatorType
        // 2 gives "来自 " followed by that name.
        if (creator == null || creator.length() == 0 || creatorType == 3) {
            return "来自 系统";
        }
        return "来自 " + creator;
    }

    public int getType() {
        return creatorType;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type returns false without touching the fields.
        if (bean instanceof ShopNewsViewData) {
            ShopNewsViewData b = (ShopNewsViewData) bean;
            id = b.id;
            content = b.content;
            createTime = b.createTime;
            creator = b.creator;
            creatorType = b.creatorType;
            return true;
        }
        if (bean instanceof ShopNewsItemBean) {
            ShopNewsItemBean b = (ShopNewsItemBean) bean;
            id = b.id;
            content = b.content;
            createTime = b.createTime;
            creator = b.creator;
            creatorType = b.creatorType;
            return true;
        }
        return false;
    }
}
