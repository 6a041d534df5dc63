/*
 * Wraps a nullable String as a serializable protocol bean; getValue and stringValue both return
 * the stored value, null included, with no default.
 */
package com.xw.fwcore.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 该类主要充当String
 */
public class StringBean implements IProtocolBean, Serializable {

    private String mValue;

    public StringBean() {

    }

    public StringBean(String value) {
        this.mValue = value;
    }

    public String getValue() {
        return this.mValue;
    }

    public String stringValue() {
        return this.mValue;
    }

}
