/*
 * Represents one row of a recommendation list: ids, the plugin it belongs to, preference and
 * requirement titles, slogan, middleman source, contact details and times, plus a public
 * isEmptyItem flag. Most accessors are plain, but setPreferenceTitle substitutes placeholder text
 * chosen by pluginId, getRecommendTime falls back to createTime, and getMiddlemanForType,
 * IsSalesman and IsSelf all derive their answers from middlemanType.
 */
package com.xw.common.bean.recommend;

import android.text.TextUtils;

import com.xw.base.KeepIntact;
import com.xw.common.constant.PluginType;

/**
 * 推荐列表bean
 */
public class RecommendListItemOfShop implements KeepIntact {

    private int id;
    private String pluginId;
    /**
     * 用户偏好信息
     */
    private String preferenceTitle;

    /**
     * 用户需求信息
     */
    private String requirementTitle;

    /**
     * 转让信息广告slogan
     */
    private String slogan;

    private int resourceId;

    /**
     * 上家类型: 0....平台推荐,1....业务员推荐,2....自己联系,3....自定义上家推荐
     */
    private int middlemanType;

    /**
     * 上家ID
     */
    private int middlemanId;

    /**
     * 自定义上家名字
     */
    private String middlemanName;

    private long createTime;

    private String mobile;

    private int status;
    private long recommendTime;
    private String name;

    /**
     * 联系人头像地址
     */
    private String avatar;


    /**
     * 是否是空item
     */
    public boolean isEmptyItem = false;

    public RecommendListItemOfShop() {
    }


    /**
     * Assigns preferenceTitle directly, so the placeholder logic of setPreferenceTitle does not
     * run for a value passed here.
     */
    public RecommendListItemOfShop(int id, String pluginId, String preferenceTitle, String requirementTitle, String slogan, int resourceId, int middlemanType, int middlemanId, String middlemanName, long createTime, String mobile, int status, long recommendTime, String name, String avatar, boolean isEmptyItem) {
        super();
        this.id = id;
        this.pluginId = pluginId;
        this.preferenceTitle = preferenceTitle;
        this.requirementTitle = requirementTitle;
        this.slogan = slogan;
        this.resourceId = resourceId;
        this.middlemanType = middlemanType;
        this.middlemanId = middlemanId;
        this.middlemanName = middlemanName;
        this.createTime = createTime;
        this.mobile = mobile;
        this.status = status;
        this.recommendTime = recommendTime;
        this.name = name;
        this.avatar = avatar;
        this.isEmptyItem = isEmptyItem;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPreferenceTitle() {
        return preferenceTitle;
    }

    /**
     * A non-empty title is stored as given. For null or empty input a placeholder is picked by
     * comparing pluginId with four PluginType values, so pluginId must be set before this call; if
     * it matches none of them, the previous title is kept.
     */
    public void setPreferenceTitle(final String preferenceTitle) {
        if (TextUtils.isEmpty(preferenceTitle)) {
            if (PluginType.FindShop.getValue().equals(pluginId)) {
                this.preferenceTitle = "转店偏好暂不明确";
            } else if (PluginType.TransferShop.getValue().equals(pluginId)) {
                this.preferenceTitle = "找店偏好暂不明确";
            } else if (PluginType.Recruitment.getValue().equals(pluginId)) {
                this.preferenceTitle = "求职偏好暂不明确";
            } else if (PluginType.Reservation.getValue().equals(pluginId)) {
                this.preferenceTitle = "消费偏好暂不明确";
            }
        } else {
            this.preferenceTitle = preferenceTitle;
        }
    }

    public String getRequirementTitle() {
        return requirementTitle;
    }

    public void setRequirementTitle(String requirementTitle) {
        this.requirementTitle = requirementTitle;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getMiddlemanType() {
        return middlemanType;
    }

    public void setMiddlemanType(int middlemanType) {
        this.middlemanType = middlemanType;
    }

    public int getMiddlemanId() {
        return middlemanId;
    }

    public void setMiddlemanId(int middlemanId) {
        this.middlemanId = middlemanId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Treats 0 as unset: with recommendTime 0 and createTime 1000 the result is 1000, while any
     * non-zero recommendTime is returned unchanged.
     */
    public long getRecommendTime() {
        return recommendTime == 0 ? createTime : recommendTime;
    }

    /**
     * name has no setter in this class; it is assigned in the full constructor.
     */
    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMiddlemanName() {
        return middlemanName;
    }

    public void setMiddlemanName(String middlemanName) {
        this.middlemanName = middlemanName;
    }

    /**
     * Maps middlemanType to a label: 0, 1 and 2 give fixed texts, 3 appends 推荐 to middlemanName,
     * and any other value yields an empty string.
     */
    public String getMiddlemanForType() {

        String middlemanForTypeStr = "";
        switch (middlemanType) {
            case 0:
                middlemanForTypeStr = "星辰推荐";
                break;
            case 1:
                middlemanForTypeStr = "业务员推荐";
                break;
            case 2:
                middlemanForTypeStr = "自己联系";
                break;
            case 3:
                middlemanForTypeStr = getMiddlemanName() + "推荐";
                break;
        }
        return middlemanForTypeStr;
    }

    /**
     * True only for middlemanType 1, the value getMiddlemanForType labels 业务员推荐.
     */
    public boolean IsSalesman() {
        return middlemanType == 1;

    }

    /**
     * True only for middlemanType 2, the value getMiddlemanForType labels 自己联系.
     */
    public boolean IsSelf() {
        return middlemanType == 2;

    }
}
