/*
 * Holds one commodity's fields, filled by copying from another CommodityViewData or from a
 * ShopCommodityBean. Both branches copy the same fifteen fields and return true, and any other
 * bean returns false. The getters expose the fields read-only: the shop and specification lists
 * are guarded against null, and the timed on-sale and off-sale flags and times are exposed as auto
 * tasks.
 */
package com.xw.merchant.viewdata.shop;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.shop.ShopCommodityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个商品的详情。应答直接解析为本类（字段同 ShopCommodityBean），也可由 ShopCommodityBean 填充。
 * 上架状态 salesin：0 新建（未上架），1 已上架，2 已下架；featured 为 1 时是特色商品。
 */
public class CommodityViewData implements IProtocolBean, ResponseData {
    private String name;
    private int stock;
    private int featured;
    private int salesin;
    private int categoryId;
    private String categoryName;
    private String description;
    /**
     * Starts empty, but a fill may replace it with null or with the source's own list, since lists
     * are shared by reference and not copied.
     */
    private List<ShopCommodityBean.ShopItem> shops = new ArrayList<ShopCommodityBean.ShopItem>();
    private List<ShopCommodityBean.SpecificationsItem> specifications = new ArrayList<ShopCommodityBean.SpecificationsItem>();
    private int photoId;
    private String photoUrl;
    private boolean needTimingUp;
    private boolean needTimingDown;
    private long timingUpTime;
    private long timingDownTime;

    public String getName() {
        return name;
    }

    public int getStock() {
        return stock;
    }

    public int getFeatured() {
        return featured;
    }

    /** 上架状态：0 新建，1 已上架，2 已下架 */
    public int getStatus() {
        return salesin;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }

    /** 适用的店铺（不为 null） */
    public List<ShopCommodityBean.ShopItem> getShops() {
        // When the field is null, each call returns a new empty list that is not stored, so items
        // added to it are lost.
        return shops != null ? shops : new ArrayList<ShopCommodityBean.ShopItem>();
    }

    /** 规格（不为 null） */
    public List<ShopCommodityBean.SpecificationsItem> getSpecifications() {
        return specifications != null ? specifications : new ArrayList<ShopCommodityBean.SpecificationsItem>();
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean hasAutoOnSaleTask() {
        return needTimingUp;
    }

    /**
     * Readable whether or not hasAutoOnSaleTask is true; it is the source bean's value, or 0 on an
     * object never filled.
     */
    public long getAutoOnSaleTime() {
        return timingUpTime;
    }

    public boolean hasAutoNotOnSaleTask() {
        return needTimingDown;
    }

    public long getAutoNotOnSaleTime() {
        return timingDownTime;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Copying from the same type lets another CommodityViewData, such as one parsed from a
        // response, be loaded into this one; the lists are then shared between the two objects.
        if (bean instanceof CommodityViewData) {
            CommodityViewData b = (CommodityViewData) bean;
            name = b.name;
            stock = b.stock;
            featured = b.featured;
            salesin = b.salesin;
            categoryId = b.categoryId;
            categoryName = b.categoryName;
            description = b.description;
            shops = b.shops;
            specifications = b.specifications;
            photoId = b.photoId;
            photoUrl = b.photoUrl;
            needTimingUp = b.needTimingUp;
            needTimingDown = b.needTimingDown;
            timingUpTime = b.timingUpTime;
            timingDownTime = b.timingDownTime;
            return true;
        }
        if (bean instanceof ShopCommodityBean) {
            ShopCommodityBean b = (ShopCommodityBean) bean;
            name = b.name;
            stock = b.stock;
            featured = b.featured;
            salesin = b.salesin;
            categoryId = b.categoryId;
            categoryName = b.categoryName;
            description = b.description;
            shops = b.shops;
            specifications = b.specifications;
            photoId = b.photoId;
            photoUrl = b.photoUrl;
            needTimingUp = b.needTimingUp;
            needTimingDown = b.needTimingDown;
            timingUpTime = b.timingUpTime;
            timingDownTime = b.timingDownTime;
            return true;
        }
        return false;
    }
}
