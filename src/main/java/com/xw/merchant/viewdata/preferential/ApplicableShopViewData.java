/*
 * Plain holder for one shop a discount applies to and the goods it covers. It is not filled from a
 * bean, so callers set both fields through the setters.
 */
package com.xw.merchant.viewdata.preferential;

import java.io.Serializable;

/**
 * 优惠适用的一家店铺：店铺名与适用的商品
 */
public class ApplicableShopViewData implements Serializable {
    private String shopName;
    private String commodityText;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCommodityText() {
        return commodityText;
    }

    public void setCommodityText(String commodityText) {
        this.commodityText = commodityText;
    }
}
