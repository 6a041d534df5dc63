/*
 * Describes a reservation opportunity by shop name, address, industry, district, coordinates and
 * photos, and turns the fields that are set into a JSON object. Setters return this for chaining,
 * and setIndustryId and setDistrictId also fetch and cache a category collection and a district
 * collection from ComponentFactory. getDistrictForId and getBizCategoryForId turn those cached
 * collections into display text, so they return empty strings until the matching setter has run.
 * The full constructor assigns fields without those lookups.
 */
package com.xw.common.bean.publish;

import android.text.TextUtils;

import com.xw.base.KeepIntact;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.DistrictCollections;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationOpportunityBean implements KeepIntact {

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
     * Serialized one by one through each photo's own toJson.
     */
    private List<PhotoInfo> photos;

    public int getOpportunityId() {
        return opportunityId;
    }

    /**
     * opportunityId is never written by toJson.
     */
    public ReservationOpportunityBean setOpportunityId(int opportunityId) {
        this.opportunityId = opportunityId;
        return this;
    }

    public String getShopName() {
        return shopName;
    }

    public ReservationOpportunityBean setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public ReservationOpportunityBean setAddress(String address) {
        this.address = address;
        return this;
    }

    public int getIndustryId() {
        return industryId;
    }

    public ReservationOpportunityBean setIndustryId(int industryId) {
        this.industryId = industryId;
        // Runs the lookup on each call and replaces the cached collection, even for an id of 0.
        bizCollection = ComponentFactory.getInstance().getBizCategoryManager().getCollection(industryId);
        return this;
    }

    public int getDistrictId() {
        return districtId;
    }

    public ReservationOpportunityBean setDistrictId(int districtId) {
        this.districtId = districtId;
        // Does the same refresh for the district collection used by getDistrictForId.
        collectionsByDistrictId = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public ReservationOpportunityBean setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public ReservationOpportunityBean setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public ReservationOpportunityBean setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        return this;
    }

    public ReservationOpportunityBean() {
    }

    /**
     * Leaves bizCollection and collectionsByDistrictId null because it bypasses the setters.
     */
    public ReservationOpportunityBean(String shopName, String address, int industryId, int districtId, double longitude, double latitude, List<PhotoInfo> photos) {
        this.shopName = shopName;
        this.address = address;
        this.industryId = industryId;
        this.districtId = districtId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.photos = photos;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Only fields that are set are written: empty strings, 0 ids and 0.0 coordinates are
            // left out, so the receiver sees those keys missing rather than zero.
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

            // photos appears only when the list has at least one entry.
            if (photos != null && photos.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                int size = photos.size();
                for (int i = 0; i < size; i++) {
                    jsonArray.put(photos.get(i).toJson());
                }
                json.put("photos", jsonArray);
            }

        } catch (JSONException e) {
            // A JSONException discards everything built so far and yields an empty object.
            e.printStackTrace();
            json = new JSONObject();
        }
        return json;
    }

    /**
     * Cached by setIndustryId and null until then.
     */
    private BizCategoryCollection bizCollection;

    /**
     * Cached by setDistrictId and null until then.
     */
    private DistrictCollections collectionsByDistrictId;

    public DistrictCollections getCollectionsByDistrictId() {
        return collectionsByDistrictId;
    }

    /**
     * Concatenates city, area and district names with no separator; levels that are null
     * are skipped.
     */
    public String getDistrictForId() {
        StringBuffer sb = new StringBuffer();
        if (collectionsByDistrictId != null) {
            if (collectionsByDistrictId.getCity() != null) {
                sb.append(collectionsByDistrictId.getCity().getName());
            }
            if (collectionsByDistrictId.getArea() != null) {
                sb.append(collectionsByDistrictId.getArea().getName());
            }
            if (collectionsByDistrictId.getDistrict() != null) {
                sb.append(collectionsByDistrictId.getDistrict().getName());
            }
        }

        // For example, city "A", a null area and district "C" give "AC".
        return sb.toString().trim();
    }

    /**
     * Returns the cached collection itself, the same object the setter stored.
     */
    public BizCategoryCollection getBizCategoryCollectionId() {
        return bizCollection;
    }

    /**
     * Joins the first- and second-level names with one space. A missing level or name becomes an
     * empty part and trim drops the spare space, so first "Food" with no second gives "Food", and
     * no first with second "Noodles" gives "Noodles".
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


}
