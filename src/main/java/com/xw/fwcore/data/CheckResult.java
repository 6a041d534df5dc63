package com.xw.fwcore.data;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

/**
 * 核验的应答：服务器返回的核验结果bean
 */
public class CheckResult implements ResponseData {
    private IProtocolBean mData;

    public IProtocolBean getData() {
        return mData;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        mData = bean;
        return bean != null;
    }
}
