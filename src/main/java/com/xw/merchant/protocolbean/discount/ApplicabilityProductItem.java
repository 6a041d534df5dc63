package com.xw.merchant.protocolbean.discount;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 可使用商品
 */
public class ApplicabilityProductItem implements IProtocolBean {

    public int id;// 优惠项ID
    public String name;// 优惠项名称
    public String slogan;// 优惠项宣传语
    public int featured;// 特色功能标识 0：无特色功能 1：特色
    public int merchantId;// 所属商家的ID
    public String photoUrl;// 缩略图，地址拼接：图片服务器地址和缩略图标识的拼接
    /**
     * The price fields are plain ints, with no unit conversion in this class.
     */
    public int price;// 签约价/最低签约价
    public int orgPrice;// 原价/最低原价
    public int maxOrgPrice;// 最高原价(优惠套餐使用)
    public int minOrgPrice;// 最低原价(优惠套餐使用)

    public int minPrice;// 最小签约价
    public int maxPrice;// 最大签约价
    public int stock;// 存量
    public int salesin;// 销量
    public int photoId;// 缩略图ID
    public String description;// 所属商家的名字
    public boolean isDiscount;// 是否限时优惠
    public boolean isSpecial;// 是否特色创意

    public int discountPrice;// 优惠价

    public ApplicabilityProductItem() {
    }

    /**
     * Sets only the name, and all other fields keep their defaults.
     */
    public ApplicabilityProductItem(String name) {
        this.name = name;
    }
}
