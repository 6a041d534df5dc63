/*
 * Holds the search criteria for a siting requirement (industry, area range, rent range and
 * district ids) and turns them into a JSON request body through toJson. Setting the industry or
 * the district ids also resolves them through the ComponentFactory managers into a cached category
 * collection and a district collection list. The two display-string methods read those caches, so
 * the setters must run before getBizCategoryForId or getAreaIdsNameString can return non-empty
 * text. Rent is stored at 100 times the value the Fixed accessors take and return.
 */
package com.xw.common.bean.requirement;

import android.text.TextUtils;

import com.xw.base.KeepIntact;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.DistrictManager;
import com.xw.common.manager.ComponentFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequirementSitingParamBean implements KeepIntact {
    private int industryId;
    private int minArea;
    private int maxArea;
    /**
     * Stored scaled by 100 (see the Fixed accessors); when either bound is null, toJson leaves out
     * both rent keys.
     */
    private BigDecimal minRent;
    private BigDecimal maxRent;
    private int[] districtIds;
    /**
     * Resolved from industryId in setIndustryId and read by getBizCategoryForId and
     * getBizCategoryCollectionId.
     */
    private BizCategoryCollection bizCollection;
    /**
     * Rebuilt from districtIds on each setDistrictIds call; ids without a match are left out, so
     * it can be shorter than districtIds.
     */
    public List<DistrictCollections> districts;

    public int getIndustryId() {
        return industryId;
    }

    public RequirementSitingParamBean setIndustryId(int industryId) {
        this.industryId = industryId;
        // The category pair is looked up eagerly, so the display methods later need no manager
        // access.
        bizCollection = ComponentFactory.getInstance().getBizCategoryManager().getCollection(industryId);
        return this;
    }

    public int getMinArea() {
        return minArea;
    }

    public RequirementSitingParamBean setMinArea(int minArea) {
        this.minArea = minArea;
        return this;
    }

    public int getMaxArea() {
        return maxArea;
    }

    public RequirementSitingParamBean setMaxArea(int maxArea) {
        this.maxArea = maxArea;
        return this;
    }

    public BigDecimal getMinRent() {
        return minRent;
    }

    public RequirementSitingParamBean setMinRent(BigDecimal minRent) {
        this.minRent = minRent;
        return this;
    }

    public BigDecimal getMaxRent() {
        return maxRent;
    }

    public RequirementSitingParamBean setMaxRent(BigDecimal maxRent) {
        this.maxRent = maxRent;
        return this;
    }

    /**
     * 返回除以一百后的最低租金
     */
    public BigDecimal getMinRentFixed() {
        // Requires minRent to be set; dividing by 100 always terminates, so divide needs no
        // rounding mode, e.g. 150000 gives 1500.
        return this.minRent.divide(new BigDecimal(100));
    }

    /**
     * 设置最低租金,按一百倍存储
     */
    public RequirementSitingParamBean setMinRentFixed(BigDecimal minRentFixed) {
        // Scales whole units up to the stored form that toJson sends, e.g. 1500 becomes 150000.
        this.minRent = minRentFixed.multiply(new BigDecimal(100));
        return this;
    }

    /**
     * 返回除以一百后的最高租金
     */
    public BigDecimal getMaxRentFixed() {
        // Requires maxRent to be set; same scaling as getMinRentFixed.
        return this.maxRent.divide(new BigDecimal(100));
    }

    /**
     * 设置最高租金,按一百倍存储
     */
    public RequirementSitingParamBean setMaxRentFixed(BigDecimal maxRentFixed) {
        // Same scaling as setMinRentFixed.
        this.maxRent = maxRentFixed.multiply(new BigDecimal(100));
        return this;
    }

    public int[] getDistrictIds() {
        return districtIds;
    }

    public RequirementSitingParamBean setDistrictIds(int[] districtIds) {
        this.districtIds = districtIds;

        // A fresh list replaces any earlier one, so repeated calls don't accumulate entries; a
        // null array leaves it empty.
        districts = new ArrayList<>();
        DistrictManager districtManager = ComponentFactory.getInstance().getDistrictManager();

        if (districtIds != null) {
            for (int i = 0, size = districtIds.length; i < size; i++) {
                // Ids the manager cannot resolve yield null and are skipped.
                DistrictCollections c = districtManager.getDistrictCollections(this.districtIds[i]);
                if (c != null) {
                    districts.add(c);
                }
            }
        }
        return this;
    }

    public RequirementSitingParamBean() {
    }

    /**
     * Assigns fields directly without the lookups done by setIndustryId and setDistrictIds, so
     * bizCollection and districts stay null and the name methods return empty strings.
     */
    public RequirementSitingParamBean(int industryId, int minArea, int maxArea, BigDecimal minRent, BigDecimal maxRent, int[] districtIds) {
        this.industryId = industryId;
        this.minArea = minArea;
        this.maxArea = maxArea;
        this.minRent = minRent;
        this.maxRent = maxRent;
        this.districtIds = districtIds;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {

            // Zero means unset, and the key is left out.
            if (getIndustryId() != 0) {
                json.put("industryId", getIndustryId());
            }

            // The area pair is written only when maxArea is non-zero; minArea then goes out even
            // if it is 0.
            if (getMaxArea() != 0) {
                json.put("minArea", getMinArea());
                json.put("maxArea", getMaxArea());
            }

            // Both rent bounds or neither; the stored, scaled values are sent.
            if (getMaxRent() != null && getMinRent() != null) {
                json.put("minRent", getMinRent());
                json.put("maxRent", getMaxRent());
            }

            if (districtIds != null && districtIds.length > 0) {
                JSONArray districtIdsJson = new JSONArray();
                for (int i = 0, size = districtIds.length; i < size; i++) {
                    districtIdsJson.put(districtIds[i]);
                }
                json.put("districtIds", districtIdsJson);
            }

        } catch (JSONException e) {
            // On failure a blank object is returned rather than a partly filled one.
            json = new JSONObject();
            e.printStackTrace();
        }

        return json;
    }

    public BizCategoryCollection getBizCategoryCollectionId() {
        return bizCollection;
    }

    /**
     * Joins the first and second category names with one space; trim drops the trailing space when
     * only the first exists, e.g. A and B give "A B", A alone gives "A".
     */
    public String getBizCategoryForId() {
        StringBuffer buffer = new StringBuffer();
        if (bizCollection != null) {
            String bigCategoryName = "";
            String littleCategoryName = "";
            if (bizCollection.getFirstCategory() != null) {
                bigCategoryName = bizCollection.getFirstCategory().getName() != null ? bizCollection.getFirstCategory().getName() + " " : "";
            }
            if (bizCollection.getSecondCategory() != null) {
                littleCategoryName = bizCollection.getSecondCategory().getName() != null ? bizCollection.getSecondCategory().getName() : "";
            }
            buffer.append(bigCategoryName).append(littleCategoryName);
        }
        return buffer.toString().trim();
    }

    /**
     * 获取区域名称字符串
     */
    public String getAreaIdsNameString() {
        StringBuffer buffer = new StringBuffer();
        if (districts != null) {
            for (DistrictCollections collections : districts) {
                if (collections.getDistrict() != null && !TextUtils.isEmpty(collections.getDistrict().getName())) {
                    // A district named 其他 gets its area name in front, e.g. area X gives "X其他".
                    if (collections.getDistrict().getName().equals("其他")) {
                        buffer.append(collections.getArea().getName()).append(collections.getDistrict().getName()).append(" ");
                    } else {
                        buffer.append(collections.getDistrict().getName()).append(" ");
                    }
                } else if (collections.getArea() != null && !TextUtils.isEmpty(collections.getArea().getName())) {
                    buffer.append(collections.getArea().getName()).append(" ");
                } else if (collections.getCity() != null && !TextUtils.isEmpty(collections.getCity().getName())) {
                    buffer.append(collections.getCity().getName()).append(" ");
                }
            }

        }
        // Each name is followed by a space, and trim removes the last one.
        return buffer.toString().trim();
    }


}
