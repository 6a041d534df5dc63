/*
 * Holds the full detail of one recruitment position for display, filled from either a
 * position-profile bean or a detail bean that also carries resume statistics. Both branches of
 * fillDataWithBean copy the same profile fields. Only the NewRecruitmentDetailBean branch sets
 * resumeCount and interviewCount, so after filling from RecrPositionDetailBean those counts keep
 * their earlier values (0 on a fresh instance). Any other bean returns false and leaves every
 * field untouched.
 */
package com.xw.merchant.viewdata.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.NewRecruitmentDetailBean;
import com.xw.merchant.protocolbean.recruitment.RecrPositionDetailBean;

import java.io.Serializable;

/**
 * 招聘职位的详情；由 RecrPositionDetailBean（职位资料）或 NewRecruitmentDetailBean（职位与简历统计）填充
 */
public class NewRecruitmentDetailViewData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private int shopId;
    private String shopName;
    private int districtId;
    private String address;
    private String coverUrl;
    private int positionId;
    private String positionName;
    private int recrNum;
    private int wages;
    private int workExperience;
    private int holidayMode;
    private int gender;
    private int age;
    private String description;
    /**
     * Starts as an empty array, and fillDataWithBean replaces a null from either bean with a new
     * empty array, so getWelfareIds never returns null; a non-null bean array is stored by
     * reference, not copied.
     */
    private int[] welfareIds = new int[0];
    /** 是否已结束招聘（1 为已结束） */
    private int end;
    private long refreshTime;
    private int resumeCount;
    private int interviewCount;

    public int getId() {
        return id;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getAddress() {
        return address;
    }

    public String getCoverUrl() {
        return coverUrl;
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

    public int getHolidayMode() {
        return holidayMode;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getDescription() {
        return description;
    }

    public int[] getWelfareIds() {
        return welfareIds;
    }

    public int getEnd() {
        return end;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public int getResumeCount() {
        return resumeCount;
    }

    public int getInterviewCount() {
        return interviewCount;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof RecrPositionDetailBean) {
            RecrPositionDetailBean b = (RecrPositionDetailBean) bean;
            // Values are assigned straight from the bean's public fields without validation; codes
            // such as wages, workExperience, holidayMode and gender stay raw ints for the view to
            // map.
            id = b.id;
            shopId = b.shopId;
            shopName = b.shopName;
            address = b.address;
            coverUrl = b.coverUrl;
            positionId = b.positionId;
            positionName = b.positionName;
            recrNum = b.recrNum;
            wages = b.wages;
            workExperience = b.workExperience;
            holidayMode = b.holidayMode;
            gender = b.gender;
            age = b.age;
            description = b.description;
            // Same null-to-empty rule as the field default, so a refill never stores null.
            welfareIds = b.welfareIds != null ? b.welfareIds : new int[0];
            end = b.end;
            refreshTime = b.refreshTime;
            return true;
        } else if (bean instanceof NewRecruitmentDetailBean) {
            NewRecruitmentDetailBean b = (NewRecruitmentDetailBean) bean;
            id = b.id;
            shopId = b.shopId;
            shopName = b.shopName;
            address = b.address;
            coverUrl = b.coverUrl;
            positionId = b.positionId;
            positionName = b.positionName;
            recrNum = b.recrNum;
            wages = b.wages;
            workExperience = b.workExperience;
            holidayMode = b.holidayMode;
            gender = b.gender;
            age = b.age;
            description = b.description;
            welfareIds = b.welfareIds != null ? b.welfareIds : new int[0];
            end = b.end;
            refreshTime = b.refreshTime;
            // Only this bean provides the counts of received resumes and interviews shown with the
            // position.
            resumeCount = b.resumeCount;
            interviewCount = b.interviewCount;
            return true;
        }
        // Unrecognised beans report false so the caller can tell the fill did not happen.
        return false;
    }
}
