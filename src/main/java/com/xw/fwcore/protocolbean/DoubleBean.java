/*
 * Wraps a nullable Double as a protocol bean: getValue returns it as stored, while doubleValue
 * turns null into 0.0.
 */
package com.xw.fwcore.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 该类主要充当double
 */
public class DoubleBean implements IProtocolBean {

    private Double mValue;

    public DoubleBean() {

    }

    public DoubleBean(Double value) {
        this.mValue = value;
    }

    public Double getValue() {
        return this.mValue;
    }

    public double doubleValue(){
        return mValue != null ? mValue : 0;
    }

}
