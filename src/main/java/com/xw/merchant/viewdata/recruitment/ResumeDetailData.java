/*
 * Represents one received resume submission and turns its nested beans into display values. Status
 * codes become labels; int codes become Gender, Education, Wages and WorkExperience values; id
 * arrays become space-joined category and district names through ComponentFactory. Resume fields
 * are read through resume(), which falls back to an empty RecruitmentResumeInfoBean so the getters
 * avoid dereferencing a null resumeInfo. fillDataWithBean copies the same ten fields from another
 * instance or a ResumeDetailBean, and stores nested objects and lists by reference.
 */
package com.xw.merchant.viewdata.recruitment;

import android.content.Context;

import com.xw.base.component.district.District;
import com.xw.base.data.CategoryData;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.constant.Education;
import com.xw.common.constant.WorkExperience;
import com.xw.common.constant.Gender;
import com.xw.common.constant.Wages;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.ListOtherByResumeItemBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentInfoBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentResumeInfoBean;
import com.xw.merchant.protocolbean.recruitment.ResumeDetailBean;
import com.xw.merchant.protocolbean.user.UserVOBean;
import com.xw.merchant.viewdata.resume.ResumeItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的一份简历（投递记录）的详情。应答直接解析为本类（字段同 ResumeDetailBean），也可由 ResumeDetailBean 填充。
 * 状态：0 待处理，1 已邀约，2 已面试，3 不合适，4 已聘请，5 超时；abandon 为 1 时应聘者已放弃。
 */
public class ResumeDetailData implements IProtocolBean, ResponseData {
    private int id;
    private long createTime;
    private int status;
    private String handleRemark;
    private long handleTime;
    private RecruitmentInfoBean recruitmentInfoVO;
    private RecruitmentResumeInfoBean resumeInfo;
    private List<ListOtherByResumeItemBean> otherResumes;
    private int abandon;
    private UserVOBean deliverManInfo;

    /**
     * Creates a new empty bean each time resumeInfo is null, so writes to its fields are lost;
     * what the getters then return depends on that bean's defaults.
     */
    private RecruitmentResumeInfoBean resume() {
        return resumeInfo != null ? resumeInfo : new RecruitmentResumeInfoBean();
    }

    /** 投递记录的编号 */
    public int getNumber() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /** 1 为应聘者放弃面试 */
    public int getHandleResult() {
        return abandon;
    }

    /** 处理结果（状态）的名称 */
    public String getHandleResultText(Context context) {
        // Abandon takes priority over status: with abandon 1, a status of 4 still shows 已放弃.
        if (abandon == 1) {
            return "已放弃";
        }
        switch (status) {
            case 0:
                return "待处理";
            case 1:
                return "已邀约";
            case 2:
                return "已面试";
            case 3:
                return "不合适";
            case 4:
                return "已聘请";
            case 5:
                return "超时";
            // Codes outside 0 to 5 give an empty string.
            default:
                return "";
        }
    }

    public long getHandleDate() {
        return handleTime;
    }

    public String getHandleRemark() {
        return handleRemark;
    }

    /** 招聘服务已付费开通 */
    public boolean isServiceOpened() {
        // Only payStatus 1 counts as opened; a missing recruitmentInfoVO counts as not opened.
        return recruitmentInfoVO != null && recruitmentInfoVO.payStatus == 1;
    }

    /** 招聘的店铺（公司）名 */
    public String getCompanyName() {
        // Falls back to an empty string when recruitmentInfoVO is null, but a null shopName in a
        // present bean is returned as null.
        return recruitmentInfoVO != null ? recruitmentInfoVO.shopName : "";
    }

    /** 应聘的职位 */
    public String getPosition() {
        return recruitmentInfoVO != null ? recruitmentInfoVO.positionName : "";
    }

    public String getHeaderUrl() {
        PhotoInfo avatar = resume().avatar;
        // A missing avatar gives an empty URL, not null.
        return avatar != null ? avatar.getUrl() : "";
    }

    public String getName() {
        return resume().realName;
    }

