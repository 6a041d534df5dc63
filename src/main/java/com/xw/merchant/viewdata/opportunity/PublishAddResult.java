/*
 * Carries the listing id and type returned after publishing or editing a listing. The response is
 * parsed straight into this class, so fillDataWithBean copies both fields from another
 * PublishAddResult and rejects anything else with false.
 */
package com.xw.merchant.viewdata.opportunity;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.io.Serializable;

/**
 * 发布（修改）信息的结果：信息id 与信息类型（应答直接解析为本类）
 */
public class PublishAddResult implements IProtocolBean, ResponseData, Serializable {
    private int opportunityId;
    private int type;

    public int getType() {
        return type;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof PublishAddResult)) {
            return false;
        }
        PublishAddResult b = (PublishAddResult) bean;
        opportunityId = b.opportunityId;
        type = b.type;
        return true;
    }
}
