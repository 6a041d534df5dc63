/*
 * Holds one record entry: a nickname, content and creation time. fillDataWithBean copies these
 * three same-named fields from another instance or from either of two item bean types, checked in
 * that order. Anything else returns false.
 */
package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ServiceDynamicInfoItemBean;
import com.xw.merchant.protocolbean.service.ServiceHistoryItemBean;

/**
 * 资源（服务动态）记录的一项：谁、说了什么、何时。应答直接解析为本类（nickname、content、createTime），
 * 也可由 ServiceDynamicInfoItemBean、ServiceHistoryItemBean 填充。
 */
public class ResourceHistoryData implements IProtocolBean, ResponseData {
    private String nickname;
    private String content;
    private long createTime;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof ResourceHistoryData) {
            ResourceHistoryData b = (ResourceHistoryData) bean;
            nickname = b.nickname;
            content = b.content;
            createTime = b.createTime;
            return true;
        }
        // Both item bean types supply the same three fields, so this branch and the next copy them
        // alike.
        if (bean instanceof ServiceDynamicInfoItemBean) {
            ServiceDynamicInfoItemBean b = (ServiceDynamicInfoItemBean) bean;
            nickname = b.nickname;
            content = b.content;
            createTime = b.createTime;
            return true;
        }
        if (bean instanceof ServiceHistoryItemBean) {
            ServiceHistoryItemBean b = (ServiceHistoryItemBean) bean;
            nickname = b.nickname;
            content = b.content;
            createTime = b.createTime;
            return true;
        }
        // false leaves the previous values in place.
        return false;
    }
}
