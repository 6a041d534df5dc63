/*
 * Holds the editable fields of one business opportunity and turns them into a JSON request body
 * whose shape depends on pluginStr. Callers fill the fields through the constructor or the
 * setters. setIndustryId, setDistrictId and setSuitableIndustryIds also resolve their ids through
 * the ComponentFactory managers and cache the results, which the display helpers near the end of
 * the class read back. toJSONObject picks one of six private builders, and each one decides which
 * fields to send and which to skip when they still hold a default such as 0, -1 or an empty
 * string.
 */
package com.xw.common.bean.business.opportunity;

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

/**
 * 业务机会更新请求参数JavaBean
 */
public class OpportunityUpdateRequest implements KeepIntact {

    /**
     * Leaves every field initializer in effect: empty strings, zero amounts, -1 for
     * informationSource and rentMeasure, empty arrays for positionIds and districtIds, and null
     * for photos, suitableIndustryIds, facilities and the cached collections.
     */
    public OpportunityUpdateRequest(){}
    /**
     * Assigns each argument straight to its field without going through the setters. No lookups
     * run here: bizCollection, collectionsByDistrictId and categoryS are kept exactly as passed,
     * even if they do not match industryId, districtId or suitableIndustryIds. rent is also stored
     * unscaled, and a null argument replaces the non-null default of that field.
     */
    public OpportunityUpdateRequest(boolean isConsumption, String pluginStr, String contact, String remark, String description,
                                    String shopName, String address, String title, String slogan,  int industryId, int districtId, int area, long rent,
                                    BigDecimal transferFee, long minArea, long maxArea, BigDecimal minRent, BigDecimal maxRent, int recruitNumber, double longitude,
                                    double latitude, int type, int emptyTransfer, int businessStatus, List<PhotoInfo> photos, List<BizCategory> categoryS,
                                    int[] positionIds, int[] suitableIndustryIds, int[] districtIds, DistrictCollections collectionsByDistrictId,
                                    BizCategoryCollection bizCollection, int cityId, int negotiable, int informationSource, int rentMeasure, int[] facilities,
                                    int contractPeriod, String qqNumber, String wechatNumber, String otherContact, int industryType, String brandName,
                                    int preferredType, int doorWidth, String nativePlace, long updateTime) {
        this.isConsumption = isConsumption;
        this.pluginStr = pluginStr;
        this.contact = contact;
        this.remark = remark;
        this.description = description;
        this.shopName = shopName;
        this.address = address;
        this.title = title;
        this.slogan = slogan;
        this.industryId = industryId;
        this.districtId = districtId;
        this.area = area;
        this.rent = rent;
        this.transferFee = transferFee;
        this.minArea = minArea;
        this.maxArea = maxArea;
        this.minRent = minRent;
        this.maxRent = maxRent;
        this.recruitNumber = recruitNumber;
        this.longitude = longitude;
        this.latitude = latitude;
        this.type = type;
        this.emptyTransfer = emptyTransfer;
        this.businessStatus = businessStatus;
        this.photos = photos;
        this.categoryS = categoryS;
        this.positionIds = positionIds;
        this.suitableIndustryIds = suitableIndustryIds;
        this.districtIds = districtIds;
        this.collectionsByDistrictId = collectionsByDistrictId;
        this.bizCollection = bizCollection;
        this.cityId = cityId;
        this.negotiable = negotiable;
        this.informationSource = informationSource;
        this.rentMeasure = rentMeasure;
        this.facilities = facilities;
        this.contractPeriod = contractPeriod;
        this.qqNumber = qqNumber;
        this.wechatNumber = wechatNumber;
        this.otherContact = otherContact;
        this.industryType = industryType;
        this.brandName = brandName;
        this.preferredType = preferredType;
        this.doorWidth = doorWidth;
        this.nativePlace = nativePlace;
        this.updateTime = updateTime;
    }

