/*
 * Holds the search parameters of a siting requirement and serializes them with toJson. Values come
 * in through the constructor or through chained setters that return this. The Fixed setters
 * convert entered amounts into stored units first: rent is multiplied by 100, and door width is
 * moved two decimal places right. toJson writes some keys only when their value is non-zero or
 * non-empty and others unconditionally.
 */
package com.xw.merchant.protocolbean.requirement;

import android.text.TextUtils;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequirementSitingParamBean implements IProtocolBean{

    public int industryId;//行业类型id
    public int minArea;
    public int maxArea;
    public BigDecimal minRent = new BigDecimal(0);//单位：分
    public BigDecimal maxRent = new BigDecimal(0);//单位：分
    public int[] districtIds;

    public int industryType;  //行业类型
    public String brandName;  //品牌名称
    public int doorWidth;
    public String nativePlace;
    public int rentMeasure;

    public int[] facilities;
    public int informationSource;
    public int contractPeriod;

    public int type;

    public String qqNumber;
    public String wechatNumber;
    public String otherContact;

    public RequirementSitingParamBean(){

    }

    /**
     * Rents are taken as already in the stored unit, with no conversion; passing null replaces the
     * zero default, after which getMinRentFixed or getMaxRentFixed throws NullPointerException.
     */
    public RequirementSitingParamBean(int industryId, int minArea, int maxArea, BigDecimal minRent, BigDecimal maxRent, int[] districtIds){
        this.industryId = industryId;
        this.minArea = minArea;
        this.maxArea = maxArea;
        this.minRent = minRent;
        this.maxRent = maxRent;
        this.districtIds = districtIds;
    }

    public int getIndustryId() {
        return industryId;
    }

    public RequirementSitingParamBean setIndustryId(int industryId) {
        this.industryId = industryId;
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
     * Divides the stored value by 100, e.g. 123450 gives 1234.5; division by 100 always
     * terminates, so this divide with no rounding mode cannot throw.
     */
    public BigDecimal getMinRentFixed(){
        return minRent.divide(new BigDecimal(100));
    }

    /**
     * Inverse of getMinRentFixed: 1500.5 is stored as 150050.0, keeping the input's decimal scale;
     * a null argument throws NullPointerException.
     */
    public RequirementSitingParamBean setMinRentFixed(BigDecimal minRent){
        this.minRent = minRent.multiply(new BigDecimal(100));
        return this;
    }

    public BigDecimal getMaxRentFixed(){
        return maxRent.divide(new BigDecimal(100));
    }

    /**
     * Same conversion as setMinRentFixed for the upper bound: 800 is stored as 80000.
     */
    public RequirementSitingParamBean setMaxRentFixed(BigDecimal maxRent){
        this.maxRent = maxRent.multiply(new BigDecimal(100));
        return this;
    }

    public int[] getDistrictIds() {
        return districtIds;
    }

    public RequirementSitingParamBean setDistrictIds(int[] districtIds) {
        this.districtIds = districtIds;
        return this;
    }

    public RequirementSitingParamBean setFacilities(int[] facilities) {
        this.facilities = facilities;
        return this;
    }

    public RequirementSitingParamBean setInformationSource(int informationSource) {
        this.informationSource = informationSource;
        return this;
    }

    public RequirementSitingParamBean setContractPeriod(int contractPeriod) {
        this.contractPeriod = contractPeriod;
        return this;
    }

    public RequirementSitingParamBean setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
        return this;
    }

    public RequirementSitingParamBean setWechatNumber(String wechatNumber) {
        this.wechatNumber = wechatNumber;
        return this;
    }

    public RequirementSitingParamBean setOtherContact(String otherContact) {
        this.otherContact = otherContact;
        return this;
    }

    public RequirementSitingParamBean setIndustryType(int industryType) {
        this.industryType = industryType;
        return this;
    }

    public RequirementSitingParamBean setBrandName(String brandName) {
        this.brandName = brandName;
        return this;
    }

    public RequirementSitingParamBean setType(int type) {
        this.type = type;
        return this;
    }

    public RequirementSitingParamBean setDoorWidth(int doorWidth) {
        this.doorWidth = doorWidth;
        return this;
    }

    /**
     * Parses decimal text and stores it times 100 as an int: "3.5" becomes 350, while "2.345"
     * becomes 234.5 and intValue truncates it to 234. Null or empty text leaves doorWidth
     * unchanged; non-numeric text throws NumberFormatException from Double.valueOf.
     */
    public RequirementSitingParamBean setDoorWidthFixed(String doorWidth) {
        if(!TextUtils.isEmpty(doorWidth)) {
            this.doorWidth = BigDecimal.valueOf(Double.valueOf(doorWidth)).movePointRight(2).intValue();
        }
        return this;
    }

    public RequirementSitingParamBean setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
        return this;
    }

    public RequirementSitingParamBean setRentMeasure(int rentMeasure) {
        this.rentMeasure = rentMeasure;
        return this;
    }

    /**
     * to json obj
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            // A zero industryId counts as unset and the key is omitted.
            if(getIndustryId() != 0) {
                jsonObject.put("industryId", getIndustryId());
            }
            // The area pair depends on maxArea alone: minArea 50 with maxArea 0 sends neither key,
            // while maxArea 200 sends minArea even when it is 0.
            if(getMaxArea() != 0) {
                jsonObject.put("minArea", getMinArea());
                jsonObject.put("maxArea", getMaxArea());
            }
            // Both rents are always written as stored, even when they are the zero default.
            jsonObject.put("minRent", getMinRent());
            jsonObject.put("maxRent", getMaxRent());
            // District ids are sent only when at least one is set; a null or empty array omits the
            // key.
            if(districtIds != null && districtIds.length > 0){
                JSONArray jsonArray = new JSONArray();
                for(int districtId : districtIds){
                    jsonArray.put(districtId);
                }
                jsonObject.put("districtIds", jsonArray);
            }
            // Facilities are always sent, as an empty array when the field is null.
            JSONArray array = new JSONArray();
            int length = facilities == null ? 0 : facilities.length;
            for(int i = 0; i < length; i++){
                array.put(facilities[i]);
            }
            jsonObject.put("facilities", array);
            if(contractPeriod != 0) {
                jsonObject.put("contractPeriod", contractPeriod);
            }
            // Under the JSONObject put contract, a null otherContact removes the key instead of
            // writing a JSON null.
            jsonObject.put("otherContact", otherContact);
            if(industryType != 0) {
                jsonObject.put("industryType", industryType);
            }
            // When industryType is 1, an empty brandName is skipped; for any other industryType it
            // is written as is, so an empty string is sent and null drops the key.
            if(industryType == 1) {
                if(!TextUtils.isEmpty(brandName)) {
                    jsonObject.put("brandName", brandName);
                }
            }
            else{
                jsonObject.put("brandName", brandName);
            }
            // type defaults to 0, which passes this test and is sent; only a negative type is
            // omitted.
            if(type >= 0) {
                jsonObject.put("type", type);
            }

            // Door width and rent measure are always written, including 0.
            jsonObject.put("doorWidth", doorWidth);
            jsonObject.put("rentMeasure", rentMeasure);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }
}
