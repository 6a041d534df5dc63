/*
 * Backs one resume in two roles: the merchant's own resume (public fields) and one delivery record
 * among received resumes (private fields). Response parsing goes through the setters, which write
 * each value into both its field and its alias (realName and name, resumeId and number, and so
 * on), so either name reads the same value. fillDataWithBean applies the same setters when filling
 * from ResumeInfoBean, ResumeItemBean or ListOtherByResumeItemBean. The display methods turn ids
 * into names through ComponentFactory's category and district lookups. For plain records the
 * recommender's nickname is only available after the UI calls setNickname.
 */
package com.xw.merchant.viewdata.recruitment;

import android.content.Context;

import com.xw.base.component.district.District;
import com.xw.base.data.CategoryData;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.constant.Gender;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.ListOtherByResumeItemBean;
import com.xw.merchant.protocolbean.recruitment.ResumeItemBean;
import com.xw.merchant.protocolbean.resume.ResumeInfoBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 一份简历。两种用法：
 * <ul>
 * <li>我的简历（resume/get）：公开字段，由 ResumeInfoBean 填充或应答直接解析（同名属性经下面的 setter 同时写入别名字段：
 * realName→name、mobile→phone、resumeId→number、wages→desiredWage、workExperience→workYears、
 * positions→desiredPositions、districts→desiredDistricts、workHistory(Ids)→workExperiences、
 * introduction→selfIntroduction、otherResumes→otherRecruitments）；</li>
 * <li>收到的简历列表的一项（投递记录）：由 ResumeItemBean / ListOtherByResumeItemBean 填充或直接解析；
 * 推荐人昵称由界面按 getUserId() 查到后 setNickname。</li>
 * </ul>
 * 投递状态：0 待处理，1 已邀约，2 已面试，3 不合适，4 已聘请，5 超时。
 */
public class ResumeViewData implements IProtocolBean, ResponseData {
    // ---------- 我的简历 ----------
    public PhotoInfo avatar;
    public String realName;
    public String name;
    public String mobile;
    public String phone;
    /**
     * Alias of the private resumeId, written only through setResumeId.
     */
    public int number;
    /** 性别已填（0 为未填） */
    public int genderFlag;
    /** 性别：0 未填，1 男，2 女 */
    public int gender;
    public int education;
    public int birthdayYear;
    public int birthdayMonth;
    public int cityId;
    /** 期望职位（职位类别id） */
    public List<Integer> positions;
    public List<Integer> desiredPositions;
    /** 期望工作区域（区县id） */
    public List<Integer> districts;
    public List<Integer> desiredDistricts;
    /** 期望薪资（同 Wages，-1 未填） */
    public int wages;
    public int desiredWage;
    /** 工作年限（同 WorkExperience，-1 未填） */
    public int workExperience;
    public int workYears;
    /** 工作经历（做过的职位类别id） */
    public List<Integer> workHistory;
    public List<Integer> workExperiences;
    public String selfIntroduction;
    public String remark;
    /** 该简历投递过的招聘 */
    public List<ListOtherByResumeItemBean> otherRecruitments;

    // ---------- 收到的简历（投递记录） ----------
    private int resumeId;
    /** 投递记录id */
    private int id;
    /** 招聘（职位）id */
    private int recruitmentId;
    private String positionName;
    private String shopName;
    private int status;
    /**
     * Age taken from delivery records; 0 makes getAge fall back to the birth year and month.
     */
    private int age;
    private long deliveryTime;
    /**
     * getAbandon-style flag where only the value 1 means abandoned; any other value reads as not
     * abandoned.
     */
    private int abandon;
    /** 投递（推荐）人 */
    private int deliveryManId;
    private String nickname;

    // ---------- 应答的属性（Jackson 经 setter 写入） ----------

