/*
 * Holds one item of a resource list, either a latest resource or a reference resource. It is
 * filled from one of two bean types and keeps rents as BigDecimal amounts in cents, which the
 * getters divide by 100 to give yuan. Equality and hashing use only id, so sets and maps of items
 * treat entries with the same id as the same resource, for example when tracking read records.
 */
package com.xw.merchant.viewdata.resource;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.resource.LatestResourceItemBean;
import com.xw.merchant.protocolbean.resource.ResourceMatchExactBySystemListItem;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 资源（转店、选址信息）列表的一项：最新资源或参考资源；
 * 由 LatestResourceItemBean 或 ResourceMatchExactBySystemListItem 填充（租金以分传来，取出为元）。
 * id 相同即同一条资源（已读记录按它区分）。
 */
public class ResourceItem implements IProtocolBean, ResponseData, Serializable {
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private int id;
    private String title;
    private String photoUrl;
    private int area;
    private int minArea;
    private int maxArea;
    /**
     * The rent fields default to ZERO, and null rents from a bean are replaced with ZERO, so the
     * rent getters can always divide.
     */
    private BigDecimal rent = BigDecimal.ZERO;
    private BigDecimal minRent = BigDecimal.ZERO;
    private BigDecimal maxRent = BigDecimal.ZERO;
    private int rentMeasure;
    private double latitude;
    private double longitude;
    private long time;
    /** 购买状态：0 免费，1 已购买，2 VIP */
    private int buyOrVip;
    private boolean latest;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getArea() {
        return area;
    }

    public int getMinArea() {
        return minArea;
    }

    public int getMaxArea() {
        return maxArea;
    }

    public BigDecimal getRent() {
        // Dividing by 100 always terminates, so BigDecimal.divide doesn't throw here. Example:
        // 12345 cents gives 123.45.
        return rent.divide(HUNDRED);
    }

    public BigDecimal getMinRent() {
        return minRent.divide(HUNDRED);
    }

    public BigDecimal getMaxRent() {
        return maxRent.divide(HUNDRED);
    }

    public int getRentUnit() {
        return rentMeasure;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getPublishTime() {
        return time;
    }

    public int getPurchaseStatus() {
        return buyOrVip;
    }

    /** 最新资源（否则为参考资源） */
    public boolean isLatest() {
        return latest;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    public boolean isReference() {
        return !latest;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof LatestResourceItemBean) {
            LatestResourceItemBean b = (LatestResourceItemBean) bean;
            id = b.id;
            title = b.title;
            photoUrl = b.photo != null ? b.photo.getUrl() : null;
            area = b.area;
            minArea = b.minArea;
            maxArea = b.maxArea;
            rent = b.rent != null ? b.rent : BigDecimal.ZERO;
            minRent = b.minRent != null ? b.minRent : BigDecimal.ZERO;
            maxRent = b.maxRent != null ? b.maxRent : BigDecimal.ZERO;
            rentMeasure = b.rentMeasure;
            latitude = b.latitude;
            longitude = b.longitude;
            time = b.updateTime;
            buyOrVip = b.buyOrVip;
            latest = b.isNew;
            return true;
        } else if (bean instanceof ResourceMatchExactBySystemListItem) {
            ResourceMatchExactBySystemListItem b = (ResourceMatchExactBySystemListItem) bean;
            id = b.id;
            title = b.title;
            photoUrl = b.photo != null ? b.photo.getUrl() : null;
            area = b.area;
            minArea = b.minArea;
            maxArea = b.maxArea;
            rent = b.rent != null ? b.rent : BigDecimal.ZERO;
            minRent = b.minRent != null ? b.minRent : BigDecimal.ZERO;
            maxRent = b.maxRent != null ? b.maxRent : BigDecimal.ZERO;
            rentMeasure = b.rentMeasure;
            latitude = b.latitude;
            longitude = b.longitude;
            time = b.createTime;
            latest = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceItem && ((ResourceItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
