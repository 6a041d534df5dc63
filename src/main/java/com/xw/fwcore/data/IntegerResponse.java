/*
 * Integer reply that is either set in the constructor or filled from an IntegerBean.
 */
package com.xw.fwcore.data;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.IntegerBean;

/**
 * 整数应答
 */
public class IntegerResponse implements ResponseData {
    private int mValue;

    public IntegerResponse() {
    }

    public IntegerResponse(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type, null included, leaves the value unchanged (0 if never set) and
        // reports failure.
        if (bean instanceof IntegerBean) {
            mValue = ((IntegerBean) bean).intValue();
            return true;
        }
        return false;
    }
}
