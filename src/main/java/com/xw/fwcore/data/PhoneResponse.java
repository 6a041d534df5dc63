package com.xw.fwcore.data;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.StringBean;

/**
 * 电话号码应答（客服电话等）
 */
public class PhoneResponse implements ResponseData {
    private String mPhone;

    public PhoneResponse() {
    }

    public PhoneResponse(String phone) {
        mPhone = phone;
    }

    public String getPhone() {
        return mPhone;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof StringBean) {
            mPhone = ((StringBean) bean).getValue();
            return true;
        }
        return false;
    }
}