    /**
     * Only read and written through its own accessors; toJSONObject chooses its builder from
     * pluginStr, not from this flag.
     */
    private boolean isConsumption = false;
    /**
     * Selects the JSON builder in toJSONObject. The default "" matches no case, so an unset plugin
     * yields an empty object. It must not be null when toJSONObject runs, because a switch on a
     * null String throws NullPointerException.
     */
    private String pluginStr = "";
    private String contact = "";
    private String remark = "";
    private String description  = "";
    private String shopName = "";
    private String address = "";
    private String title = "";
    private String slogan = "";
    /**
     * 0 is read as "not chosen": the transfer and siting builders leave out industryId while it is
     * 0.
     */
    private int industryId;
    private int districtId;
    private int area = 0;
    /**
     * Kept in hundredths of the amount the user entered; setRent("12.5") stores 1250.
     */
    private long rent = 0;
    /**
     * Scaled by 1,000,000 relative to getTransferFeeFixed and setTransferFeeFixed; the transfer
     * builder sends this scaled value as it is.
     */
    private BigDecimal transferFee = new BigDecimal(0);
    private long minArea = 0;
    private long maxArea = 0;
    /**
     * minRent and maxRent are scaled by 100 relative to their Fixed accessors, and getSitingJson
     * sends the scaled values.
     */
    private BigDecimal minRent = new BigDecimal(0);
    private BigDecimal maxRent = new BigDecimal(0);
    private int recruitNumber = 0;
    private double longitude = 0;
    private double latitude = 0;
    private int type;
    private int emptyTransfer;
    private int businessStatus;
    private List<PhotoInfo> photos;
    /**
     * Public and rebuilt from scratch by setSuitableIndustryIds; getSuitNameString reads it to
     * build display text.
     */
    public List<BizCategory> categoryS;
    /**
     * Starts as an empty array, so the recruitment JSON leaves out positionIds until a non-empty
     * array is set.
     */
    private int[] positionIds = new int[0];
    private int[] suitableIndustryIds;
    private int[] districtIds = new int[0];
    private int[] facilities;
    /**
     * Cache filled by setDistrictId, or taken from the constructor; getDistrictForId reads it.
     */
    private DistrictCollections collectionsByDistrictId;
    /**
     * Cache filled by setIndustryId, or taken from the constructor.
     * getBusinessCategoryForIndustryId dereferences it without a null check, so it must be set
     * before that method is called.
     */
    private BizCategoryCollection bizCollection;
    private int cityId;
    private int negotiable;
    /**
     * -1 means "not set" for informationSource and rentMeasure; the builders only send values that
     * are >= 0.
     */
    private int  informationSource = -1;
    private int  rentMeasure = -1;
    private String otherContact;
    private String qqNumber;
    private String wechatNumber;
    private String nativePlace;
    private int contractPeriod;
    private int industryType;
    private String brandName;
    private int preferredType;
    private int doorWidth;
    /**
     * 0 means "absent", and every builder skips updateTime while it is 0.
     */
    private long updateTime=0;


    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPluginStr() {
        return pluginStr;
    }

    public void setPluginStr(String pluginStr) {
        this.pluginStr = pluginStr;
    }


    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public int getDoorWidth() {
        return doorWidth;
    }

    public void setDoorWidth(int doorWidth) {
        this.doorWidth = doorWidth;
    }

    public int getPreferredType() {
        return preferredType;
    }

