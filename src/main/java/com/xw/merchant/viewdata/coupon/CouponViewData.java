/*
 * One redeemable coupon row built from a CouponsListItem: id, title, usage limit as the
 * introduction, type, and whether the coupon has already been taken. Any other bean type returns
 * false and leaves the fields unchanged.
 */
package com.xw.merchant.viewdata.coupon;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.discount.CouponsListItem;

import java.io.Serializable;

/**
 * 可核销的优惠券的一项；由 CouponsListItem 填充
 */
public class CouponViewData implements IProtocolBean, ResponseData, Serializable {
    private Integer id;
    private String title;
    /** 使用说明 */
    private String introduction;
    /** 优惠券类型 */
    private int type;
    /** 领取状态：1 已领取，0 未领取 */
    private Integer receiveType = 0;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getType() {
        return type;
    }

    public Integer getReceiveType() {
        return receiveType;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CouponsListItem)) {
            return false;
        }
        CouponsListItem b = (CouponsListItem) bean;
        id = b.id;
        title = b.title;
        introduction = b.useLimit;
        type = b.type;
        // The received flag is derived, not sent: a non-null takeId means the coupon was taken. So
        // takeId 42 gives 1, and a missing takeId gives 0.
        receiveType = b.takeId != null ? 1 : 0;
        return true;
    }
}
