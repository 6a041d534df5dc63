/*
 * Generic view data that keeps whichever protocol bean it was last filled with.
 */
package com.xw.fwcore.data;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

/**
 * 通用的界面数据：保存填入的协议bean（应答不带数据时bean为null）
 */
public class ViewData implements ResponseData {
    private IProtocolBean mBean;

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Stored even when null, replacing any earlier bean; success only means that a bean was
        // present.
        mBean = bean;
        return bean != null;
    }

    public IProtocolBean getData() {
        return mBean;
    }
}
