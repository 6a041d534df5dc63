/*
 * Holds one row of the nearby recruitment search. It is filled from RecruitmentSearchItemBean, and
 * its getters turn the raw codes into display text. Context comes from ComponentFactory instead of
 * being passed in, and the district and distance text come from the shared district manager and
 * MoneyFormatter.
 */
package com.xw.merchant.viewdata.search;

import android.content.Context;
import android.text.TextUtils;

import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.common.constant.Gender;
import com.xw.common.constant.WorkExperience;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.RecruitmentSearchItemBean;

/**
 * 附近招聘的一行；由 RecruitmentSearchItemBean 填充。
 */
public class RecruitmentSearchItemViewData implements IProtocolBean, ResponseData {
    private int id;
    private String title;
    private String shopName;
    private int salary;
    /** 距离（公里），0 为未知 */
    private double distance;
    private int districtId;
    private int workExperience;
    private int gender;
    private int age;
    private String[] welfares;

    /**
     * Lets the text getters take no arguments by using the context held by ComponentFactory.
     */
    private static Context context() {
        return ComponentFactory.getInstance().getContext();
    }

    public int getId() {
        return id;
    }

    /** 职位名称 */
    public String getTitle() {
        return title;
    }

    public String getShopName() {
        return shopName;
    }

    /** 薪资（同 Wages 的值） */
    public int getSalary() {
        return salary;
    }

    /** 距离，如 350m、2.5km；无距离为空串 */
    public String getDistance() {
        // Formatting is left to MoneyFormatter; a distance of 0 or less gives "" rather than a
        // formatted zero.
        return distance > 0 ? MoneyFormatter.formatDistance(distance) : "";
    }

    /** 所在区县，无则所在片区 */
    public String getArea() {
        // Returns "" when the district id has no collection. A non-empty district name comes
        // first; otherwise it falls back to the area name, or "" when there is no area.
        DistrictCollections collections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
        if (collections == null) {
            return "";
        }
        District district = collections.getDistrict();
        if (district != null && !TextUtils.isEmpty(district.getName())) {
            return district.getName();
        }
        District area = collections.getArea();
        return area != null ? area.getName() : "";
    }

    /** 经验要求 */
    public String getWorkExperience() {
        // Any value of 0 or below, which covers -1 ("not filled") and 0, shows the "no experience
        // requirement" label; higher values are named by WorkExperience.
        if (workExperience <= 0) {
            return "经验不限";
        }
        return WorkExperience.getName(context(), workExperience);
    }

    /** 性别要求 */
    public String getGender() {
        // Gender.Unknown's value shows the "any gender" label; every other code is named by
        // Gender.getName.
        if (gender == Gender.Unknown.getValue()) {
            return "性别不限";
        }
        return Gender.getName(context(), gender);
    }

    /** 年龄要求（同 AgeType，0 为不限） */
    public int getAge() {
        return age;
    }

    /** 福利名称 */
    public String[] getWelfares() {
        return welfares;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof RecruitmentSearchItemBean)) {
            return false;
        }
        RecruitmentSearchItemBean b = (RecruitmentSearchItemBean) bean;
        id = b.id;
        title = b.positionName;
        shopName = b.shopName;
        salary = b.wages;
        distance = b.distance;
        districtId = b.districtId;
        workExperience = b.workExperience;
        gender = b.gender;
        age = b.age;
        welfares = b.welfares;
        return true;
    }
}
