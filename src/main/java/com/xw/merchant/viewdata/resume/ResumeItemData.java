/*
 * Holds one row in the list of other positions that the same resume was delivered to. It is filled
 * only from ListOtherByResumeItemBean and exposed through read-only getters.
 */
package com.xw.merchant.viewdata.resume;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.ListOtherByResumeItemBean;

import java.io.Serializable;

/**
 * 同一简历投递的其他职位的一项；由 ListOtherByResumeItemBean 填充
 */
public class ResumeItemData implements IProtocolBean, ResponseData, Serializable {
    private String name;
    private String photoUrl;
    private int gender;
    private int age;
    private int education;
    private String statusText;
    private String recommendName;
    private String shopName;
    private String positionName;
    private long time;

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getEducation() {
        return education;
    }

    /** 处理状态（待处理、已邀约...） */
    public String getStatusText() {
        return statusText;
    }

    /** 推荐人（投递人） */
    public String getRecommendName() {
        return recommendName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPositionName() {
        return positionName;
    }

    /** 投递时间 */
    public long getTime() {
        return time;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ListOtherByResumeItemBean)) {
            return false;
        }
        ListOtherByResumeItemBean b = (ListOtherByResumeItemBean) bean;
        name = b.realName;
        photoUrl = b.avatar;
        gender = b.gender;
        age = b.age;
        education = b.education;
        statusText = b.getStatusText();
        recommendName = b.deliveryManName;
        shopName = b.shopName;
        positionName = b.positions;
        time = b.deliveryTime;
        return true;
    }
}
