/*
 * Recruitment parameters as public fields with no methods; RequirementDetailRecruitmentBean
 * carries this bean as its content.
 */
package com.xw.merchant.protocolbean.requirement;

import com.xw.fwcore.interfaces.IProtocolBean;

public class RequirementRecruitmentParamBean implements IProtocolBean{

    public int positionId;
    public int recruitNumber;
    public int districtId;
    public int industryId;
    public String shopName;
    public String shopAddress;

}
