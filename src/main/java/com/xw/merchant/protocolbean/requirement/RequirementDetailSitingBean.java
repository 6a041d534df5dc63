/*
 * Fixes the detail wrapper's content to siting parameters; the no-argument constructor leaves
 * content null, the other stores the given bean.
 */
package com.xw.merchant.protocolbean.requirement;

public class RequirementDetailSitingBean extends RequirementDetailBean<RequirementSitingParamBean>{

    public RequirementDetailSitingBean(){
        super();
    }

    public RequirementDetailSitingBean(RequirementSitingParamBean requirementSitingParamBean){
        super();
        this.content = requirementSitingParamBean;
    }
}
