/*
 * Holds one resume delivery in detail, with its status and handling, the linked post and resume,
 * other deliveries of the resume, and the delivering user.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.user.UserVOBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResumeDetailBean implements IProtocolBean{
	
	public int id;
	public long createTime;
	public int status;
	public String handleRemark;
	public long handleTime;
	public RecruitmentInfoBean recruitmentInfoVO;
	public RecruitmentResumeInfoBean resumeInfo;
	public List<ListOtherByResumeItemBean> otherResumes;
	public int abandon;
	public UserVOBean deliverManInfo;
	
	/**
	 * Indexes the given users by id, then sets each other resume's deliveryManName to the nickname
	 * of the user matching its deliveryManId; a null or empty list changes nothing.
	 */
	public void setotherListDeliveryMans(List<UserVOBean> userlist){
		if(userlist!=null&&!userlist.isEmpty()){
			Map<Integer, UserVOBean> map=new LinkedHashMap<Integer, UserVOBean>();
			for(UserVOBean user:userlist){
				map.put(user.id, user);
			}
			for(ListOtherByResumeItemBean other:otherResumes){
				other.deliveryManName=map.get(other.deliveryManId).nickname;
			}
		}
	}
}
