/*
 * String reply that is set directly or filled from a StringBean.
 */
package com.xw.fwcore.model;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.StringBean;

/**
 * 字符串应答（如热线电话）
 */
public class StringData implements ResponseData {
    private String mValue;

    public StringData() {
    }

    public StringData(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Non-string and null beans keep the previous value (null initially) and return false.
        if (bean instanceof StringBean) {
            mValue = ((StringBean) bean).getValue();
            return true;
        }
        return false;
    }
}
