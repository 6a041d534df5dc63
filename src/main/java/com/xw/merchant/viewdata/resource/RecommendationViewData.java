/*
 * Holds one recommendation record of a resource: who recommended it, their phone, the note and the
 * operation time. It is filled from ResourceRecommendationDetailBean and read back through plain
 * getters.
 */
package com.xw.merchant.viewdata.resource;

import android.text.TextUtils;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.resource.ResourceRecommendationDetailBean;

import java.io.Serializable;

/**
 * 资源的推荐记录：推荐人、电话、推荐语与时间；由 ResourceRecommendationDetailBean 填充
 */
public class RecommendationViewData implements IProtocolBean, ResponseData, Serializable {
    private String name;
    private String phone;
    private String note;
    private long time;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getNote() {
        return note;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ResourceRecommendationDetailBean)) {
            return false;
        }
        ResourceRecommendationDetailBean b = (ResourceRecommendationDetailBean) bean;
        name = b.operatorNickName;
        phone = b.operatorMobile;
        // Uses recommedationRemark when it is neither null nor empty, otherwise recRemark, which
        // may itself be null or empty.
        note = !TextUtils.isEmpty(b.recommedationRemark) ? b.recommedationRemark : b.recRemark;
        time = b.operateTime;
        return true;
    }
}
