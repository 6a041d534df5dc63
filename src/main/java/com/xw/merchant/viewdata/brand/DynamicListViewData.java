/*
 * Maps one brand-news item from the server into a list row, and lets a list add an extra "more"
 * row. fillDataWithBean accepts only a BrandNewsListItemBean and copies its fields one to one; the
 * getters then expose them, some under two names for different screens. The moreItem flag does not
 * come from the bean. Each fill resets it to false, so a caller that wants a "more" row must call
 * setMoreItem(true) after filling.
 */
package com.xw.merchant.viewdata.brand;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.brand.BrandNewsListItemBean;

import java.io.Serializable;

/**
 * 品牌（加盟）动态列表的一项；由 BrandNewsListItemBean 填充。moreItem 为 true 的项是“查看更多”占位
 */
public class DynamicListViewData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private int dynamicType;
    private int brandInfoId;
    private int userId;
    private String name;
    private String avatarUrl;
    private String content;
    private long time;
    private boolean moreItem;

    /** 动态来源（加盟意向）id */
    public int getId() {
        return id;
    }

    /**
     * Returns the same value as getId, because the source id also serves as the league id.
     */
    public int getLeagueId() {
        return id;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public int getBrandInfoId() {
        return brandInfoId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * getUserName and getLeagueName both return the nickname copied from the bean.
     */
    public String getUserName() {
        return name;
    }

    public String getLeagueName() {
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

    /**
     * For any other bean type, including null, this returns false and leaves every field
     * unchanged.
     */
    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof BrandNewsListItemBean)) {
            return false;
        }
        BrandNewsListItemBean b = (BrandNewsListItemBean) bean;
        id = b.sourceId;
        dynamicType = b.type;
        brandInfoId = b.brandInfoId;
        userId = b.userId;
        name = b.nickName;
        avatarUrl = b.photo;
        content = b.content;
        time = b.createTime;
        // Clearing the flag here means a reused instance that was a "more" row becomes a normal
        // row again.
        moreItem = false;
        return true;
    }
}
