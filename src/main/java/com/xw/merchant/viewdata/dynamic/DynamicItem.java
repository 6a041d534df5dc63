package com.xw.merchant.viewdata.dynamic;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.brand.BrandNewsListItemBean;

import java.io.Serializable;

/**
 * 品牌管理的动态的一项；由 BrandNewsListItemBean 填充。moreItem 为 true 的项是“查看更多”占位
 */
public class DynamicItem implements IProtocolBean, ResponseData, Serializable {
    private int dynamicId;
    private int dynamicType;
    private String name;
    private String avatarUrl;
    private String content;
    private long time;
    private boolean moreItem;

    /** 动态来源（加盟意向、留言...）的id */
    public int getDynamicId() {
        return dynamicId;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public boolean isMoreItem() {
        return moreItem;
    }

    public void setMoreItem(boolean moreItem) {
        this.moreItem = moreItem;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof BrandNewsListItemBean)) {
            return false;
        }
        BrandNewsListItemBean b = (BrandNewsListItemBean) bean;
        dynamicId = b.sourceId;
        dynamicType = b.type;
        name = b.nickName;
        avatarUrl = b.photo;
        content = b.content;
        time = b.createTime;
        moreItem = false;
        return true;
    }
}
