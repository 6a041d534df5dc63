/*
 * Reply to a pause-service check, filled from a BooleanBean; true means a pause request is already
 * under review.
 */
package com.xw.fwcore.data;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.BooleanBean;

/**
 * 暂停服务检查的应答：是否已有暂停申请在审核中
 */
public class PauseCheckResult implements ResponseData {
    private boolean mUnderReview;

    public boolean isUnderReview() {
        return mUnderReview;
    }

    public void setUnderReview(boolean underReview) {
        mUnderReview = underReview;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // A non-boolean or null bean keeps the previous flag (false by default) and returns false.
        if (bean instanceof BooleanBean) {
            mUnderReview = ((BooleanBean) bean).booleanValue();
            return true;
        }
        return false;
    }
}
