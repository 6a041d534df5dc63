/*
 * Protocol bean carrying one resume's details: identity, contact, wages, education, birth year and
 * month, gender, avatar, and lists of district, position and work-history ids plus other resumes.
 */
package com.xw.merchant.protocolbean.resume;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.recruitment.ListOtherByResumeItemBean;

import java.util.List;

public class ResumeInfoBean implements IProtocolBean
{
	public int resumeId;

	public String realName;

	public String mobile;

	public int wages;

	/**
	 * Every list field here starts null, so readers must check before iterating.
	 */
	public List<Integer> districts;

	public int education;

	public String introduction;

	public int workExperience;

	public int birthdayYear;

	public int birthdayMonth;

	public int gender;

	public String remark;

	public List<Integer> positions;

	public int cityId;

	public PhotoInfo avatar;

	public List<Integer> workHistoryIds;
	
	public List<ListOtherByResumeItemBean> otherResumes;

	//和其他简历合并后，合并后的图片
	public List<PhotoInfo> photos;

}
