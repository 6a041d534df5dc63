/*
 * Wraps a nullable Integer as a protocol bean: getValue returns it as stored, while intValue turns
 * null into 0.
 */
package com.xw.fwcore.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 该类主要充当Integer
 */
public class IntegerBean implements IProtocolBean {

    private Integer mValue;

    public IntegerBean() {

    }

    public IntegerBean(Integer value) {
        this.mValue = value;
    }

    public Integer getValue() {
        return this.mValue;
    }

    public int intValue() {
        return this.mValue != null ? this.mValue.intValue() : 0;
    }

}