    public void setRealName(String realName) {
        this.realName = realName;
        this.name = realName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        this.phone = mobile;
    }

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
        this.number = resumeId;
    }

    /**
     * Keeps genderFlag in step, e.g. gender 2 gives genderFlag 1, and 0 gives 0.
     */
    public void setGender(int gender) {
        this.gender = gender;
        this.genderFlag = gender != 0 ? 1 : 0;
    }

    public void setWages(int wages) {
        this.wages = wages;
        this.desiredWage = wages;
    }

    public void setWorkExperience(int workExperience) {
        this.workExperience = workExperience;
        this.workYears = workExperience;
    }

    /**
     * Both fields point at the same list instance, so changing one list changes the other.
     */
    public void setDistricts(List<Integer> districts) {
        this.districts = districts;
        this.desiredDistricts = districts;
    }

    /** 我的简历中为职位类别id的列表；投递记录中为职位名称 */
    @SuppressWarnings("unchecked")
    public void setPositions(Object positions) {
        if (positions instanceof String) {
            this.positionName = (String) positions;
        } else if (positions instanceof List) {
            List<Integer> ids = new ArrayList<Integer>();
            for (Object o : (List<Object>) positions) {
                if (o instanceof Number) {
                    ids.add(((Number) o).intValue());
                }
            }
            this.positions = ids;
            this.desiredPositions = ids;
        }
    }

    public void setWorkHistory(List<Integer> workHistory) {
        this.workHistory = workHistory;
        this.workExperiences = workHistory;
    }

    /**
     * Lets a workHistoryIds property land in the same two fields as workHistory.
     */
    public void setWorkHistoryIds(List<Integer> workHistoryIds) {
        setWorkHistory(workHistoryIds);
    }

    public void setIntroduction(String introduction) {
        this.selfIntroduction = introduction;
    }

    public void setOtherResumes(List<ListOtherByResumeItemBean> otherResumes) {
        this.otherRecruitments = otherResumes;
    }

    /** 我的简历中为图片；投递记录中为头像地址 */
    public void setAvatar(Object avatar) {
        if (avatar instanceof PhotoInfo) {
            this.avatar = (PhotoInfo) avatar;
        } else if (avatar instanceof String) {
            this.avatar = new PhotoInfo(null, (String) avatar, null);
        } else if (avatar instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) avatar;
            Object fileId = map.get("id");
            Object url = map.get("url");
            Object title = map.get("title");
            this.avatar = new PhotoInfo(fileId != null ? String.valueOf(fileId) : null,
                    url != null ? String.valueOf(url) : null, title != null ? String.valueOf(title) : null);
        } else {
            this.avatar = null;
        }
    }

    // ---------- 我的简历的显示 ----------

    /** 年龄（"25岁"），未知为空串 */
    public String getAgeText(Context context) {
        int years = getAge();
        return years > 0 ? years + "岁" : "";
    }

    /**
     * Returns "" when cityId matches no district, so views never receive null here.
     */
    public String getCityName() {
        District city = ComponentFactory.getInstance().getDistrictManager().getDistrictById(cityId);
        return city != null ? city.getName() : "";
    }

    public String getCityText(Context context) {
        return getCityName();
    }

    public String getPositionsText() {
        return categoryNames(positions);
    }

    public String getDesiredPositionText() {
        return categoryNames(desiredPositions);
    }

    public String getDistrictsText() {
        return districtNames(districts);
    }

    public String getDesiredDistrictText() {
        return districtNames(desiredDistricts);
    }

    public String getWorkHistoryText() {
        return categoryNames(workHistory);
    }

    public String getWorkExperienceText() {
        return categoryNames(workExperiences);
    }

    /**
     * Joins category names with "、" and skips null ids and ids with no category. Example: ids [1,
     * null, 2] where only 1 and 2 are known gives "A、B". The separator is added only when
     * something is already present, so nothing leads or trails. A null or empty list gives "".
     */
    private static String categoryNames(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            CategoryData category = ids.get(i) == null ? null
                    : ComponentFactory.getInstance().getCategoryDataProvider().getCategoryData(ids.get(i));
            if (category != null) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(category.getName());
            }
        }
        return sb.toString();
    }

    /**
     * Same joining rule as categoryNames, using district lookups instead.
     */
    private static String districtNames(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            District district = ids.get(i) == null ? null
                    : ComponentFactory.getInstance().getDistrictManager().getDistrictById(ids.get(i));
            if (district != null) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(district.getName());
            }
        }
        return sb.toString();
    }

    // ---------- 投递记录的显示 ----------

    public int getResumeId() {
        return resumeId;
    }

    /** 投递记录id */
    public int getRecordId() {
        return id;
    }

    /** 投递的招聘（职位）id */
    public int getPositionId() {
        return recruitmentId;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getName() {
        return realName;
    }

    /**
     * Returns "" only when there is no avatar; an avatar without a URL still passes the URL
     * through as it stands.
     */
    public String getAvatarUrl() {
        return avatar != null ? avatar.getUrl() : "";
    }

    public Gender getGender() {
        return Gender.fromValue(gender);
    }

    /** 年龄：应答给出的，否则由出生年月算出；未知为 0 */
    public int getAge() {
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

    public int getEducation() {
        return education;
    }

    /** 投递时间 */
    public long getTime() {
        return deliveryTime;
    }

    /** 应聘者已放弃 */
    public boolean isAbandoned() {
        return abandon == 1;
    }

    /** 处理状态的名称 */
    public String getProcessStatus() {
        // Maps the status codes listed in the class comment to labels; any other code gives "".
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
            default:
                return "";
        }
    }

    /** 投递（推荐）人的用户id */
    public int getUserId() {
        return deliveryManId;
    }

    /** 投递（推荐）人的昵称，由界面按 getUserId() 查到后设置 */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRecommenderName() {
        return nickname;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof ResumeViewData) {
            ResumeViewData b = (ResumeViewData) bean;
            avatar = b.avatar;
            realName = b.realName;
            name = b.name;
            mobile = b.mobile;
            phone = b.phone;
            number = b.number;
            genderFlag = b.genderFlag;
            gender = b.gender;
            education = b.education;
            birthdayYear = b.birthdayYear;
            birthdayMonth = b.birthdayMonth;
            cityId = b.cityId;
            positions = b.positions;
            desiredPositions = b.desiredPositions;
            districts = b.districts;
            desiredDistricts = b.desiredDistricts;
            wages = b.wages;
            desiredWage = b.desiredWage;
            workExperience = b.workExperience;
            workYears = b.workYears;
            workHistory = b.workHistory;
            workExperiences = b.workExperiences;
            selfIntroduction = b.selfIntroduction;
            remark = b.remark;
            otherRecruitments = b.otherRecruitments;
            resumeId = b.resumeId;
            id = b.id;
            recruitmentId = b.recruitmentId;
            positionName = b.positionName;
            shopName = b.shopName;
            status = b.status;
            age = b.age;
            deliveryTime = b.deliveryTime;
            abandon = b.abandon;
            deliveryManId = b.deliveryManId;
            nickname = b.nickname;
            return true;
        }
        if (bean instanceof ResumeInfoBean) {
            ResumeInfoBean b = (ResumeInfoBean) bean;
            setResumeId(b.resumeId);
            setRealName(b.realName);
            setMobile(b.mobile);
            setWages(b.wages);
            setDistricts(b.districts);
            education = b.education;
            setIntroduction(b.introduction);
            setWorkExperience(b.workExperience);
            birthdayYear = b.birthdayYear;
            birthdayMonth = b.birthdayMonth;
            setGender(b.gender);
            remark = b.remark;
            // positions arrives as an Object, so the String or List handling in setPositions
            // applies here too.
            setPositions(b.positions);
            cityId = b.cityId;
            avatar = b.avatar;
            setWorkHistory(b.workHistoryIds);
            setOtherResumes(b.otherResumes);
            return true;
        }
        if (bean instanceof ResumeItemBean) {
            ResumeItemBean b = (ResumeItemBean) bean;
            setResumeId(b.resumeId);
            recruitmentId = b.recruitmentId;
            id = b.id;
            status = b.status;
            setRealName(b.realName);
            setAvatar(b.avatar);
            // Set directly rather than through setPositions, because in delivery records this
            // value is the position name.
            positionName = b.positions;
            shopName = b.shopName;
            setGender(b.gender);
            age = b.age;
            education = b.education;
            deliveryTime = b.deliveryTime;
            abandon = b.abandon;
            deliveryManId = b.deliveryManId;
            return true;
        }
        if (bean instanceof ListOtherByResumeItemBean) {
            ListOtherByResumeItemBean b = (ListOtherByResumeItemBean) bean;
            setResumeId(b.resumeId);
            recruitmentId = b.recruitmentId;
            id = b.id;
            status = b.status;
            setRealName(b.realName);
            setAvatar(b.avatar);
            positionName = b.positions;
            shopName = b.shopName;
            setGender(b.gender);
            age = b.age;
            education = b.education;
            setWorkExperience(b.workExperience);
            deliveryTime = b.deliveryTime;
            abandon = b.abandon;
            deliveryManId = b.deliveryManId;
            nickname = b.deliveryManName;
            return true;
        }
        return false;
    }
}
