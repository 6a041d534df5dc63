/*
 * Holds an advisor's recommendation note: its text, creation time, and the advisor's name and
 * phone. fillDataWithBean copies these field by field from a RecommendationResourceInfo, and
 * returns false and changes nothing for other bean types.
 */
package com.xw.merchant.viewdata.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recommendation.RecommendationResourceInfo;

import java.io.Serializable;

/**
 * 推荐便签：顾问写的说明、时间与顾问联系方式；由 RecommendationResourceInfo 填充
 */
public class RecommendationData implements IProtocolBean, ResponseData, Serializable {
    private String content;
    private long createTime;
    private String serviceName;
    private String servicePhone;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** 顾问名称 */
    public String getServiceName() {
        return serviceName;
    }

    /** 顾问电话 */
    public String getServicePhone() {
        return servicePhone;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof RecommendationResourceInfo)) {
            return false;
        }
        RecommendationResourceInfo b = (RecommendationResourceInfo) bean;
        // Bean fields are renamed on the way in: description becomes content, salesNickname
        // becomes serviceName and mobile becomes servicePhone.
        content = b.description;
        createTime = b.createTime;
        serviceName = b.salesNickname;
        servicePhone = b.mobile;
        return true;
    }
}
