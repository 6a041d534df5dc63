/*
 * Holds one item of the user's own published list, with a getter for each field; only getOwner
 * converts its value.
 */
package com.xw.merchant.protocolbean.opportunity;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 我的发布列表的一项（转店、选址、品牌、加盟...）
 */
public class OpportunityItemBean implements IProtocolBean, Serializable {
    public int id;
    public String title;
    /** 发布人的用户id */
    public int owner;
    /** 发布人名称 */
    public String name;
    public String publisher;
    public PhotoInfo photo;
    /** 插件id，如 "xw:transfer" */
    public String pluginId;
    public long createTime;
    /** 更新时间 */
    public long time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 发布人的用户id（与 AccountData.getUserId() 同为驻留的字符串，可以用 == 比较）
     */
    public String getOwner() {
        // Converts the int id to text and interns it, so an owner of 42 returns the same "42"
        // String instance from every bean.
        return String.valueOf(owner).intern();
    }

    public String getName() {
        return name;
    }

    public String getPublisher() {
        return publisher;
    }

    public PhotoInfo getPhoto() {
        return photo;
    }

    public String getPluginId() {
        return pluginId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getTime() {
        return time;
    }
}
