/*
 * One row of the discount list, copied from a DiscountListItem. Any other bean type returns false.
 * introduction is never null: it starts as "", and a missing useLimit also becomes "".
 */
package com.xw.merchant.viewdata.preferential;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.discount.DiscountListItem;

import java.io.Serializable;

/**
 * 优惠列表的一项；由 DiscountListItem 填充
 */
public class PreferentialItemViewData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String title;
    private int type;
    private int status;
    /** 使用说明（限制） */
    private String introduction = "";

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getIntroduction() {
        return introduction;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof DiscountListItem)) {
            return false;
        }
        DiscountListItem b = (DiscountListItem) bean;
        id = b.id;
        title = b.title;
        type = b.type;
        status = b.status;
        // The row's introduction text is the bean's usage-limit text.
        introduction = b.useLimit != null ? b.useLimit : "";
        return true;
    }
}
