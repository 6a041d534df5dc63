/*
 * Collects the fields of a transfer requirement, converting several string inputs to numbers, and
 * serialises them with toJson. setIndustryId, setDistrictId and setSuitableIndustryIds each
 * resolve their ids through the ComponentFactory managers and cache the results.
 * getBusinessCategoryForIndustryId, getBizCategoryForId, getDistrictForId and getSuitNameString
 * read those caches, so the matching setter must be called first. Rent and cost are stored at 100
 * times the amounts the Fixed accessors take and return.
 */
package com.xw.common.bean.requirement;

import android.text.TextUtils;

import com.xw.base.KeepIntact;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.bizcategory.BizCategoryManager;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.DistrictManager;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.model.base.BizCategorySelection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequirementTransferParamBean implements KeepIntact {
    private int industryId;
    private int districtId;
    private int area;
    /**
     * Scaled by 100 relative to getRentFixed and setRentFixed; toJson always writes it.
     */
    private long rent;
    /**
     * Starts at zero, so getCostFixed and toJson work before any setter runs; it is also scaled by
     * 100.
     */
    private BigDecimal cost = new BigDecimal(0);
    private int businessStatus;
    private int emptyTransfer;
    private int negotiable;//是否可洽谈
    /**
     * Starts empty; setPhotos may replace it with null, which makes toJson leave out photos.
     */
    private List<PhotoInfo> photos = new ArrayList<>();
    private BizCategoryCollection bizCollection;
    /**
     * Cached by setDistrictId and null until that runs; read by getDistrictForId.
     */
    private DistrictCollections collectionsByDistrictId;
    private int[] suitableIndustryIds;
    /**
     * Rebuilt by setSuitableIndustryIds and holds only the ids the manager resolved.
     */
    public List<BizCategory> categoryS;
    private int type;
    private String shopName;
    private double latitude;
    private double longitude;
    private String address;

    public int getIndustryId() {
        return industryId;
    }

    /**
     * Copies the parent and child id and name from bizCollection into a new selection;
     * bizCollection must already be set by setIndustryId, and a missing level leaves those
     * selection fields at their defaults.
     */
    public BizCategorySelection getBusinessCategoryForIndustryId() {
        BizCategorySelection bizObject = new BizCategorySelection();
        if (bizCollection.getFirstCategory() != null) {
            bizObject.setParentId(bizCollection.getFirstCategory().getId());
            bizObject.setParentName(bizCollection.getFirstCategory().getName());
        }

        if (bizCollection.getSecondCategory() != null) {
            bizObject.setChildId(bizCollection.getSecondCategory().getId());
            bizObject.setChildName(bizCollection.getSecondCategory().getName());
        }
        return bizObject;
    }

    public RequirementTransferParamBean setIndustryId(int industryId) {
        this.industryId = industryId;
        bizCollection = ComponentFactory.getInstance().getBizCategoryManager().getCollection(industryId);
        return this;
    }

    public int getDistrictId() {
        return districtId;
    }

    public District getDistrict() {
        DistrictManager dm = ComponentFactory.getInstance().getDistrictManager();
        // Looks the district up on every call instead of using the cached collection; returns null
        // when no manager is available.
        return dm != null ? dm.getDistrictById(districtId) : null;
    }

    public RequirementTransferParamBean setDistrictId(int districtId) {
        this.districtId = districtId;
        // Caches the whole collection so getDistrictForId can build the full name without another
        // lookup.
        collectionsByDistrictId = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
        return this;
    }

    public int getArea() {
        return area;
    }

    /**
     * Null or non-numeric input sets area to 0 instead of throwing.
     */
    public RequirementTransferParamBean setArea(String area) {
        try {
            this.area = Integer.valueOf(area);
        } catch (NumberFormatException e) {
            this.area = 0;
            e.printStackTrace();
        }
        return this;
    }

    public long getRent() {
        return rent;
    }

    public RequirementTransferParamBean setRent(String rent) {
        try {
            // Takes the value as already scaled; unparsable input gives 0.
            this.rent = Long.valueOf(rent);
        } catch (NumberFormatException e) {
            this.rent = 0;
            e.printStackTrace();
        }
        return this;
    }

    public long getRentFixed() {
        // Integer division truncates, e.g. 150099 gives 1500.
        return rent / 100;
    }

    public RequirementTransferParamBean setRentFixed(String rentFixed) {
        try {
            // Scales whole units up, e.g. "1500" stores 150000; bad input stores 0.
            this.rent = Long.valueOf(rentFixed) * 100;
        } catch (NumberFormatException e) {
            this.rent = 0;
            e.printStackTrace();
        }
        return this;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public RequirementTransferParamBean setCost(String cost) {
        // Null or empty input keeps the previous cost; a non-numeric string throws
        // NumberFormatException from the BigDecimal constructor.
        if (!TextUtils.isEmpty(cost)) {
            this.cost = new BigDecimal(cost);
        }
        return this;
    }

    public long getCostFixed() {
        // longValue drops any fraction before the division, e.g. 2599.9 gives 25.
        return this.cost.longValue() / 100;
    }

    public RequirementTransferParamBean setCostFixed(String costFixed) {
        // Starts at 0, so empty or unparsable input resets cost to zero, unlike setCost, which
        // keeps the old value.
        long cost = 0;
        if (!TextUtils.isEmpty(costFixed)) {
            try {
                cost = Long.parseLong(costFixed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stores whole units scaled up, e.g. "25" gives 2500.
        this.cost = new BigDecimal(cost * 100);
        return this;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public RequirementTransferParamBean setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
        return this;
    }

    public int getEmptyTransfer() {
        return emptyTransfer;
    }

    public RequirementTransferParamBean setEmptyTransfer(int emptyTransfer) {
        this.emptyTransfer = emptyTransfer;
        return this;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public RequirementTransferParamBean setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        return this;
    }

    public int[] getSuitableIndustryIds() {
        return suitableIndustryIds;
    }

    public RequirementTransferParamBean setSuitableIndustryIds(int[] suitableIndustryIds) {
        this.suitableIndustryIds = suitableIndustryIds;
        // Replaced on each call; a null array leaves it empty, and ids the manager doesn't resolve
        // are skipped.
        categoryS = new ArrayList<>();

        BizCategoryManager manager = ComponentFactory.getInstance().getBizCategoryManager();
        if (suitableIndustryIds != null) {
            for (int industryId : suitableIndustryIds) {
                BizCategory category = manager.getCategory(industryId);
                if (category != null) {
                    categoryS.add(category);
                }
            }
        }
        return this;
    }

    public int getType() {
        return type;
    }

    public RequirementTransferParamBean setType(int type) {
        this.type = type;
        return this;
    }

    public String getShopName() {
        return shopName;
    }

    public RequirementTransferParamBean setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public RequirementTransferParamBean setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public RequirementTransferParamBean setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public RequirementTransferParamBean setAddress(String address) {
        this.address = address;
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Each optional key is written only when its value differs from the default 0 or
            // empty.
            if (type != 0) {
                json.put("type", getType());
            }

            if (getIndustryId() != 0) {
                json.put("industryId", getIndustryId());
            }

            if (getDistrictId() != 0) {
                json.put("districtId", getDistrictId());
            }

            // area, rent and negotiable are always written, even when they are 0.
            json.put("area", getArea());
            json.put("rent", rent);

            // cost goes out only when positive, and only its whole-number part in the stored,
            // scaled form.
            if (cost.longValue() > 0) {
                json.put("cost", cost.longValue());
            }

            if (getBusinessStatus() != 0) {
                json.put("businessStatus", getBusinessStatus());
            }

            if (getEmptyTransfer() != 0) {
                json.put("emptyTransfer", getEmptyTransfer());
            }

            json.put("negotiable", getNegotiable());

            // An empty list still yields an empty photos array; each entry is serialised by its
            // own toJson.
            if (photos != null) {
                JSONArray photosJson = new JSONArray();
                for (int i = 0, size = photos.size(); i < size; i++) {
                    JSONObject jsonObj = photos.get(i).toJson();
                    photosJson.put(jsonObj);
                }
                json.put("photos", photosJson);
            }

            // suitableIndustryIds is sent as a plain array of ints, and only when non-empty.
            if (suitableIndustryIds != null && suitableIndustryIds.length > 0) {
                JSONArray suitableIndustryIdsJson = new JSONArray();
                for (int i = 0, size = suitableIndustryIds.length; i < size; i++) {
                    suitableIndustryIdsJson.put(suitableIndustryIds[i]);
                }
                json.put("suitableIndustryIds", suitableIndustryIdsJson);
            }

            if (!TextUtils.isEmpty(getShopName())) {
                json.put("shopName", getShopName());
            }

            // Exactly 0 counts as unset, so a coordinate of 0 is never sent; the same holds for
            // longitude.
            if (getLatitude() != 0) {
                json.put("latitude", getLatitude());
            }

            if (getLongitude() != 0) {
                json.put("longitude", getLongitude());
            }

            if (!TextUtils.isEmpty(getAddress())) {
                json.put("address", getAddress());
            }

        } catch (JSONException e) {
            // Any JSONException discards the partly built object.
            json = new JSONObject();
            e.printStackTrace();
        }

        return json;
    }


    public DistrictCollections getCollectionsByDistrictId() {
        return collectionsByDistrictId;
    }

    /**
     * Concatenates the city, area and district names with no separator; when the collection is
     * present, all three parts are dereferenced, so each must be non-null.
     */
    public String getDistrictForId() {
        StringBuffer buffer = new StringBuffer();
        if (collectionsByDistrictId != null) {
            buffer.append(collectionsByDistrictId.getCity().getName())
                    .append(collectionsByDistrictId.getArea().getName())
                    .append(collectionsByDistrictId.getDistrict().getName());
        }

        return buffer.toString().trim();
    }

    public BizCategoryCollection getBizCategoryCollectionId() {
        return bizCollection;
    }

    /**
     * First category name, one space, then the second name, trimmed, so a lone first name has no
     * trailing space.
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
     * 获取适合行业的名称字符串
     */
    public String getSuitNameString() {
        // Names are separated by two spaces, and trim removes the trailing pair.
        StringBuffer buffer = new StringBuffer();
        if (categoryS != null) {
            int count = categoryS.size();
            for (int i = 0; i < count; i++) {
                BizCategory tmpCategory = categoryS.get(i);
                if (tmpCategory != null) {
                    buffer.append(tmpCategory.getName()).append("  ");
                }
            }
        }
        return buffer.toString().trim();
    }

    public int getNegotiable() {
        return negotiable;
    }

    public RequirementTransferParamBean setNegotiable(int negotiable) {
        this.negotiable = negotiable;
        return this;
    }
}
