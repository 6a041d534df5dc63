/*
 * Wraps a nullable Boolean as a protocol bean: getValue returns it as stored, while booleanValue
 * turns null into false.
 */
package com.xw.fwcore.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 该类主要充当Boolean
 */
public class BooleanBean implements IProtocolBean{

    private Boolean mValue;

    public BooleanBean() {

    }

    public BooleanBean(Boolean value) {
        this.mValue = value;
    }

    public Boolean getValue() {
        return this.mValue;
    }

    public boolean booleanValue() {
        return this.mValue != null ? this.mValue.booleanValue() : false;
    }

}
