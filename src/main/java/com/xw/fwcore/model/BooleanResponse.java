/*
 * Boolean reply that is set directly or filled from a BooleanBean.
 */
package com.xw.fwcore.model;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.BooleanBean;

/**
 * 布尔应答
 */
public class BooleanResponse implements ResponseData {
    private boolean mValue;

    public BooleanResponse() {
    }

    public BooleanResponse(boolean value) {
        mValue = value;
    }

    public boolean getValue() {
        return mValue;
    }

    public void setValue(boolean value) {
        mValue = value;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Other bean types and null leave the value as it was (false initially) and return false.
        if (bean instanceof BooleanBean) {
            mValue = ((BooleanBean) bean).booleanValue();
            return true;
        }
        return false;
    }
}
