/*
 * One product inside a promotion. It holds price and discount as longs, photo data, a description
 * and an isCheck selection flag.
 */
package com.xw.merchant.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

public class PromotionCommodityItemBean implements IProtocolBean {

    public int productId;
    public String productName;
    public long price;
    public long discount;
    public int photoId;
    public int featured;
    public String photoUrl;
    public String description;

    public boolean isCheck;
}
