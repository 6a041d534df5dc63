/*
 * Describes a recruitment opportunity (shop name, address, industry, district, coordinates, photos
 * and position ids) and serializes the fields that are set into a JSON object. Setters return this
 * so calls can be chained. Setting the industry or district id also looks up a category or
 * district collection from ComponentFactory and caches it, and the display methods turn those
 * cached collections and the position ids into readable names. Values given to the full
 * constructor skip those lookups, so the display methods see null collections until the matching
 * setter runs.
 */
package com.xw.common.bean.publish;

import android.text.TextUtils;

import com.xw.base.KeepIntact;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.data.CategoryData;
import com.xw.base.data.CategoryDataProvider;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentOpportunityBean implements KeepIntact {

    private int opportunityId;

    /**
     * 商户名称
     */
    private String shopName;

    /**
     * 地址
     */
    private String address;

    /**
     * 品类Id
     */
    private int industryId;

    /**
     * 地区Id
     */
    private int districtId;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 职位id
     */
    private int[] positionIds;

    /**
     * Each photo is serialized by its own toJson inside this bean's toJson.
     */
    private List<PhotoInfo> photos;

    public int getOpportunityId() {
        return opportunityId;
    }

    /**
     * opportunityId is never written by toJson.
     */
    public RecruitmentOpportunityBean setOpportunityId(int opportunityId) {
        this.opportunityId = opportunityId;
        return this;
    }

    public String getShopName() {
        return shopName;
    }

    public RecruitmentOpportunityBean setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public RecruitmentOpportunityBean setAddress(String address) {
        this.address = address;
        return this;
    }

    public int getIndustryId() {
        return industryId;
    }

    public RecruitmentOpportunityBean setIndustryId(int industryId) {
        this.industryId = industryId;
        // Replaces the cached category collection on every call. If the lookup yields null,
        // getBizCategoryForId returns an empty string.
        bizCollection = ComponentFactory.getInstance().getBizCategoryManager().getCollection(industryId);
        return this;
    }

    public int getDistrictId() {
        return districtId;
    }

    public RecruitmentOpportunityBean setDistrictId(int districtId) {
        this.districtId = districtId;
        // Likewise refreshes the cached district collection used by getDistrictForId and
        // getCollectionsByDistrictId.
        collectionsByDistrictId = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public RecruitmentOpportunityBean setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public RecruitmentOpportunityBean setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public RecruitmentOpportunityBean setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        return this;
    }

    public int[] getPositionIds() {
        return positionIds;
    }

    public RecruitmentOpportunityBean setPositionIds(int[] positionIds) {
        this.positionIds = positionIds;
        return this;
    }

    public RecruitmentOpportunityBean() {
    }

    /**
     * Assigns fields directly and does not touch bizCollection or collectionsByDistrictId.
     */
    public RecruitmentOpportunityBean(String shopName, String address, int industryId, int districtId, double longitude, double latitude, List<PhotoInfo> photos, int[] positionIds) {
        this.shopName = shopName;
        this.address = address;
        this.industryId = industryId;
        this.districtId = districtId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.photos = photos;
        this.positionIds = positionIds;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Fields left at their default (an empty string, 0 or 0.0) are omitted, so 0 and 0.0
            // mean unset here.
            if (!TextUtils.isEmpty(shopName)) {
                json.put("shopName", getShopName());
            }
            if (industryId != 0) {
                json.put("industryId", getIndustryId());
            }
            if (districtId != 0) {
                json.put("districtId", getDistrictId());
            }
            if (!TextUtils.isEmpty(address)) {
                json.put("address", getAddress());
            }

            if (longitude != 0.0) {
                json.put("longitude", getLongitude());
            }

            if (latitude != 0.0) {
                json.put("latitude", getLatitude());
            }

            // photos and positionIds are written only when non-empty, so no key appears for a null
            // or empty list.
            if (photos != null && photos.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                int size = photos.size();
                for (int i = 0; i < size; i++) {
                    jsonArray.put(photos.get(i).toJson());
                }
                json.put("photos", jsonArray);
            }
            if (positionIds != null && positionIds.length > 0) {
                JSONArray jsonArray = new JSONArray();
                int size = positionIds.length;
                for (int i = 0; i < size; i++) {
                    jsonArray.put(positionIds[i]);
                }
                json.put("positionIds", jsonArray);
            }
        } catch (JSONException e) {
            // On JSONException everything already added is discarded and an empty object is
            // returned.
            e.printStackTrace();
            json = new JSONObject();
        }
        return json;
    }


    /**
     * Rebuilt by getPositionForIds each time it runs, holding the categories found for the
     * position ids.
     */
    private List<CategoryData> categoryList;

    /**
     * Cached by setIndustryId.
     */
    private BizCategoryCollection bizCollection;

    private DistrictCollections collectionsByDistrictId;


    public DistrictCollections getCollectionsByDistrictId() {
        return collectionsByDistrictId;
    }

    /**
     * Joins the city, area and district names with no separator, so names "A", "B" and "C" give
     * "ABC". Returns an empty string when no collection is cached.
     */
    public String getDistrictForId() {
        StringBuffer sb = new StringBuffer();
        if (collectionsByDistrictId != null) {
            sb.append(collectionsByDistrictId.getCity().getName())
                    .append(collectionsByDistrictId.getArea().getName())
                    .append(collectionsByDistrictId.getDistrict().getName());
        }

        return sb.toString().trim();
    }

    public BizCategoryCollection getBizCategoryCollectionId() {
        return bizCollection;
    }

    /**
     * Puts a space after the first-level name and appends the second-level name. trim removes the
     * trailing space when only the first exists, so first "Food" with no second gives "Food", and
     * both together give "Food Noodles".
     */
    public String getBizCategoryForId() {
        StringBuffer sb = new StringBuffer();
        if (bizCollection != null) {
            String primary = "";
            String deputy = "";
            if (bizCollection.getFirstCategory() != null) {
                primary = bizCollection.getFirstCategory().getName() != null ? bizCollection.getFirstCategory().getName() + " " : "";
            }
            if (bizCollection.getSecondCategory() != null) {
                deputy = bizCollection.getSecondCategory().getName() != null ? bizCollection.getSecondCategory().getName() : "";
            }

            sb.append(primary).append(deputy);
        }
        return sb.toString().trim();
    }

    /**
     * Returns an empty string when positionIds is null. Ids the provider cannot find are
     * skipped, and names are space-joined.
     */
    public String getPositionForIds() {
        StringBuffer sb = new StringBuffer();
        if (positionIds != null && positionIds.length > 0) {
            CategoryDataProvider categoryDataProvider = ComponentFactory.getInstance().getCategoryDataProvider();
            // categoryList is replaced, not appended to, so it holds only the latest call's
            // results.
            categoryList = new ArrayList<>();

            for (int positionID : positionIds) {
                CategoryData categoryData = categoryDataProvider.getCategoryData(positionID);
                if (categoryData != null) {
                    categoryList.add(categoryData);
                    // Each found name gets a trailing space and the final trim removes the last
                    // one, so ids 3 and 7 with names "Cook" and "Waiter" give "Cook Waiter".
                    sb.append(categoryData.getName()).append(" ");
                }

            }
        }

        return sb.toString().trim();
    }
}
