/*
 * Holds one recruitment post, filled from a RecruitmentPositionInfoBean and passed between Android
 * components as a Parcel. fillDataWithBean copies most fields through setters. It assigns the two
 * counts and the refresh time directly, since those have no setters. writeToParcel and the Parcel
 * constructor handle the same 16 values in one fixed order.
 */
package com.xw.merchant.viewdata.recruitment;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.RecruitmentPositionInfoBean;

/**
 * <p>Title:RecruitmentPosInfoViewData </p>
 * <p>Description: 招聘信息的数据封装类</p>
 */
public class RecruitmentPosInfoViewData implements Parcelable,ResponseData {

    private int id;
    /**
     * 职位id
     */
    private int positionId;
    /**
     * 招聘人数
     */
    private int recrNum;
    /**
     * 薪水
     */
    private int wages;
    /**
     * 工作年限
     */
    private int workExperience;
    /**
     * 假期制度
     */
    private int holidayMode;
    /**
     * 性别
     */
    private int gender;
    /**
     * 年龄
     */
    private int age;
    /**
     * 发布内容
     */
    private String description;
    /**
     * 是否招聘结束
     */
    private int end;

    private String positionName;
    /**
     * 简历数量
     */
    private int resumeCount;
    /**
     * 邀约数量
     */
    private int interviewCount;
    /**
     * 最近刷新时间 时间戳
     */
    private long refreshTime;
    /**
     * 店铺id
     */
    private int shopId;
    /**
     * 店铺名称
     */
    private String shopName;
    
    /**
     * Fields start at 0 or null until fillDataWithBean or the setters fill them.
     */
    public RecruitmentPosInfoViewData() {
        
    }
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getPositionId() {
        return positionId;
    }
    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }
    public int getRecrNum() {
        return recrNum;
    }
    public void setRecrNum(int recrNum) {
        this.recrNum = recrNum;
    }
    public int getWages() {
        return wages;
    }
    public void setWages(int wages) {
        this.wages = wages;
    }
    public int getWorkExperience() {
        return workExperience;
    }
    public void setWorkExperience(int workExperience) {
        this.workExperience = workExperience;
    }
    public int getHolidayMode() {
        return holidayMode;
    }
    public void setHolidayMode(int holidayMode) {
        this.holidayMode = holidayMode;
    }
    public int getGender() {
        return gender;
    }
    public void setGender(int gender) {
        this.gender = gender;
    }
    public int getAge() {
        return age;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * The value is stored exactly as given; end has no getter in this class, so it is only carried
     * through the parcel.
     */
    public void setEnd(int end) {
        this.end = end;
    }
    
    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
    public String getShopName() {
        return shopName;
    }
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean iProtocolBean) {
        // Only a RecruitmentPositionInfoBean is accepted. Any other bean returns false and leaves
        // the fields as they are.
        if (iProtocolBean instanceof RecruitmentPositionInfoBean) {
            RecruitmentPositionInfoBean tempBean = (RecruitmentPositionInfoBean) iProtocolBean;
            setId(tempBean.id);
            setPositionId(tempBean.positionId);
            setRecrNum(tempBean.recrNum);
            setWages(tempBean.wages);
            setWorkExperience(tempBean.workExperience);
            setHolidayMode(tempBean.holidayMode);
            setGender(tempBean.gender);
            setAge(tempBean.age);
            setDescription(tempBean.description);
            setEnd(tempBean.end);
            setPositionName(tempBean.positionName);
            setShopId(tempBean.shopId);
            setShopName(tempBean.shopName);
            // These three fields have no setters, so they are assigned directly from the bean.
            resumeCount = tempBean.resumeCount;
            interviewCount = tempBean.interviewCount;
            refreshTime = tempBean.refreshTime;
            return true;
        } else {
            return false;
        }
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * The read order must mirror writeToParcel exactly: eight ints, description, end,
     * positionName, the two counts, the long refreshTime, shopId and shopName. A mismatch puts
     * later values into the wrong fields, and reading the long as an int would misalign everything
     * after it.
     */
    protected RecruitmentPosInfoViewData(Parcel in) {
        this.id = in.readInt();
        this.positionId = in.readInt();
        this.recrNum = in.readInt();
        this.wages = in.readInt();
        this.workExperience = in.readInt();
        this.holidayMode = in.readInt();
        this.gender = in.readInt();
        this.age = in.readInt();
        this.description = in.readString();
        this.end = in.readInt();
        this.positionName = in.readString();
        this.resumeCount = in.readInt();
        this.interviewCount = in.readInt();
        this.refreshTime = in.readLong();
        this.shopId = in.readInt();
        this.shopName = in.readString();
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep in step with the Parcel constructor. refreshTime is written as a long, the only
        // eight-byte value in the sequence.
        dest.writeInt(this.id);
        dest.writeInt(this.positionId);
        dest.writeInt(this.recrNum);
        dest.writeInt(this.wages);
        dest.writeInt(this.workExperience);
        dest.writeInt(this.holidayMode);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        dest.writeString(this.description);
        dest.writeInt(this.end);
        dest.writeString(this.positionName);
        dest.writeInt(this.resumeCount);
        dest.writeInt(this.interviewCount);
        dest.writeLong(this.refreshTime);
        dest.writeInt(this.shopId);
        dest.writeString(this.shopName);
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray allocates an array of the
     * given size filled with nulls.
     */
    public static final Creator<RecruitmentPosInfoViewData> CREATOR = new Creator<RecruitmentPosInfoViewData>() {
        @Override
        public RecruitmentPosInfoViewData createFromParcel(Parcel source) {
            return new RecruitmentPosInfoViewData(source);
        }

        @Override
        public RecruitmentPosInfoViewData[] newArray(int size) {
            return new RecruitmentPosInfoViewData[size];
        }
    };
}
