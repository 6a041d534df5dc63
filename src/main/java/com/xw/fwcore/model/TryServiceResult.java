/*
 * Integer reply filled from an IntegerBean and exposed under several getter names that all return
 * the same stored value.
 */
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

    /* 以下同 getValue()：各接口对这个整数的叫法（新建的编号、剩余条数...） */
    public int getId() {
        // Each getter from here to getBalance returns mValue itself, with no conversion or check.
        return mValue;
    }

    public int getServiceId() {
        return mValue;
    }

    public int getOpportunityId() {
        return mValue;
    }

    public int getPluginId() {
        return mValue;
    }

    public int getShopId() {
        return mValue;
    }

    public int getResult() {
        return mValue;
    }

    public int getStaffCount() {
        return mValue;
    }

    public int getRemainCount() {
        return mValue;
    }

    public int getBalance() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // A non-integer or null bean keeps the previous value, zero unless set, and returns false.
        if (bean instanceof IntegerBean) {
            mValue = ((IntegerBean) bean).intValue();
            return true;
        }
        return false;
    }
}
