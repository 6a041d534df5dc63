/*
 * Response holding the id of a newly added requirement.
 */
package com.xw.common.bean.requirement;

import com.xw.base.KeepIntact;

/**
 * <p>Description:新增需求响应 </p>
 */
public class RequirementAddResult implements KeepIntact {
    /** 需求ID */
    private int id;

    public int getId() {
        return id;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setId(Integer id) {
        this.id = id;
    }
    
    public RequirementAddResult(){
        
    }

    public RequirementAddResult(Integer id) {
        super();
        this.id = id;
    }
}