    public String getPhone() {
        return resume().mobile;
    }

    public Gender getGender() {
        return Gender.fromValue(resume().gender);
    }

    public String getAge() {
        return resume().age + "岁";
    }

    public Education getEducation() {
        return Education.fromValue(resume().education);
    }

    public String getEducationText(Context context) {
        return Education.getName(context, resume().education);
    }

    public WorkExperience getExperience() {
        return WorkExperience.fromValue(resume().workExperience);
    }

    public String getExperienceText(Context context) {
        // Relies on WorkExperience.fromValue returning a constant for any int, since getNameRes is
        // called on the result directly.
        return context.getString(getExperience().getNameRes());
    }

    /** 期望职位（名称以空格分隔） */
    public String getDesiredPosition() {
        StringBuilder sb = new StringBuilder();
        int[] ids = resume().positions;
        // The null check sits in the loop condition, so a null array simply yields an empty
        // string.
        for (int i = 0; ids != null && i < ids.length; i++) {
            CategoryData category = ComponentFactory.getInstance().getCategoryDataProvider().getCategoryData(ids[i]);
            // Ids with no matching category are skipped, and the separator goes only between
            // names, e.g. ids {3, 99, 7} with 99 unknown give the names of 3 and 7 joined by one
            // space.
            if (category != null) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(category.getName());
            }
        }
        return sb.toString();
    }

    /** 期望工作区域（名称以空格分隔） */
    public String getDesiredDistrict() {
        StringBuilder sb = new StringBuilder();
        int[] ids = resume().districts;
        for (int i = 0; ids != null && i < ids.length; i++) {
            District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(ids[i]);
            // Same skip-and-join rule as getDesiredPosition, using the district manager.
            if (district != null) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(district.getName());
            }
        }
        return sb.toString();
    }

    public String getDesiredWageText(Context context) {
        return Wages.getName(context, resume().wages);
    }

    public String getWorkHistory() {
        return resume().workHistory;
    }

    public String getSelfIntroduction() {
        return resume().introduction;
    }

    public List<PhotoInfo> getPhotos() {
        // Returns the bean's list as stored, without a null fallback.
        return resume().photos;
    }

    /** 推荐（投递）人，无则为 null */
    public UserVOBean getRecommendUser() {
        return deliverManInfo;
    }

    /** 推荐（投递）时间 */
    public long getRecommendDate() {
        return createTime;
    }

    /** 同一简历的其他投递（不为 null） */
    public List<ResumeItemData> getOtherResumes() {
        // Builds new ResumeItemData wrappers on each call, and adds each one even if its
        // fillDataWithBean returns false.
        List<ResumeItemData> list = new ArrayList<ResumeItemData>();
        if (otherResumes != null) {
            for (ListOtherByResumeItemBean bean : otherResumes) {
                ResumeItemData item = new ResumeItemData();
                item.fillDataWithBean(bean);
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Handles a response parsed straight into this class that is then copied into another
        // instance.
        if (bean instanceof ResumeDetailData) {
            ResumeDetailData b = (ResumeDetailData) bean;
            id = b.id;
            createTime = b.createTime;
            status = b.status;
            handleRemark = b.handleRemark;
            handleTime = b.handleTime;
            recruitmentInfoVO = b.recruitmentInfoVO;
            resumeInfo = b.resumeInfo;
            otherResumes = b.otherResumes;
            abandon = b.abandon;
            deliverManInfo = b.deliverManInfo;
            return true;
        }
        // Same ten fields from the protocol bean, with nested beans and lists kept by reference.
        if (bean instanceof ResumeDetailBean) {
            ResumeDetailBean b = (ResumeDetailBean) bean;
            id = b.id;
            createTime = b.createTime;
            status = b.status;
            handleRemark = b.handleRemark;
            handleTime = b.handleTime;
            recruitmentInfoVO = b.recruitmentInfoVO;
            resumeInfo = b.resumeInfo;
            otherResumes = b.otherResumes;
            abandon = b.abandon;
            deliverManInfo = b.deliverManInfo;
            return true;
        }
        return false;
    }
}
