/*
 * A product offered for promotion selection, with its price, special price and an isCheck flag.
 */
package com.xw.merchant.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

public class PromotionSelectCommodityBean implements IProtocolBean {

    public int productId;
    public String productName;
    public long price;
    public long specialPrice;
    public boolean isCheck;
}
