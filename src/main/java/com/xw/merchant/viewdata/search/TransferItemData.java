/*
 * Holds one shop-transfer or rental listing for display and fills it from one of three sources:
 * another instance, a home-page transfer item bean, or a search transfer item bean.
 * fillDataWithBean checks the source type in that order and copies only the fields that source
 * carries, so fields it lacks keep their earlier values. Some getters expose one field under
 * another name, and getArea and getRent turn stored values into text or a non-null amount.
 */
package com.xw.merchant.viewdata.search;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.home.HomeTransferInfoItemBean;
import com.xw.merchant.protocolbean.service.SearchTransferItemBean;

import java.math.BigDecimal;

/**
 * 转店 / 出租信息列表的一项（搜索、全局搜索、客户动态与其信息列表）。应答直接解析为本类，
 * 也可由 HomeTransferInfoItemBean、SearchTransferItemBean 填充。
 * 类型 type 为 2 时发布者是出租商户（显示其标签）；租金 0 为面议，单位同 RentUnit。
 */
public class TransferItemData implements IProtocolBean, ResponseData {
    private int id;
    private String title;
    private int type;
    private boolean isNew;
    private String photoUrl;
    private String industryName;
    private String districtName;
    private String tradeAreaName;
    /**
     * Starts empty, and only the self-copy branch sets it.
     */
    private String roadName = "";
    private String address;
    private int area;
    /**
     * Starts at zero, but the self-copy branch can copy a null from its source, which getRent
     * covers.
     */
    private BigDecimal rent = BigDecimal.ZERO;
    private int rentMeasure;
    private long createTime;
    private long updateTime;
    private double longitude;
    private double latitude;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Both this and getPublisherType return the same type field.
     */
    public int getOpportunityType() {
        return type;
    }

    public int getPublisherType() {
        return type;
    }

    /** 新房源 */
    public boolean isNew() {
        return isNew;
    }

    public String getImageUrl() {
        return photoUrl;
    }

    /** 图片以对象给出时取其地址 */
    public void setPhoto(Photo photo) {
        // A null photo clears the address instead of keeping the old one.
        this.photoUrl = photo != null ? photo.getUrl() : null;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getTradeAreaName() {
        return tradeAreaName;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getAddress() {
        return address;
    }

    /** 面积（平米） */
    public String getArea() {
        // The whole number is returned as decimal text, e.g. 120 gives "120".
        return String.valueOf(area);
    }

    /** 租金（不为 null，0 为面议） */
    public BigDecimal getRent() {
        // Rent can be null only after copying from an instance that held null; zero is returned
        // then.
        return rent != null ? rent : BigDecimal.ZERO;
    }

    public int getRentUnit() {
        return rentMeasure;
    }

    public long getPublishTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // The self-copy branch copies every field, including a null rent.
        if (bean instanceof TransferItemData) {
            TransferItemData b = (TransferItemData) bean;
            id = b.id;
            title = b.title;
            type = b.type;
            isNew = b.isNew;
            photoUrl = b.photoUrl;
            industryName = b.industryName;
            districtName = b.districtName;
            tradeAreaName = b.tradeAreaName;
            roadName = b.roadName;
            address = b.address;
            area = b.area;
            rent = b.rent;
            rentMeasure = b.rentMeasure;
            createTime = b.createTime;
            updateTime = b.updateTime;
            longitude = b.longitude;
            latitude = b.latitude;
            return true;
        }
        // isNew, roadName, address, longitude and latitude are not set here and keep their prior
        // values.
        if (bean instanceof HomeTransferInfoItemBean) {
            HomeTransferInfoItemBean b = (HomeTransferInfoItemBean) bean;
            id = b.id;
            title = b.title;
            type = b.type;
            photoUrl = b.photoUrl;
            industryName = b.industryName;
            districtName = b.districtName;
            tradeAreaName = b.tradeAreaName;
            area = b.area;
            // Taken as given, with no scaling, unlike the search branch.
            rent = BigDecimal.valueOf(b.rent);
            rentMeasure = b.rentMeasure;
            // Publish time takes the bean's update time, so both times are equal after this
            // branch.
            createTime = b.updateTime;
            updateTime = b.updateTime;
            return true;
        }
        if (bean instanceof SearchTransferItemBean) {
            SearchTransferItemBean b = (SearchTransferItemBean) bean;
            id = b.id;
            title = b.title;
            type = b.type;
            area = b.area;
            industryName = b.industryName;
            // The trade-area name takes the bean's district name, and districtName itself is not
            // set.
            tradeAreaName = b.districtName;
            setPhoto(b.photo);
            // The raw rent is divided by 100, e.g. 350000 gives 3500 and 12345 gives 123.45;
            // division by 100 always terminates, so the exact divide cannot throw.
            rent = new BigDecimal(b.rent).divide(new BigDecimal(100));
            rentMeasure = b.rentMeasure;
            createTime = b.createTime;
            updateTime = b.updateTime;
            return true;
        }
        // Unknown types return false and change nothing.
        return false;
    }
}
