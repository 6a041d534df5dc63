/*
 * Carries the parameters of a shop-transfer requirement and turns them into a JSON object with
 * toJson. setIndustryId, setDistrictId and setSuitableIndustryIds do more than store. They also
 * look up category and district objects through ComponentFactory's singleton managers and cache
 * them. The display helpers read only those caches, so they give empty text, or for
 * getBusinessCategoryForIndustryId throw, unless the matching setter ran first. Rent and cost are
 * kept in stored units, and the Fixed methods convert by fixed factors.
 */
package com.xw.merchant.protocolbean.requirement;

import android.text.TextUtils;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.bizcategory.BizCategoryManager;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.DistrictManager;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.model.base.BizCategorySelection;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequirementTransferParamBean implements IProtocolBean{

    public int type;
    public int industryId;
    public int districtId;
    public int area;
    public BigDecimal rent = new BigDecimal(0);//单位：分
    public BigDecimal cost = new BigDecimal(0);//单位：分
    public int businessStatus;
    public int emptyTransfer;
    public List<PhotoInfo> photos = new ArrayList<>();//图片
    public int[] suitableIndustryIds;//适合行业id
    public String shopName;  //店铺名称
    public double longitude;
    public double latitude;
    public String address;
    public int negotiable;//是否面谈

    public int[] facilities;
    public int informationSource;
    public int contractPeriod;
    public String qqNumber;
    public String wechatNumber;
    public String otherContact;

    public int rentMeasure;


    /**
     * Category collection cached by setIndustryId and read by getBusinessCategoryForIndustryId,
     * getBizCategoryForId and getBizCategoryCollectionId.
     */
    public BizCategoryCollection bizCollection;
    /**
     * Categories resolved by setSuitableIndustryIds, with ids the manager does not know dropped;
     * getSuitNameString reads it.
     */
    public List<BizCategory> categoryS;
    /**
     * District collections cached by setDistrictId and read by getDistrictForId.
     */
    public DistrictCollections collectionsByDistrictId;
    /**
     * Stored as given; in toJson a null value leaves the otherContact key out.
     */
    public RequirementTransferParamBean setOtherContact(String otherContact) {
        this.otherContact = otherContact;
        return this;
    }

    public RequirementTransferParamBean setFacilities(int[] facilities) {
        this.facilities = facilities;
        return this;
    }

    public RequirementTransferParamBean setContractPeriod(int contractPeriod) {
        this.contractPeriod = contractPeriod;
        return this;
    }

    public RequirementTransferParamBean setRentMeasure(int rentMeasure) {
        this.rentMeasure = rentMeasure;
        return this;
    }




    /**
     * Creates a bean with zero rent and cost and no cached lookups. Assigning the public
     * industryId, districtId or suitableIndustryIds fields directly skips the lookups their
     * setters perform, so the cached objects stay null.
     */
    public RequirementTransferParamBean(){

    }

    public int getIndustryId() {
        return industryId;
    }

    /**
     * Builds a parent/child selection from the cached collection's first and second category,
     * filling each half only when that category exists. setIndustryId must have run first; with
     * bizCollection null, the first call on it throws NullPointerException.
     */
    public BizCategorySelection getBusinessCategoryForIndustryId() {

        BizCategorySelection selection = new BizCategorySelection();
        if (bizCollection.getFirstCategory() != null) {
            selection.setParentId(bizCollection.getFirstCategory().getId());
            selection.setParentName(bizCollection.getFirstCategory().getName());
        }
        if (bizCollection.getSecondCategory() != null) {
            selection.setChildId(bizCollection.getSecondCategory().getId());
            selection.setChildName(bizCollection.getSecondCategory().getName());
        }




        return selection;
    }




    /**
     * Besides storing the id, asks the singleton category manager for the matching collection and
     * caches it, replacing any earlier one; the category text helpers depend on this call.
     */
    public RequirementTransferParamBean setIndustryId(int industryId) {
        this.industryId = industryId;
        this.bizCollection = ComponentFactory.getInstance().getBizCategoryManager().getCollection(industryId);
        return this;
    }



    public int getDistrictId() {
        return districtId;
    }

    /**
     * Looks the district up again on every call instead of using the cached collection, and
     * returns null when no district manager is available.
     */
    public District getDistrict() {
        DistrictManager manager = ComponentFactory.getInstance().getDistrictManager();
        if (manager != null) {
            return manager.getDistrictById(districtId);
        }
        return null;
    }
    /**
     * Also caches the district collections for getDistrictForId, replacing those of any earlier
     * id.
     */
    public RequirementTransferParamBean setDistrictId(int districtId) {
        this.districtId = districtId;
        this.collectionsByDistrictId = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
        return this;
    }

    public int getArea() {
        return area;
    }

    public RequirementTransferParamBean setArea(int area) {
        this.area = area;
        return this;
    }

    public BigDecimal getRent() {
        return rent;
    }

    /**
     * Takes text already in the stored unit. Unparseable text resets rent to 0 rather than keeping
     * the old value; null text makes the BigDecimal constructor throw NullPointerException, which
     * is not caught here.
     */
    public RequirementTransferParamBean setRent(String rent) {
        try {
            this.rent = new BigDecimal(rent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.rent = new BigDecimal(0);
        }
        return this;
    }

    /**
     * Converts the stored value back by dividing by 100: 250000 gives 2500.
     */
    public BigDecimal getRentFixed(){
        return rent.divide(new BigDecimal(100));
    }

    /**
     * Takes an entered amount and stores it times 100: "25.5" is stored as 2550.0; unparseable
     * text stores 0.
     */
    public RequirementTransferParamBean setRentFixed(String rentFixed){
        try {
            this.rent = new BigDecimal(rentFixed).multiply(new BigDecimal(100));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.rent = new BigDecimal(0);
        }
        return this;
    }

    public BigDecimal getCost() {
        return cost;
    }

    /**
     * Takes text already in the stored unit. Null or empty text keeps the previous cost, while
     * non-numeric text throws NumberFormatException, since nothing catches it here.
     */
    public RequirementTransferParamBean setCost(String cost) {
        if(!TextUtils.isEmpty(cost)) {
            this.cost = new BigDecimal(cost);
        }
        return this;
    }

    /**
     * Parses the text and multiplies it by 1000000: "1.5" is stored as 1500000.0. Null, empty or
     * unparseable text yields 0, which overwrites any earlier cost, unlike setCost.
     */
    public RequirementTransferParamBean setCostFixed(String costFixed) {

        BigDecimal ntemp = new BigDecimal(0);
        if(!TextUtils.isEmpty(costFixed)) {
            try {
                ntemp = new BigDecimal(costFixed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.cost = ntemp.multiply(new BigDecimal(1000000));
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

    /**
     * Rebuilds categoryS from scratch on each call, resolving each id through the category manager
     * and skipping ids it returns null for; null ids leave an empty list.
     */
    public RequirementTransferParamBean setSuitableIndustryIds(int[] suitableIndustryIds) {
        this.suitableIndustryIds = suitableIndustryIds;
        this.categoryS = new ArrayList<>();
        BizCategoryManager manager = ComponentFactory.getInstance().getBizCategoryManager();

        if (suitableIndustryIds != null) {
            for (int id: suitableIndustryIds) {
                BizCategory bizCategory = manager.getCategory(id);
                if (bizCategory != null) {
                    categoryS.add(bizCategory);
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

    /**
     * to json obj
     */
    public JSONObject toJson(){
        // Builds the request body. Zero ids, zero type and empty strings count as unset and are
        // left out. Area, rent, negotiable, coordinates, contract period, facilities and rent
        // measure are always written.
        JSONObject jsonObject = new JSONObject();
        try {
            if(this.type != 0) {
                jsonObject.put("type", getType());
            }
            if(getIndustryId() != 0) {
                jsonObject.put("industryId", getIndustryId());
            }
            if(getDistrictId() != 0) {
                jsonObject.put("districtId", getDistrictId());
            }
            jsonObject.put("area", getArea());
            jsonObject.put("rent", rent);
            // cost is sent as a long, so fractions are truncated: 1500000.7 goes out as 1500000,
            // and a cost below 1, such as 0.5, is omitted.
            if(cost.longValue() > 0) {
                jsonObject.put("cost", cost.longValue());
            }
            if(getBusinessStatus() != 0) {
                jsonObject.put("businessStatus", getBusinessStatus());
            }
            if(getEmptyTransfer() != 0) {
                jsonObject.put("emptyTransfer", getEmptyTransfer());
            }
            jsonObject.put("negotiable", getNegotiable());
            // Each photo is written through its own toJson, so every list element must be
            // non-null; an empty list still sends an empty array.
            if(photos != null) {
                JSONArray photoJsonArray = new JSONArray();
                int length = photos.size();
                for(int i = 0; i < length; i++){
                    PhotoInfo pf = photos.get(i);
                    photoJsonArray.put(pf.toJson());
                }
                jsonObject.put("photos", photoJsonArray);
            }
            if(suitableIndustryIds != null && suitableIndustryIds.length > 0){
                JSONArray jsonArray = new JSONArray();
                for(int suitableIndustryId : suitableIndustryIds){
                    jsonArray.put(suitableIndustryId);
                }
                jsonObject.put("suitableIndustryIds", jsonArray);
            }
            if(!TextUtils.isEmpty(getShopName())) {
                jsonObject.put("shopName", getShopName());
            }
            // Coordinates are always sent, 0.0 when unset; a NaN or infinite value makes put throw
            // JSONException, which leads to the empty object from the catch below.
            jsonObject.put("latitude", getLatitude());
            jsonObject.put("longitude", getLongitude());
            if(!TextUtils.isEmpty(getAddress())) {
                jsonObject.put("address", getAddress());
            }

            // contractPeriod is written here even when it is 0, so the key is always present.
            jsonObject.put("contractPeriod", contractPeriod);
            // Facilities go out as an empty array when the field is null.
            JSONArray array = new JSONArray();
            int length = facilities == null ? 0 : facilities.length;
            for(int i = 0; i < length; i++){
                array.put(facilities[i]);
            }
            jsonObject.put("facilities", array);
            if(contractPeriod != 0) {
                jsonObject.put("contractPeriod", contractPeriod);
            }

            // rentMeasure is always written; a null otherContact removes its key.
            jsonObject.put("rentMeasure", rentMeasure);
            jsonObject.put("otherContact", otherContact);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    public DistrictCollections getCollectionsByDistrictId() {
        return collectionsByDistrictId;
    }


    /**
     * Joins the cached city, area and district names with no separator and trims the result. It is
     * empty when setDistrictId has not run or its lookup returned null. When the collection is
     * present, all three levels must be non-null.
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
     * Puts a space after the first category name and trims, so names A and B give "A B", A alone
     * gives "A", and a missing or null-named category adds nothing.
     */
    public String getBizCategoryForId() {
        StringBuffer sb = new StringBuffer();

        if (bizCollection != null) {

            String firstName = "";
            if (bizCollection.getFirstCategory() != null) {
                firstName = bizCollection.getFirstCategory().getName() != null ? bizCollection.getFirstCategory().getName() + " " : "";
            }

            String secondName = "";
            if (bizCollection.getSecondCategory() != null) {
                secondName = bizCollection.getSecondCategory().getName() != null ? bizCollection.getSecondCategory().getName() : "";
            }

            sb.append(firstName).append(secondName);
        }
        return sb.toString().trim();
    }

    /**
     * Joins the resolved category names with two spaces and trims the trailing pair, so A and B
     * give "A  B"; a null name is appended by StringBuffer as the text null.
     */
    public String getSuitNameString() {
        StringBuffer sb = new StringBuffer();

        if (this.categoryS != null) {
            int size = this.categoryS.size();
            for (int i = 0; i < size; i++) {
                BizCategory bizCategory = this.categoryS.get(i);
                if (bizCategory != null) {
                    sb.append(bizCategory.getName()).append("  ");
                }
            }
        }
        return  sb.toString().trim();
    }

    /**
     * toJson always writes this value, so 0 is sent too.
     */
    public int getNegotiable() {
        return negotiable;
    }

    public RequirementTransferParamBean setNegotiable(int negotiable) {
        this.negotiable = negotiable;
        return this;
    }
}
