package com.xw.merchant.viewdata.collect;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.resource.CollectInfoBean;

import java.io.Serializable;

/**
 * 收藏记录（有记录即已收藏）；由 CollectInfoBean 填充
 */
public class CollectViewData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private long createTime;

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CollectInfoBean)) {
            return false;
        }
        CollectInfoBean b = (CollectInfoBean) bean;
        id = b.id;
        createTime = b.createTime;
        return true;
    }
}
