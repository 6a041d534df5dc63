/*
 * Holds one entry in the merchant's own resume list, as it appears when choosing a resume to
 * deliver to a recruitment. It is filled either straight from a response into its private fields,
 * or through fillDataWithBean from another instance or a ResumeInfoBean. The getters serve the
 * list view, and getAgeText turns either the stored age or the birth year and month into display
 * text.
 */
package com.xw.merchant.viewdata.recruitment;

import android.content.Context;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.resume.ResumeInfoBean;

import java.util.Calendar;

/**
 * 我的简历库列表的一项（可投递到一个招聘）。应答直接解析为本类，也可由 ResumeInfoBean 填充。
 * 性别 1 男 2 女；学历同 Education；工作年限同 WorkExperience（-1 未填，0 无）。
 */
public class ResumeItemViewData implements IProtocolBean, ResponseData {
    private int resumeId;
    private String realName;
    private PhotoInfo avatar;
    private int gender;
    private int age;
    private int birthdayYear;
    private int birthdayMonth;
    private int education;
    /**
     * Starts at -1 ("not filled") so an entry that never receives a value doesn't read as 0
     * ("none").
     */
    private int workExperience = -1;
    /** 最近工作的公司、职位 */
    private String recentCompany;
    private String recentPosition;
    /** 已投递到当前招聘 */
    private boolean delivered;

    public int getResumeId() {
        return resumeId;
    }

    public String getName() {
        return realName;
    }

    public PhotoInfo getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    /** 年龄：应答给出的，否则由出生年月算出 */
    private int age() {
        if (age > 0 || birthdayYear <= 0) {
            return age;
        }
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - birthdayYear;
        if (birthdayMonth > 0 && now.get(Calendar.MONTH) + 1 < birthdayMonth) {
            years--;
        }
        return Math.max(years, 0);
    }

    /** "25岁"，未知为空串 */
    public String getAgeText(Context context) {
        int years = age();
        return years > 0 ? years + "岁" : "";
    }

    public int getEducation() {
        return education;
    }

    public int getWorkExperience() {
        return workExperience;
    }

    public String getRecentCompany() {
        return recentCompany;
    }

    public String getRecentPosition() {
        return recentPosition;
    }

    public boolean isDelivered() {
        return delivered;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof ResumeItemViewData) {
            ResumeItemViewData b = (ResumeItemViewData) bean;
            resumeId = b.resumeId;
            realName = b.realName;
            avatar = b.avatar;
            gender = b.gender;
            age = b.age;
            birthdayYear = b.birthdayYear;
            birthdayMonth = b.birthdayMonth;
            education = b.education;
            workExperience = b.workExperience;
            recentCompany = b.recentCompany;
            recentPosition = b.recentPosition;
            delivered = b.delivered;
            return true;
        }
        if (bean instanceof ResumeInfoBean) {
            ResumeInfoBean b = (ResumeInfoBean) bean;
            resumeId = b.resumeId;
            realName = b.realName;
            avatar = b.avatar;
            gender = b.gender;
            birthdayYear = b.birthdayYear;
            birthdayMonth = b.birthdayMonth;
            education = b.education;
            workExperience = b.workExperience;
            return true;
        }
        return false;
    }
}
