/*
 * Fixes the detail wrapper's content to recruitment parameters; the no-argument constructor leaves
 * content null, the other stores the given bean.
 */
package com.xw.merchant.protocolbean.requirement;

public class RequirementDetailRecruitmentBean extends RequirementDetailBean<RequirementRecruitmentParamBean>{

    public RequirementDetailRecruitmentBean(){
        super();
    }

    public RequirementDetailRecruitmentBean(RequirementRecruitmentParamBean requirementRecruitmentParamBean){
        this.content = requirementRecruitmentParamBean;
    }

}
