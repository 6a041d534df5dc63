/*
 * Wraps a nullable Float as a protocol bean: getValue returns it as stored, while floatValue turns
 * null into 0.0f.
 */
package com.xw.fwcore.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 该类主要充当Float
 */
public class FloatBean implements IProtocolBean{

    private Float mValue;

    public FloatBean() {

    }

    public FloatBean(Float value) {
        this.mValue = value;
    }

    public Float getValue() {
        return this.mValue;
    }

    public float floatValue() {
        return this.mValue != null ? this.mValue.floatValue() : 0.0f;
    }

}
