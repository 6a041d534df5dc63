/*
 * Carries one employee authorization item (code, type, type name, name, description) in public
 * fields, so it can be passed as a protocol bean or as response data, or serialized.
 */
package com.xw.common.bean.authorization;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.io.Serializable;

public class EmployeeAuthorizationItemBeanViewData implements IProtocolBean , ResponseData , Serializable{

    public String name;
    public int code;
    public int type;
    public String typeName;
    public String description;

    public EmployeeAuthorizationItemBeanViewData(int code,int type,String typeName, String name, String description) {
        this.code = code;
        this.type = type;
        this.typeName = typeName;
        this.name = name;
        this.description = description;
    }

    /**
     * This short form leaves typeName and description null.
     */
    public EmployeeAuthorizationItemBeanViewData(int code, String name, int type) {

        this.code = code;
        this.name = name;
        this.type = type;
    }

    public EmployeeAuthorizationItemBeanViewData() {
        super();
    }

    /**
     * This returns false and copies nothing from the given bean, so values are set only through
     * the constructors or the fields.
     */
    @Override
    public boolean fillDataWithBean(IProtocolBean iProtocolBean) {
        return false;
    }

}
