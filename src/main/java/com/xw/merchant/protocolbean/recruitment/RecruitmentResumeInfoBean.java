/*
 * Holds a candidate's resume: personal details, wanted positions and districts as id arrays,
 * experience, expected wages, remark, owner, avatar and photo list, introduction and work history.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

public class RecruitmentResumeInfoBean implements IProtocolBean {

	public int age;
	public int gender;
	public String mobile;
	public int education;
	public String realName;
	public int[] positions;
	public int[] districts;
	public int workExperience;
	public int wages;
	public String remark;
	public int owner;
	public PhotoInfo avatar;
	public int resumeId;
	public List<PhotoInfo> photos;
	public String introduction;
	public String workHistory;

}
