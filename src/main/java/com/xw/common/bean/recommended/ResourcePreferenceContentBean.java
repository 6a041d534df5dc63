/*
 * Describes a resource preference: industry, position, type, district, area and rent with their
 * min/max ranges, plus address and description. Setting the industry or district id also looks up
 * the matching category or district collection from ComponentFactory and caches it. The *ForId
 * methods build display strings from those caches or from the category data provider. Rent amounts
 * are BigDecimal values in hundredths, and the *Fixed accessors work in whole units. The
 * all-argument constructor assigns fields directly and fills neither cache, so getBizCategoryForId
 * and getDistrictForId return an empty string for such an object until setIndustryId or
 * setDistrictId is called.
 */
package com.xw.common.bean.recommended;

import android.text.TextUtils;

import com.xw.base.KeepIntact;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.data.CategoryData;
import com.xw.base.data.CategoryDataProvider;
import com.xw.common.manager.ComponentFactory;

import java.math.BigDecimal;

public class ResourcePreferenceContentBean implements KeepIntact {

    private int industryId;
    private int positionId;
    private int type;
    private int districtId;// 地区ID
    private int area;
    private BigDecimal rent;// 租金
    private int minArea;// 最小面积
    private int maxArea;// 最大面积
    private BigDecimal minRent;// 最小租金
    private BigDecimal maxRent;// 最大租金
    private String address;
    private String description;// 描述

    /**
     * These cached lookups are refreshed only by setIndustryId and setDistrictId and stay null
     * until those setters run.
     */
    private BizCategoryCollection bizCollection;
    private DistrictCollections collectionsByDistrictId;
    
    public int getIndustryId() {
        return industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
        // The lookup runs on every call, so the cached collection matches the industry id last
        // passed here.
        bizCollection = ComponentFactory.getInstance().getBizCategoryManager().getCollection(industryId);
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }
    
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
        this.collectionsByDistrictId = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    /**
     * longValue drops any fraction, and rent must be non-null before this is called.
     */
    public long getRent() {
        return rent.longValue();
    }

    public void setRent(BigDecimal rent) {
        this.rent = rent;
    }

    // 以百分之一为单位换算
    public long getRentFixed() {
        // Dividing by 100 always yields an exact decimal, so divide needs no rounding mode.
        // longValue then truncates, so 12345 becomes 123.45 and then 123.
        return rent.divide(new BigDecimal(100)).longValue();
    }

    public int getMinArea() {
        return minArea;
    }

    public void setMinArea(int minArea) {
        this.minArea = minArea;
    }

    public int getMaxArea() {
        return maxArea;
    }

    public void setMaxArea(int maxArea) {
        this.maxArea = maxArea;
    }

    public long getMinRent() {
        return minRent.longValue();
    }
    
    // 以百分之一为单位换算
    public long getMinRentFixed() {
        return minRent.divide(new BigDecimal(100)).longValue();
    }

    public void setMinRentFixed(int minRentFixed) {
        // Stores whole units as hundredths, so 50 becomes 5000, whereas setMinRent stores its
        // value unchanged.
        this.minRent = new BigDecimal(minRentFixed).multiply(new BigDecimal(100));
    }
    
    public void setMinRent(BigDecimal minRent) {
        this.minRent = minRent;
    }
    
    public long getMaxRent() {
        return maxRent.longValue();
    }
    
    // 以百分之一为单位换算
    public long getMaxRentFixed() {
        return maxRent.divide(new BigDecimal(100)).longValue();
    }

    public void setMaxRentFixed(int maxRentFixed) {
        // Same hundredths conversion as setMinRentFixed.
        this.maxRent = new BigDecimal(maxRentFixed).multiply(new BigDecimal(100));
    }
    
    public void setMaxRent(BigDecimal maxRent) {
        this.maxRent = maxRent;
    }
    
    public String getAddress() {
        // A null or empty address both come back as an empty string.
        return TextUtils.isEmpty(address) ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return TextUtils.isEmpty(description) ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    /**构造方法 */
    public ResourcePreferenceContentBean() {

    }
    
    /**带参构造方法 */
    public ResourcePreferenceContentBean(int industryId, int positionId, int type, int districtId, int area, BigDecimal rent, 
                                         int minArea, int maxArea, BigDecimal minRent, BigDecimal maxRent) {
        
        this.industryId = industryId;
        this.positionId = positionId;
        this.type = type;
        this.districtId = districtId;
        this.area = area;
        // rent, minRent and maxRent are stored as given, in the same hundredths unit the plain
        // setters use.
        this.rent = rent;
        this.minArea = minArea;
        this.maxArea = maxArea;
        this.minRent = minRent;
        this.maxRent = maxRent;
    }
    
    public String getPositionForId() {
        StringBuffer sb = new StringBuffer();
        CategoryDataProvider c = ComponentFactory.getInstance().getCategoryDataProvider();
        // The parent category is looked up only when the position itself exists, so position 1203
        // gives parent 12.
        CategoryData positionId = c.getCategoryData(this.positionId);
        CategoryData industrayId = null;
        if (positionId != null) {
            // 上级分类的ID为当前ID除以100
            industrayId = c.getCategoryData(this.positionId / 100);
        }
        if (positionId != null && industrayId != null) {
            // Output is the parent name, three spaces, then the position name; trim removes the
            // trailing space, and if either lookup failed the result is empty.
            sb.append(industrayId.getName()).append("   ").append(positionId.getName()).append(" ");
        }
        return sb.toString().trim();
    }
    
    public String getBizCategoryForId() {
        StringBuffer sb = new StringBuffer();
        if(bizCollection != null){
            String largeIndustry = "";
            String smallIndustry = "";
            if (bizCollection.getFirstCategory() != null) {
                // A space follows the first-level name, and trim removes it when there is no
                // second-level name, so "A " alone ends as "A".
                largeIndustry = bizCollection.getFirstCategory().getName() != null? bizCollection.getFirstCategory().getName() + " " : "";
            }
            if(bizCollection.getSecondCategory() != null) {
                smallIndustry = bizCollection.getSecondCategory().getName() != null? bizCollection.getSecondCategory().getName() : "";
            }
            sb.append(largeIndustry).append(smallIndustry);
        }
        return sb.toString().trim();    
    }


    public String getDistrictForId() {
        StringBuffer sb = new StringBuffer();
        if (collectionsByDistrictId != null) {
            // City, area and district names are joined with no separator between them.
            sb.append(collectionsByDistrictId.getCity().getName())
                    .append(collectionsByDistrictId.getArea().getName())
                    .append(collectionsByDistrictId.getDistrict().getName());
        }
        
        return sb.toString().trim();
    }
    
    public DistrictCollections getCollectionsByDistrictId() {
        return collectionsByDistrictId;
    }
}
