/*
 * Job position requirements: id, age, work experience and gender, all as integers.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;

public class RecruitmentPositionInfoBean implements IProtocolBean{

	public int age;
	public int id;
	public int workExperience;
	public int gender;
	
}
