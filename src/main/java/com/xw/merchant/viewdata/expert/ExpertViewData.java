/*
 * Copies an ExpertInfoBean into an expert profile, renaming nickName to name, mobile to phone and
 * userAvatarUrl to avatarUrl. Other fields are copied as is. Another bean or null returns false
 * and changes nothing.
 */
package com.xw.merchant.viewdata.expert;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.expert.ExpertInfoBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 专家（顾问）资料；由 ExpertInfoBean 填充
 */
public class ExpertViewData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String name;
    private String phone;
    private String avatarUrl;
    private String position;
    /** 满意度（评分） */
    private BigDecimal rating = BigDecimal.ZERO;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPosition() {
        return position;
    }

    public BigDecimal getRating() {
        return rating;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ExpertInfoBean)) {
            return false;
        }
        ExpertInfoBean b = (ExpertInfoBean) bean;
        id = b.id;
        name = b.nickName;
        phone = b.mobile;
        avatarUrl = b.userAvatarUrl;
        position = b.position;
        // A null satisfaction becomes zero, so getRating never returns null after a fill.
        rating = b.satisfaction != null ? b.satisfaction : BigDecimal.ZERO;
        return true;
    }
}
