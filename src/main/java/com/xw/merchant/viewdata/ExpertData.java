/*
 * Holds one expert entry for a list view. The no-argument constructor leaves every field at its
 * default until fillDataWithBean copies them from an ExpertItemBean. The boolean constructor
 * builds a placeholder whose only set field is more.
 */
package com.xw.merchant.viewdata;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.expert.ExpertItemBean;

import java.io.Serializable;

/**
 * 专家（顾问）列表的一项；由 ExpertItemBean 填充。more 为 true 的项是列表末尾的“更多”占位
 */
public class ExpertData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String name;
    private String phone;
    private String avatar;
    private boolean more;

    public ExpertData() {
    }

    /**
     * Builds a placeholder without calling fillDataWithBean, so id stays 0 and the strings stay
     * null; callers tell it apart through isMore.
     */
    public ExpertData(boolean more) {
        this.more = more;
    }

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
        return avatar;
    }

    public boolean isMore() {
        return more;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type returns false and leaves every field as it was.
        if (!(bean instanceof ExpertItemBean)) {
            return false;
        }
        ExpertItemBean b = (ExpertItemBean) bean;
        id = b.id;
        name = b.nickName;
        phone = b.mobile;
        avatar = b.userAvatarUrl;
        // Clears more so a filled entry is never taken for the placeholder, even when this object
        // was built with more set to true.
        more = false;
        return true;
    }
}
