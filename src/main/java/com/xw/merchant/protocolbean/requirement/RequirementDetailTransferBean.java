/*
 * Fixes the detail wrapper's content to transfer parameters; the no-argument constructor leaves
 * content null, the other stores the given bean.
 */
package com.xw.merchant.protocolbean.requirement;

public class RequirementDetailTransferBean extends RequirementDetailBean<RequirementTransferParamBean>{

    public RequirementDetailTransferBean(){
        super();
    }

    public RequirementDetailTransferBean(RequirementTransferParamBean requirementTransferParamBean){
        super();
        this.content = requirementTransferParamBean;
    }

}
