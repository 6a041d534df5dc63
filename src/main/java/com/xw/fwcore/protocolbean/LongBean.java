/*
 * Wraps a nullable Long as a protocol bean: getValue returns it as stored, while longValue turns
 * null into 0.
 */
package com.xw.fwcore.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 该类主要充当Long
 */
public class LongBean implements IProtocolBean {

    private Long mValue;

    public LongBean() {

    }

    public LongBean(Long value) {
        this.mValue = value;
    }

    public Long getValue() {
        return this.mValue;
    }

    public long longValue() {
        return this.mValue != null ? this.mValue.longValue() : 0;
    }

}
