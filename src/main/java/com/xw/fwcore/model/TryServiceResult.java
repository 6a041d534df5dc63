package com.xw.fwcore.model;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.IntegerBean;

/**
 * 整数应答（新建记录的 id、服务 id、数量等）
 */
public class TryServiceResult implements ResponseData {
    private int mValue;

    public TryServiceResult() {
    }

    public TryServiceResult(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof IntegerBean) {
            mValue = ((IntegerBean) bean).intValue();
            return true;
        }
        return false;
    }
}