    public void setPreferredType(int preferredType) {
        this.preferredType = preferredType;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getIndustryType() {
        return industryType;
    }

    public void setIndustryType(int industryType) {
        this.industryType = industryType;
    }

    public String getOtherContact() {
        return otherContact;
    }

    public void setOtherContact(String otherContact) {
        this.otherContact = otherContact;
    }

    public String getWechatNumber() {
        return wechatNumber;
    }

    public void setWechatNumber(String wechatNumber) {
        this.wechatNumber = wechatNumber;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public int getContractPeriod() {
        return contractPeriod;
    }

    public void setContractPeriod(int contractPeriod) {
        this.contractPeriod = contractPeriod;
    }

    public int[] getFacilities() {
        return facilities;
    }

    public void setFacilities(int[] facilities) {
        this.facilities = facilities;
    }

    public int getRentMeasure() {
        return rentMeasure;
    }

    public void setRentMeasure(int rentMeasure) {
        this.rentMeasure = rentMeasure;
    }

    public int getInformationSource() {
        return informationSource;
    }

    public void setInformationSource(int informationSource) {
        this.informationSource = informationSource;
    }

    public int getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(int negotiable) {
        this.negotiable = negotiable;
    }

    public boolean isConsumption() {
        return isConsumption;
    }

    public void setIsConsumption(boolean isConsumption) {
        this.isConsumption = isConsumption;
    }



    /**
     * Copies the first-level category into the parent slot and the second-level category into the
     * child slot. Each slot is filled only when that level exists, so an industry with only a
     * first level returns a selection with the child left at its defaults.
     */
    public BizCategorySelection getBusinessCategoryForIndustryId(){
        BizCategorySelection selection = new BizCategorySelection();
        if(bizCollection.getFirstCategory() != null) {
            selection.setParentId(bizCollection.getFirstCategory().getId());
            selection.setParentName(bizCollection.getFirstCategory().getName());
        }
        if(bizCollection.getSecondCategory() != null) {
            selection.setChildId(bizCollection.getSecondCategory().getId());
            selection.setChildName(bizCollection.getSecondCategory().getName());
        }
        return selection;
    }

    public OpportunityUpdateRequest setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        return this;
    }

    public int[] getSuitableIndustryIds() {
        return suitableIndustryIds;
    }

    /**
     * Stores the ids and rebuilds categoryS from nothing, dropping any id the category manager
     * cannot resolve. For example, [3, 99] where 99 is unknown leaves only category 3. Passing
     * null leaves an empty list.
     */
    public OpportunityUpdateRequest setSuitableIndustryIds(int[] suitableIndustryIds) {
        this.suitableIndustryIds = suitableIndustryIds;
        categoryS = new ArrayList<>();
        BizCategoryManager cm = ComponentFactory.getInstance().getBizCategoryManager();
        if(suitableIndustryIds != null) {
            for (int suitableIndustryId : suitableIndustryIds) {
                BizCategory bc = cm.getCategory(suitableIndustryId);
                if (bc != null) {
                    categoryS.add(bc);
                }
            }
        }
        return this;
    }

    public String getContact() {
        return contact;

    }

    /**
     * Looks the district up again on every call instead of using collectionsByDistrictId, and
     * returns null when no district manager is available.
     */
    public District getDistrict(){
        DistrictManager districtManager = ComponentFactory.getInstance().getDistrictManager();
        return districtManager != null ? districtManager.getDistrictById(districtId) : null;
    }

    public OpportunityUpdateRequest setDistrictId(int districtId) {
        this.districtId = districtId;
        // Unlike getDistrict, this calls the district manager without a null check and replaces
        // the cached collections on every call, so the cache always follows the latest id set
        // here.
        collectionsByDistrictId = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIndustryId() {
        return industryId;
    }

    public OpportunityUpdateRequest setIndustryId(int industryId) {
        this.industryId = industryId;
        // Replaces bizCollection with the collection for the new id, which changes what
        // getBizCategoryForId and getBusinessCategoryForIndustryId report.
        bizCollection = ComponentFactory.getInstance().getBizCategoryManager().getCollection(industryId);
        return this;
    }

    public int getDistrictId() {
        return districtId;
    }

    public int[] getDistrictIds() {
        return districtIds;
    }

    public void setDistrictIds(int[] districtIds) {
        this.districtIds = districtIds;
    }

    public int getArea() {
        return area;
    }

    /**
     * Accepts only whole-number text. A value such as "12.5", "" or null throws
     * NumberFormatException, and the area falls back to 0, which the transfer builder treats as
     * "not given".
     */
    public OpportunityUpdateRequest setArea(String area) {
        try {
            this.area = Integer.valueOf(area);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.area = 0;
        }
        return this;
    }

    public long getRent() {
        return rent;
    }

    public OpportunityUpdateRequest setRent(String rent) {

        try {
            // Parses the text exactly, scales it by 100 and truncates toward zero; "12.345"
            // becomes 1234.5 and is stored as 1234. Unparseable text such as "abc" stores 0, which
            // the transfer builder leaves out.
            this.rent = new BigDecimal(rent).multiply(new BigDecimal(100)).longValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.rent = 0;
        }

        return this;
    }

    public BigDecimal getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(BigDecimal transferFee) {
        this.transferFee = transferFee;
    }

    public BigDecimal getTransferFeeFixed(){
        // Divides without a rounding mode. Dividing by a power of ten always terminates, so this
        // cannot throw for being inexact; for example, 2500000 returns 2.5.
        return transferFee.divide(new BigDecimal(1000000));
    }

    public void setTransferFeeFixed(BigDecimal transferFee){
        // Scales the displayed amount up to stored units; 2.5 becomes 2500000.0.
        this.transferFee = transferFee.multiply(new BigDecimal(1000000));
    }

    public long getMinArea() {
        return minArea;
    }

    public void setMinArea(int minArea) {
        this.minArea = minArea;
    }

    public long getMaxArea() {
        return maxArea;
    }

    public void setMaxArea(long maxArea) {
        this.maxArea = maxArea;
    }

    public BigDecimal getMinRentFixed() {
        // Returns the rent in displayed units, with null read as zero; a stored 150000 returns
        // 1500.
        return minRent != null ? minRent.divide(new BigDecimal(100)) : new BigDecimal(0);
    }

    public void setMinRentFixed(BigDecimal minRenFixed) {
        // 15.5 is stored as 1550.0. A null argument throws, because no null check is made before
        // multiply.
        this.minRent = minRenFixed.multiply(new BigDecimal(100));
    }

    public BigDecimal getMaxRentFixed() {
        return maxRent != null ? maxRent.divide(new BigDecimal(100)) : new BigDecimal(0);
    }

    public void setMaxRentFixed(BigDecimal maxRentFixed) {
        this.maxRent = maxRentFixed.multiply(new BigDecimal(100));
    }

    public BigDecimal getMinRent() {
        return minRent;
    }

    public void setMinRent(BigDecimal minRent) {
        this.minRent = minRent;
    }

    public BigDecimal getMaxRent() {
        return maxRent;
    }

    public void setMaxRent(BigDecimal maxRent) {
        this.maxRent = maxRent;
    }

    public int getRecruitNumber() {
        return recruitNumber;
    }

    public void setRecruitNumber(int recruitNumber) {
        this.recruitNumber = recruitNumber;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEmptyTransfer() {
        return emptyTransfer;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public OpportunityUpdateRequest setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
        return this;
    }

    public int[] getPositionIds() {
        return positionIds;
    }

    public void setPositionIds(int[] positionIds) {
        this.positionIds = positionIds;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public OpportunityUpdateRequest setEmptyTransfer(int emptyTransfer) {
        this.emptyTransfer = emptyTransfer;
        return this;
    }

    /**
     * Builds the JSON object of this request according to the plugin.
     *
     * @return A JSonObject representing this object.
     */
    public JSONObject toJSONObject() {

        JSONObject jsonObject = new JSONObject();
        // Each case fully replaces the initial empty object. Any other plugin string falls through
        // and returns that empty object.
        switch (pluginStr) {
            case "xw:reservation":
                jsonObject = getConsumptionJson();
                break;
            case "xw:recruitment":
                jsonObject = getRecruitmentJson();
                break;
            case "xw:transfer":
                jsonObject = getTransferJson();
                break;
            case "xw:siting":
                jsonObject = getSitingJson();
                break;
            case "xw:interviewRemarks":
                jsonObject = getInterViewRemarksJson();
                break;
            case "xw:inviteRemarks":
                jsonObject = getInviteRemarksJson();
                break;
        }

        return jsonObject;
    }

    /**
     * Builds a flat object in which photos, type, negotiable and cityId are always present, while
     * most other fields appear only when they differ from their "unset" value. Any exception is
     * caught and printed, and the partly built object is still returned.
     */
    private JSONObject getTransferJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The photos key is always present, as an empty array when there are no photos, so the
            // request never lacks it.
            if(photos != null && photos.size() > 0) {
                JSONArray array = new JSONArray();
                int size = photos.size();
                for(int i=0; i<size; i++) {
                    array.put(photos.get(i).toJson());
                }
                jsonObject.put("photos", array);
            } else {
                jsonObject.put("photos", new JSONArray());
            }

            jsonObject.put("type", getType());

            if (!TextUtils.isEmpty(getShopName())) {
                jsonObject.put("shopName", getShopName());
            }
            // Ids and coordinates of 0 count as not chosen. A point lying exactly on latitude or
            // longitude 0 would therefore be left out.
            if (getIndustryId() != 0) {
                jsonObject.put("industryId", getIndustryId());
            }
            if (getDistrictId() != 0) {
                jsonObject.put("districtId", getDistrictId());
            }
            if (!TextUtils.isEmpty(getAddress())) {
                jsonObject.put("address", getAddress());
            }
            if (getLongitude() != 0) {
                jsonObject.put("longitude", getLongitude());
            }
            if (getLatitude() != 0) {
                jsonObject.put("latitude", getLatitude());
            }

            // putOpt skips a null value, so a null transferFee is left out. businessStatus is
            // always written, because a boxed int is never null.
            jsonObject.putOpt("transferFee", getTransferFee());
            jsonObject.putOpt("businessStatus", getBusinessStatus());


            if (getArea() != 0) {
                jsonObject.put("area", getArea());
            }
            if (getRent() != 0) {
                jsonObject.put("rent", getRent());
            }
            // -1 is the only skipped value. The field defaults to 0, so a request that never
            // called setEmptyTransfer still sends emptyTransfer 0.
            if (getEmptyTransfer() != -1) {
                jsonObject.putOpt("emptyTransfer", getEmptyTransfer());
            }
            if (!TextUtils.isEmpty(getSlogan())) {
                jsonObject.put("slogan", getSlogan());
            }

            jsonObject.put("negotiable", getNegotiable());
            // An empty or null array leaves the key out, so the server gets no suitableIndustryIds
            // rather than an empty list.
            if (getSuitableIndustryIds() != null && getSuitableIndustryIds().length > 0) {
                JSONArray ids = new JSONArray();
                int length = getSuitableIndustryIds().length;
                for (int i = 0; i < length; i++) {
                    ids.put(suitableIndustryIds[i]);
                }
                jsonObject.put("suitableIndustryIds", ids);
            }
            if (informationSource >= 0) {
                jsonObject.put("informationSource",informationSource);
            }
            if (rentMeasure >= 0) {
                jsonObject.put("rentMeasure",rentMeasure);
            }
            if (facilities != null && facilities.length > 0) {
                JSONArray jsonArray = new JSONArray();
                int length = facilities.length;
                for (int i = 0; i < length; i++) {
                    jsonArray.put(facilities[i]);
                }
                jsonObject.put("facilities",jsonArray);
            }
            // Only a positive period is sent; 0 and negative values count as unset.
            if (contractPeriod > 0) {
                jsonObject.put("contractPeriod", contractPeriod);
            }

            // With org.json, put with a null value removes the key, so a null qqNumber or
            // wechatNumber is left out, while an empty string is sent.
            jsonObject.put("qqNumber", qqNumber);
            jsonObject.put("wechatNumber", wechatNumber);

            // putOpt leaves out a null title but keeps an empty one. contact and description, by
            // contrast, are dropped when empty as well.
            jsonObject.putOpt("title", getTitle());
            if(!TextUtils.isEmpty(getContact())){
                jsonObject.putOpt("contact", getContact());
            }
            if(!TextUtils.isEmpty(getDescription())){
                jsonObject.putOpt("description", getDescription());
            }
            if(updateTime!=0){
                jsonObject.putOpt("updateTime", updateTime);
            }
            // cityId is always sent, including 0.
            jsonObject.putOpt("cityId",cityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 面试备注
    private JSONObject getInterViewRemarksJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            if(photos != null && photos.size() > 0) {
                JSONArray array = new JSONArray();
                int size = photos.size();
                for(int i=0; i<size; i++) {
                    array.put(photos.get(i).toJson());
                }
                jsonObject.put("photos", array);
            } else {
                jsonObject.put("photos", new JSONArray());
            }
            jsonObject.put("type", getType());

            if (!TextUtils.isEmpty(getShopName())) {
                jsonObject.put("shopName", getShopName());
            }

            if (getEmptyTransfer() != -1) {
                jsonObject.putOpt("emptyTransfer", getEmptyTransfer());
            }

            // Only a value of exactly 11 characters is sent; anything else, including null or a
            // 10-character value, is sent as "", so the key is always present.
            if (otherContact!=null && otherContact.length() == 11) {
                jsonObject.put("otherContact", otherContact);
            }else {
                jsonObject.put("otherContact","");
            }

            if(updateTime!=0){
                jsonObject.putOpt("updateTime", updateTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
    // 邀约备注
    private JSONObject getInviteRemarksJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            if(photos != null && photos.size() > 0) {
                JSONArray array = new JSONArray();
                int size = photos.size();
                for(int i=0; i<size; i++) {
                    array.put(photos.get(i).toJson());
                }
                jsonObject.put("photos", array);
            } else {
                jsonObject.put("photos", new JSONArray());
            }

            jsonObject.put("type", getType());

            if (!TextUtils.isEmpty(getAddress())) {
                jsonObject.put("address", getAddress());
            }
            if (getLatitude() != 0) {
                jsonObject.put("latitude", getLatitude());
            }
            if (getLongitude() != 0) {
                jsonObject.put("longitude", getLongitude());
            }

            if (getDistrictId() != 0) {
                jsonObject.put("districtId", getDistrictId());
            }

            // Written even when 0, unlike districtId above it.
            jsonObject.putOpt("cityId",cityId);
            if (getEmptyTransfer() != -1) {
                jsonObject.putOpt("emptyTransfer", getEmptyTransfer());
            }


            if(updateTime!=0){
                jsonObject.putOpt("updateTime", updateTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Nests the search criteria under "content", while title, contact and description stay at the
     * top level. The two try blocks fail differently. A failure in the first leaves content partly
     * filled but still attached. A failure in the second replaces the whole result with an empty
     * object.
     */
    private JSONObject getSitingJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject content = new JSONObject();

        try {
            if (getIndustryId() != 0) {
                content.put("industryId", getIndustryId());
            }

            // Reads the districtIds array, not districtId, so a siting request can cover several
            // districts; an empty array leaves the key out.
            if (getDistrictIds() != null && getDistrictIds().length > 0) {
                JSONArray array = new JSONArray();
                int length = getDistrictIds().length;
                for (int i = 0; i < length; i++) {
                    array.put(districtIds[i]);
                }
                content.put("districtIds", array);
            }

            // The area and rent bounds are always sent, and the rents in their scaled units. A
            // null BigDecimal removes its key, because put with a null value drops the key.
            content.put("minArea", getMinArea());
            content.put("maxArea", getMaxArea());
            content.put("minRent", getMinRent());
            content.put("maxRent", getMaxRent());

            if(!TextUtils.isEmpty(getSlogan())){
                content.put("slogan", getSlogan());
            }
            if (facilities != null && facilities.length > 0) {
                JSONArray ids = new JSONArray();
                for (int i = 0; i < facilities.length; i++) {
                    ids.put(facilities[i]);
                }
                content.put("facilities", ids);
            }

            if (informationSource >= 0) {
                content.put("informationSource", informationSource);
            }
            if (contractPeriod > 0) {
                content.put("contractPeriod",contractPeriod);
            }

            content.put("qqNumber", qqNumber);
            content.put("wechatNumber", wechatNumber);

            if (industryType > 0) {
                content.put("industryType", industryType);
            }
            if(!TextUtils.isEmpty(brandName)){
                content.put("brandName", brandName);
            }
            // preferredType is sent under the key "type", and the class's own type field is not
            // used in this builder. Its default of 0 passes the check, so "type" is present unless
            // a negative value was set.
            if (preferredType >= 0) {
                content.put("type", preferredType);
            }
            if (doorWidth > 0) {
                content.put("doorWidth", doorWidth);
            }
            // Sent on every call; a null nativePlace removes the key instead of sending null.
            content.put("nativePlace", nativePlace);
            if (rentMeasure >= 0) {
                content.put("rentMeasure",rentMeasure);
            }
            if(updateTime!=0){
                content.putOpt("updateTime", updateTime);
            }
            content.putOpt("cityId",cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.putOpt("title", getTitle());
            if(!TextUtils.isEmpty(getContact())){
                jsonObject.putOpt("contact", getContact());
            }
            jsonObject.put("content", content);

            if (!TextUtils.isEmpty(getDescription())) {
                jsonObject.putOpt("description", getDescription());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops the partial top-level object so the caller never gets a request without its
            // content.
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    /**
     * Sends the reservation fields, mostly through putOpt, so null strings are left out while int
     * fields, including 0 ids, are always present.
     */
    private JSONObject getConsumptionJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            if(photos != null && photos.size() > 0) {
                JSONArray array = new JSONArray();
                int size = photos.size();
                for(int i=0; i<size; i++) {
                    array.put(photos.get(i).toJson());
                }
                jsonObject.put("photos", array);
            } else {
                jsonObject.put("photos", new JSONArray());
            }

            if(updateTime!=0){
                jsonObject.putOpt("updateTime", updateTime);
            }

            jsonObject.putOpt("contact", getContact());
            jsonObject.putOpt("shopName", getShopName());
            jsonObject.putOpt("industryId", getIndustryId());
            jsonObject.putOpt("cityId",cityId);
            jsonObject.putOpt("districtId", getDistrictId());
            jsonObject.putOpt("address", getAddress());
            jsonObject.putOpt("description", getDescription());
            jsonObject.putOpt("title", "");  // 预约没有需求说明，但JSON中需要此字段
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Sends the recruitment fields through putOpt, so contact, shopName, industryId,
     * recruitNumber, cityId, districtId and address are present whenever they are non-null.
     * positionIds is added only when non-empty.
     */
    private JSONObject getRecruitmentJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if(photos != null && photos.size() > 0) {
                JSONArray array = new JSONArray();
                int size = photos.size();
                for(int i=0; i<size; i++) {
                    array.put(photos.get(i).toJson());
                }
                jsonObject.put("photos", array);
            } else {
                jsonObject.put("photos", new JSONArray());
            }

            jsonObject.putOpt("contact", getContact());
            jsonObject.putOpt("shopName", getShopName());
            jsonObject.putOpt("industryId", getIndustryId());
            jsonObject.putOpt("recruitNumber", getRecruitNumber());
            if (positionIds != null && positionIds.length > 0) {
                JSONArray jsonArray = new JSONArray();
                int length = positionIds.length;
                for (int i = 0; i < length; i++) {
                    jsonArray.put(positionIds[i]);
                }
                jsonObject.put("positionIds", jsonArray);
            }
            if(updateTime!=0){
                jsonObject.putOpt("updateTime", updateTime);
            }
            jsonObject.putOpt("cityId",cityId);
            jsonObject.putOpt("districtId", getDistrictId());
            jsonObject.putOpt("address", getAddress());
            jsonObject.putOpt("description", getDescription());
            if(updateTime!=0){
                jsonObject.putOpt("updateTime", updateTime);
            }
            jsonObject.putOpt("title", "");  // 招商没有需求说明，但JSON中需要此字段
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public DistrictCollections getCollectionsByDistrictId() {
        return collectionsByDistrictId;
    }

    /**
     * Joins the city, area and district names with no separator, and returns "" when no collection
     * is cached. All three levels must be non-null once a collection is present, because they are
     * dereferenced directly.
     */
    public String getDistrictForId(){
        StringBuffer result = new StringBuffer();
        if(collectionsByDistrictId != null)
            result.append(collectionsByDistrictId.getCity().getName())
            .append(collectionsByDistrictId.getArea().getName())
            .append(collectionsByDistrictId.getDistrict().getName());

        return result.toString().trim();
    }

    public BizCategoryCollection getBizCategoryCollectionId() {
        return bizCollection;
    }

    /**
     * Puts a space after the first-level name and then adds the second-level name; a level that is
     * missing or has a null name is skipped. With only a first level named "Food", "Food " is
     * built and trimmed to "Food".
     */
    public String getBizCategoryForId(){
        StringBuffer result = new StringBuffer();
        if (bizCollection != null) {
            String trade="";
            String tradeCategory="";
            if(bizCollection.getFirstCategory() !=null){
                if(bizCollection.getFirstCategory().getName()!=null){
                    trade =bizCollection.getFirstCategory().getName()+ " ";
                }
            }
            if(bizCollection.getSecondCategory() !=null){
                if(bizCollection.getSecondCategory().getName()!=null){
                    tradeCategory =bizCollection.getSecondCategory().getName();
                }
            }
            result.append(trade)
                    .append(tradeCategory);
        }

        return result.toString().trim();
    }

    /**
     * Joins category names with two spaces and skips null entries; the final trim removes the
     * trailing separator, so two categories "A" and "B" give "A  B".
     */
    public String getSuitNameString(){
        StringBuffer temps = new StringBuffer();
        if(categoryS != null){
            int SIZE = categoryS.size();
            BizCategory temp;
            for(int i=0; i< SIZE; i++){
                temp = categoryS.get(i);
                if(temp != null){
                    temps.append(temp.getName()).append("  ");
                }
            }
        }
        return temps.toString().trim();
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

}
