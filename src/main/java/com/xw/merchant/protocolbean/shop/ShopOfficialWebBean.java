/*
 * Bundles what a shop's official page shows: the shop, its discounts, goods and comments, plus a
 * total comment count. The three lists start empty rather than null.
 */
package com.xw.merchant.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.discount.DiscountListItem;
import com.xw.merchant.protocolbean.rating.RatingListItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopOfficialWebBean implements IProtocolBean, Serializable {

    private static final long serialVersionUID = 5564237129009680660L;

    public ShopBean shopBean;
    public List<DiscountListItem> discounts = new ArrayList<>();
    public List<ShopCommodityListItemBean> goods = new ArrayList<>();
    public List<RatingListItemBean> comments = new ArrayList<>();
    public int totalComment;
}
