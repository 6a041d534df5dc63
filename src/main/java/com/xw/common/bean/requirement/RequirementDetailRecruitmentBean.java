package com.xw.common.bean.requirement;

/**
 * 招聘详情
 */
public class RequirementDetailRecruitmentBean extends RequirementDetailBean<RequirementContentRecruitmentBean> {
}
