/*
 * Parameters of a promotion: discount, enough amount, discount amount, gift text, and the list of
 * products it covers.
 */
package com.xw.merchant.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

public class PromotionDetailValuesBean implements IProtocolBean {

    public int discount;
    public int enoughAmount;
    public int discountAmount;
    public String giftContent;

    public List<PromotionCommodityItemBean> products;
}
