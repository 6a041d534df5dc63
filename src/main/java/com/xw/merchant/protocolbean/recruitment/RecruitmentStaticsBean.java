/*
 * Holds three totals: recruitments, resumes received and interviews.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;

public class RecruitmentStaticsBean  implements IProtocolBean {
	public int recruitmentCount;
	public int resumeCount;
	public int interviewCount;

}
