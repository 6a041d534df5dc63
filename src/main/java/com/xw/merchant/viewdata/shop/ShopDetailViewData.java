/*
 * Wraps a shop's official-site data: a ShopBean plus discount, commodity and rating lists and a
 * rating total, filled from another ShopDetailViewData or a ShopOfficialWebBean. The getters never
 * return null, because getShopInfo creates or patches the bean in place and the list getters fall
 * back to new empty lists. The industry name, average price, business hours and location are
 * derived from the shop bean on each call.
 */
package com.xw.merchant.viewdata.shop;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.discount.DiscountListItem;
import com.xw.merchant.protocolbean.rating.RatingListItemBean;
import com.xw.merchant.protocolbean.shop.ShopBean;
import com.xw.merchant.protocolbean.shop.ShopCommodityListItemBean;
import com.xw.merchant.protocolbean.shop.ShopOfficialWebBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺官网：店铺资料、优惠活动、商品、评价。应答直接解析为本类（字段同 ShopOfficialWebBean），
 * 也可由 ShopOfficialWebBean 填充。人均消费以分保存。
 */
public class ShopDetailViewData implements IProtocolBean, ResponseData {
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private ShopBean shopBean;
    private List<DiscountListItem> discounts = new ArrayList<DiscountListItem>();
    private List<ShopCommodityListItemBean> goods = new ArrayList<ShopCommodityListItemBean>();
    private List<RatingListItemBean> comments = new ArrayList<RatingListItemBean>();
    private int totalComment;

    /** 店铺资料（不为 null；人均消费不为 null） */
    public ShopBean getShopInfo() {
        // Creates the bean lazily and writes a zero spend into it. These changes stay on the
        // shared bean, so later calls see them.
        if (shopBean == null) {
            shopBean = new ShopBean();
        }
        if (shopBean.perConsumption == null) {
            shopBean.perConsumption = BigDecimal.ZERO;
        }
        return shopBean;
    }

    public String getIndustryName() {
        BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(getShopInfo().industryId);
        return category != null ? category.getName() : "";
    }

    /** 人均消费（元） */
    public String getAveragePrice() {
        // Converts fen to yuan: 2550 gives "25.5", and 3000 strips to 3E+1, which toPlainString
        // prints as "30".
        return getShopInfo().perConsumption.divide(HUNDRED).stripTrailingZeros().toPlainString();
    }

    /** 营业时间（星期为一至日） */
    public BusinessHours getBusinessHours() {
        ShopBean shop = getShopInfo();
        BusinessHours hours = new BusinessHours();
        // Hours and minutes are joined into minutes and split again by BusinessHours, so 9 and 30
        // become "570" and then "09" and "30". The week fields are never set from the shop, so
        // they stay at the BusinessHours defaults.
        hours.setStartTime(String.valueOf(shop.businessStartHour * 60 + shop.businessStartMinute));
        hours.setEndTime(String.valueOf(shop.businessEndHour * 60 + shop.businessEndMinute));
        return hours;
    }

    public String getBusinessHoursText() {
        return getBusinessHours().getDisplayText();
    }

    /** 店铺位置 */
    public GeoPoint getLocation() {
        return new GeoPoint(getShopInfo().longitude, getShopInfo().latitude);
    }

    public List<DiscountListItem> getDiscounts() {
        return discounts != null ? discounts : new ArrayList<DiscountListItem>();
    }

    public List<ShopCommodityItemViewData> getCommodities() {
        // Builds new view items on every call, so repeated calls return distinct lists and
        // objects.
        List<ShopCommodityItemViewData> list = new ArrayList<ShopCommodityItemViewData>();
        if (goods != null) {
            for (ShopCommodityListItemBean item : goods) {
                ShopCommodityItemViewData data = new ShopCommodityItemViewData();
                data.fillDataWithBean(item);
                list.add(data);
            }
        }
        return list;
    }

    public List<RatingListItemBean> getRatings() {
        return comments != null ? comments : new ArrayList<RatingListItemBean>();
    }

    /** 评价总数 */
    public int getRatingCount() {
        return totalComment;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof ShopDetailViewData) {
            ShopDetailViewData b = (ShopDetailViewData) bean;
            // Fields are copied by reference, so this object shares the source's shop bean and
            // lists.
            shopBean = b.shopBean;
            discounts = b.discounts;
            goods = b.goods;
            comments = b.comments;
            totalComment = b.totalComment;
            return true;
        }
        if (bean instanceof ShopOfficialWebBean) {
            ShopOfficialWebBean b = (ShopOfficialWebBean) bean;
            shopBean = b.shopBean;
            discounts = b.discounts;
            goods = b.goods;
            comments = b.comments;
            totalComment = b.totalComment;
            return true;
        }
        return false;
    }
}
