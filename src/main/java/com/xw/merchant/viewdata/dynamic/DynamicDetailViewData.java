/*
 * Holds the content and creation time of one dynamic record. It reads the same two fields, content
 * and createTime, from either of two bean types. Any other bean, or null, returns false and keeps
 * the previous values.
 */
package com.xw.merchant.viewdata.dynamic;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.brand.BrandNewsMyListItemBean;
import com.xw.merchant.protocolbean.service.ServiceDynamicInfoItemBean;

import java.io.Serializable;

/**
 * 加盟动态详情的一条记录：内容与时间；由 BrandNewsMyListItemBean 或 ServiceDynamicInfoItemBean 填充
 */
public class DynamicDetailViewData implements IProtocolBean, ResponseData, Serializable {
    private String content;
    /**
     * Copied from the bean's createTime; it stays 0 until a fill succeeds.
     */
    private long time;

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // The two branches are checked in turn; a bean of neither type falls through to false.
        if (bean instanceof BrandNewsMyListItemBean) {
            BrandNewsMyListItemBean b = (BrandNewsMyListItemBean) bean;
            content = b.content;
            time = b.createTime;
            return true;
        } else if (bean instanceof ServiceDynamicInfoItemBean) {
            ServiceDynamicInfoItemBean b = (ServiceDynamicInfoItemBean) bean;
            content = b.content;
            time = b.createTime;
            return true;
        }
        return false;
    }
}
