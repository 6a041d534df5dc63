/*
 * Represents one row of a recruitment position list, filled from either
 * RecruitmentPositionInfoBean or NewRecruitmentDetailBean. Both branches copy the same position
 * fields and map the bean's end flag onto status. Only the detail bean also carries payStatus,
 * which becomes memberStatus. Other bean types return false and leave the fields as they were.
 */
package com.xw.merchant.viewdata.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.NewRecruitmentDetailBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentPositionInfoBean;

import java.io.Serializable;

/**
 * 招聘职位列表的一项；由 RecruitmentPositionInfoBean 或 NewRecruitmentDetailBean 填充
 */
public class RecruitmentPosItemViewData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private int shopId;
    private String shopName;
    private int positionId;
    private String positionName;
    private int recrNum;
    private int wages;
    private int workExperience;
    private int gender;
    private int age;
    /** 招聘状态：1 已结束 */
    private int status;
    /** 会员（招聘宝）状态：1 已开通，0 未开通 */
    private int memberStatus;

    public int getId() {
        return id;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getRecrNum() {
        return recrNum;
    }

    public int getWages() {
        return wages;
    }

    public int getWorkExperience() {
        return workExperience;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getStatus() {
        return status;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof RecruitmentPositionInfoBean) {
            RecruitmentPositionInfoBean b = (RecruitmentPositionInfoBean) bean;
            id = b.id;
            shopId = b.shopId;
            shopName = b.shopName;
            positionId = b.positionId;
            positionName = b.positionName;
            recrNum = b.recrNum;
            wages = b.wages;
            workExperience = b.workExperience;
            gender = b.gender;
            age = b.age;
            // status is taken from the bean's end field, so 1 means the recruitment has ended.
            status = b.end;
            return true;
        } else if (bean instanceof NewRecruitmentDetailBean) {
            NewRecruitmentDetailBean b = (NewRecruitmentDetailBean) bean;
            id = b.id;
            shopId = b.shopId;
            shopName = b.shopName;
            positionId = b.positionId;
            positionName = b.positionName;
            recrNum = b.recrNum;
            wages = b.wages;
            workExperience = b.workExperience;
            gender = b.gender;
            age = b.age;
            status = b.end;
            // memberStatus is assigned only here; after filling from RecruitmentPositionInfoBean
            // it keeps its previous value, 0 on a new instance, which reads as not opened.
            memberStatus = b.payStatus;
            return true;
        }
        // Returning false lets the caller detect an unsupported bean; no field is touched in that
        // case.
        return false;
    }
}
